/*
 * Models a server reply for a folder listing: a status code, a message and a Data page. The page
 * carries paging counters, the list of entries and the folder currently shown. Each Folder entry
 * stands for either a subfolder or an item, and isDir decides which from showType. Folder
 * implements IDiffModel: areItemsTheSame pairs entries by id alone, and areContentsTheSame checks
 * whether a matched pair differs in any compared field. All fields are public, mutable and set
 * from outside, and the classes hold no logic beyond these checks.
 */
package com.jalrovik.base.xyapp.data;

import io.jalrovik.rtc.model.define.IDiffModel;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * <pre>
 * description:  我的文件夹实体
 *
 * </pre>
 */
public class MyFolderResponse {
    /**
     * Boxed, so it stays null when never assigned, while the int fields in Data default to 0.
     * Compare it with equals, or unbox it only after a null check.
     */
    public Integer code;
    public String msg;
    public Data data;

    public static class Data {

        public int total;
        public int current;
        public int size;
        public int pages;

        /**
         * Stays null when never assigned; nothing here replaces it with an empty list.
         */
        public List<Folder> list;

        public CurrentFolder currentFolder;

        /**
         * Uses different Java types than Folder for keys with the same name. id is int here but
         * long in Folder, parentId is long here but String there, and containerType is int here
         * but String there. Values must therefore be converted before they are compared across the
         * two classes.
         */
        public static class CurrentFolder {
            public long createTimestamp;
            public int id;
            public String containerId;
            public int containerType;
            public long parentId;
            public String externalId;
            public int type;
            public int level;
            public String displayName;

        }

        public static class Folder implements IDiffModel<Folder> {
            public String coverUrl;
            public String type;
            public String parentId;
            public String externalId;
            public String keyword;
            public String containerId;
            public String containerType;
            public long folderId;
            public String displayName;
            public String showType;
            public int cleanFlag;
            public long startTime;
            public String level;
            public long id;
            public long fileId;
            public int fileType;
            public String transcriptionId;
            public String transcriptionName;
            public long createTime;
            public int hasValidVideoContent; //是否播放过语音听记  0:是， -1：否
            //视频
            public String vodMetadataId;
            public String publicId;
            public String playCount;
            public String cover;
            public String cryptoKey;
            public String cryptoMode;
            public long duration;
            public String endpointName;
            public long favoriteId;
            public String meetingRoomNumber;
            public String preview;
            public String previewPicsCount;
            public String rcUuid;
            public String removedOnNemo;
            public String resolution;
            public String state;
            public String thumbnail;
            public String thumbnailOss;
            public String favoriteVodId;
            public String enterpriseId;
            public long fileSize;
            public String videoUrl;

            //play
            public String userProfileId;
            public boolean shared;
            public int shareType;
            public String nemoId;
            public long endTime;
            public String seqId;
            public String sessionId;

            //folder
            public long cleanTime;
            public int cleanDay;

            public String viewId;
            public String openToCircle;
            public String liveId;
            public String author;
            public String authorName;
            public String endpointId;
            public String thumbnailUrl;//小分组的列表封面
            public ThumbnailUrlsBean thumbnailUrls;//拼图的doc列表封面，vod的缩略图封面
            public String endTag;

            /**
             * The literal is the receiver, so a null showType yields false instead of throwing.
             * Any value other than exactly "folder", including one that differs only in case,
             * counts as not a directory.
             */
            public boolean isDir() {
                return "folder".equals(showType);
            }

            /**
             * Identity rests on id only: two entries with id 42 match even if every other field
             * differs. Entries never given an id both hold 0 and match each other. item must be
             * non-null, because its id is read directly.
             */
            @Override
            public boolean areItemsTheSame(Folder item) {
                return item.id == this.id;
            }


            /**
             * Returns true only when every listed field matches, and Objects.equals treats two
             * null strings as equal. duration is autoboxed to Long and compared by value, which
             * gives the same result as ==. Fields outside the list, such as startTime, createTime,
             * fileId, fileSize, videoUrl, thumbnailUrls and cryptoKey, can change without making
             * this return false. A new field that should count must be added here.
             */
            @Override
            public boolean areContentsTheSame(Folder item) {
                return this.id == item.id &&
                        this.favoriteId == item.favoriteId &&
                        this.folderId == item.folderId &&
                        this.shared == item.shared &&
                        this.shareType == item.shareType &&
                        Objects.equals(keyword, item.keyword) &&
                        Objects.equals(parentId, item.parentId) &&
                        Objects.equals(playCount, item.playCount) &&
                        Objects.equals(cover, item.cover) &&
                        Objects.equals(nemoId, item.nemoId) &&
                        (Objects.equals(duration, item.duration)) &&
                        Objects.equals(endpointName, item.endpointName) &&
                        Objects.equals(meetingRoomNumber, item.meetingRoomNumber) &&
                        Objects.equals(preview, item.preview) &&
                        Objects.equals(previewPicsCount, item.previewPicsCount) &&
                        Objects.equals(rcUuid, item.rcUuid) &&
                        Objects.equals(removedOnNemo, item.removedOnNemo) &&
                        Objects.equals(resolution, item.resolution) &&
                        Objects.equals(state, item.state) &&
                        Objects.equals(thumbnail, item.thumbnail) &&
                        Objects.equals(thumbnailOss, item.thumbnailOss) &&
                        Objects.equals(favoriteVodId, item.favoriteVodId) &&
                        Objects.equals(enterpriseId, item.enterpriseId) &&
                        Objects.equals(type, item.type) &&
                        Objects.equals(userProfileId, item.userProfileId) &&
                        Objects.equals(displayName, item.displayName) &&
                        Objects.equals(showType, item.showType) &&
                        Objects.equals(thumbnailUrl, item.thumbnailUrl) &&
                        Objects.equals(coverUrl, item.coverUrl) &&
                        cleanDay == item.cleanDay &&
                        cleanTime == item.cleanTime &&
                        cleanFlag == item.cleanFlag &&
                        fileType == item.fileType &&
                        hasValidVideoContent == item.hasValidVideoContent &&
                        Objects.equals(transcriptionId, item.transcriptionId) &&
                        Objects.equals(transcriptionName, item.transcriptionName);


            }
        }
    }

    /**
     * Nested directly in MyFolderResponse rather than in Data, and it is the only class here that
     * implements Serializable. Folder refers to it through thumbnailUrls.
     */
    public static class ThumbnailUrlsBean implements Serializable {

        private String innerUrl;
        private String outerUrl;

        public String getInnerUrl() {
            return innerUrl;
        }

        public void setInnerUrl(String innerUrl) {
            this.innerUrl = innerUrl;
        }

        public String getOuterUrl() {
            return outerUrl;
        }

        public void setOuterUrl(String outerUrl) {
            this.outerUrl = outerUrl;
        }
    }

}
