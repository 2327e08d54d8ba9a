/*
 * Room database of the chat file transfers' resume records. init builds it once for the process
 * (the meeting kit calls it at start-up); get returns that instance.
 */
package com.chat.utils.filetransfer.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {FileTransferInfo.class}, version = 1, exportSchema = false)
public abstract class FileInfoDatabase extends RoomDatabase {
    private static final String DB_NAME = "file_transfer.db";
    private static volatile FileInfoDatabase sInstance;

    public abstract FileTransferDao getFileTransferDao();

    public static void init(Context context) {
        if (sInstance == null) {
            synchronized (FileInfoDatabase.class) {
                if (sInstance == null) {
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), FileInfoDatabase.class, DB_NAME).build();
                }
            }
        }
    }

    public static FileInfoDatabase get() {
        return sInstance;
    }
}
