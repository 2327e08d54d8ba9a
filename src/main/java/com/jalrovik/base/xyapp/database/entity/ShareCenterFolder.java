/*
 * A share-center entry with display text, author details, video duration and timing, player and
 * thumbnail links, a dir flag and transcription references, passed between Android components as a
 * Parcelable or kept as Serializable. Each field sits under a COLUMNNAME_ constant whose value
 * names that field. writeToParcel and the Parcel constructor must keep the same field order and
 * types, because the Parcel carries values without names. CREATOR is what the platform calls to
 * rebuild an instance.
 */
package com.jalrovik.base.xyapp.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ShareCenterFolder implements Serializable, Parcelable {
    /**
     * Each constant's value is the name of the field right after it; several constants are named
     * differently from their value, for example COLUMNNAME_NAME holds displayName and
     * COLUMNNAME_TYPE holds shareItemType.
     */
    public final static String COLUMNNAME_ID = "id";
    private int id;

    public final static String COLUMNNAME_NAME = "displayName";
    private String displayName;

    public final static String COLUMNNAME_DESCRIPTION = "description";
    private String description;

    public final static String COLUMNNAME_SHAREID = "shareId";
    private String shareId;

    public final static String COLUMNNAME_AUTHORNAME = "authorName";
    private String authorName;

    public final static String COLUMNNAME_ENTERPRISESHARECENTERID = "enterpriseShareCenterId";
    private String enterpriseShareCenterId;

    public final static String COLUMNNAME_THUMBNAIL = "thumbnail";
    private String thumbnail;

    public final static String COLUMNNAME_PLAYERURL = "playerUrl";
    private String playerUrl;

    public final static String COLUMNNAME_DURATION = "vodDuration";
    private int vodDuration;

    public final static String COLUMNNAME_TYPE = "shareItemType";
    private int shareItemType;

    public final static String COLUMNNAME_FAVORITEVODID = "favoriteVodId";
    private int favoriteVodId;

    public final static String COLUMNNAME_AUTHORTYPE = "authorType";
    private int authorType;

    /**
     * COLUMNNAME_SHARESCOP holds shareScope, spelled in full, so look constants up by value rather
     * than by constant name.
     */
    public final static String COLUMNNAME_SHARESCOP = "shareScope";
    private int shareScope;

    /**
     * A long value separate from the authorName string, and written to the Parcel as a long.
     */
    public final static String COLUMNNAME_AUTHOR = "author";
    private long author;

    public final static String COLUMNNAME_CREATETIME = "createTime";
    private long createTime;

    public final static String COLUMNNAME_ORIGINTIME = "originTime";
    private long originTime;

    public final static String COLUMNNAME_THIRDFILEUID = "thirdFileUid";
    private String thirdFileUid;

    public final static String COLUMNNAME_PROFILEPICTURE = "profilePicture";
    private String profilePicture;

    public final static String COLUMNNAME_DIR = "dir";
    private boolean dir;

    public final static String COLUMNNAME_TRANSCRIPTIONID = "transcriptionId";
    private String transcriptionId;

    public final static String COLUMNNAME_TRANSCRIPTIONNAME = "transcriptionName";
    private String transcriptionName;

    public final static String COLUMNNAME_FILETYPE = "fileType";
    /**
     * fileType and hasValidVideoContent are public, unlike the other fields, so they can be set
     * without the setters; both are plain ints and the Parcel carries them last.
     */
    public int fileType;

    public final static String COLUMNNAME_HASVALIDVIDEOCONTENT = "hasValidVideoContent";
    public int hasValidVideoContent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getEnterpriseShareCenterId() {
        return enterpriseShareCenterId;
    }

    public void setEnterpriseShareCenterId(String enterpriseShareCenterId) {
        this.enterpriseShareCenterId = enterpriseShareCenterId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPlayerUrl() {
        return playerUrl;
    }

    public void setPlayerUrl(String playerUrl) {
        this.playerUrl = playerUrl;
    }

    public int getVodDuration() {
        return vodDuration;
    }

    public void setVodDuration(int vodDuration) {
        this.vodDuration = vodDuration;
    }

    public int getShareItemType() {
        return shareItemType;
    }

    public void setShareItemType(int shareItemType) {
        this.shareItemType = shareItemType;
    }

    public int getFavoriteVodId() {
        return favoriteVodId;
    }

    public void setFavoriteVodId(int favoriteVodId) {
        this.favoriteVodId = favoriteVodId;
    }

    public int getAuthorType() {
        return authorType;
    }

    public void setAuthorType(int authorType) {
        this.authorType = authorType;
    }

    public int getShareScope() {
        return shareScope;
    }

    public void setShareScope(int shareScope) {
        this.shareScope = shareScope;
    }

    public long getAuthor() {
        return author;
    }

    public void setAuthor(long author) {
        this.author = author;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getOriginTime() {
        return originTime;
    }

    public void setOriginTime(long originTime) {
        this.originTime = originTime;
    }

    public String getThirdFileUid() {
        return thirdFileUid;
    }

    public void setThirdFileUid(String thirdFileUid) {
        this.thirdFileUid = thirdFileUid;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public boolean isDir() {
        return dir;
    }

    public void setDir(boolean dir) {
        this.dir = dir;
    }

    public String getTranscriptionId() {
        return transcriptionId;
    }

    public void setTranscriptionId(String transcriptionId) {
        this.transcriptionId = transcriptionId;
    }

    public String getTranscriptionName() {
        return transcriptionName;
    }

    public void setTranscriptionName(String transcriptionName) {
        this.transcriptionName = transcriptionName;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getHasValidVideoContent() {
        return hasValidVideoContent;
    }

    public void setHasValidVideoContent(int hasValidVideoContent) {
        this.hasValidVideoContent = hasValidVideoContent;
    }

    /**
     * Leaves every int and long at 0, every String at null and dir false; it is separate from the
     * protected Parcel constructor.
     */
    public ShareCenterFolder() {
    }

    /**
     * Returns 0 because the Parcel written below holds only ints, longs, strings and a byte, no
     * file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twenty-three values in a fixed order: id, seven strings, five ints, three longs, two
     * strings, the dir byte, two strings, then two ints; flags is not consulted. A field added
     * here must be read at the same position and with the same type in the Parcel constructor, or
     * every value after it is read misaligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.displayName);
        dest.writeString(this.description);
        dest.writeString(this.shareId);
        dest.writeString(this.authorName);
        dest.writeString(this.enterpriseShareCenterId);
        dest.writeString(this.thumbnail);
        dest.writeString(this.playerUrl);
        dest.writeInt(this.vodDuration);
        dest.writeInt(this.shareItemType);
        dest.writeInt(this.favoriteVodId);
        dest.writeInt(this.authorType);
        dest.writeInt(this.shareScope);
        dest.writeLong(this.author);
        dest.writeLong(this.createTime);
        dest.writeLong(this.originTime);
        dest.writeString(this.thirdFileUid);
        dest.writeString(this.profilePicture);
        // A boolean goes in as one byte: true is 1 and false is 0.
        dest.writeByte(this.dir ? (byte) 1 : (byte) 0);
        dest.writeString(this.transcriptionId);
        dest.writeString(this.transcriptionName);
        dest.writeInt(this.fileType);
        dest.writeInt(this.hasValidVideoContent);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them; each read advances the
     * Parcel position, so reordering any line shifts every later field. Null strings written by
     * writeString come back as null.
     */
    protected ShareCenterFolder(Parcel in) {
        this.id = in.readInt();
        this.displayName = in.readString();
        this.description = in.readString();
        this.shareId = in.readString();
        this.authorName = in.readString();
        this.enterpriseShareCenterId = in.readString();
        this.thumbnail = in.readString();
        this.playerUrl = in.readString();
        this.vodDuration = in.readInt();
        this.shareItemType = in.readInt();
        this.favoriteVodId = in.readInt();
        this.authorType = in.readInt();
        this.shareScope = in.readInt();
        this.author = in.readLong();
        this.createTime = in.readLong();
        this.originTime = in.readLong();
        this.thirdFileUid = in.readString();
        this.profilePicture = in.readString();
        // Any nonzero byte reads as true, so only 0 gives false.
        this.dir = in.readByte() != 0;
        this.transcriptionId = in.readString();
        this.transcriptionName = in.readString();
        this.fileType = in.readInt();
        this.hasValidVideoContent = in.readInt();
    }

    /**
     * The platform finds this by the name CREATOR when unparcelling; createFromParcel delegates to
     * the protected constructor and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<ShareCenterFolder> CREATOR = new Creator<ShareCenterFolder>() {
        @Override
        public ShareCenterFolder createFromParcel(Parcel source) {
            return new ShareCenterFolder(source);
        }

        @Override
        public ShareCenterFolder[] newArray(int size) {
            return new ShareCenterFolder[size];
        }
    };
}
