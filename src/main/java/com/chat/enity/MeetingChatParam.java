/*
 * Gathers chat screen state for a meeting so it can travel between Android components as a
 * Parcelable. The state covers meeting identifiers, chat authority, member and message lists,
 * input text, vote tip data, chat target, the selected member and two flags. The only constructor
 * is protected and reads from a Parcel. Outside this package and its subclasses, instances
 * therefore come from CREATOR. Apart from the Parcel code, every member is a plain getter or
 * setter.
 */
package com.chat.enity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MeetingChatParam implements Parcelable {

  private String meetingId;
  private String conferenceNo;
  private String mpvc;
  private int chatAuthority;
  private ArrayList<ImMessage.BodyBean.DataBean> memberList;
  private ArrayList<MessageInfo> messageInfoList;
  private String lastInputContent;
  private VoteTipInfo voteTipInfo;
  private String copyMap;
  private boolean voteStateVisible;
  private int chatTarget;
  private ImMessage.BodyBean.DataBean memberData;
  private boolean backState;

  /**
   * Fields are read in exactly the order writeToParcel writes them. Reordering either side, or
   * adding a field to only one, shifts every later value.
   */
  protected MeetingChatParam(Parcel in) {
    meetingId = in.readString();
    conferenceNo = in.readString();
    mpvc = in.readString();
    chatAuthority = in.readInt();
    // A list that writeTypedList wrote as null comes back as null, and an empty list comes back as
    // an empty ArrayList. Callers must handle both cases.
    memberList = in.createTypedArrayList(ImMessage.BodyBean.DataBean.CREATOR);
    messageInfoList = in.createTypedArrayList(MessageInfo.CREATOR);
    lastInputContent = in.readString();
    // A null nested object written by writeParcelable reads back as null.
    voteTipInfo = in.readParcelable(VoteTipInfo.class.getClassLoader());
    copyMap = in.readString();
    // Booleans travel as single bytes, where any non-zero value is true.
    voteStateVisible = in.readByte() != 0;
    chatTarget = in.readInt();
    memberData = in.readParcelable(ImMessage.BodyBean.DataBean.class.getClassLoader());
    backState = in.readByte() != 0;
  }

  public static final Creator<MeetingChatParam> CREATOR = new Creator<MeetingChatParam>() {
    @Override public MeetingChatParam createFromParcel(Parcel in) {
      return new MeetingChatParam(in);
    }

    @Override public MeetingChatParam[] newArray(int size) {
      return new MeetingChatParam[size];
    }
  };

  public boolean isVoteStateVisible() {
    return voteStateVisible;
  }

  public void setVoteStateVisible(boolean voteStateVisible) {
    this.voteStateVisible = voteStateVisible;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * This must mirror the Parcel constructor's read order exactly, including the typed lists and
   * nested Parcelables.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(meetingId);
    dest.writeString(conferenceNo);
    dest.writeString(mpvc);
    dest.writeInt(chatAuthority);
    dest.writeTypedList(memberList);
    dest.writeTypedList(messageInfoList);
    dest.writeString(lastInputContent);
    dest.writeParcelable(voteTipInfo, flags);
    dest.writeString(copyMap);
    dest.writeByte((byte) (voteStateVisible ? 1 : 0));
    dest.writeInt(chatTarget);
    dest.writeParcelable(memberData, flags);
    dest.writeByte((byte) (backState ? 1 : 0));
  }

  public String getMeetingId() {
    return meetingId;
  }

  public void setMeetingId(String meetingId) {
    this.meetingId = meetingId;
  }

  public String getConferenceNo() {
    return conferenceNo;
  }

  public void setConferenceNo(String conferenceNo) {
    this.conferenceNo = conferenceNo;
  }

  public String getMpvc() {
    return mpvc;
  }

  public void setMpvc(String mpvc) {
    this.mpvc = mpvc;
  }

  public int getChatAuthority() {
    return chatAuthority;
  }

  public void setChatAuthority(int chatAuthority) {
    this.chatAuthority = chatAuthority;
  }

  /**
   * Returns the stored list itself and not a copy, so a caller that changes it also changes this
   * object.
   */
  public ArrayList<ImMessage.BodyBean.DataBean> getMemberList() {
    return memberList;
  }

  /**
   * Stores the caller's reference without copying it, so later changes to that list show up here
   * and in any Parcel written afterwards.
   */
  public void setMemberList(ArrayList<ImMessage.BodyBean.DataBean> memberList) {
    this.memberList = memberList;
  }

  public ArrayList<MessageInfo> getMessageInfoList() {
    return messageInfoList;
  }

  public void setMessageInfoList(ArrayList<MessageInfo> messageInfoList) {
    this.messageInfoList = messageInfoList;
  }

  public String getLastInputContent() {
    return lastInputContent;
  }

  public void setLastInputContent(String lastInputContent) {
    this.lastInputContent = lastInputContent;
  }

  public VoteTipInfo getVoteTipInfo() {
    return voteTipInfo;
  }

  public void setVoteTipInfo(VoteTipInfo voteTipInfo) {
    this.voteTipInfo = voteTipInfo;
  }

  public String getCopyMap() {
    return copyMap;
  }

  public void setCopyMap(String copyMap) {
    this.copyMap = copyMap;
  }

  public int getChatTarget() {
    return chatTarget;
  }

  public void setChatTarget(int chatTarget) {
    this.chatTarget = chatTarget;
  }

  public ImMessage.BodyBean.DataBean getMemberData() {
    return memberData;
  }

  public void setMemberData(ImMessage.BodyBean.DataBean memberData) {
    this.memberData = memberData;
  }

  public boolean isBackState() {
    return backState;
  }

  public void setBackState(boolean backState) {
    this.backState = backState;
  }
}
