/*
 * Appends raw video frame bytes to timestamped .yuv files in a dump directory under external
 * storage, starting a new file every two minutes. One shared instance is reached through
 * getInstance. init stores the application context once and clears or creates the directory, and
 * setEnabled switches writing on and makes sure the directory exists. writeFrame does nothing
 * while enabled is false. The open stream and the last rotation time carry state between
 * writeFrame calls, and nothing here synchronizes them.
 */
package app.camera;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Logger;

import app.logging.StringBuilderUtil;
import app.reflect.DeviceInfo;

public class VideoDumper {
    /**
     * The holder class is initialized on the first getInstance call, so the JVM creates the single
     * instance lazily and exactly once.
     */
    public static class InstanceHolder {
        public static final VideoDumper INSTANCE = new VideoDumper();
    }

    public final Logger logger = Logger.getLogger("VideoDump");

    public Context appContext;
    public boolean enabled;

    public FileOutputStream outputStream;
    /**
     * Starts at zero, so the first enabled writeFrame always takes the rotation branch; with no
     * stream open it only records the time, and the next call opens the first file.
     */
    public long lastRotateTime;

    public static VideoDumper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Rebuilds the path from the current storage root on each call and never creates the directory
     * itself.
     */
    public final File getDumpDir() {
        String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
        String dirpath = externalStoragePath + "/jalrovik/dump/video/";
        return new File(dirpath);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void init(Context context) {
        logger.info("init");
        // Only the first call does the setup; later calls, whatever their context, leave existing
        // dumps in place.
        if (appContext == null) {
            appContext = context.getApplicationContext();
            File appDir = getDumpDir();
            if (!appDir.exists()) {
                boolean result = appDir.mkdirs();
                logger.info(StringBuilderUtil.newBuilder("mkdirs : ").append(appDir.getPath()).append(", result : ").append(result).toString());
            } else {
                // delete the old dumps
                File[] listFiles = appDir.listFiles();
                if (listFiles != null) {
                    for (File file : listFiles) {
                        file.delete();
                    }
                }
            }
        }
    }

    public void writeFrame(byte[] bytes) {
        if (!enabled){
            return;
        }

        // rotate the dump file every 2 minutes.
        if (System.currentTimeMillis() > lastRotateTime + 120 * 1000) {
            lastRotateTime = System.currentTimeMillis();
            // write the last frame and close the current dump file.
            if (outputStream != null) {
                try {
                    outputStream.write(bytes);
                    outputStream.flush();
                    outputStream.close();
                    // Nulling the stream makes the next call open a new file, which is how
                    // rotation happens.
                    outputStream = null;
                } catch (IOException e) {
                    closeOutputStream();
                }
            }

        } else {
            // use old filestream
            if (outputStream != null) {
                try {
                    outputStream.write(bytes);
                    outputStream.flush();
                } catch (IOException e) {
                    // ignore
                }
            } else {
                // create new fileStream
                String fileDumpName = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date(System.currentTimeMillis()));
                fileDumpName += "_video.yuv";
                // Any IOException is swallowed; if opening fails, outputStream stays null and the
                // next frame retries.
                try {
                    File dumpFile = new File(getDumpDir(), fileDumpName);
                    if (dumpFile.exists()) {
                        dumpFile.delete();
                    }
                    boolean created = dumpFile.createNewFile();
                    logger.info("createNewFile : " + dumpFile.getPath() + ", result : " + created);

                    outputStream = new FileOutputStream(dumpFile);
                    outputStream.write(bytes);
                    outputStream.flush();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
        // create the dump dir if it is missing.
        if (enable) {
            File appDir = getDumpDir();
            if (!appDir.exists()) {
                boolean result = appDir.mkdirs();
                logger.info(StringBuilderUtil.newBuilder("mkdirs : ").append(appDir.getPath()).append(", result : ").append(result).toString());
            }
        } else if (outputStream != null) {
            closeOutputStream();
        }
    }

    private void closeOutputStream() {
        DeviceInfo.closeQuietly(outputStream);
        outputStream = null;
    }
}
