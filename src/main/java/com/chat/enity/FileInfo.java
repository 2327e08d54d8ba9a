/*
 * Holds one file or image attached to a chat message, with its transfer state and the sizes used
 * to show it. Gson fills it from JSON, reading fileUrl from the "url" key, and Parcel or Java
 * serialization carry it between components. getImageUrl calls getResultSize the first time
 * resultWidth or resultHeight is zero, then returns either the local path or a remote URL with a
 * resize parameter, which it caches in thumbUrl. status holds UNSET or one of the transfer
 * constants, and isError and isSuccess read it.
 */
package com.chat.enity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.jalrovik.base.uikit.utils.SizeConvert;

import java.io.Serializable;

public class FileInfo implements Parcelable, Serializable {
  /**
   * Values for status. isError treats TRANS_ERROR and SEND_ERROR as failures, while isSuccess
   * accepts only SEND_SUCCESS, so TRANS_SUCCESS on its own does not count as success.
   */
  public static final int TRANS_LOADING = 2;
  public static final int TRANS_ERROR = 1;
  public static final int TRANS_SUCCESS = 3;
  public static final int SEND_SUCCESS = 4;
  public static final int SEND_ERROR = 5;
  public static final int UNSET = -1;

  public String id;

  @SerializedName("url")
  public String fileUrl;
  // 是否是本地相册图片
  public boolean isLocal;
  public long size;
  /**
   * FileBody.toImMessageBody sets this to null on the instance before attaching it to a message
   * body.
   */
  public String displaySize;
  public String name;
  public String type;
  public String filePath;
  public float percent;
  // 状态
  public int status = UNSET;
  public int width;
  public int height;

  // 转换之后的结果宽度
  public int resultWidth;
  /**
   * Zero in either result dimension means not yet computed, and getImageUrl then runs
   * getResultSize.
   */
  public int resultHeight;
  /**
   * Once this is non-empty, getImageUrl returns it unchanged and no longer builds a URL from
   * fileUrl.
   */
  public String thumbUrl;

  public PreFileUploadResponse.UploadData uploadData;


  /**
   * Set only by getResultSize and left out of the Parcel form, so a copy made through CREATOR
   * starts with these at zero.
   */
  public int displayWidth;
  public int displayHeight;
  public float scale;

  @Override public int describeContents() {
    return 0;
  }


  @Override public String toString() {
    return "FileInfo{" +
        "id='" + id + '\'' +
        ", fileUrl='" + fileUrl + '\'' +
        ", isLocal=" + isLocal +
        ", size=" + size +
        ", displaySize='" + displaySize + '\'' +
        ", name='" + name + '\'' +
        ", type='" + type + '\'' +
        ", filePath='" + filePath + '\'' +
        ", percent=" + percent +
        ", status=" + status +
        ", width=" + width +
        ", height=" + height +
        ", resultWidth=" + resultWidth +
        ", resultHeight=" + resultHeight +
        ", thumbUrl='" + thumbUrl + '\'' +
        ", uploadData=" + uploadData +
        '}';
  }

  /**
   * The write order must match the Parcel constructor field for field. A new field has to go in at
   * the same position in both.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeString(this.fileUrl);
    dest.writeByte(this.isLocal ? (byte) 1 : (byte) 0);
    dest.writeLong(this.size);
    dest.writeString(this.displaySize);
    dest.writeString(this.name);
    dest.writeString(this.type);
    dest.writeString(this.filePath);
    dest.writeFloat(this.percent);
    dest.writeInt(this.status);
    dest.writeInt(this.width);
    dest.writeInt(this.height);
    dest.writeInt(this.resultWidth);
    dest.writeInt(this.resultHeight);
    dest.writeString(this.thumbUrl);
    dest.writeParcelable(this.uploadData, flags);
  }

  public FileInfo() {
  }

  protected FileInfo(Parcel in) {
    this.id = in.readString();
    this.fileUrl = in.readString();
    // The boolean travels as a byte, and any non-zero value reads back as true.
    this.isLocal = in.readByte() != 0;
    this.size = in.readLong();
    this.displaySize = in.readString();
    this.name = in.readString();
    this.type = in.readString();
    this.filePath = in.readString();
    this.percent = in.readFloat();
    this.status = in.readInt();
    this.width = in.readInt();
    this.height = in.readInt();
    this.resultWidth = in.readInt();
    this.resultHeight = in.readInt();
    this.thumbUrl = in.readString();
    this.uploadData = in.readParcelable(PreFileUploadResponse.UploadData.class.getClassLoader());
  }

  public boolean isError() {
    return status == TRANS_ERROR || status == SEND_ERROR;
  }

  public boolean isSuccess() {
    return status == SEND_SUCCESS;
  }

  /**
   * The size step runs before the isLocal check, so resultWidth is already set when it goes into
   * the resize parameter. For example, "a.png" with resultWidth 300 gives
   * "a.png?x-oss-process=image/resize,w_300,m_lfit". A fileUrl that already contains '?' is joined
   * with '&' instead.
   */
  public String getImageUrl() {
    if (resultWidth == 0 || resultHeight == 0) {
      getResultSize();
    }

    if (isLocal) {
      return filePath;
    }


    if (TextUtils.isEmpty(thumbUrl)) {
      String unit = fileUrl.contains("?") ? "&" : "?";
      thumbUrl = fileUrl + unit + "x-oss-process=image/resize,w_" + resultWidth + ",m_lfit";
    }
    return thumbUrl;
  }

  private void getResultSize() {
    // Despite its name, this holds the longer side of the image.
    int minWidth = Math.max(width, height);
    int suggestMaxWidth = SizeConvert.dp2px(140);
    scale = 1;
    // Example: suppose dp2px(140) is 420. A 1000x500 image gives a scale of 0.42, and both its
    // result and display size are 420x210. A 200x100 image keeps a result size of 200x100 but is
    // shown at 420x210, so small images are enlarged only for display.
    if (minWidth > suggestMaxWidth) {

      if (width > height) {
        scale = suggestMaxWidth * 1.0f / width;
      } else {
        scale = suggestMaxWidth * 1.0f / height;
      }


      resultWidth = (int)(width * scale);
      resultHeight = (int)(height * scale);

      displayWidth = resultWidth;
      displayHeight = resultHeight;
    } else {
      resultWidth = (int)(width * 1.0f);
      resultHeight = (int)(height * 1.0f);

      if (width > height) {
        displayWidth = SizeConvert.dp2px(140);
        // Integer arithmetic multiplies before dividing, so 420*100/200 gives 210 and any
        // remainder is dropped. Square images take the else branch and are keyed on height.
        displayHeight = displayWidth * height / width;
      } else {
        displayHeight = SizeConvert.dp2px(140);
        displayWidth = height == 0 ? 0 : displayHeight * width / height;
      }
    }
  }

  public static final Parcelable.Creator<FileInfo> CREATOR = new Parcelable.Creator<FileInfo>() {
    @Override public FileInfo createFromParcel(Parcel source) {
      return new FileInfo(source);
    }

    @Override public FileInfo[] newArray(int size) {
      return new FileInfo[size];
    }
  };
}
