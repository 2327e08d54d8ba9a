// Stand-in for CameraX VideoRecordEvent (not in this build): the start and finalize events of a Recording.
package androidx.camera.video;

import android.net.Uri;

/**
 * Only Start and Finalize exist; Finalize carries an output URI, empty on error, and a code where
 * zero means none.
 */
public abstract class VideoRecordEvent {

    public static final class Start extends VideoRecordEvent {
        Start() {
        }
    }

    public static final class Finalize extends VideoRecordEvent {
        public static final int ERROR_NONE = 0;
        public static final int ERROR_INVALID_OUTPUT_OPTIONS = 5;
        public static final int ERROR_SOURCE_INACTIVE = 4;

        private final OutputResults results;
        private final int error;

        Finalize(Uri uri, int error) {
            this.results = new OutputResults(uri);
            this.error = error;
        }

        public boolean hasError() {
            return error != ERROR_NONE;
        }

        public int getError() {
            return error;
        }

        public OutputResults getOutputResults() {
            return results;
        }
    }
}
