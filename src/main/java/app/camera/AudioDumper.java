/*
 * Dumps raw PCM audio from four channels (left, right, mix and mic) into timestamped files under a
 * fixed external-storage directory, and writes a separate voiceprint microphone recording to a
 * fixed file name. There is one shared instance, reached through getInstance. init must store a
 * context first; setEnabled(true) then switches on the four timed writers, and release switches
 * them off and closes every stream. Each channel keeps a stream and a start time, and moves to a
 * new file once two minutes have passed since that start time. writeVoiceprintMicAudio ignores the
 * enabled flag and shares micStartTime with writeMicAudio.
 */
package app.camera;

import android.content.Context;
import android.os.Environment;

import app.reflect.DeviceInfo;
import app.reflect.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Logger;

public class AudioDumper {

    /**
     * Set once by init; getDumpDir uses it only as a null check, and writeVoiceprintMicAudio falls
     * back to it when no context is passed.
     */
    public Context context;

    /**
     * Gates the left, right, mix and mic writers; the voiceprint writer never reads it.
     */
    public boolean enabled;

    /**
     * Each stream is null while no file is open for that channel; a write that finds null inside
     * the current window opens a new file.
     */
    public FileOutputStream leftStream;
    public FileOutputStream rightStream;
    public FileOutputStream mixStream;
    public FileOutputStream micStream;
    public FileOutputStream voiceprintMicStream;

    /**
     * Name of the voiceprint file, set each time writeVoiceprintMicAudio opens it and returned by
     * getFileName; null until then.
     */
    public String fileName;

    public final Logger logger = Logger.getLogger("AudioDump");
    /**
     * Epoch milliseconds at which each channel's current two-minute window began; they start at 0,
     * so the first write to a channel always falls outside the window.
     */
    public long leftStartTime;
    public long rightStartTime;
    public long mixStartTime;
    public long micStartTime;

    /**
     * Every caller gets this same object, so all channels share one set of streams, timers and
     * flags.
     */
    public static AudioDumper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The context is only a readiness check here: the path does not depend on it. Null is returned
     * until init has run, so callers that dereference the result need init first.
     */
    public final File getDumpDir() {
        if (context == null) {
            logger.info("getAudioDumpDir mContext is null");
            return null;
        }

        return new File(Environment.getExternalStorageDirectory().getPath() + "/jalrovik/dump/audio/");
    }

    public void writeMixAudio(byte[] mixData) {
        if (!enabled) {
            return;
        }

        // Trace with mixStartTime at 0: a first call at t=1,000,000 ms fails this test (1,000,000
        // > 120,000) and takes the rollover branch. It sets the start to 1,000,000 and, with no
        // stream open, writes nothing. A call at t=1,000,020 passes (≤ 1,120,000) and opens the
        // file.
        if (System.currentTimeMillis() <= mixStartTime + 2 * 60 * 1000) {//两分钟循环写新文件
            if (mixStream != null) {
                try {
                    mixStream.write(mixData);
                    mixStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    logger.info("writeMixAudio : " + e.getMessage());
                }
                return;
            }

            // Names have one-second resolution, so a file opened in the same second as an earlier
            // one of this channel gets the same name, and the existing file is deleted and
            // replaced.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            String name = df.format(new Date(System.currentTimeMillis())) + "_mix.pcm";
            try {
                File file = new File(getDumpDir(), name);
                if (file.exists()) {
                    file.delete();
                }
                // The createNewFile result is only logged; the FileOutputStream constructor below
                // opens or creates the file either way, and throws if it cannot.
                boolean createFile = file.createNewFile();
                logger.info("createNewFile : " + file.getPath() + ", result : " + createFile);
                mixStream = new FileOutputStream(file);
                mixStream.write(mixData);
                mixStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                logger.info("writeMixAudio : " + e.getMessage());
            }
            return;
        }

        // period elapsed: restart the timer and close the current file
        mixStartTime = System.currentTimeMillis();
        // The chunk that triggers the rollover is written to the old file before it closes; the
        // next call then lands inside the new window with a null stream and opens the next file.
        if (mixStream != null) {
            try {
                mixStream.write(mixData);
                mixStream.flush();
                mixStream.close();
                mixStream = null;
            } catch (IOException e) {
                e.printStackTrace();
                logger.info("writeMixAudio : " + e.getMessage());
                DeviceInfo.closeQuietly(mixStream);
                mixStream = null;
            }
        }
    }

