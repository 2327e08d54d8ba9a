// Stand-in for CameraX Recording (not in this build): on stop writes an MP4 container (ftyp/moov/mdat boxes, no camera samples) and reports Finalize.
package androidx.camera.video;

import android.net.Uri;
import android.os.SystemClock;

import androidx.core.util.Consumer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * Finalizes at once with ERROR_SOURCE_INACTIVE when the recorder's VideoCapture is unbound;
 * otherwise notes the start time so stop can write the elapsed milliseconds as the movie duration.
 */
public final class Recording {
    private final Recorder recorder;
    private final File file;
    private final boolean audio;
    private final Executor executor;
    private final Consumer<VideoRecordEvent> listener;
    private long startedAt;
    private boolean stopped;

    Recording(Recorder recorder, File file, boolean audio, Executor executor, Consumer<VideoRecordEvent> listener) {
        this.recorder = recorder;
        this.file = file;
        this.audio = audio;
        this.executor = executor;
        this.listener = listener;
    }

    void begin() {
        if (!recorder.isActive()) {
            stopped = true;
            send(new VideoRecordEvent.Finalize(Uri.EMPTY, VideoRecordEvent.Finalize.ERROR_SOURCE_INACTIVE));
            return;
        }
        startedAt = SystemClock.elapsedRealtime();
        send(new VideoRecordEvent.Start());
    }

    public void stop() {
        if (stopped) return;
        stopped = true;
        long durationMs = SystemClock.elapsedRealtime() - startedAt;
        try {
            writeContainer(durationMs);
            send(new VideoRecordEvent.Finalize(Uri.fromFile(file), VideoRecordEvent.Finalize.ERROR_NONE));
        } catch (IOException e) {
            send(new VideoRecordEvent.Finalize(Uri.EMPTY, VideoRecordEvent.Finalize.ERROR_INVALID_OUTPUT_OPTIONS));
        }
    }

    private void send(VideoRecordEvent event) {
        executor.execute(() -> listener.accept(event));
    }

    private void writeContainer(long durationMs) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(24);
            out.writeBytes("ftyp");
            out.writeBytes("isom");
            out.writeInt(512);
            out.writeBytes("isommp41");
            // 116 is the 8-byte moov header plus the 108-byte mvhd; ftyp's 24 is its 8-byte
            // header, 4-byte brand, 4-byte version and 8 bytes of compatible brands.
            out.writeInt(8 + 108);
            out.writeBytes("moov");
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.writeInt(0);                 // version, flags
            out.writeInt(0);                 // creation time
            out.writeInt(0);                 // modification time
            out.writeInt(1000);              // time scale: ms
            out.writeInt((int) durationMs);
            out.writeInt(0x00010000);        // rate 1.0
            out.writeShort(audio ? 0x0100 : 0); // volume
            out.write(new byte[10]);
            int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
            for (int m : matrix) out.writeInt(m);
            out.write(new byte[24]);
            out.writeInt(1);                 // next track id
            out.writeInt(8);
            out.writeBytes("mdat");
        }
    }
}
