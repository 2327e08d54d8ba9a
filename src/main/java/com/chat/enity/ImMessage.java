/*
 * One message on the chat WebSocket, parsed by Gson: a numeric type (1 content, 3 member list, 4
 * ack, 5 on/offline, 6 authority, 7 permission filter, 8 sensitive words, 9 refresh members, 10
 * rename, 11 member update, 12 revoke reply, 99 system notice) and a body whose fields depend on
 * the type. Content bodies carry sender and recipient in the "android:<userId>" form that
 * IMSendMessage writes, so isFromMySelf compares the sender with that form of the user id.
 * The model travels between components as a Parcelable and is also Serializable.
 */
package com.chat.enity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImMessage implements Parcelable, Serializable {
  private int type;
  private BodyBean body;

  public ImMessage() {
  }

  /**
   * Reads in exactly the order writeToParcel writes, type then body; the two methods must change
   * together.
   */
  protected ImMessage(Parcel in) {
    type = in.readInt();
    body = in.readParcelable(BodyBean.class.getClassLoader());
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public BodyBean getBody() {
    return body;
  }

  public void setBody(BodyBean body) {
    this.body = body;
  }

  /**
   * A missing body counts as not from me; a null sender never matches because equals is called on
   * the built "android:<userId>" value.
   */
  public boolean isFromMySelf(long userId) {
    return body != null && IMSendMessage.fromAndroid(userId).equals(body.getFrom());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(type);
    // writeParcelable also records the class, and a null body comes back as null through
    // readParcelable.
    dest.writeParcelable(body, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Android finds this field by its name CREATOR when it unparcels an ImMessage; it must stay
   * public static final.
   */
  public static final Creator<ImMessage> CREATOR = new Creator<ImMessage>() {
    @Override
    public ImMessage createFromParcel(Parcel in) {
      return new ImMessage(in);
    }

    @Override
    public ImMessage[] newArray(int size) {
      return new ImMessage[size];
    }
  };

  @Override
  public String toString() {
    return "ImMessage{type=" + type + ", body=" + body + '}';
  }

  /**
   * One flat body for every message type: Gson fills only the keys present, so fields a type does
   * not use stay null, 0 or false.
   */
  public static class BodyBean implements Parcelable, Serializable {
    // 消息标识符
    private String msgId;
    // 格式为 android:userId
    private String from;
    private String fromName;
    // 格式为 android:userId，私聊时有效
    private String to;
    private String content;
    private int msgType;
    // 0 全员，1 私聊，2 等候室全员，3 等候室私聊
    private int chatType;
    // 毫秒时间戳
    private long sendtime;
    private String avatar;
    // 改名、成员更新时的用户
    private String name;
    private String userId;
    private DataBean user;
    // 成员列表、上线和下线的成员
    private List<DataBean> data;
    private List<DataBean> online;
    private List<DataBean> offline;
    // 聊天权限
    private int permissionType;
    private List<String> userIdSet;
    private ChatSettingBean chatSetting;
    private int chatAuthority;
    /**
     * Maps the JSON key "file" onto fileInfo.
     */
    @SerializedName("file")
    private FileInfo fileInfo;

    public BodyBean() {
    }

    /**
     * Mirrors writeToParcel field by field, all 20 in the same order; a field added to one side
     * and not the other shifts every later read and corrupts the rest of the body.
     */
    protected BodyBean(Parcel in) {
      msgId = in.readString();
      from = in.readString();
      fromName = in.readString();
      to = in.readString();
      content = in.readString();
      msgType = in.readInt();
      chatType = in.readInt();
      sendtime = in.readLong();
      avatar = in.readString();
      name = in.readString();
      userId = in.readString();
      user = in.readParcelable(DataBean.class.getClassLoader());
      // createTypedArrayList pairs with writeTypedList: a null list is written with length -1 and
      // comes back null, not empty.
      data = in.createTypedArrayList(DataBean.CREATOR);
      online = in.createTypedArrayList(DataBean.CREATOR);
      offline = in.createTypedArrayList(DataBean.CREATOR);
      permissionType = in.readInt();
      // Pairs with writeStringList; a null userIdSet also stays null across the parcel.
      userIdSet = in.createStringArrayList();
      chatSetting = in.readParcelable(ChatSettingBean.class.getClassLoader());
      chatAuthority = in.readInt();
      fileInfo = in.readParcelable(FileInfo.class.getClassLoader());
    }

    public String getMsgId() {
      return msgId;
    }

    public void setMsgId(String msgId) {
      this.msgId = msgId;
    }

    public String getFrom() {
      return from;
    }

    public void setFrom(String from) {
      this.from = from;
    }

    public String getFromName() {
      return fromName;
    }

    public String getTo() {
      return to;
    }

    public void setTo(String to) {
      this.to = to;
    }

    public String getContent() {
      return content;
    }

    public void setContent(String content) {
      this.content = content;
    }

    public int getMsgType() {
      return msgType;
    }

    public void setMsgType(int msgType) {
      this.msgType = msgType;
    }

    public int getChatType() {
      return chatType;
    }

    public void setChatType(int chatType) {
      this.chatType = chatType;
    }

    /**
     * Chat types 1 and 3 go to one person (in the meeting or in the waiting room).
     */
    public boolean isPrivate() {
      return chatType == 1 || chatType == 3;
    }

    public long getSendtime() {
      return sendtime;
    }

    public void setSendtime(long sendtime) {
      this.sendtime = sendtime;
    }

    public String getAvatar() {
      return avatar;
    }

    public void setAvatar(String avatar) {
      this.avatar = avatar;
    }

    public String getName() {
      return name;
    }

    public String getUserId() {
      return userId;
    }

    public DataBean getUser() {
      return user;
    }

    public List<DataBean> getData() {
      return data;
    }

    public List<DataBean> getOnline() {
      return online;
    }

    public List<DataBean> getOffline() {
      return offline;
    }

    public int getPermissionType() {
      return permissionType;
    }

    public List<String> getUserIdSet() {
      return userIdSet;
    }

    public ChatSettingBean getChatSetting() {
      return chatSetting;
    }

    public int getChatAuthority() {
      return chatAuthority;
    }

    public FileInfo getFileInfo() {
      return fileInfo;
    }

    public void setFileInfo(FileInfo fileInfo) {
      this.fileInfo = fileInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(msgId);
      dest.writeString(from);
      dest.writeString(fromName);
      dest.writeString(to);
      dest.writeString(content);
      dest.writeInt(msgType);
      dest.writeInt(chatType);
      dest.writeLong(sendtime);
      dest.writeString(avatar);
      dest.writeString(name);
      dest.writeString(userId);
      dest.writeParcelable(user, flags);
      dest.writeTypedList(data);
      dest.writeTypedList(online);
      dest.writeTypedList(offline);
      dest.writeInt(permissionType);
      dest.writeStringList(userIdSet);
      dest.writeParcelable(chatSetting, flags);
      dest.writeInt(chatAuthority);
      dest.writeParcelable(fileInfo, flags);
    }

    @Override
    public int describeContents() {
      return 0;
    }

    public static final Creator<BodyBean> CREATOR = new Creator<BodyBean>() {
      @Override
      public BodyBean createFromParcel(Parcel in) {
        return new BodyBean(in);
      }

      @Override
      public BodyBean[] newArray(int size) {
        return new BodyBean[size];
      }
    };

    @Override
    public String toString() {
      // Leaves out content, names and member lists, so only ids, routing, chat type and time
      // appear in the text.
      return "BodyBean{msgId='" + msgId + "', from='" + from + "', to='" + to + "', msgType=" + msgType
          + ", chatType=" + chatType + ", sendtime=" + sendtime + '}';
    }

    /**
     * The members a permission-type 1 setting lets chat; Gson reads its "userIdSet" key.
     */
    public static class ChatSettingBean implements Parcelable, Serializable {
      /**
       * Reads the "userIdSet" key nested inside the chat setting object, separate from the body's
       * own userIdSet field with the same JSON name.
       */
      @SerializedName("userIdSet")
      private List<String> userIdSetX;

      public ChatSettingBean() {
      }

      protected ChatSettingBean(Parcel in) {
        userIdSetX = in.createStringArrayList();
      }

      public List<String> getUserIdSetX() {
        // Never returns null: a missing key yields a fresh empty list, which is not stored, so
        // adding to it leaves the bean unchanged.
        return userIdSetX == null ? new ArrayList<>() : userIdSetX;
      }

      @Override
      public void writeToParcel(Parcel dest, int flags) {
        // A null list is parceled as null and read back as null; the getter still hides it from
        // callers.
        dest.writeStringList(userIdSetX);
      }

      @Override
      public int describeContents() {
        return 0;
      }

      public static final Creator<ChatSettingBean> CREATOR = new Creator<ChatSettingBean>() {
        @Override
        public ChatSettingBean createFromParcel(Parcel in) {
          return new ChatSettingBean(in);
        }

        @Override
        public ChatSettingBean[] newArray(int size) {
          return new ChatSettingBean[size];
        }
      };
    }

    /**
     * One chat member: who it is, its host role, whether it waits in the waiting room (onHold),
     * and whether it is ticked in the recipient picker (check, not sent by the server).
     */
    public static class DataBean implements Parcelable, Serializable {
      private String userId;
      private String name;
      private String avatar;
      // 1 主持人，2 联席主持人
      private int hostType;
      private boolean meetingHost;
      private boolean chairHost;
      private boolean groupManager;
      private boolean onHold;
      /**
       * Local picker state; it is parceled too, so ticks survive passing the member between
       * components.
       */
      private boolean check;

      public DataBean() {
      }

      protected DataBean(Parcel in) {
        userId = in.readString();
        name = in.readString();
        avatar = in.readString();
        hostType = in.readInt();
        // Booleans travel as single bytes, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        meetingHost = in.readByte() != 0;
        chairHost = in.readByte() != 0;
        groupManager = in.readByte() != 0;
        onHold = in.readByte() != 0;
        check = in.readByte() != 0;
      }

      public String getUserId() {
        return userId;
      }

      public void setUserId(String userId) {
        this.userId = userId;
      }

      public String getName() {
        return name;
      }

      public void setName(String name) {
        this.name = name;
      }

      public String getAvatar() {
        return avatar;
      }

      public int getHostType() {
        return hostType;
      }

      public boolean isMeetingHost() {
        return meetingHost;
      }

      public boolean isChairHost() {
        return chairHost;
      }

      public boolean isGroupManager() {
        return groupManager;
      }

      public boolean isOnHold() {
        return onHold;
      }

      public void setOnHold(boolean onHold) {
        this.onHold = onHold;
      }

      public boolean isCheck() {
        return check;
      }

      public void setCheck(boolean check) {
        this.check = check;
      }

      public boolean isEqualsByUserId(DataBean other) {
        // False when other is null or this member has no id, so two members with empty ids never
        // match; "42" against "42" matches.
        return other != null && !TextUtils.isEmpty(userId) && userId.equals(other.userId);
      }

      /**
       * Write order must match the Parcel constructor: three strings, the host type, then the five
       * flags.
       */
      @Override
      public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeInt(hostType);
        dest.writeByte((byte) (meetingHost ? 1 : 0));
        dest.writeByte((byte) (chairHost ? 1 : 0));
        dest.writeByte((byte) (groupManager ? 1 : 0));
        dest.writeByte((byte) (onHold ? 1 : 0));
        dest.writeByte((byte) (check ? 1 : 0));
      }

      @Override
      public int describeContents() {
        return 0;
      }

      public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
        @Override
        public DataBean createFromParcel(Parcel in) {
          return new DataBean(in);
        }

        @Override
        public DataBean[] newArray(int size) {
          return new DataBean[size];
        }
      };

      @Override
      public String toString() {
        // Prints only id, name, host type and waiting-room state; avatar and the other flags are
        // left out.
        return "DataBean{userId='" + userId + "', name='" + name + "', hostType=" + hostType + ", onHold=" + onHold + '}';
      }
    }
  }
}
