/*
 * Describes one entry in a folder listing, either a directory or an item, with sharing, favorite,
 * author, transcription and file-type data. The COLUMNNAME constants hold string keys for these
 * values. The object moves between components as a Parcelable, through writeToParcel and the
 * Parcel constructor reached via CREATOR, or through Java serialization. The two parcel methods
 * define one positional format that both must follow field for field.
 */
package com.jalrovik.base.xyapp.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Changing the
 * fields stops older serialized instances from being read back.
 */
public class MyFolderData implements Serializable, Parcelable {
    /**
     * A constant's name does not always match its value. COLUMNNAME_OPERATOR holds "authorName"
     * and COLUMNNAME_TIMESTAMP holds "enterpriseShareCenterId", so match keys by the string, not
     * the constant name.
     */
    public static final String COLUMNNAME_ID = "id";
    public static final String COLUMNNAME_NAME = "displayName";
    public static final String COLUMNNAME_FOLDERID = "folderId";
    public static final String COLUMNNAME_TYPE = "type";
    /**
     * COLUMNNAME_THUMBNAIL holds "thumbnail" while the field is thumbnailUrl. Likewise,
     * COLUMNNAME_DURATION holds "vodDuration" while the field is duration.
     */
    public static final String COLUMNNAME_THUMBNAIL = "thumbnail";

    public static final String COLUMNNAME_CREATETIME = "createTime";
    public static final String COLUMNNAME_DIR = "dir";
    public static final String COLUMNNAME_FAVORITEVODID = "favoriteVodId";
    public static final String COLUMNNAME_FAVORITEDID = "favoriteId";
    public static final String COLUMNNAME_DURATION = "vodDuration";
    public static final String COLUMNNAME_SHARED = "shared";
    public static final String COLUMNNAME_PUBLICID = "publicID";
    public static final String COLUMNNAME_CRYPTOKEY = "cryptoKey";
    public static final String COLUMNNAME_PLAYERURL = "playerUrl";
    public static final String COLUMNNAME_HASVALIDVIDEOCONTENT = "hasValidVideoContent";
    public static final String COLUMNNAME_SHARESCOP = "shareScope";
    public static final String COLUMNNAME_AUTHOR = "author";
    public static final String COLUMNNAME_AUTHORTYPE = "authorType";
    public static final String COLUMNNAME_OPERATOR = "authorName";
    public static final String COLUMNNAME_TRANSCRIPTIONID ="transcriptionId";
    public static final String COLUMNNAME_TRANSCRIPTIONNAME = "transcriptionName";

    public static final String COLUMNNAME_TIMESTAMP = "enterpriseShareCenterId";
    public static final String COLUMNNAME_FILETYPE = "fileType";



    private String id;
    private String displayName;
    private long folderId;
    private int type;
    /**
     * This boolean and shared are each parceled as a single byte, as the bytes written in
     * writeToParcel show.
     */
    private boolean dir;

    private boolean shared;//是否已经共享
    private String publicID;//发布ID
    private String thumbnailUrl;//缩略图

    private long duration;//持续时间
    private long favoriteId;//收藏ID
    private String cryptoKey;//加密参数
    private long operator;//操作者
    private long author;//作者
    private long timestamp;
    /**
     * fileType and hasValidVideoContent are public, so code can change them without going through
     * their setters.
     */
    public int fileType;

    private String transcriptionId;
    private String transcriptionName;
    /**
     * Kept as an int, not a boolean, and parceled with writeInt, so any int value, not just 0 or
     * 1, survives a round trip.
     */
    public int hasValidVideoContent;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getOperator() {
        return operator;
    }

    public void setOperator(long operator) {
        this.operator = operator;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isDir() {
        return dir;
    }

    public void setDir(boolean dir) {
        this.dir = dir;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public String getPublicID() {
        return publicID;
    }

    public void setPublicID(String publicID) {
        this.publicID = publicID;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public long getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(long favoriteId) {
        this.favoriteId = favoriteId;
    }

    public String getCryptoKey() {
        return cryptoKey;
    }

    public void setCryptoKey(String cryptoKey) {
        this.cryptoKey = cryptoKey;
    }

    public long getAuthor() {
        return author;
    }

    public void setAuthor(long author) {
        this.author = author;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
     * Leaves strings null and numbers and flags at zero or false for callers to fill through
     * setters. Parcel reads use the protected constructor instead.
     */
    public MyFolderData() {
    }

    @Override
    public int describeContents() {
        // Returns zero because none of the parceled fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id and displayName, then four longs, then the two flags as bytes, then the
        // rest. The Parcel constructor reads in exactly this order, so a new field must go at the
        // same position in both methods.
        dest.writeString(this.id);
        dest.writeString(this.displayName);
        dest.writeLong(this.folderId);
        dest.writeLong(this.duration);
        dest.writeLong(this.operator);
        dest.writeLong(this.timestamp);
        // true is written as byte 1 and false as byte 0. The reader maps any non-zero byte back to
        // true.
        dest.writeByte(this.dir ? (byte) 1 : (byte) 0);
        dest.writeByte(this.shared ? (byte) 1 : (byte) 0);
        dest.writeString(this.publicID);
        dest.writeString(this.thumbnailUrl);
        dest.writeLong(this.favoriteId);
        dest.writeString(this.cryptoKey);
        dest.writeLong(this.author);
        dest.writeInt(this.type);
        dest.writeString(this.transcriptionId);
        dest.writeString(this.transcriptionName);
        dest.writeInt(this.fileType);
        dest.writeInt(this.hasValidVideoContent);
    }

    /**
     * Mirrors writeToParcel field for field. Reading one value with the wrong width, such as
     * readInt where a long was written, misplaces every later field.
     */
    protected MyFolderData(Parcel in) {
        this.id = in.readString();
        this.displayName = in.readString();
        this.folderId = in.readLong();
        this.duration = in.readLong();
        this.operator = in.readLong();
        this.timestamp = in.readLong();
        this.dir = in.readByte() != 0;
        this.shared = in.readByte() != 0;
        this.publicID = in.readString();
        this.thumbnailUrl = in.readString();
        this.favoriteId = in.readLong();
        this.cryptoKey = in.readString();
        this.author = in.readLong();
        this.type = in.readInt();
        this.transcriptionId = in.readString();
        this.transcriptionName = in.readString();
        this.fileType = in.readInt();
        this.hasValidVideoContent = in.readInt();
    }

    /**
     * Android uses createFromParcel to rebuild an entry from parceled data. It uses newArray to
     * allocate typed arrays of entries when reading them back.
     */
    public static final Creator<MyFolderData> CREATOR = new Creator<MyFolderData>() {
        @Override
        public MyFolderData createFromParcel(Parcel source) {
            return new MyFolderData(source);
        }

        @Override
        public MyFolderData[] newArray(int size) {
            return new MyFolderData[size];
        }
    };
}
