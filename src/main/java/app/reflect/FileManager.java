/*
 * Resolves app-specific external directories for audio dumps, voiceprints, crypto files and H5
 * pages, and manages the audio dump folder by writing its log config and deleting the files under
 * it. Instance methods are reached through one lazily created instance.
 */
package app.reflect;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Logger;

public class FileManager {

    public final String tag = "FileManager";
    public final Logger logger = Logger.getLogger(tag);

    /**
     * The holder class is initialized only on the first call, so the instance is created then,
     * exactly once, under the JVM's class-initialization guarantee.
     */
    public static FileManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static File getAudioDumpDir(Context context) {
        // getExternalFilesDir creates the directory when needed and returns null when shared
        // storage is unavailable.
        return context.getExternalFilesDir("/dump/audio/");
    }

    /**
     * 声纹文件目录
     */
    public static File getVoiceprintDir(Context context) {
        return context.getExternalFilesDir("/voiceprint/");
    }

    /**
     * 加密文件目录
     */
    public static File getCryptoDir(Context context) {
        return context.getExternalFilesDir("/crypto/");
    }

    public static File getH5PageDir(Context context) {
        return context.getExternalFilesDir("/h5page/native/");
    }


    /**
     * Clear audio dump folder.
     */
    public void clearDumpDir(Context context) {
        deleteRecursively(getAudioDumpDir(context));
    }

    /**
     * Writes the audio log config into the audio dump folder.
     */
    public void writeLogConfig(Context context) {
        File folder = getAudioDumpDir(context);
        if (folder == null) {
            return;
        }
        logger.info(" folder:" + folder.getAbsolutePath());
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try {
            // Deleting and recreating means an old config never survives a successful write; the
            // new content is four newline-separated settings.
            File config = new File(folder, "aelog.config");
            if (config.exists()) {
                config.delete();
            }
            config.createNewFile();
            FileWriter writer = new FileWriter(config);
            try {
                writer.write("Enabled 1\nDumpMask 3\nAll 3\nMaxLogSize 500");
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void deleteChildren(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.exists()) {
            if (fileOrDirectory.isFile()) {
                deleteRecursively(fileOrDirectory);
                return;
            }

            // listFiles returns null on an I/O error, which skips the loop.
            final File[] children = fileOrDirectory.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isFile()) {
                        deleteRecursively(child);
                    } else {
                        // Subdirectories are descended into but never deleted, so the tree
                        // survives with only its files removed.
                        deleteChildren(child);
                    }
                }
            }
        }
    }

    /**
     * null counts as done (true) and a missing path as failure (false); a file returns its own
     * delete result, while a directory returns true whatever its children's deletes did.
     */
    public boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory == null) {
            return true;
        }
        if (!fileOrDirectory.exists()) {
            return false;
        }
        if (fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        }
        deleteChildren(fileOrDirectory);
        return true;
    }

    public static class SingletonHolder {
        public final static FileManager INSTANCE = new FileManager();
    }
}
