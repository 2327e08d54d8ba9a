/*
 * Where the SDK log lives: init(context) fixes the log folder (files/log of the app), which also
 * takes the media dumps (files named media...); the file and zip names are fixed. Read by
 * SdkLogImpl when it configures the native log and by LogUploader when it collects and zips the
 * files.
 */
package android.log;

import android.content.Context;

import java.io.File;

public final class LogSettings {
    private static final String FILE_NAME = "xysdk.log";
    private static final String ZIP_NAME = "xysdk_log.zip";

    private static String logFolderPath;
    private static String mediaFolderPath;

    private LogSettings() {
    }

    public static void init(Context context) {
        File logFolder = new File(context.getFilesDir(), "log");
        logFolder.mkdirs();
        logFolderPath = logFolder.getAbsolutePath();
        mediaFolderPath = logFolderPath;
    }

    public static String getLogFolderPath() {
        return logFolderPath;
    }

    public static String getMediaFolderPath() {
        return mediaFolderPath;
    }

    public static String getFileName() {
        return FILE_NAME;
    }

    public static String getZipName() {
        return ZIP_NAME;
    }
}
