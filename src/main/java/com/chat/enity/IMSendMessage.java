/*
 * An outgoing chat message envelope, made of a numeric type and a Body subclass, that converts to
 * and from the ImMessage model. fromFileMessage sets the send time on the source body to the
 * current clock and then copies the body into a FileBody. Conversion in both directions runs up a
 * chain of super calls. Body handles msgId, ContentBody adds sender, recipient, message and chat
 * types and send time, and FileBody adds the attached FileInfo.
 */
package com.chat.enity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IMSendMessage implements Serializable {
  public int type;
  public Body body;


  public static IMSendMessage fromFileMessage(ImMessage mImMessage) {
    IMSendMessage message = new IMSendMessage();
    message.type = mImMessage.getType();
    FileBody fileBody = new FileBody();

    ImMessage.BodyBean iMessageBody = mImMessage.getBody();
    // This writes onto the caller's own BodyBean, so the ImMessage passed in also carries the new
    // send time afterwards.
    iMessageBody.setSendtime(System.currentTimeMillis());
    fileBody.fromIMessageBody(iMessageBody);

    message.body = fileBody;

    return message;
  }


  public ImMessage toImMessage() {
    ImMessage mImMessage = new ImMessage();
    mImMessage.setType(type);
    // A null body gives an ImMessage with no body set.
    if (body != null) {
      mImMessage.setBody(body.toImMessageBody());
    }

    return mImMessage;
  }

  public abstract static class Body implements Serializable {
    // 消息标识符
    public String msgId;

    /**
     * This is the root of the super chain, and every override starts from the BodyBean created
     * here.
     */
    public ImMessage.BodyBean toImMessageBody() {
      ImMessage.BodyBean bodyBean = new ImMessage.BodyBean();
      bodyBean.setMsgId(msgId);
      return bodyBean;
    }

    public void fromIMessageBody(ImMessage.BodyBean bodyBean) {
      this.msgId = bodyBean.getMsgId();
    }
  }

  /**
   * 等待室消息体
   */
  public static class WaitingRoomBody extends CommandBody {
    /**
     * 代表开启或关闭等待室，true：开启，false：关闭
     */
    public boolean onHold;
  }

  public static class ChatAuthorityBody extends CommandBody {
    public int chatAuthority;
  }

  /**
   * CommandBody adds no fields and overrides no conversion, so WaitingRoomBody and
   * ChatAuthorityBody convert only msgId.
   */
  public static class CommandBody extends Body {
  }

  public static class FileBody extends ContentBody {
    @SerializedName("file")
    public FileInfo fileInfo;

    @Override public ImMessage.BodyBean toImMessageBody() {
      ImMessage.BodyBean bodyBean = super.toImMessageBody();
      // This clears displaySize on this body's own FileInfo instance, so anyone else holding that
      // object sees the change.
      fileInfo.displaySize = null;
      bodyBean.setFileInfo(fileInfo);
      return bodyBean;
    }

    @Override public void fromIMessageBody(ImMessage.BodyBean bodyBean) {
      super.fromIMessageBody(bodyBean);
      fileInfo = bodyBean.getFileInfo();
    }
  }


  public static class TextBody extends ContentBody {
    public String content;
  }


  public static class ContentBody extends Body {
    // 格式为 android:userId
    public String from;
    // 格式为 android:userId，私聊时有效
    public String to;
    public int msgType;
    // 聊天类型
    public int chatType;
    // 毫秒时间戳
    @SerializedName("sendtime")
    public long sendTime;


    /**
     * super runs first so that msgId is already on the bean before these fields are added.
     */
    @Override public ImMessage.BodyBean toImMessageBody() {
      ImMessage.BodyBean bodyBean = super.toImMessageBody();
      bodyBean.setFrom(from);
      bodyBean.setTo(to);
      bodyBean.setMsgType(msgType);
      bodyBean.setChatType(chatType);
      bodyBean.setSendtime(sendTime);
      return bodyBean;
    }

    @Override public void fromIMessageBody(ImMessage.BodyBean bodyBean) {
      super.fromIMessageBody(bodyBean);

      this.from = bodyBean.getFrom();
      this.to = bodyBean.getTo();
      this.msgType = bodyBean.getMsgType();
      this.chatType = bodyBean.getChatType();
      this.sendTime =  bodyBean.getSendtime();
    }
  }

  /**
   * Builds the "android:<id>" form noted on from and to; for example, 42 gives "android:42".
   */
  public static String fromAndroid(long authId) {
    return "android".concat(":").concat(authId + "");
  }
}
