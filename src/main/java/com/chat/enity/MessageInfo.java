/*
 * A chat list entry built around an ImMessage. It keeps a direction code, a category string, text,
 * sender name and picture, a timestamp and a merge flag. File details are not stored here; they
 * are read from and written to the ImMessage body. Helper methods classify the category, measure a
 * revoke window against time, decide on a message pop and compare entries by messageId.
 */
package com.chat.enity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jalrovik.base.uikit.utils.StringUtils;

import java.io.Serializable;
import java.util.Objects;

public class MessageInfo implements Parcelable, Serializable {

  /**
   * Two entries count as the same message in isEqualsByMessageId when this value matches.
   */
  private String messageId;

  public int getSendOrAccept() {
    return sendOrAccept;
  }

  public void setSendOrAccept(int sendOrAccept) {
    this.sendOrAccept = sendOrAccept;
  }

  /**
   * isSafeContent accepts only the codes 1 to 4. isNeedMessagePop fires for 1 always, and for 4
   * only when the category is revoke_accept.
   */
  private int sendOrAccept;
  private String msgCategory;
  private String textMessage;
  private String userProfilePicture;
  private String userName;
  private int chatTarget;

  /**
   * This is compared with System.currentTimeMillis, so it is an epoch time in milliseconds.
   */
  private long time;
  private boolean isMergeMessage;

  private ImMessage mImMessage;

  public MessageInfo() {
  }

  public String getMsgCategory() {
    return msgCategory;
  }

  public void setMsgCategory(String msgCategory) {
    this.msgCategory = msgCategory;
  }

  public String getTextMessage() {
    return textMessage;
  }

  public void setTextMessage(String textMessage) {
    this.textMessage = textMessage;
  }

  public String getUserProfilePicture() {
    return userProfilePicture;
  }

  public void setUserProfilePicture(String userProfilePicture) {
    this.userProfilePicture = userProfilePicture;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public int getChatTarget() {
    return chatTarget;
  }

  public void setChatTarget(int chatTarget) {
    this.chatTarget = chatTarget;
  }

  public long getTime() {
    return time;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public boolean isMergeMessage() {
    return isMergeMessage;
  }

  public void setMergeMessage(boolean mergeMessage) {
    isMergeMessage = mergeMessage;
  }

  public ImMessage getImMessage() {
    return mImMessage;
  }

  public void setImMessage(ImMessage mImMessage) {
    this.mImMessage = mImMessage;
  }

  /**
   * This returns null when mImMessage or its body is missing, just as setFileInfo does nothing
   * when either one is missing. toString calls this method.
   */
  public FileInfo getFileInfo() {
    if (mImMessage == null || mImMessage.getBody() == null) {
      return null;
    }
    return mImMessage.getBody().getFileInfo();
  }

  public void setFileInfo(FileInfo fileInfo) {
    if (mImMessage != null &&  mImMessage.getBody()!= null) {
      this.mImMessage.getBody().setFileInfo(fileInfo);
    }
  }

  // 可撤回时长，毫秒
  public static final int CAN_REVOKE_INTERVAL = 2 * 60 * 1000;

  /**
   * The write order must match the Parcel constructor below.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.messageId);
    dest.writeInt(this.sendOrAccept);
    dest.writeString(this.msgCategory);
    dest.writeString(this.textMessage);
    dest.writeString(this.userProfilePicture);
    dest.writeString(this.userName);
    dest.writeInt(this.chatTarget);
    dest.writeLong(this.time);
    dest.writeByte(this.isMergeMessage ? (byte) 1 : (byte) 0);
    dest.writeParcelable(this.mImMessage, flags);
  }

  protected MessageInfo(Parcel in) {
    this.messageId = in.readString();
    this.sendOrAccept = in.readInt();
    this.msgCategory = in.readString();
    this.textMessage = in.readString();
    this.userProfilePicture = in.readString();
    this.userName = in.readString();
    this.chatTarget = in.readInt();
    this.time = in.readLong();
    this.isMergeMessage = in.readByte() != 0;
    this.mImMessage = in.readParcelable(ImMessage.class.getClassLoader());
  }

  public static final Parcelable.Creator<MessageInfo> CREATOR = new Parcelable.Creator<MessageInfo>() {
    @Override public MessageInfo createFromParcel(Parcel source) {
      return new MessageInfo(source);
    }

    @Override public MessageInfo[] newArray(int size) {
      return new MessageInfo[size];
    }
  };

  /**
   * Example: code 2 with "image_send" gives true. Code 2 with any category outside the known list
   * gives false, because getContentType maps it to item_unknown.
   */
  public boolean isSafeContent() {
    return (sendOrAccept == 1 || sendOrAccept == 2
        || sendOrAccept == 3 || sendOrAccept == 4)
        && !Objects.equals(getContentType(), "item_unknown");
  }

  /**
   * The bound is inclusive, so an entry exactly 120000 ms old can still be revoked. A time in the
   * future also passes.
   */
  public boolean isCanRevoke() {
    return System.currentTimeMillis() - time <= CAN_REVOKE_INTERVAL;
  }

  public boolean isRevokeText() {
    return Objects.equals(msgCategory, "revoke_send_text");
  }

  // 未知的消息类别返回 item_unknown
  public String getContentType() {
    // A category that matches one of these nine strings is returned as is.
    if (StringUtils.anyMatch(msgCategory, "text_send", "text_accept", "text_system_message",
        "image_accept", "image_send", "file_accept", "revoke_accept",
        "revoke_send_text", "revoke_send_image")) {
      return msgCategory;
    }

    return "item_unknown";
  }

  /**
   * This prefers a non-empty local filePath and otherwise falls back to the full fileUrl. Unlike
   * FileInfo.getImageUrl, it ignores isLocal and adds no resize parameter.
   */
  public String actualImageUrl() {
    FileInfo file = getFileInfo();
    if (!TextUtils.isEmpty(file.filePath)) {
      return file.filePath;
    }
    return file.fileUrl;
  }

  public String getMessageId() {
    return messageId;
  }

  public void setMessageId(String messageId) {
    this.messageId = messageId;
  }


  /**
   * Remaining revoke time in ms. For example, an entry sent 30000 ms ago has 90000 left, and the
   * value goes negative once the window has passed.
   */
  public long getRevokeInterval() {
    return CAN_REVOKE_INTERVAL - (System.currentTimeMillis() - time);
  }

  /**
   * A null argument gives false. Two entries whose messageIds are both null count as equal through
   * Objects.equals.
   */
  public boolean isEqualsByMessageId(MessageInfo o) {
    if (o == null) {
      return false;
    }

    return Objects.equals(messageId, o.getMessageId());
  }

  public boolean isEqualsByMessageId(String messageId) {
    return Objects.equals(this.messageId, messageId);
  }



  public boolean isNeedMessagePop() {
    return sendOrAccept == 1 ||
        (sendOrAccept == 4 && Objects.equals(msgCategory, "revoke_accept"));
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public String toString() {
    return "MessageInfo{" +
        "messageId='" + messageId + '\'' +
        ", sendOrAccept=" + sendOrAccept +
        ", msgCategory='" + msgCategory + '\'' +
        ", textMessage='" + textMessage + '\'' +
        ", userProfilePicture='" + userProfilePicture + '\'' +
        ", userName='" + userName + '\'' +
        ", chatTarget=" + chatTarget +
        ", time=" + time +
        ", isMergeMessage=" + isMergeMessage +
        ", mImMessage=" + mImMessage +
        ", FileInfo=" + getFileInfo() +
        '}';
  }
}
