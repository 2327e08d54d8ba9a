/*
 * Stores chat screen state shared by every view that obtains the same ViewModel instance, keeping
 * each value in its own MutableLiveData. Setters call setValue, so they must run on the main
 * thread, and they notify active observers at once. Readers either observe a returned LiveData or
 * pull the current value through plain getters. Several values, such as the keyboard flags and the
 * input content, have only plain getters and setters. The plain getters turn an unset value into a
 * fixed default (false, 0, 1, 2 or an empty list), so callers cannot tell unset from that default.
 * childFragmentTag is the only plain field; onCleared empties it and sets it to null.
 */
package com.chat.viewModel;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.chat.enity.ImMessage.BodyBean.DataBean;
import com.chat.enity.MessageInfo;

import io.jalrovik.rtc.model.meeting.ChatPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息共享的实体
 */
public class ChatViewModel extends ViewModel {

    private MutableLiveData<Boolean> showSoftKeyBoard = new MutableLiveData<>();
    private MutableLiveData<List<String>> emotionNames = new MutableLiveData<>();
    private MutableLiveData<MessageInfo> messageInfo = new MutableLiveData<>();
    /**
     * Setting a new list notifies observers. Changing the returned list in place does not notify
     * anyone.
     */
    private final MutableLiveData<ArrayList<MessageInfo>> messageInfoList = new MutableLiveData<>();
    private MutableLiveData<ArrayList<DataBean>> meetingRoomMemberList = new MutableLiveData<>();
    /**
     * Holds an int code; 1, 3 and 4 mean private chat in isPrivateChat, and getChatTarget reads
     * unset as 0.
     */
    private final MutableLiveData<Integer> chatTargetLiveData = new MutableLiveData<>();
    private MutableLiveData<DataBean> memberData = new MutableLiveData<>();//指定聊天目标
    private MutableLiveData<String> inputContent = new MutableLiveData<>();
    /**
     * getChatAuthority reads unset as 1, while ParticipantsViewModel.getChatAuthority reads unset
     * as 0.
     */
    private final MutableLiveData<Integer> chatAuthority = new MutableLiveData<>();
    private MutableLiveData<Boolean> showEmojiKeyBoard = new MutableLiveData<>();
    private MutableLiveData<Boolean> meetingControlDisable = new MutableLiveData<>();
    private MutableLiveData<Integer> messageType = new MutableLiveData<>();
    private MutableLiveData<String> lastContent = new MutableLiveData<>();
    private MutableLiveData<String> hostMeetingPwd = new MutableLiveData<>();
    private MutableLiveData<Boolean> clickBtSend = new MutableLiveData<>();
    private MutableLiveData<Boolean> reconnetImSocket = new MutableLiveData<>();// 是否重新连接聊天
    private MutableLiveData<Boolean> sensiteWords = new MutableLiveData<>();// 是否含有敏感词
    /**
     * 是否展示主持人密码输入框
     */
    private MutableLiveData<Boolean> showPwdDiaolg = new MutableLiveData<>();

    /**
     * 底部添加fragment的容器是否可见
     */
    private MutableLiveData<Boolean> bottomContainerVisible = new MutableLiveData<>();

    /**
     * 会议聊天权限
     */
    private MutableLiveData<ChatPermission> chatPermission = new MutableLiveData<>();

    /**
     * child Fragment的Tag
     */
    public List<String> childFragmentTag = new ArrayList<>();

    /**
     * 消息变更
     */
    private final MutableLiveData<MessageInfo> messageInfoChangeLiveData = new MutableLiveData<>();

    /**
     * 聊天连接状态
     */
    private final MutableLiveData<Integer> chatConnectStatusLiveData = new MutableLiveData<>();

    /**
     * 是否是候位室
     */
    private final MutableLiveData<Boolean> isWaitingRoomLiveData = new MutableLiveData<>();

    /**
     * 展示发送等待动画
     */
    private final MutableLiveData<Boolean> showProgressDialogLiveData = new MutableLiveData<>();

    /**
     * 下载状态
     */
    private final MutableLiveData<Pair<MessageInfo, Boolean>> downloadMessageInfo = new MutableLiveData<>();

    /**
     * 候位室点对点权限
     */
    private final MutableLiveData<Boolean> waiterChatToHostLiveData = new MutableLiveData<>();

    /**
     * 会议点对点权限
     */
    private final MutableLiveData<Boolean> meetingChatToHostLiveData = new MutableLiveData<>();

    /**
     * 撤回信息的messageId
     */
    private MutableLiveData<String> revokeMessageLiveData = new MutableLiveData<>();

    public boolean isShowSoftKeyBoard() {
        // The null check lets an unset value read as false instead of throwing when the Boolean is
        // unboxed; the other boolean getters follow the same pattern.
        return showSoftKeyBoard.getValue() != null && showSoftKeyBoard.getValue();
    }

