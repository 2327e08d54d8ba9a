/*
 * A mutable record of one contact or device chosen for inviting, holding its device type, display
 * and call data, selection state, owning form data and expiry time. It crosses Android component
 * boundaries as a Parcelable by writing the whole object to the Parcel through Java serialization,
 * so every field, including ipcFormData, must itself be serializable. getId picks the identifier
 * for the entry: for two remote types it prefers the dial number when one is set, and otherwise it
 * falls back to the device id.
 */
package com.jalrovik.base.xyapp.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.jalrovik.rtc.internal.model.RemoteType;
import io.jalrovik.rtc.model.http.IpcFormListData;

import java.io.Serializable;

public class AddMoreDataModel implements Serializable, Parcelable {

  /**
   * 设备分类
   */
  private int deviceType;

  /**
   * 显示昵称
   */
  private String displayName;
  /**
   * 推流地址
   */
  private String remoteUrl;
  /**
   * 图片URL
   */
  private String pictureUrl;
  /**
   * 设备ID
   */
  private String deviceId;
  /**
   * 会议密码
   */
  private String roompwd;

  /**
   * 控件类型，联系人是否被勾选
   */
  private boolean selected;
  /**
   * 该联系人所对应的控件类型
   */
  public static final int CONTACT_MODEL_TYPE_CHECKED = 1;
  /**
   * Values for modelType; an entry starts as CONTACT_MODEL_TYPE_CHECKED unless set otherwise.
   */
  public static final int CONTACT_MODEL_TYPE_INVITING = 2;
  public static final int CONTACT_MODEL_TYPE_IN_MEETING = 3;
  private int modelType = CONTACT_MODEL_TYPE_CHECKED;

  /**
   * 被邀请的原始设备类型分类
   */
  private int originDeviceType;

  /**
   * Preferred over deviceId by getId when the device type is H323 or BRUCE and this is non-empty.
   */
  private String dialNumber;
  /**
   * 通话记录页点击拨打是否是最后一个选中的
   */
  private boolean isLastSelect = false;

  private int type;

  /**
   * 关注的账号分类类型
   */
  private int followMemberType;
  /**
   * 手机号码
   */
  private String phone;

  /**
   * 是否为监测设备
   */
  private boolean isMonitorDevice;

  /**
   * Travels inside the serialized object, so a non-serializable value here makes writeToParcel
   * fail.
   */
  private IpcFormListData ipcFormData;

  /**
   * 过期时间戳
   */
  private long expirationTime;

  public String getRemoteType() {
    return remoteType;
  }

  public void setRemoteType(String remoteType) {
    this.remoteType = remoteType;
  }

  /**
   * Like callUri, memberId and type, this field is left out of toString.
   */
  private String remoteType;

  public long getExpirationTime() {
    return expirationTime;
  }

  public void setExpirationTime(long expirationTime) {
    this.expirationTime = expirationTime;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public int getDeviceType() {
    return deviceType;
  }

  public void setDeviceType(int deviceType) {
    this.deviceType = deviceType;
  }

  private String callUri;

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public String getPictureUrl() {
    return pictureUrl;
  }

  public void setPictureUrl(String pictureUrl) {
    this.pictureUrl = pictureUrl;
  }

  public String getRemoteUrl() {
    return remoteUrl;
  }

  public void setRemoteUrl(String remoteUrl) {
    this.remoteUrl = remoteUrl;
  }

  public String getRoompwd() {
    return roompwd;
  }

  public void setRoompwd(String roompwd) {
    this.roompwd = roompwd;
  }

  public String getDialNumber() {
    return dialNumber;
  }

  public void setDialNumber(String dialNumber) {
    this.dialNumber = dialNumber;
  }

  public int getModelType() {
    return modelType;
  }

  public void setModelType(int modelType) {
    this.modelType = modelType;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public int getOriginDeviceType() {
    return originDeviceType;
  }

  public void setOriginDeviceType(int originDeviceType) {
    this.originDeviceType = originDeviceType;
  }

  public boolean isMonitorDevice() {
    return isMonitorDevice;
  }

  public void setMonitorDevice(boolean monitorDevice) {
    isMonitorDevice = monitorDevice;
  }

  public IpcFormListData getIpcFormData() {
    return ipcFormData;
  }

  public void setIpcFormData(IpcFormListData ipcFormData) {
    this.ipcFormData = ipcFormData;
  }

  public boolean isLastSelect() {
    return isLastSelect;
  }

  public void setLastSelect(boolean lastSelect) {
    isLastSelect = lastSelect;
  }

  public int getFollowMemberType() {
    return followMemberType;
  }

  public void setFollowMemberType(int followMemberType) {
    this.followMemberType = followMemberType;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getCallUri() {
    return callUri;
  }

  public void setCallUri(String callUri) {
    this.callUri = callUri;
  }

  private String memberId;

  public String getMemberId() {
    return memberId;
  }

  public void setMemberId(String memberId) {
    this.memberId = memberId;
  }

  @Override
  public String toString() {
    return "AddMoreDataModel{" +
        "deviceType=" + deviceType +
        ", displayName='" + displayName + '\'' +
        ", remoteUrl='" + remoteUrl + '\'' +
        ", pictureUrl='" + pictureUrl + '\'' +
        ", deviceId=" + deviceId +
        ", roompwd='" + roompwd + '\'' +
        ", selected=" + selected +
        ", modelType=" + modelType +
        ", dialNumber='" + dialNumber + '\'' +
        ", originDeviceType=" + originDeviceType +
        ", isLastSelect=" + isLastSelect +
        ", followMemberType=" + followMemberType +
        ", phone='" + phone + '\'' +
        ", isMonitorDevice=" + isMonitorDevice +
        ", ipcFormData=" + ipcFormData +
        ", expirationTime=" + expirationTime +
        '}';
  }

  /**
   * Returns 0 because nothing here is a file descriptor.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The whole object, with every field, goes in as one Serializable; flags are ignored.
    dest.writeSerializable(this);
  }

  public static final Creator<AddMoreDataModel> CREATOR
      = new Creator<AddMoreDataModel>() {
    @Override
    public AddMoreDataModel createFromParcel(Parcel source) {
      // Returns a deserialized copy, not the instance that was written.
      return (AddMoreDataModel) source.readSerializable();
    }

    @Override
    public AddMoreDataModel[] newArray(int size) {
      // Creates an array whose slots are all null, for the Parcel framework to fill.
      return new AddMoreDataModel[size];
    }
  };

  /**
   * Example: deviceType equal to H323's value with dialNumber "8001" gives "8001"; with an empty
   * or null dialNumber it gives String.valueOf(deviceId), which is "null" if no device id is set.
   * Any other type always gives the device id.
   */
  public String getId() {
    return RemoteType.H323.getValue() == deviceType
        || RemoteType.BRUCE.getValue() == deviceType ? !TextUtils.isEmpty(dialNumber)
        ? dialNumber : String.valueOf(deviceId)
        : String.valueOf(deviceId);
  }

}
