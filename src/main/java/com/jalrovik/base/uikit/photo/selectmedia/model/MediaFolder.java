/*
 * Named group of media entities; the loader manager appends to the live list that getMediaList
 * returns.
 */
package com.jalrovik.base.uikit.photo.selectmedia.model;

import java.util.ArrayList;

public class MediaFolder {
    private String name;
    private ArrayList<MediaEntity> mediaList;

    public MediaFolder() {
        mediaList = new ArrayList<>();
    }

    public MediaFolder(String name) {
        this.name = name;
        mediaList = new ArrayList<>();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<MediaEntity> getMediaList() {
        return mediaList;
    }

    public int getChildCount() {
        if (mediaList == null) {
            return 0;
        }
        return mediaList.size();
    }

    /**
     * 获取该文件夹封面 图片
     */
    public String getMediaCoverPath() {
        // Returns the first entity's path, or null when empty; with the image loader's
        // newest-first order that is the latest item.
        if (mediaList.size() > 0) {
            return mediaList.get(0).getPath();
        }
        return null;
    }
}
