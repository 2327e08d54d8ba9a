// Stand-in for CameraX Recorder (not in this build; no camera here): records into the given file while its VideoCapture is bound.
package androidx.camera.video;

import android.content.Context;

public final class Recorder {
    VideoCapture<?> capture;

    private Recorder() {
    }

    public PendingRecording prepareRecording(Context context, FileOutputOptions options) {
        return new PendingRecording(this, options);
    }

    boolean isActive() {
        return capture != null && capture.isBound();
    }

    public static final class Builder {
        public Recorder build() {
            return new Recorder();
        }
    }
}
