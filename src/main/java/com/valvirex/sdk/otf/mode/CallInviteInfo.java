/*
 * Describes an incoming call invite and lets Android pass it between components as a Parcelable. A
 * Parcel holds no field names, so writeToParcel and the Parcel constructor must handle the fields
 * in exactly the same order. CREATOR rebuilds instances through that constructor.
 */
package com.valvirex.sdk.otf.mode;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.sdk.otf.mode.define.CallMode;

public class CallInviteInfo implements Parcelable {

    /**
     * 当前呼叫的CallIndex
     */
    public int callIndex;

    /**
     * 对端名称
     */
    public String remoteName;

    /**
     * 对端号码
     */
    public String remoteUri;

    /**
     * 对端设备类型
     */
    public String remoteDeviceType;

    /**
     * 主叫号码
     */
    public String callerNumber;

    /**
     * 呼叫类型
     */
    public CallMode callMode = CallMode.CallMode_AudioVideo;

    /**
     * 显示号码
     */
    public String displayNum;

    /**
     * 群id
     */
    public String groupvc;

    @Override
    public int describeContents() {
        // Returns zero because no field carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.callIndex);
        dest.writeString(this.remoteName);
        dest.writeString(this.remoteUri);
        dest.writeString(this.remoteDeviceType);
        dest.writeString(this.callerNumber);
        // callMode is written as a nested Parcelable, which requires CallMode to implement
        // Parcelable, and flags are passed through unchanged.
        dest.writeParcelable(this.callMode, flags);
        dest.writeString(this.displayNum);
        dest.writeString(this.groupvc);
    }

    /**
     * Keeps the CallMode_AudioVideo default; the Parcel constructor overwrites it with whatever
     * value was written.
     */
    public CallInviteInfo() {
    }

    public CallInviteInfo(Parcel in) {
        this.callIndex = in.readInt();
        this.remoteName = in.readString();
        this.remoteUri = in.readString();
        this.remoteDeviceType = in.readString();
        this.callerNumber = in.readString();
        // CallMode's own class loader is needed to find its CREATOR; the read must sit between
        // callerNumber and displayNum to match the write order.
        this.callMode = in.readParcelable(CallMode.class.getClassLoader());
        this.displayNum = in.readString();
        this.groupvc = in.readString();
    }

    public static final Parcelable.Creator<CallInviteInfo> CREATOR = new Parcelable.Creator<CallInviteInfo>() {
        @Override
        public CallInviteInfo createFromParcel(Parcel source) {
            return new CallInviteInfo(source);
        }

        @Override
        public CallInviteInfo[] newArray(int size) {
            // The array comes back with every slot null, for the caller to fill.
            return new CallInviteInfo[size];
        }
    };
}
