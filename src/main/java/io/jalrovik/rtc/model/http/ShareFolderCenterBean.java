/*
 * A page of share-center videos.
 */
package io.jalrovik.rtc.model.http;

import java.util.List;

/**
 * The reply nests twice: data holds a DataBeanX, and that object's own data list holds the items.
 * Reaching the first item is getData().getData().get(0), and either level may be null if the field
 * was absent.
 */
public class ShareFolderCenterBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * Static nested, so an instance can exist without an enclosing ShareFolderCenterBean object.
     */
    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One shared video. Its id is a String, while favoriteVodId and author are long numbers.
         */
        public static class DataBean {
            private String id;
            /**
             * createTime and vodDuration are longs; nothing in this class gives their units.
             */
            private long createTime;
            private long vodDuration;
            private String thumbnailUrl;
            private String displayName;
            private String playerUrl;
            private String thirdFileUid;
            private long favoriteVodId;
            private long author;
            private String enterpriseShareCenterId;
            private int shareScope;
            private String shareFolderId;
            /**
             * fileType, hasValidVideoContent and transcriptionId are public and have no getters,
             * unlike the private fields above, so callers read them directly.
             */
            public int fileType;
            /**
             * hasValidVideoContent is an int, not a boolean, so callers test it against a number
             * and cannot use it as a flag.
             */
            public int hasValidVideoContent;
            public String transcriptionId;

            public String getId() {
                return id;
            }

            public long getCreateTime() {
                return createTime;
            }

            public long getVodDuration() {
                return vodDuration;
            }

            public String getThumbnailUrl() {
                return thumbnailUrl;
            }

            public String getDisplayName() {
                return displayName;
            }

            public String getPlayerUrl() {
                return playerUrl;
            }

            public String getThirdFileUid() {
                return thirdFileUid;
            }

            public long getFavoriteVodId() {
                return favoriteVodId;
            }

            public long getAuthor() {
                return author;
            }

            public String getEnterpriseShareCenterId() {
                return enterpriseShareCenterId;
            }

            public int getShareScope() {
                return shareScope;
            }

            public String getShareFolderId() {
                return shareFolderId;
            }
        }
    }
}
