/*
 * A page of the user's personal folder as the server returns it: the video files with their
 * name, length, times, owner, cover and sharing state.
 */
package com.jalrovik.base.xyapp.data;

import java.io.Serializable;
import java.util.List;

/**
 * Only holds the data object. It stays null until setData is called or a deserializer fills it, so
 * callers must check it before reaching the file list.
 */
public class MyFolderEntity implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every nested type also implements Serializable, so serializing the outer object carries the
     * whole file list along with it.
     */
    public static class DataBean implements Serializable {

        /**
         * Null, not empty, until it is set, so callers must handle both an unset list and an empty
         * one.
         */
        private List<VodFileListBean> vodFileList;

        public List<VodFileListBean> getVodFileList() {
            return vodFileList;
        }

        public void setVodFileList(List<VodFileListBean> vodFileList) {
            this.vodFileList = vodFileList;
        }

        /**
         * Has getters but no setters or constructor, so its fields can only be filled by
         * reflection or Java deserialization. A new instance holds 0, null and false.
         */
        public static class VodFileListBean implements Serializable {
            private long id;
            private String displayName;
            private long duration;
            private long favoriteId;
            private long startTime;
            private long operator;
            private String thumbnailUrl;
            private String publicID;
            private String cryptoKey;
            private long timestamp;
            private long author;
            /**
             * Stays false when nothing writes the field.
             */
            private boolean shared;

            public long getId() {
                return id;
            }

            public String getDisplayName() {
                return displayName;
            }

            public long getDuration() {
                return duration;
            }

            public long getFavoriteId() {
                return favoriteId;
            }

            public long getStartTime() {
                return startTime;
            }

            public long getOperator() {
                return operator;
            }

            public String getThumbnailUrl() {
                return thumbnailUrl;
            }

            public String getPublicID() {
                return publicID;
            }

            public String getCryptoKey() {
                return cryptoKey;
            }

            public long getTimestamp() {
                return timestamp;
            }

            public long getAuthor() {
                return author;
            }

            public boolean isShared() {
                return shared;
            }
        }
    }
}