    public void setShowSoftKeyBoard(boolean showSoftKeyBoard) {
        this.showSoftKeyBoard.setValue(showSoftKeyBoard);
    }


    public List<String> getEmotionNames() {
        // When unset, each call returns a new empty list, so anything added to it is lost unless
        // it is passed to setEmotionNames.
        return emotionNames.getValue() != null ? emotionNames.getValue() : new ArrayList<>();
    }

    public void setEmotionNames(List<String> emotionNames) {
        this.emotionNames.setValue(emotionNames);
    }

    /**
     * LiveData hands its latest value to an observer when that observer becomes active, so a
     * message set earlier can reach an observer that attaches later.
     */
    public LiveData<MessageInfo> messageInfoLiveData() {
        return messageInfo;
    }

    public void setMessageInfo(MessageInfo info) {
        messageInfo.setValue(info);
    }

    public ArrayList<MessageInfo> getMessageInfoList() {
        // When unset, each call returns a new empty list that is not stored.
        return messageInfoList.getValue() != null ? messageInfoList.getValue() : new ArrayList<>();
    }

    public void setMessageInfoList(ArrayList<MessageInfo> messageInfoList) {
        this.messageInfoList.setValue(messageInfoList);
    }

    public LiveData<ArrayList<MessageInfo>> getMessageInfoListLiveData() {
        return messageInfoList;
    }

    public ArrayList<DataBean> getMemberList() {
        // When unset, each call returns a new empty list that is not stored.
        return meetingRoomMemberList.getValue() != null ? meetingRoomMemberList.getValue() : new ArrayList<>();
    }

    public LiveData<ArrayList<DataBean>> memberListLiveData() {
        return meetingRoomMemberList;
    }

    public void setMemberList(ArrayList<DataBean> memberList) {
        this.meetingRoomMemberList.setValue(memberList);
    }

    public void setChatTarget(int target) {
        this.chatTargetLiveData.setValue(target);
    }

    public LiveData<Integer> getChatTargetLiveData() {
        return this.chatTargetLiveData;
    }

    public int getChatTarget() {
        Integer target = this.chatTargetLiveData.getValue();
        // Unset reads as 0, which isPrivateChat treats as not private.
        return target != null ? target : 0;
    }

    // 聊天目标为1、3、4时为私聊
    public boolean isPrivateChat() {
        Integer chatTarget = this.chatTargetLiveData.getValue();
        // Reads the raw value, so unset gives false. Example: a target of 3 gives true and 2 gives
        // false.
        return chatTarget != null && (chatTarget == 1 || chatTarget == 3 || chatTarget == 4);
    }

    public DataBean getMemberData() {
        // Can return null, unlike the list getters.
        return memberData.getValue();
    }

    public LiveData<DataBean> memberDataLiveData() {
        return memberData;
    }

    public void setMemberData(DataBean memberData) {
        this.memberData.setValue(memberData);
    }

    public String getInputContent() {
        return inputContent.getValue();
    }

    public void setInputContent(String inputContent) {
        this.inputContent.setValue(inputContent);
    }

    public int getChatAuthority() {
        // Unset reads as 1.
        return chatAuthority.getValue() != null ? chatAuthority.getValue() : 1;
    }

    public LiveData<Integer> chatAuthorityLiveData() {
        return chatAuthority;
    }

    public void setChatAuthority(int permission) {
        this.chatAuthority.setValue(permission);
    }

    public boolean isShowEmojiKeyBoard() {
        return showEmojiKeyBoard.getValue() != null && showEmojiKeyBoard.getValue();
    }

    public void setShowEmojiKeyBoard(boolean showEmojiKeyBoard) {
        this.showEmojiKeyBoard.setValue(showEmojiKeyBoard);
    }

    public boolean isMeetingControlDisable() {
        return meetingControlDisable.getValue() != null && meetingControlDisable.getValue();
    }

    public void setMeetingControlDisable(boolean meetingControlDisable) {
        this.meetingControlDisable.setValue(meetingControlDisable);
    }


    public int getMessageType() {
        // Unset reads as 0.
        return messageType.getValue() != null ? messageType.getValue() : 0;
    }

    public void setMessageType(int messageType) {
        this.messageType.setValue(messageType);
    }

    public String getLastContent() {
        return lastContent.getValue();
    }

    /**
     * Writes the value that getLastContent reads. No LiveData accessor exposes it, so nothing
     * observes these changes here.
     */
    public void setLastConten(String lastContent) {
        this.lastContent.setValue(lastContent);
    }

    public String getHostMeetingPwd() {
        return hostMeetingPwd.getValue();
    }

    public void setHostMeetingPwd(String hostMeetingPwd) {
        this.hostMeetingPwd.setValue(hostMeetingPwd);
    }

    public boolean isClickBtSend() {
        return clickBtSend.getValue() != null && clickBtSend.getValue();
    }

    public void setClickBtSend(boolean clickBtSend) {
        this.clickBtSend.setValue(clickBtSend);
    }

