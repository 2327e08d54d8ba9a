/*
 * Describes one recorded file entry in a folder listing, carrying ids, timing, display text and
 * flags. It can move between Android components either by Java serialization or as a Parcel. The
 * Parcel path is hand-written: writeToParcel emits every field in a fixed order, and the protected
 * constructor reads them back in exactly that order, with CREATOR calling that constructor.
 * Field-name constants let other code refer to fields by string, so they must stay in step with
 * the field names. Apart from id, which is exposed as getFileId and setFileId, the accessors map
 * one-to-one onto fields.
 */
package com.jalrovik.base.xyapp.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FolderVodFile implements Serializable,Parcelable {


  /**
   * Fixed so that Java serialization keeps accepting previously written instances after the class
   * changes; altering it makes those streams fail to load.
   */
  private static final long serialVersionUID = -8455847146063921918L;

  private long favoriteId;
  /**
   * Accessed through getFileId and setFileId rather than getId.
   */
  private long id;
  private long author;
  private long device;
  private long operator;
  private String thumbnail;
  private String recordingId;
  private int seqId;
  private boolean endTag;
  private long duration;
  /**
   * startTime, endTime and duration are stored independently; nothing here derives one from the
   * others, so callers must keep them consistent.
   */
  private long startTime;
  private long endTime;
  private long type;
  private String fileName;
  private String monthLabel;
  private String deviceName;
  private String startTimeText;
  private int state;
  private String publicID;
  private String cryptoKey;
  private String durationString;
  private String httpThumbnail;
  /**
   * Starts true only for objects made by the no-argument constructor; the Parcel constructor
   * overwrites it with the stored byte.
   */
  private boolean openToCircle = true;
  /**
   * Null means no label; in a Parcel it is stored as -1 instead of an ordinal.
   */
  private LabelType labelType;
  private String displayName;
  private long timestamp;
  private boolean hasRead;
  private String meetingRoomId;
  private boolean shared;
  private String thumbnailUrl;

  /**
   * Each constant equals the name of a field above, for example START_TIME_FIELD is "startTime";
   * renaming a field without updating its constant makes them disagree.
   */
  public static final String TIMESTAMP_FIELD = "timestamp";
  public static final String HASREAD_FIELD = "hasRead";
  public static final String START_TIME_FIELD = "startTime";
  public static final String OPERATOR_FIELD = "operator";
  public static final String DEVICE_FIELD = "device";
  public static final String FAVORITEID_FIELD = "favoriteId";
  public static final String FEILD_MEETING_ROOM_ID = "meetingRoomId";

  /**
   * Leaves numbers at zero and strings and labelType null; only openToCircle starts true.
   */
  public FolderVodFile() {
  }

  public long getFileId() {
    return id;
  }
  
  public void setFileId(long id) {
    this.id = id;
  }
  
  public long getOperator() {
    return operator;
  }
  
  public void setOperator(long operator) {
    this.operator = operator;
  }


  public long getAuthor() {
    return author;
  }
  
  public void setAuthor(long author) {
    this.author = author;
  }
  
  public long getDevice() {
    return device;
  }
  
  public void setDevice(long device) {
    this.device = device;
  }


  public String getThumbnail() {
    return thumbnail;
  }

  public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }

  public String getRecordingId() {
    return recordingId;
  }
  
  public void setRecordingId(String recordingId) {
    this.recordingId = recordingId;
  }
  
  public int getSeqId() {
    return seqId;
  }
  
  public void setSeqId(int seqId) {
    this.seqId = seqId;
  }
  
  public boolean isEndTag() {
    return endTag;
  }
  
  public void setEndTag(boolean endTag) {
    this.endTag = endTag;
  }
  
  public long getDuration() {
    return duration;
  }
  
  public void setDuration(long duration) {
    this.duration = duration;
  }
  
  public long getStartTime() {
    return startTime;
  }
  
  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }
  
  public long getEndTime() {
    return endTime;
  }
  
  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }
  
  public long getType() {
    return type;
  }
  
  public void setType(long type) {
    this.type = type;
  }
  
  public String getFileName() {
    return fileName;
  }
  
  public void setFileName(String fileName) {
    this.fileName = fileName;
  }
  
  public String getMonthLabel() {
    return monthLabel;
  }
  
  public void setMonthLabel(String monthLabel) {
    this.monthLabel = monthLabel;
  }
  
  public String getDeviceName() {
    return deviceName;
  }
  
  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }
  
  public String getStartTimeText() {
    return startTimeText;
  }
  
  public void setStartTimeText(String startTimeText) {
    this.startTimeText = startTimeText;
  }
  
  public int getState() {
    return state;
  }
  
  public void setState(int state) {
    this.state = state;
  }
  
  public String getDurationString() {
    return durationString;
  }
  
  public void setDurationString(String durationString) {
    this.durationString = durationString;
  }
  
  public String getHttpThumbnail() {
    return httpThumbnail;
  }
  
  public void setHttpThumbnail(String httpThumbnail) {
    this.httpThumbnail = httpThumbnail;
  }

  public LabelType getLabelType() {
    return labelType;
  }
  
  public void setLabelType(LabelType labelType) {
    this.labelType = labelType;
  }

  public boolean isOpenToCircle() {
    return openToCircle;
  }

  public void setOpenToCircle(boolean openToCircle) {
    this.openToCircle = openToCircle;
  }

  public String getPublicID() {
    return publicID;
  }

  public void setPublicID(String publicID) {
    this.publicID = publicID;
  }

  public String getCryptoKey() {
    return cryptoKey;
  }

  public void setCryptoKey(String cryptoKey) {
    this.cryptoKey = cryptoKey;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public boolean isHasRead() {
    return hasRead;
  }

  public void setHasRead(boolean hasRead) {
    this.hasRead = hasRead;
  }

  public long getFavoriteId() {
    return favoriteId;
  }

  public void setFavoriteId(long favoriteId) {
    this.favoriteId = favoriteId;
  }

  public String getMeetingRoomId() {
    return meetingRoomId;
  }

  public void setMeetingRoomId(String meetingRoomId) {
    this.meetingRoomId = meetingRoomId;
  }

  public boolean isShared() {
    return shared;
  }

  public void setShared(boolean shared) {
    this.shared = shared;
  }

  public String getThumbnailUrl() {
    return thumbnailUrl;
  }

  public void setThumbnailUrl(String thumbnailUrl) {
    this.thumbnailUrl = thumbnailUrl;
  }

  @Override
  public String toString() {
    // Covers every field except shared and thumbnailUrl, under the prefix VodFile.
    return "VodFile{" +
            "favoriteId=" + favoriteId +
            ", id=" + id +
            ", author=" + author +
            ", device=" + device +
            ", operator=" + operator +
            ", thumbnail='" + thumbnail + '\'' +
            ", recordingId='" + recordingId + '\'' +
            ", seqId=" + seqId +
            ", endTag=" + endTag +
            ", duration=" + duration +
            ", startTime=" + startTime +
            ", endTime=" + endTime +
            ", type=" + type +
            ", fileName='" + fileName + '\'' +
            ", monthLabel='" + monthLabel + '\'' +
            ", deviceName='" + deviceName + '\'' +
            ", startTimeText='" + startTimeText + '\'' +
            ", state=" + state +
            ", publicID='" + publicID + '\'' +
            ", cryptoKey='" + cryptoKey + '\'' +
            ", durationString='" + durationString + '\'' +
            ", httpThumbnail='" + httpThumbnail + '\'' +
            ", labelType=" + labelType +
            ", openToCircle=" + openToCircle +
            ", displayName='" + displayName + '\'' +
            ", timestamp=" + timestamp +
            ", hasRead=" + hasRead +
            ", meetingRoomId=" + meetingRoomId +
            '}';
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Write order is the wire format: each value here must be read back in the same position by
    // the Parcel constructor, so a new field has to be appended at the same point in both methods
    // or every later field is read from the wrong bytes.
    dest.writeLong(this.favoriteId);
    dest.writeLong(this.id);
    dest.writeLong(this.author);
    dest.writeLong(this.device);
    dest.writeLong(this.operator);
    dest.writeString(this.thumbnail);
    dest.writeString(this.recordingId);
    dest.writeInt(this.seqId);
    // Booleans go out as one byte, 1 for true and 0 for false; the reader treats any non-zero byte
    // as true.
    dest.writeByte(this.endTag ? (byte) 1 : (byte) 0);
    dest.writeLong(this.duration);
    dest.writeLong(this.startTime);
    dest.writeLong(this.endTime);
    dest.writeLong(this.type);
    dest.writeString(this.fileName);
    dest.writeString(this.monthLabel);
    dest.writeString(this.deviceName);
    dest.writeString(this.startTimeText);
    dest.writeInt(this.state);
    dest.writeString(this.publicID);
    dest.writeString(this.cryptoKey);
    dest.writeString(this.durationString);
    dest.writeString(this.httpThumbnail);
    // The enum is sent as its ordinal, with -1 for null; for example YESTERDAY is written as 1 and
    // read back as values()[1], so reordering or inserting constants in LabelType changes what
    // earlier parcels decode to.
    dest.writeInt(this.labelType == null ? -1 : this.labelType.ordinal());
    dest.writeByte(this.openToCircle ? (byte) 1 : (byte) 0);
    dest.writeString(this.displayName);
    dest.writeLong(this.timestamp);
    dest.writeByte(this.hasRead ? (byte) 1 : (byte) 0);
    dest.writeString(this.meetingRoomId);
    dest.writeByte(this.shared ? (byte) 1 : (byte) 0);
    dest.writeString(this.thumbnailUrl);
  }

  /**
   * Mirror of writeToParcel: reads the same 30 values in the same order, so the two methods must
   * change together.
   */
  protected FolderVodFile(Parcel in) {
    this.favoriteId = in.readLong();
    this.id = in.readLong();
    this.author = in.readLong();
    this.device = in.readLong();
    this.operator = in.readLong();
    this.thumbnail = in.readString();
    this.recordingId = in.readString();
    this.seqId = in.readInt();
    this.endTag = in.readByte() != 0;
    this.duration = in.readLong();
    this.startTime = in.readLong();
    this.endTime = in.readLong();
    this.type = in.readLong();
    this.fileName = in.readString();
    this.monthLabel = in.readString();
    this.deviceName = in.readString();
    this.startTimeText = in.readString();
    this.state = in.readInt();
    this.publicID = in.readString();
    this.cryptoKey = in.readString();
    this.durationString = in.readString();
    this.httpThumbnail = in.readString();
    int tmpLabelType = in.readInt();
    // -1 restores null; any other value indexes LabelType.values(), so a number outside 0 to 3
    // throws ArrayIndexOutOfBoundsException.
    this.labelType = tmpLabelType == -1 ? null : LabelType.values()[tmpLabelType];
    this.openToCircle = in.readByte() != 0;
    this.displayName = in.readString();
    this.timestamp = in.readLong();
    this.hasRead = in.readByte() != 0;
    this.meetingRoomId = in.readString();
    this.shared = in.readByte() != 0;
    this.thumbnailUrl = in.readString();
  }

  /**
   * Zero because no file descriptors are written into the Parcel.
   */
  @Override public int describeContents() {
    return 0;
  }

  /**
   * Required by the Parcelable contract; createFromParcel delegates to the protected constructor
   * and newArray only allocates an empty array of the given size.
   */
  public static final Creator<FolderVodFile> CREATOR = new Creator<FolderVodFile>() {
    @Override public FolderVodFile createFromParcel(Parcel source) {
      return new FolderVodFile(source);
    }

    @Override public FolderVodFile[] newArray(int size) {
      return new FolderVodFile[size];
    }
  };

  /**
   * Ordinals are part of the Parcel form: TODAY 0, YESTERDAY 1, MOMENT_AGO 2, MONTH 3.
   */
  public enum LabelType {
    TODAY,
    YESTERDAY,
    MOMENT_AGO,
    MONTH;
  }
}
