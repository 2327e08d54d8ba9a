/*
 * Holds everything a video player screen needs about one video and carries it between Android
 * components as a Parcelable. Callers create an empty instance and fill it through setters or
 * through the copyFrom method that matches the source record: a stored vod file, a guide entry, a
 * personal folder item, an h5 folder, a share-center item or a terminal video. The instance can
 * then be parcelled, and writeToParcel and the Parcel constructor must handle the same fields in
 * the same order. Each copyFrom method writes only its own subset of fields and sets flags such as
 * isVodFile, isShareCenter, isJalrovikVideo, isFromH5 or isTalkVideo along the way.
 */
package com.jalrovik.base.xyapp.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalrovik.base.uikit.utils.DateUtils;
import com.jalrovik.base.uikit.utils.StringUtils;

import io.jalrovik.rtc.model.http.GuideVideoBean;
import io.jalrovik.rtc.model.http.ShareFolderCenterBean;
import io.jalrovik.rtc.model.http.XyTerminalBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Fields keep Java defaults (null, 0, false) until a copyFrom method or setter assigns them. A
 * copyFrom call on a reused instance overwrites only the fields it names, so all other fields keep
 * their values from earlier use.
 */
public class VideoPlayerInfo implements Parcelable {
    /**
     * Public and also reachable through getFolderId and setFolderId; it is a String even for a
     * numeric source id, which copyFromPersonalFolder converts with String.valueOf.
     */
    public String folderId;
    private String displayName;
    private String videoUrl;
    /**
     * The text form depends on the source: copyFromVoidFile stores the raw timestamp as digits,
     * the folder, share and terminal copies store DateUtils.lognToStringTime output, and the guide
     * copy stores the day string unchanged.
     */
    private String videoTime;
    private String shareItemId;
    /**
     * Duration as text: copyFromVoidFile keeps the raw number through String.valueOf, so 125
     * becomes "125", while the folder, share and terminal copies store DateUtils.formatDuration
     * output and the guide copy keeps the source string.
     */
    private String durtion;
    private boolean isShareCenter;
    private boolean isVodFile;
    private long startTime;
    private long favoriteVodId;
    private long fileId;
    private long operator;
    private String cryptoKey;
    private String thumbnail;
    private String thirdFileUid;
    private String enterpriseShareCenterId;
    private int shareScope;
    private long author;
    private boolean shared;
    /**
     * Set true only by copyFromNemoVideo; the personal folder copies force it false, and the other
     * copy methods leave it unchanged.
     */
    private boolean isJalrovikVideo;
    /**
     * Filled from the terminal record's device value in copyFromNemoVideo; it stays 0 otherwise
     * unless set directly.
     */
    private long nemoId;
    private String jalrovikId;
    /**
     * copyFromNemoVideo fills this and operator from the same getOperator call, so both hold one
     * value after that copy.
     */
    private long operatorId;
    private long shareJalrovikFileId;
    private String transcriptionId;
    /**
     * No copy method assigns this; only setEmptyLastFile or unparcelling does, and it travels as a
     * single byte.
     */
    private boolean emptyLastFile;

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * String type taken from the folder record's type field, kept apart from newFileType, which
     * holds the record's int fileType.
     */
    private String fileType;

    public int getNewFileType() {
        return newFileType;
    }

    public void setNewFileType(int newFileType) {
        this.newFileType = newFileType;
    }

    /**
     * Filled by the folder and share copies from the source's int fileType; this class never
     * interprets the number.
     */
    private int newFileType;

    public int getHasValidVideoContent() {
        return hasValidVideoContent;
    }

    public void setHasValidVideoContent(int hasValidVideoContent) {
        this.hasValidVideoContent = hasValidVideoContent;
    }

    /**
     * Copied as an int from the folder or share record and passed through unchanged; nothing here
     * reads its value.
     */
    private int hasValidVideoContent;

    public String getPageFrom() {
        return pageFrom;
    }

