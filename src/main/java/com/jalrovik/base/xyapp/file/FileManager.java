/*
 * Provides app-specific external folders for audio dumps, face photos, install packages and
 * error-code files, and writes or removes an audio config file in the dump folder. The single
 * instance is created by the holder class on the first getManager call. The folder getters are
 * static and need no instance.
 */
package com.jalrovik.base.xyapp.file;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Logger;

public class FileManager {

    private static final String TAG = "FileManager";
    private static final Logger logger = Logger.getLogger(TAG);

    private FileManager() {

    }

    private static class InstanceHolder {
        private static final FileManager INSTANCE = new FileManager();
    }

    public static FileManager getManager() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Recreates aelog.config from scratch on each call, so earlier content never survives. The
     * four fixed lines are written as one string, and any IOException is printed rather than
     * rethrown.
     */
    public void copyAEConfigFile(Context context) {
        File folder = getAELoggingFolder(context);
        if (folder == null) {
            return;
        }
        logger.info(" folder:" + folder.getAbsolutePath());
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try {
            File configFile = new File(folder, "aelog.config");
            if (configFile.exists()) {
                configFile.delete();
            }
            configFile.createNewFile();
            FileWriter writer = new FileWriter(configFile);
            try {
                StringBuilder builder = new StringBuilder();
                builder.append("Enabled 1\n");
                builder.append("DumpMask 3\n");
                builder.append("All 3\n");
                builder.append("MaxLogSize 500");
                writer.write(builder.toString());
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static File getAELoggingFolder(Context context) {
      // getExternalFilesDir returns an app-private folder and creates it. It returns null when
      // shared storage is unavailable.
      return context.getExternalFilesDir("/dump/audio/");
    }

    public void deleteAEConfigFile(Context context) {
        File folder = getAELoggingFolder(context);
        // Removes the whole dump folder, not only the config file.
        FileUtils.deleteFile(folder);
    }

  /**
   * 返回人脸信息照片存储目录
    */
  public static File getFaceInfoPhotoDir(Context context){
    return context.getExternalFilesDir("/face/");
  }

  /**
   * 安装小程序目录
    */
  public static File getInstallPackageDir(Context context){
    return context.getExternalFilesDir("/apk/");
  }

  /**
   * 错误码文件目录
   */
  public static File getErrorCodeFileDir(Context context){
    return context.getExternalFilesDir("/errorCode/");
  }

}
