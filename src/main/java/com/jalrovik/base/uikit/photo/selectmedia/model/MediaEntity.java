/*
 * One picture found on the device: its file path and size, whether it failed to load, and the
 * name of the folder it lies in.
 */
package com.jalrovik.base.uikit.photo.selectmedia.model;

import java.io.File;
import java.io.Serializable;

public class MediaEntity implements Serializable {
    private String path;
    private long size;
    private boolean photoBad;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isPhotoBad() {
        return photoBad;
    }

    public void setPhotoBad(boolean photoBad) {
        this.photoBad = photoBad;
    }

    /** The name of the directory holding the file, or "" when the path has none. */
    public String getFolderName() {
        if (path == null) {
            return "";
        }
        File parent = new File(path).getParentFile();
        return parent == null ? "" : parent.getName();
    }
}
