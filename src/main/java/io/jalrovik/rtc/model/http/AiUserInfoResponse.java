/*
 * Holds a user profile (numeric id, name, nickname, age, identity-card text, title, phone and
 * status) plus a needUpdate flag that starts false. It is Parcelable only as a wrapper around Java
 * serialization: writeToParcel stores the whole object with writeSerializable and CREATOR reads it
 * back and casts. Every field, needUpdate included, therefore crosses the parcel without per-field
 * code, and adding a field needs no parcel changes.
 */
package io.jalrovik.rtc.model.http;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AiUserInfoResponse implements Serializable, Parcelable {

    private int faceUserId;

    private String userName;

    private String userNickName;

    private int userAge;

    private String userIdentifyCard;

    private String userTitle;

    private String userPhone;

    private int userStatus;

    /**
     * Explicitly false on construction; within this class only setNeedUpdate changes it.
     */
    private boolean needUpdate = false;

    public int getUserAge() {
        return userAge;
    }

    /**
     * Exposes faceUserId under the name userId; setUserId writes the same field and toString
     * labels it userId, so faceUserId appears only in the field declaration.
     */
    public int getUserId() {
        return faceUserId;
    }

    public String getUserIdentifyCard() {
        return userIdentifyCard;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    public void setUserId(int faceUserId) {
        this.faceUserId = faceUserId;
    }

    public void setUserIdentifyCard(String userIdentifyCard) {
        this.userIdentifyCard = userIdentifyCard;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    @Override
    public String toString() {
        return "AiUserInfoResponse{" +
                "userId=" + faceUserId +
                ", userName='" + userName + '\'' +
                ", userNickName='" + userNickName + '\'' +
                ", userAge=" + userAge +
                ", userIdentifyCard='" + userIdentifyCard + '\'' +
                ", userTitle='" + userTitle + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", userStatus=" + userStatus +
                ", needUpdate=" + needUpdate +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel content holds no file descriptors.
        return 0;
    }

    public static final Creator<AiUserInfoResponse> CREATOR = new Creator<AiUserInfoResponse>() {
        @Override
        public AiUserInfoResponse createFromParcel(Parcel source) {
            // The cast expects what writeToParcel stored; a parcel holding a different serialized
            // type throws ClassCastException here.
            return (AiUserInfoResponse) source.readSerializable();
        }

        @Override
        public AiUserInfoResponse[] newArray(int size) {
            // Used by Parcel for typed arrays; every slot starts null.
            return new AiUserInfoResponse[size];
        }
    };
}