    /**
     * Same windowed scheme as writeMixAudio, applied to the right channel with its own stream,
     * start time and "_right.pcm" suffix.
     */
    public void writeRightAudio(byte[] rightData) {
        if (!enabled) {
            return;
        }

        if (System.currentTimeMillis() <= rightStartTime + 2 * 60 * 1000) {//两分钟循环写新文件
            if (rightStream != null) {
                try {
                    rightStream.write(rightData);
                    rightStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    logger.info("writeRightAudio : " + e.getMessage());
                }
                return;
            }

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            String name = df.format(new Date(System.currentTimeMillis())) + "_right.pcm";
            try {
                File file = new File(getDumpDir(), name);
                if (file.exists()) {
                    file.delete();
                }
                boolean createFile = file.createNewFile();
                logger.info("createNewFile : " + file.getPath() + ", result : " + createFile);
                rightStream = new FileOutputStream(file);
                rightStream.write(rightData);
                rightStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                logger.info("writeRightAudio : " + e.getMessage());
            }
            return;
        }

        // period elapsed: restart the timer and close the current file
        rightStartTime = System.currentTimeMillis();
        if (rightStream != null) {
            try {
                rightStream.write(rightData);
                rightStream.flush();
                rightStream.close();
                rightStream = null;
            } catch (IOException e) {
                e.printStackTrace();
                logger.info("writeRightAudio : " + e.getMessage());
                DeviceInfo.closeQuietly(rightStream);
                rightStream = null;
            }
        }
    }