    public boolean isReconnetImSocket() {
        return reconnetImSocket.getValue() != null && reconnetImSocket.getValue();
    }

    public void setReconnetImSocket(boolean isReconnetImSocket) {
        this.reconnetImSocket.setValue(isReconnetImSocket);
    }

    /**
     * Only observable; there is no plain getter for this flag.
     */
    public LiveData<Boolean> sensiteWordsLiveData() {
        return sensiteWords;
    }

    public void setContainSensiteWords(boolean isSensiteWords) {
        this.sensiteWords.setValue(isSensiteWords);
    }

    public boolean isShowPwdDiaolg() {
        return showPwdDiaolg.getValue() != null && showPwdDiaolg.getValue();
    }

    public void setShowPwdDiaolg(boolean isShowPwdDiaolg) {
        this.showPwdDiaolg.setValue(isShowPwdDiaolg);
    }

    public boolean bottomContainVisible() {
        return bottomContainerVisible.getValue() != null && bottomContainerVisible.getValue();
    }

    public LiveData<Boolean> bottomContainVisibleLiveData() {
        return bottomContainerVisible;
    }

    public void setBottomContainVisible(boolean isBottomContainVisible) {
        this.bottomContainerVisible.setValue(isBottomContainVisible);
    }

    public LiveData<ChatPermission> chatPermissionLiveData() {
        return chatPermission;
    }

    /**
     * Returns null until setMeetingChatPermission has been called.
     */
    public ChatPermission chatPermission() {
        return this.chatPermission.getValue();
    }


    public void setMeetingChatPermission(ChatPermission chatPermission) {
        this.chatPermission.setValue(chatPermission);
    }

    /**
     * setValue does not compare values, so setting the same MessageInfo object again still
     * notifies observers.
     */
    public void setMessageInfoChange(MessageInfo messageInfo) {
        this.messageInfoChangeLiveData.setValue(messageInfo);
    }

    public LiveData<MessageInfo> getMessageInfoChangeLiveData() {
        return this.messageInfoChangeLiveData;
    }

    public LiveData<Integer> getChatConnectStatusLiveData() {
        return this.chatConnectStatusLiveData;
    }

    public void setChatConnectStatus(int connectStatus) {
        this.chatConnectStatusLiveData.setValue(connectStatus);
    }

    public int getChatConnectStatus() {
        Integer status = this.chatConnectStatusLiveData.getValue();
        // Unset reads as 2.
        return status == null ? 2 : status;
    }

    public void setWaitingRoom(boolean isWaitingRoom) {
        this.isWaitingRoomLiveData.setValue(isWaitingRoom);
    }

    public LiveData<Boolean> waitingRoomLiveData() {
        return this.isWaitingRoomLiveData;
    }

    public LiveData<Boolean> getShowProgressDialogLiveData() {
        return this.showProgressDialogLiveData;
    }

    public void showProgressDialog(boolean show) {
        this.showProgressDialogLiveData.setValue(show);
    }

    /**
     * The Boolean in the pair carries the download status of that message, so observers receive
     * the message and its status together.
     */
    public void updateMessageDownloadStatus(Pair<MessageInfo, Boolean> pairData) {
        downloadMessageInfo.setValue(pairData);
    }

    public LiveData<Pair<MessageInfo, Boolean>> getDownloadMessageInfoStatus() {
        return downloadMessageInfo;
    }

    public void setWaiterChatToHost(boolean canChat) {
        this.waiterChatToHostLiveData.setValue(canChat);
    }


    public LiveData<Boolean> waiterChatToHost() {
        return this.waiterChatToHostLiveData;
    }

    /**
     * Unset reads as false.
     */
    public boolean isWaiterChatToHost() {
        return this.waiterChatToHostLiveData.getValue() != null && this.waiterChatToHostLiveData.getValue();
    }

    public void setMeetingChatToHostLiveData(boolean canChat) {
        meetingChatToHostLiveData.setValue(canChat);
    }

    public LiveData<Boolean> meetingChatToHostLiveData() {
        return meetingChatToHostLiveData;
    }

    public boolean isMeetingChatToHost() {
        Boolean value = this.meetingChatToHostLiveData.getValue();
        // Unset reads as false.
        return value != null && value;
    }

    public void setRevokeMessageId(String messageId) {
        this.revokeMessageLiveData.setValue(messageId);
    }

    /**
     * The return type is mutable, so holders of the returned object can set values without going
     * through setRevokeMessageId.
     */
    public MutableLiveData<String> getRevokeMessageLiveData() {
        return this.revokeMessageLiveData;
    }

    @Override
    protected void onCleared() {
        // After this call childFragmentTag is null, so a later access through the field throws a
        // NullPointerException. The LiveData values keep their last state.
        super.onCleared();
        this.childFragmentTag.clear();
        this.childFragmentTag = null;
    }

}
