/*
 * Resume record of one file transfer, stored by Room in the file_transfer table: which file
 * (fileId, userId), where it goes (localPath, transferUrl), its total length once known, and the
 * task id under which the running transfer is registered. type 1 marks a download.
 */
package com.chat.utils.filetransfer.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "file_transfer")
public class FileTransferInfo {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String taskId;
    private String fileId;
    private String filename;
    private String localPath;
    private long length;
    private String transferUrl;
    private int type;
    private String userId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getTransferUrl() {
        return transferUrl;
    }

    public void setTransferUrl(String transferUrl) {
        this.transferUrl = transferUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
