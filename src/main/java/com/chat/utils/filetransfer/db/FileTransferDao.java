/*
 * Room access to the resume records: look one up by file id and user, add one, and write one back
 * (the row keeps its id, so writing replaces it).
 */
package com.chat.utils.filetransfer.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface FileTransferDao {
    @Query("SELECT * FROM file_transfer WHERE fileId = :fileId AND userId = :userId LIMIT 1")
    FileTransferInfo getDownloadFileInfo(String fileId, String userId);

    @Insert
    long addFileInfo(FileTransferInfo info);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long updateFileInfo(FileTransferInfo info);
}
