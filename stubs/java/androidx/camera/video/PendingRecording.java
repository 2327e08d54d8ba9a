// Stand-in for CameraX PendingRecording (not in this build): starts a Recording and reports its events on the executor.
package androidx.camera.video;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public final class PendingRecording {
    private final Recorder recorder;
    private final FileOutputOptions options;
    private boolean audio;

    PendingRecording(Recorder recorder, FileOutputOptions options) {
        this.recorder = recorder;
        this.options = options;
    }

    public PendingRecording withAudioEnabled() {
        audio = true;
        return this;
    }

    public Recording start(Executor executor, Consumer<VideoRecordEvent> listener) {
        Recording recording = new Recording(recorder, options.getFile(), audio, executor, listener);
        recording.begin();
        return recording;
    }
}
