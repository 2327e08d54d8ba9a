/*
 * Writes or removes a small text config file at a fixed path under the app's external files area.
 * createAEConfigFile always deletes the old entry first, then writes the fixed three-line content.
 */
package com.jalrovik.base.xyapp.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 音频调试工具类
 */
public class AudioDebugUtils {
    //开启dump模式
    private final static String AELOG_CONFIG_CONTENT = "Enabled 1\nDumpMask 3\nAll 3\n";

    /**
     * 创建配置文件
     */
    public static void createAEConfigFile(Context context) {
        // getExternalFilesDir creates this path as a directory and may return null when external
        // storage is unavailable. A null here throws before the try block.
        File aeLogFilePath = context.getExternalFilesDir("/aelog.config");
        // Removes the entry the previous call created, so a file can be written at the same path.
        // A non-empty directory will not delete, and then the write below fails.
        if (aeLogFilePath.exists())
            aeLogFilePath.delete();
        // Write errors are caught and printed, so the caller is never told whether the file was
        // written.
        try (FileOutputStream fileOutputStream = new FileOutputStream(aeLogFilePath)) {
            fileOutputStream.write(AELOG_CONFIG_CONTENT.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除配置文件
     */
    public static void deleteAEConfigFile(Context context) {
        File aeLogFilePath = context.getExternalFilesDir("/aelog.config");
        if (aeLogFilePath.exists())
            aeLogFilePath.delete();
    }
}
