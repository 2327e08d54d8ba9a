/*
 * A video-folder entry with ids, display name, duration, timestamps, dir and shared flags, a
 * public id, thumbnail link, favorite id, cryptoKey, author and type, passed between Android
 * components as a Parcelable or kept as Serializable. Fields are read and written through the
 * setters. writeToParcel and the Parcel constructor must keep one shared order of fourteen values.
 * The COLUMNNAME_ constants are a separate set of names and do not pair one-to-one with the
 * fields.
 */
package com.jalrovik.base.xyapp.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class XyVideoFolderData implements Serializable, Parcelable {

    public final static String COLUMNNAME_ID = "id";
    private int id;

    public final static String COLUMNNAME_NAME = "displayName";
    private String displayName;

    public final static String COLUMNNAME_FOLDERID = "folderId";
    private long folderId;

    /**
     * Constant values are independent of the field names: COLUMNNAME_DURATION holds vodDuration
     * for the duration field, and COLUMNNAME_THUMBNAIL holds thumbnail for thumbnailUrl.
     */
    public final static String COLUMNNAME_DURATION = "vodDuration";
    private long duration;

    public final static String COLUMNNAME_OPERATOR = "authorName";
    private long operator;

    public final static String COLUMNNAME_TIMESTAMP = "enterpriseShareCenterId";
    private long timestamp;

    public final static String COLUMNNAME_DIR = "dir";
    private boolean dir;

    public final static String COLUMNNAME_SHARED = "shared";
    private boolean shared;

    public final static String COLUMNNAME_PUBLICID = "publicID";
    private String publicID;

    public final static String COLUMNNAME_THUMBNAIL = "thumbnail";
    private String thumbnailUrl;

    public final static String COLUMNNAME_FAVORITEDID = "favoriteId";
    private long favoriteId;

    public final static String COLUMNNAME_CRYPTOKEY = "cryptoKey";
    private String cryptoKey;

    public final static String COLUMNNAME_FAVORITEVODID = "favoriteVodId";

    public final static String COLUMNNAME_AUTHORTYPE = "authorType";

    public final static String COLUMNNAME_SHARESCOP = "shareScope";

    public final static String COLUMNNAME_AUTHOR = "author";
    private long author;

    public final static String COLUMNNAME_CREATETIME = "createTime";

    public final static String COLUMNNAME_PLAYERURL = "playerUrl";

    public final static String COLUMNNAME_TYPE = "type";
    private int type;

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

    /**
     * Leaves numbers at 0, strings at null and both flags false.
     */
    public XyVideoFolderData() {
    }

    /**
     * Returns 0 since the Parcel holds no file descriptors, only ints, longs, strings and bytes.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fourteen values: id as an int, displayName, four longs, the dir and shared flags as
     * one byte each (1 or 0), publicID and thumbnailUrl, favoriteId as a long, cryptoKey, author
     * as a long and type as an int; flags is ignored. Inserting a field anywhere requires the same
     * insertion in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.displayName);
        dest.writeLong(this.folderId);
        dest.writeLong(this.duration);
        dest.writeLong(this.operator);
        dest.writeLong(this.timestamp);
        // dir is written before shared; swapping these two lines without swapping the reads would
        // exchange the two flags on the receiving side.
        dest.writeByte(this.dir ? (byte) 1 : (byte) 0);
        dest.writeByte(this.shared ? (byte) 1 : (byte) 0);
        dest.writeString(this.publicID);
        dest.writeString(this.thumbnailUrl);
        dest.writeLong(this.favoriteId);
        dest.writeString(this.cryptoKey);
        dest.writeLong(this.author);
        dest.writeInt(this.type);
    }

    /**
     * Mirrors writeToParcel read for read; each readLong consumes eight bytes, so reading a long
     * as an int here would misalign every later value.
     */
    protected XyVideoFolderData(Parcel in) {
        this.id = in.readInt();
        this.displayName = in.readString();
        this.folderId = in.readLong();
        this.duration = in.readLong();
        this.operator = in.readLong();
        this.timestamp = in.readLong();
        // A nonzero byte restores true, and 0 restores false.
        this.dir = in.readByte() != 0;
        this.shared = in.readByte() != 0;
        this.publicID = in.readString();
        this.thumbnailUrl = in.readString();
        this.favoriteId = in.readLong();
        this.cryptoKey = in.readString();
        this.author = in.readLong();
        this.type = in.readInt();
    }

    /**
     * The platform looks this up under the name CREATOR; createFromParcel calls the protected
     * Parcel constructor, and newArray returns an array of nulls.
     */
    public static final Creator<XyVideoFolderData> CREATOR = new Creator<XyVideoFolderData>() {
        @Override
        public XyVideoFolderData createFromParcel(Parcel source) {
            return new XyVideoFolderData(source);
        }

        @Override
        public XyVideoFolderData[] newArray(int size) {
            return new XyVideoFolderData[size];
        }
    };
}