    public void setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
    }

    /**
     * Only setPageFrom or unparcelling assigns it; no copy method sets it.
     */
    private String pageFrom;

    public String getTranscriptionId() {
        return transcriptionId;
    }

    public void setTranscriptionId(String transcriptionId) {
        this.transcriptionId = transcriptionId;
    }


    public boolean isEmptyLastFile() {
        return emptyLastFile;
    }

    public void setEmptyLastFile(boolean emptyLastFile) {
        this.emptyLastFile = emptyLastFile;
    }

    /**
     * With SOURCE retention the annotation is dropped at compile time, leaving its two String
     * constants, implicitly public static final, usable as FolderPageFrom.MineFolder and
     * FolderPageFrom.ShareFolder.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FolderPageFrom {
        // 个人云录
        String MineFolder = "mineFolder";
        // 共享中心
        String ShareFolder = "shareFolder";
    }

    /**
     * Copies a FolderVodFile and marks the result a vod file; videoUrl is not touched and keeps
     * any earlier value, and duration and time are stored as raw numbers turned to text rather
     * than formatted.
     */
    public void copyFromVoidFile(FolderVodFile vodFile) {
        this.displayName = vodFile.getDisplayName();
        this.durtion = String.valueOf(vodFile.getDuration());
        this.favoriteVodId = vodFile.getFavoriteId();
        this.mVideoPublicId = vodFile.getPublicID();
        this.thumbnail = vodFile.getThumbnailUrl();
        this.fileId = vodFile.getFileId();
        this.operator = vodFile.getOperator();
        this.isVodFile = true;
        this.startTime = vodFile.getStartTime();
        this.videoTime = String.valueOf(vodFile.getTimestamp());
        this.cryptoKey = vodFile.getCryptoKey();
        this.author = vodFile.getAuthor();
        this.shared = vodFile.isShared();
    }

    /**
     * Marks the entry as not a vod file, takes the playable URL straight from getDataUrl and
     * stores the caller's isTalkVideo flag; the day and duration strings are copied as given.
     */
    public void copyFromGuideExtention(GuideVideoBean.PageBean.DataBean guideVideoBean, boolean isTalkVideo) {
        this.videoTime = guideVideoBean.getDay();
        this.durtion = guideVideoBean.getDuration();
        this.isVodFile = false;
        this.thumbnail = guideVideoBean.getPreviewUrl();
        this.displayName = guideVideoBean.getDataName();
        this.videoUrl = guideVideoBean.getDataUrl();
        this.isTalkVideo = isTalkVideo;
    }

    /**
     * copy from MyFolderEntity vod file
     */
    public void copyFromPersonalFolder(MyFolderEntity.DataBean.VodFileListBean vodFile) {
        // Duration is formatted here, unlike copyFromVoidFile, so getDurtion returns display text
        // for this source.
        this.durtion = DateUtils.formatDuration(vodFile.getDuration());
        this.displayName = vodFile.getDisplayName();
        this.isVodFile = true;
        this.favoriteVodId = vodFile.getFavoriteId();
        this.fileId = vodFile.getId();
        this.startTime = vodFile.getStartTime();
        this.operator = vodFile.getOperator();
        this.thumbnail = vodFile.getThumbnailUrl();
        this.mVideoPublicId = vodFile.getPublicID();
        // Explicitly cleared, so a URL from an earlier fill of a reused instance does not carry
        // over to this vod file.
        this.videoUrl = null;
        this.isJalrovikVideo = false;
        this.cryptoKey = vodFile.getCryptoKey();
        this.videoTime = DateUtils.lognToStringTime(vodFile.getTimestamp());
        this.author = vodFile.getAuthor();
        this.shared = vodFile.isShared();
    }


    /**
     * copy from MyFolderResponse folder
     */
    public void copyFromPersonalFolder(MyFolderResponse.Data.Folder folder) {
        // Same core mapping as the entry-bean overload, plus type, newFileType,
        // hasValidVideoContent, transcriptionId and folderId, which that overload does not set.
        this.durtion = DateUtils.formatDuration(folder.duration);
        this.displayName = folder.displayName;
        this.isVodFile = true;
        this.favoriteVodId = folder.favoriteId;
        this.fileId = folder.id;
        this.startTime = folder.startTime;
        // userProfileId arrives as text, so StringUtils.parserLong turns it into the long
        // operator; author below is converted the same way.
        this.operator = StringUtils.parserLong(folder.userProfileId);
        this.thumbnail = folder.thumbnailUrl;
        this.mVideoPublicId = folder.publicId;
        this.videoUrl = null;
        this.isJalrovikVideo = false;
        this.cryptoKey = folder.cryptoKey;
        this.videoTime = DateUtils.lognToStringTime(folder.createTime);
        this.author = StringUtils.parserLong(folder.author);
        this.shared = folder.shared;
        this.fileType = folder.type;
        this.newFileType = folder.fileType;
        this.hasValidVideoContent=folder.hasValidVideoContent;
        this.transcriptionId = folder.transcriptionId;
        // String.valueOf stores a numeric folderId of 42 as "42".
        this.folderId = String.valueOf(folder.folderId);
    }

    /**
     * copy from h5 folder
     */
    public void copyFromH5(MyFolderResponse.Data.Folder folder) {
        // Follows copyFromPersonalFolder(Folder) but keeps the folder's own videoUrl and sets
        // isFromH5. It leaves isJalrovikVideo, fileType, newFileType, hasValidVideoContent,
        // transcriptionId and folderId as they were.
        this.durtion = DateUtils.formatDuration(folder.duration);
        this.displayName = folder.displayName;
        this.isVodFile = true;
        this.favoriteVodId = folder.favoriteId;
        this.fileId = folder.id;
        this.startTime = folder.startTime;
        this.operator = StringUtils.parserLong(folder.userProfileId);
        this.thumbnail = folder.thumbnailUrl;
        this.mVideoPublicId = folder.publicId;
        this.videoUrl = folder.videoUrl;
        this.isFromH5 = true;
        this.cryptoKey = folder.cryptoKey;
        this.videoTime = DateUtils.lognToStringTime(folder.createTime);
        this.author = StringUtils.parserLong(folder.author);
        this.shared = folder.shared;
    }

    /**
     * Marks the item as share-center and not a vod file, uses its player URL, and keeps the share
     * identifiers: item id, enterprise share center id, scope and third file uid. No other copy
     * method sets these identifiers.
     */
    public void copyFromShare(ShareFolderCenterBean.DataBeanX.DataBean shareDataBean) {
        this.videoTime = DateUtils.lognToStringTime(shareDataBean.getCreateTime());
        this.durtion = DateUtils.formatDuration(shareDataBean.getVodDuration());
        this.isVodFile = false;
        this.isShareCenter = true;
        this.thumbnail = shareDataBean.getThumbnailUrl();
        this.displayName = shareDataBean.getDisplayName();
        this.videoUrl = shareDataBean.getPlayerUrl();
        this.thirdFileUid = shareDataBean.getThirdFileUid();
        this.favoriteVodId = shareDataBean.getFavoriteVodId();
        this.author = shareDataBean.getAuthor();
        // shareItemId holds the share item's own id; fileId is left unchanged by this copy.
        this.shareItemId = shareDataBean.getId();
        this.enterpriseShareCenterId = shareDataBean.getEnterpriseShareCenterId();
        this.shareScope = shareDataBean.getShareScope();
        this.newFileType = shareDataBean.fileType;
        this.hasValidVideoContent=shareDataBean.hasValidVideoContent;
        this.transcriptionId = shareDataBean.transcriptionId;
        this.folderId = shareDataBean.getShareFolderId();
    }

    /**
     * Marks a terminal video record as both a vod file and isJalrovikVideo, clears videoUrl and
     * stores the record's device value in nemoId.
     */
    public void copyFromNemoVideo(XyTerminalBean.DataBeanX.DataBean dataBean) {
        this.thumbnail = dataBean.getThumbnailUrl();
        this.displayName = dataBean.getDisplayName();
        this.durtion = DateUtils.formatDuration(dataBean.getDuration());
        this.favoriteVodId = dataBean.getFavoriteId();
        this.fileId = dataBean.getId();
        this.startTime = dataBean.getStartTime();
        this.operator = dataBean.getOperator();
        this.mVideoPublicId = dataBean.getPublicID();
        this.videoUrl = null;
        this.isVodFile = true;
        this.isJalrovikVideo = true;
        this.cryptoKey = dataBean.getCryptoKey();
        this.nemoId = dataBean.getDevice();
        this.operatorId = dataBean.getOperator();
        this.videoTime = DateUtils.lognToStringTime(dataBean.getTimestamp());
    }

    /**
     * Public id from the source record, read and written through getVideoPublicId and
     * setVideoPublicId and parcelled right after operator.
     */
    private String mVideoPublicId;

    /**
     * Only copyFromGuideExtention, from its argument, or setTalkVideo assigns this.
     */
    private boolean isTalkVideo;

    public boolean isShareCenter() {
        return isShareCenter;
    }

    public void setShareCenter(boolean shareCenter) {
        isShareCenter = shareCenter;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getVideoPublicId() {
        return mVideoPublicId;
    }

    public void setVideoPublicId(String videoPublicId) {
        mVideoPublicId = videoPublicId;
    }

    public boolean isVodFile() {
        return isVodFile;
    }

    public void setVodFile(boolean vodFile) {
        isVodFile = vodFile;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getDurtion() {
        return durtion;
    }

    public void setDurtion(String durtion) {
        this.durtion = durtion;
    }

    public long getFavoriteVodId() {
        return favoriteVodId;
    }

    public void setFavoriteVodId(long favoriteVodId) {
        this.favoriteVodId = favoriteVodId;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public long getOperator() {
        return operator;
    }

    public void setOperator(long operator) {
        this.operator = operator;
    }

    public String getCryptoKey() {
        return cryptoKey;
    }

    public void setCryptoKey(String cryptoKey) {
        this.cryptoKey = cryptoKey;
    }

    public String getThirdFileUid() {
        return thirdFileUid;
    }

    public void setThirdFileUid(String thirdFileUid) {
        this.thirdFileUid = thirdFileUid;
    }

    public long getAuthor() {
        return author;
    }

    public void setAuthor(long author) {
        this.author = author;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public String getShareItemId() {
        return shareItemId;
    }

    public void setShareItemId(String shareItemId) {
        this.shareItemId = shareItemId;
    }

    public String getEnterpriseShareCenterId() {
        return enterpriseShareCenterId;
    }

    public void setEnterpriseShareCenterId(String enterpriseShareCenterId) {
        this.enterpriseShareCenterId = enterpriseShareCenterId;
    }

    public int getShareScope() {
        return shareScope;
    }

    public void setShareScope(int shareScope) {
        this.shareScope = shareScope;
    }

    public boolean isJalrovikVideo() {
        return isJalrovikVideo;
    }

    public void setJalrovikVideo(boolean jalrovikVideo) {
        isJalrovikVideo = jalrovikVideo;
    }

    public long getNemoId() {
        return nemoId;
    }

    public void setNemoId(long nemoId) {
        this.nemoId = nemoId;
    }

    public String getJalrovikId() {
        return jalrovikId;
    }

    public void setJalrovikId(String jalrovikId) {
        this.jalrovikId = jalrovikId;
    }

    public long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(long operatorId) {
        this.operatorId = operatorId;
    }

    public long getShareJalrovikFileId() {
        return shareJalrovikFileId;
    }

    public void setShareJalrovikFileId(long shareJalrovikFileId) {
        this.shareJalrovikFileId = shareJalrovikFileId;
    }

    public boolean isTalkVideo() {
        return isTalkVideo;
    }

    public void setTalkVideo(boolean talkVideo) {
        isTalkVideo = talkVideo;
    }

    public boolean isFromH5() {
        return isFromH5;
    }

    public void setFromH5(boolean fromH5) {
        isFromH5 = fromH5;
    }

    private boolean isFromH5;

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    /**
     * Empty constructor for callers that fill the object afterwards with a copyFrom method or
     * setters.
     */
    public VideoPlayerInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, which is what this Parcelable flag
        // reports.
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one. Adding,
     * removing or reordering a write without the matching read shifts every later value and
     * misreads the object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.thumbnail);
        dest.writeString(this.displayName);
        dest.writeString(this.videoUrl);
        dest.writeString(this.videoTime);
        dest.writeString(this.shareItemId);
        dest.writeString(this.durtion);
        dest.writeLong(this.favoriteVodId);
        dest.writeLong(this.fileId);
        dest.writeLong(this.operator);
        dest.writeString(this.mVideoPublicId);
        // Flags go out as single bytes, 1 for true and 0 for false, and are read back with a != 0
        // test.
        dest.writeByte(this.isVodFile ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShareCenter ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTalkVideo ? (byte) 1 : (byte) 0);
        dest.writeLong(this.startTime);
        dest.writeString(this.cryptoKey);
        dest.writeString(this.thirdFileUid);
        dest.writeString(this.enterpriseShareCenterId);
        dest.writeInt(this.shareScope);
        dest.writeLong(this.author);
        dest.writeByte(this.shared ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isJalrovikVideo ? (byte) 1 : (byte) 0);
        dest.writeLong(this.nemoId);
        dest.writeString(this.jalrovikId);

        // Any new field must take the same position here and in the constructor; appending at the
        // end of both keeps every earlier position unchanged.
        dest.writeLong(this.operatorId);
        dest.writeLong(this.shareJalrovikFileId);
        dest.writeString(this.fileType);
        dest.writeInt(newFileType);
        dest.writeInt(hasValidVideoContent);
        dest.writeString(pageFrom);
        dest.writeString(transcriptionId);
        dest.writeByte(this.emptyLastFile ? (byte) 1 : (byte) 0);
        dest.writeString(this.folderId);
        dest.writeByte(this.isFromH5 ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; each read consumes the next
     * slot, so a type or position mismatch corrupts every field that follows.
     */
    protected VideoPlayerInfo(Parcel in) {
        this.thumbnail = in.readString();
        this.displayName = in.readString();
        this.videoUrl = in.readString();
        this.videoTime = in.readString();
        this.shareItemId = in.readString();
        this.durtion = in.readString();
        this.favoriteVodId = in.readLong();
        this.fileId = in.readLong();
        this.operator = in.readLong();
        this.mVideoPublicId = in.readString();
        // Any non-zero byte reads as true, which matches the 1 written for true.
        this.isVodFile = in.readByte() != 0;
        this.isShareCenter = in.readByte() != 0;
        this.isTalkVideo = in.readByte() != 0;
        this.startTime = in.readLong();
        this.cryptoKey = in.readString();
        this.thirdFileUid = in.readString();
        this.enterpriseShareCenterId = in.readString();
        this.shareScope = in.readInt();
        this.author = in.readLong();
        this.shared = in.readByte() != 0;
        this.isJalrovikVideo = in.readByte() != 0;
        this.nemoId = in.readLong();
        this.jalrovikId = in.readString();
        this.operatorId = in.readLong();
        this.shareJalrovikFileId = in.readLong();
        this.fileType = in.readString();
        this.newFileType = in.readInt();
        this.hasValidVideoContent = in.readInt();
        this.pageFrom = in.readString();
        this.transcriptionId = in.readString();
        this.emptyLastFile = in.readByte() != 0;
        this.folderId = in.readString();
        this.isFromH5 = in.readByte() != 0;
    }

    /**
     * Parcelable requires this public static field named CREATOR; Android uses it to rebuild
     * single instances and arrays when unparcelling.
     */
    public static final Parcelable.Creator<VideoPlayerInfo> CREATOR =
            new Parcelable.Creator<VideoPlayerInfo>() {
                @Override
                public VideoPlayerInfo createFromParcel(Parcel source) {
                    return new VideoPlayerInfo(source);
                }

                @Override
                public VideoPlayerInfo[] newArray(int size) {
                    // Returns an array of the requested size holding only nulls.
                    return new VideoPlayerInfo[size];
                }
            };
}
