/*
 * Writes a string to a private file in the app's internal storage and reads it back, logging
 * failures instead of throwing them.
 */
package com.jalrovik.crash.breakpad.internal;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtils {

    /**
     * Any existing content is replaced, because MODE_PRIVATE without append truncates the file.
     * Every exception is logged and swallowed, so callers cannot tell whether the write succeeded.
     */
    public static void writeToFile(Context context, String filename, String value) {
        try {
            FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE); // 打开输出流
            try (OutputStreamWriter osw = new OutputStreamWriter(fos)) {
                osw.write(value);
            }
            Log.d("FileHelper", "String has been written to the file.");
        } catch (Exception e) {
            Log.e("FileHelper", "An error occurred while writing the file.", e);
        }
    }

    public static String readFromFile(Context context, String filename) {
        try {
            FileInputStream fis = context.openFileInput(filename); // 打开输入流
            InputStreamReader isr = new InputStreamReader(fis);
            try (BufferedReader bufferedReader = new BufferedReader(isr)) {
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // Each line gets a trailing newline, so the result always ends with one: a file
                    // holding "a\nb" with no final newline comes back as "a\nb\n".
                    sb.append(line).append("\n");
                }
                return sb.toString();
            }
        } catch (IOException e) {
            Log.e("FileHelper", "An error occurred while reading the file.", e);
            // Null means the file is missing or unreadable, which differs from an empty file: that
            // returns an empty string.
            return null;
        }
    }

}