    /**
     * Closes only the voiceprint stream and leaves enabled and the other streams untouched; a
     * later voiceprint write inside the window reopens the fixed file, deleting what was there.
     */
    public void releaseVoiceprintMicAudio() {
        logger.info("releaseVoiceprintMicAudio");
        if (voiceprintMicStream != null) {
            try {
                voiceprintMicStream.flush();
                voiceprintMicStream.close();
                voiceprintMicStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mic-channel version of the windowed writer; writeVoiceprintMicAudio also moves micStartTime,
     * so either method can end the other's window.
     */
    public void writeMicAudio(byte[] micData) {
        if (!enabled) {
            return;
        }

        if (System.currentTimeMillis() <= micStartTime + 2 * 60 * 1000) {//两分钟循环写新文件
            if (micStream != null) {
                try {
                    micStream.write(micData);
                    micStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    logger.info("writeMicAudio : " + e.getMessage());
                }
                return;
            }

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            String name = df.format(new Date(System.currentTimeMillis())) + "_mic.pcm";
            try {
                File file = new File(getDumpDir(), name);
                if (file.exists()) {
                    file.delete();
                }
                boolean createFile = file.createNewFile();
                logger.info("createNewFile : " + file.getPath() + ", result : " + createFile);
                micStream = new FileOutputStream(file);
                micStream.write(micData);
                micStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                logger.info("writeMicAudio : " + e.getMessage());
            }
            return;
        }

        // period elapsed: restart the timer and close the current file
        micStartTime = System.currentTimeMillis();
        if (micStream != null) {
            try {
                micStream.write(micData);
                micStream.flush();
                micStream.close();
                micStream = null;
            } catch (IOException e) {
                e.printStackTrace();
                logger.info("writeMicAudio : " + e.getMessage());
                DeviceInfo.closeQuietly(micStream);
                micStream = null;
            }
        }
    }

    /**
     * Only the first call, made while no context is stored, has any effect; later calls just log.
     * Entries directly inside the dump directory are deleted, and deleting a non-empty
     * subdirectory fails, so only files and empty folders are removed.
     */
    public void init(Context context) {
        logger.info("init");
        if (this.context == null) {
            this.context = context;

            File dir = getDumpDir();
            if (!dir.exists()) {
                boolean mkdirs = dir.mkdirs();
                logger.info("mkdirs : " + dir.getPath() + ", result : " + mkdirs);
            } else {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Left-channel version of the windowed writer, with its own stream, start time and "_left.pcm"
     * suffix.
     */
    public void writeLeftAudio(byte[] leftData) {
        if (!enabled) {
            return;
        }

        if (System.currentTimeMillis() <= leftStartTime + 2 * 60 * 1000) {//两分钟循环写新文件
            if (leftStream != null) {
                try {
                    leftStream.write(leftData);
                    leftStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    logger.info("writeLeftAudio : " + e.getMessage());
                }
                return;
            }

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            String name = df.format(new Date(System.currentTimeMillis())) + "_left.pcm";
            try {
                File file = new File(getDumpDir(), name);
                if (file.exists()) {
                    file.delete();
                }
                boolean createFile = file.createNewFile();
                logger.info("createNewFile : " + file.getPath() + ", result : " + createFile);
                leftStream = new FileOutputStream(file);
                leftStream.write(leftData);
                leftStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                logger.info("writeLeftAudio : " + e.getMessage());
            }
            return;
        }

        // period elapsed: restart the timer and close the current file
        leftStartTime = System.currentTimeMillis();
        if (leftStream != null) {
            try {
                leftStream.write(leftData);
                leftStream.flush();
                leftStream.close();
                leftStream = null;
            } catch (IOException e) {
                e.printStackTrace();
                logger.info("writeLeftAudio : " + e.getMessage());
                DeviceInfo.closeQuietly(leftStream);
                leftStream = null;
            }
        }
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Clears enabled before closing, so the four gated writers stop opening files. Start times are
     * kept, so after re-enabling, a write still inside the old window opens a fresh file at once.
     */
    public void release() {
        logger.info("release");
        enabled = false;

        // Each stream is closed in its own try, so a failure on one still lets the rest close; a
        // stream that fails to close keeps its non-null field.
        if (leftStream != null) {
            try {
                leftStream.flush();
                leftStream.close();
                leftStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (rightStream != null) {
            try {
                rightStream.flush();
                rightStream.close();
                rightStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mixStream != null) {
            try {
                mixStream.flush();
                mixStream.close();
                mixStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (micStream != null) {
            try {
                micStream.flush();
                micStream.close();
                micStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (voiceprintMicStream != null) {
            try {
                voiceprintMicStream.flush();
                voiceprintMicStream.close();
                voiceprintMicStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prefers the passed context and falls back to the stored one; with neither it logs and
     * returns without writing. Unlike the other writers it runs even when enabled is false.
     */
    public void writeVoiceprintMicAudio(byte[] micData, Context context) {
        if (context == null) {
            context = this.context;
        }

        if (context == null) {
            logger.info("writeVoiceprintMicAudio context null");
            return;
        }


        // The window test matches the other writers but reads micStartTime, so how long this file
        // stays open depends on calls to both mic writers.
        if (System.currentTimeMillis() <= micStartTime + 2 * 60 * 1000) {//两分钟循环写新文件
            if (voiceprintMicStream != null) {
                try {
                    voiceprintMicStream.write(micData);
                    voiceprintMicStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    logger.info("writeVoiceprintMicAudio : " + e.getMessage());
                }
                return;
            }

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            // The name is fixed rather than timestamped, so each new window deletes and overwrites
            // the previous recording in the directory that FileManager resolves from the context.
            fileName = "sound_mic.pcm";
            try {
                File file = new File(FileManager.getVoiceprintDir(context), fileName);
                if (file.exists()) {
                    file.delete();
                }
                boolean createFile = file.createNewFile();
                logger.info("writeVoiceprintMicAudio createNewFile : " + file.getPath() + ", result : " + createFile);
                voiceprintMicStream = new FileOutputStream(file);
                voiceprintMicStream.write(micData);
                voiceprintMicStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                logger.info("writeVoiceprintMicAudio : " + e.getMessage());
            }
            return;
        }

        // period elapsed: restart the timer and close the current file
        micStartTime = System.currentTimeMillis();
        if (voiceprintMicStream != null) {
            try {
                voiceprintMicStream.write(micData);
                voiceprintMicStream.flush();
                voiceprintMicStream.close();
                voiceprintMicStream = null;
            } catch (IOException e) {
                e.printStackTrace();
                logger.info("writeVoiceprintMicAudio : " + e.getMessage());
                DeviceInfo.closeQuietly(voiceprintMicStream);
                voiceprintMicStream = null;
            }
        }
    }

    /**
     * Assigns the flag before touching the directory. Enabling recreates the dump directory if it
     * is missing, which needs init to have stored a context, since getDumpDir returns null
     * otherwise.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            File dir = getDumpDir();
            if (!dir.exists()) {
                boolean mkdirs = dir.mkdirs();
                logger.info("mkdirs : " + dir.getPath() + ", result : " + mkdirs);
            }
        }
    }

    /**
     * Keeping the instance in a nested class defers construction until getInstance first reads it,
     * and the class loader creates it only once.
     */
    public static class InstanceHolder {
        public static final AudioDumper INSTANCE = new AudioDumper();
    }
}
