/*
 * Singleton entry point that hands out download and upload builders sharing one task registry, so
 * cancel(taskId) and cancelAll reach any transfer that has reported start and not yet finished.
 * clearCacheAll empties the transfer database on the disk IO executor, discarding resume records.
 */
package com.chat.utils.filetransfer;

import android.content.Context;

import com.chat.utils.filetransfer.db.FileInfoDatabase;
import com.chat.utils.filetransfer.thread.TransferTaskExecutor;

public class FileTransferManager {

    private final static FileTransferManager INSTANCE = new FileTransferManager();
    private final FileTransferTaskLife mTaskLife;

    private FileTransferManager() {
        mTaskLife = new FileTransferTaskLife();
    }

    public static FileTransferManager get() {
        return INSTANCE;
    }

    public FileDownloader.Builder download(Context context) {
        return new FileDownloader.Builder(context).life(mTaskLife);
    }

    public SimpleFileUploader.Builder upload(Context context) {
        return new SimpleFileUploader.Builder(context).life(mTaskLife);
    }

    public void cancelAll() {
        mTaskLife.removeAll();
    }

    public void clearCacheAll() {
        //清空数据库
        TransferTaskExecutor.getInstance().executeOnDiskIO(() -> {
            FileInfoDatabase infoDatabase = FileInfoDatabase.get();
            infoDatabase.clearAllTables();
        });
    }

    public void cancel(String taskId) {
        mTaskLife.remove(taskId);
    }
}
