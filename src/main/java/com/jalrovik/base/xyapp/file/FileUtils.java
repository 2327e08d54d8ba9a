/*
 * File helpers of the meeting components: the chat download folder and per-user file paths,
 * creating and deleting files, suffixes and readable sizes, free space, content URIs and saving a
 * picture into the gallery.
 */
package com.jalrovik.base.xyapp.file;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import com.jalrovik.base.uikit.utils.ToolKitFileProvider;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

public class FileUtils {

    private static final String IM_DOWNLOAD_DIR = "im_download";

    private FileUtils() {
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** The part of the name from its last dot on, e.g. ".pdf"; "" when there is none. */
    public static String getFileSuffixName(String fileName) {
        if (fileName == null) {
            return "";
        }
        int index = fileName.lastIndexOf('.');
        return index < 0 ? "" : fileName.substring(index);
    }

    private static File downloadDir(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, IM_DOWNLOAD_DIR);
    }

    /** The folder chat files are downloaded into, created when missing. */
    public static String createDownLoadPath(Context context) {
        File dir = downloadDir(context);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static boolean deleteIMDownLoadFile(Context context) {
        return deleteFile(downloadDir(context));
    }

    /** dir/userId/fileName, with the user's folder created when missing. */
    public static String createFilePath(String dir, String userId, String fileName) {
        File userDir = new File(dir, userId);
        if (!userDir.exists()) {
            userDir.mkdirs();
        }
        return new File(userDir, fileName).getAbsolutePath();
    }

    public static File getOrCreateFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException ignored) {
        }
        return file;
    }

    /** Makes an empty file at path, replacing one that is there. */
    public static boolean createFileWithDeleteExists(String path) {
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Bytes free where the app keeps its files. */
    public static long getExternalFilesAvailableBlocks(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        StatFs statFs = new StatFs(dir.getAbsolutePath());
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
    }

    /** A size as text in B, KB, MB or GB, e.g. 1536 gives "1.50KB". */
    public static String formatFileSizeToString(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024f);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024f * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024f * 1024 * 1024));
    }

    public static Uri getFileUri(Context context, File file) {
        return ToolKitFileProvider.fromFileUri(context, file);
    }

    /** Saves the bitmap as a JPEG named fileName under Pictures of the gallery. */
    public static boolean savePhotoToGallery(Context context, String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
