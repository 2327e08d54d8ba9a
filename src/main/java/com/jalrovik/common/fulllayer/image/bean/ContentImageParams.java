package com.jalrovik.common.fulllayer.image.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalrovik.base.xyapp.data.ImageParams;
import com.jalrovik.base.xyapp.data.Resource;

/**
 * Pairs an ImageParams with a checked flag and passes across Parcel boundaries by serializing the
 * whole object.
 */
public class ContentImageParams implements Resource , Parcelable {

  private ImageParams imageParams;
  private boolean checked;

  public ContentImageParams(ImageParams imageParams, boolean checked) {
    this.imageParams = imageParams;
    this.checked = checked;
  }

  public ImageParams getImageParams() {
    return imageParams;
  }

  public void setImageParams(ImageParams imageParams) {
    this.imageParams = imageParams;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  @Override
  public long getId() {
    // Every instance reports id 0, so ids cannot tell instances apart.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes the whole object as a Serializable, so the instance and its imageParams must be
    // serializable at runtime or writing fails.
    dest.writeSerializable(this);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<ContentImageParams> CREATOR = new Creator<ContentImageParams>() {

    @Override
    public ContentImageParams createFromParcel(Parcel in) {
      // Reads back the serialized object and casts it; this mirrors writeToParcel.
      return (ContentImageParams) in.readSerializable();
    }

    @Override
    public ContentImageParams[] newArray(int size) {
      return new ContentImageParams[size];
    }
  };
}
