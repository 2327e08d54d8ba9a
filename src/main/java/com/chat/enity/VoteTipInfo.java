/*
 * The vote tip carried with the chat screen state (MeetingChatParam). It holds no values of its
 * own yet; it only travels in the Parcel.
 */
package com.chat.enity;

import android.os.Parcel;
import android.os.Parcelable;

public class VoteTipInfo implements Parcelable {

  public VoteTipInfo() {
  }

  protected VoteTipInfo(Parcel in) {
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<VoteTipInfo> CREATOR = new Creator<VoteTipInfo>() {
    @Override
    public VoteTipInfo createFromParcel(Parcel in) {
      return new VoteTipInfo(in);
    }

    @Override
    public VoteTipInfo[] newArray(int size) {
      return new VoteTipInfo[size];
    }
  };
}
