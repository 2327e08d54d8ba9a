/*
 * Reports recording storage: total and used amounts, an available flag, and the API outcome as a
 * success flag, an error code and error, developer, user and extra-info messages. Every field has
 * a getter and setter. The object crosses Parcel boundaries as one Serializable that writeToParcel
 * writes and CREATOR reads back with a cast.
 */
package io.jalrovik.rtc.model.http;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 检测录制空间返回内容
 */
public class CheckRecordingStorageResponse implements Serializable, Parcelable {

    /**
     * 总空间
     */
    private long total;

    /**
     * 已使用
     */
    private long used;

    /**
     * Kept apart from errorCode and available; nothing in the class derives one from the others,
     * so each must be set on its own.
     */
    private boolean apiSuccess;

    private int errorCode;

    /**
     * 错误信息
     */
    private String errorMessage;

    /**
     * 空间是否可用（是否达到自动停止录制标准 再也录不进视频了）
     */
    private boolean available;

    private String developerMessage;

    private String userMessage;

    private String moreInfo;

    /**
     * 是否接口调用成功
     */
    public boolean isApiSuccess() {
        return apiSuccess;
    }

    /**
     * 总空间
     */
    public long getTotal() {
        return total;
    }


    /**
     * 已使用空间
     */
    public long getUsed() {
        return used;
    }

    public String getDeveloperMessage() {
        return developerMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMoreInfo() {
        return moreInfo;
    }

    /**
     * 空间是否可用（是否达到自动停止录制标准 再也录不进视频了）
     */
    public boolean isAvailable() {
        return available;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public void setApiSuccess(boolean apiSuccess) {
        this.apiSuccess = apiSuccess;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setDeveloperMessage(String developerMessage) {
        this.developerMessage = developerMessage;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    /**
     * Takes an int and widens it into the long field, so through this setter total is limited to
     * the int range, at most 2147483647, even though getTotal returns a long.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Same int-to-long widening as setTotal, so used cannot be set above 2147483647 here.
     */
    public void setUsed(int used) {
        this.used = used;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CheckRecordingStorageResponse> CREATOR = new Creator<CheckRecordingStorageResponse>() {
        @Override
        public CheckRecordingStorageResponse createFromParcel(Parcel source) {
            // The cast expects what writeToParcel stored; a parcel holding another serialized type
            // throws ClassCastException.
            return (CheckRecordingStorageResponse) source.readSerializable();
        }

        @Override
        public CheckRecordingStorageResponse[] newArray(int size) {
            return new CheckRecordingStorageResponse[size];
        }
    };
}
