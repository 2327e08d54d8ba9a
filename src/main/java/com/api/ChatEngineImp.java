/*
 * Chat engine built around one activity's ChatViewModel, a ChatManager and the ChatInfoSp store,
 * all created by registerChatCallback. Every other method dereferences those fields, so that call
 * must come first. Two LiveData observers drive the flow: one forwards message updates to the
 * host, and the other applies permission updates and may start a connection. Connection status is
 * an int in the view model: 1 while connecting, 2 disconnected, 3 connected. connectChat asks the
 * host for the meeting-control switch, then has the host open a URL built by connectChatWS.
 */
package com.api;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.chat.JalrovikChatFragment;
import com.chat.enity.ImMessage;
import com.chat.enity.MessageInfo;
import com.chat.manager.ChatManager;
import com.chat.sp.ChatInfoSp;
import com.chat.utils.ChatFragmentUtils;
import com.chat.viewModel.ChatViewModel;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.jalrovik.base.xyapp.utils.ActivityUtils;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.ChatPermission;

import java.util.ArrayList;
import java.util.Objects;
import java.util.logging.Logger;

public class ChatEngineImp implements ChatEngine {
    private final Logger logger = Logger.getLogger(LOGGER_NAME);

    private static final String LOGGER_NAME = "ChatEngineImp";
    private ChatCallback chatCallback;
    private ChatViewModel chatViewModel;
    private ChatManager chatManager;
    private ChatInfoSp chatInfoSp;
    /**
     * Last message forwarded to the host, kept to drop a repeated delivery of the same message id.
     */
    private MessageInfo tempMessageInfo;

    @Override
    public void registerChatCallback(FragmentActivity fragmentActivity, ChatCallback chatCallback) {
        this.chatCallback = chatCallback;
        // Scoped to the activity, so anything else that takes ChatViewModel from the same activity
        // shares this instance and its state.
        chatViewModel = new ViewModelProvider(fragmentActivity).get(ChatViewModel.class);
        chatManager = new ChatManager(fragmentActivity);
        chatInfoSp = new ChatInfoSp(fragmentActivity);
        // Wipes the stored chat info before the observers start, so the first permission update is
        // compared against the freshly cleared store.
        chatInfoSp.clearAll();
        chatViewModel.messageInfoLiveData().observe(fragmentActivity,  messageInfo -> {
            // A message is forwarded when nothing has been forwarded yet, when its id differs from
            // the last forwarded id, or when getSendOrAccept() is 4 whatever its id. For example,
            // the same id arriving twice with another value is dropped the second time. The stored
            // message must return a non-null id.
            if (tempMessageInfo == null || !tempMessageInfo.getMessageId().equals(messageInfo.getMessageId()) || messageInfo.getSendOrAccept() == 4){
                chatCallback.onMessageInfo(messageInfo);
                tempMessageInfo = messageInfo;
            }
        });

        chatViewModel.chatPermissionLiveData().observe(fragmentActivity, chatPermission -> {
            if (chatPermission != null) {
                // Meeting-control handling runs first, so a chat shut-off has already disconnected
                // and cleared the lists before the host receives the permission and the button
                // state.
                confCtrlChatPermission(fragmentActivity,chatPermission);
                chatCallback.setChatPermission(chatPermission);
                boolean isEnable = false;
                String newImStatus = chatPermission.getNewImStatus();
                String imStatus = chatPermission.getImStatus();
                // The server kind decides which field enables the IM button. A server that is
                // neither public nor private V6 reads getImStatus; the others read getNewImStatus.
                // The comparison ignores case, and a null status leaves the button disabled.
                if (!chatCallback.isPublicServer() && !chatCallback.isPrivateServerV6()) {
                    isEnable = "on".equalsIgnoreCase(imStatus);
                } else {
                    isEnable = "on".equalsIgnoreCase(newImStatus);
                }
                chatCallback.setIMButtonEnableState(isEnable);
                // A disabled IM button also closes any open chat page.
                if (!isEnable){
                    chatCallback.finishChatPage();
                }
                chatViewModel.setWaiterChatToHost(ChatPermission.isOn(chatPermission.getWaiterChatToHost()));
                chatViewModel.setMeetingControlDisable(chatPermission.isOffChat());
                // When chat is switched off, this clears the chat target, the stored info, the
                // messages and the members. The connection status itself is not changed here.
                if (chatPermission.isOffChat()){
                    chatViewModel.setChatTarget(0);
                    chatInfoSp.clearAll();
                    cleanMessageInfoListData();
                    cleanMemberListData();
                    dissConnecChat();

                }
            }
        });
    }



    @Override
    public ChatCallback getChatCallback() {
        return chatCallback;
    }

    @Override
    public void showOrRemoveChat(FragmentActivity fragmentActivity, View fragmentContainerView, boolean isShow) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        JalrovikChatFragment jalrovikChatFragment = (JalrovikChatFragment) fragmentManager.findFragmentByTag("JalrovikChatFragment");
        // Only a show request creates the fragment, so hiding when none exists does nothing. A new
        // fragment receives this engine's ChatManager before it is shown.
        if (isShow && jalrovikChatFragment == null){
            jalrovikChatFragment = new JalrovikChatFragment();
            jalrovikChatFragment.setChatManager(chatManager);
        }
        if (jalrovikChatFragment != null){
            // A null container view gives container id 0, which the back-press path uses because
            // it only hides.
            int fragmentContainerId = fragmentContainerView == null ? 0 : fragmentContainerView.getId();
            ActivityUtils.showOrHideFragment(fragmentManager, jalrovikChatFragment, fragmentContainerId, isShow, "JalrovikChatFragment");
        }
    }

    @Override
    public boolean onBackPressed(FragmentActivity fragmentActivity) {
        // With no child fragment tags recorded, the whole chat is hidden. Otherwise, the last
        // child fragment is hidden inside the chat fragment's own child manager, and the chat
        // stays visible.
        if (chatViewModel.childFragmentTag.size() == 0){
            showOrRemoveChat(fragmentActivity,null,false);
            return true;
        }else {
            JalrovikChatFragment jalrovikChatFragment = (JalrovikChatFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag("JalrovikChatFragment");
            if (jalrovikChatFragment != null){
                ChatFragmentUtils.showOrHideFragment(jalrovikChatFragment.getChildFragmentManager(), chatViewModel.childFragmentTag,jalrovikChatFragment.contentId, ChatFragmentUtils.getLastFragment(jalrovikChatFragment.getChildFragmentManager(), chatViewModel.childFragmentTag), "",false);
            }
            return  false;
        }
    }

    @Override
    public void getImageByCamera(FragmentActivity fragmentActivity, int requestCode, int resultCode, Intent data) {
        JalrovikChatFragment jalrovikChatFragment = (JalrovikChatFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag("JalrovikChatFragment");
        // Camera results reach the chat fragment only while the fragment manager still holds it
        // under its tag; otherwise they are dropped.
        if (jalrovikChatFragment != null){
            jalrovikChatFragment.getImageByCamera(requestCode,resultCode, data);
        }
    }

    @Override
    public void updateWaitingRoomState(boolean isWaitingRoom) {
        chatManager.updateWaitingRoomState(isWaitingRoom);
    }

    @Override
    public void onChatMessage(String msgBody) {
        chatManager.onChatMessage(msgBody);
    }

    @Override
    public int getChatConnectStatus() {
        return chatViewModel.getChatConnectStatus();
    }

    @Override
    public ChatPermission chatPermission() {
        return chatViewModel.chatPermission();
    }

    @Override
    public void setChatAuthority(int authority) {
        chatViewModel.setChatAuthority(authority);
    }

    @Override
    public ArrayList<MessageInfo> getMessageInfoList() {
        return chatViewModel.getMessageInfoList();
    }

    @Override
    public void setMessageInfoList(ArrayList<MessageInfo> messageInfoList) {
        chatViewModel.setMessageInfoList(messageInfoList);
    }

    @Override
    public void setMeetingChatPermission(ChatPermission allowChatPermission) {
        chatViewModel.setMeetingChatPermission(allowChatPermission);
    }

    @Override
    public boolean isMeetingControlDisable() {
        return chatViewModel.isMeetingControlDisable();
    }

    @Override
    public void clearAll() {
        chatInfoSp.clearAll();
    }

    @Override
    public void saveCloseMessageBubble(boolean closeMessageBubble) {
        chatInfoSp.saveCloseMessageBubble(closeMessageBubble);
    }

    @Override
    public boolean getCloseMessageBubble() {
        return chatInfoSp.getCloseMessageBubble();
    }

    @Override
    public void onReceiveChatMessage(FragmentActivity fragmentActivity, String rtResult) {
        JalrovikChatFragment jalrovikChatFragment = (JalrovikChatFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag("JalrovikChatFragment");
        if (jalrovikChatFragment != null){
            jalrovikChatFragment.onReceiveChatMessage(rtResult);
        }
    }

    @Override
    public boolean isConnect() {
        // Only setChatConnectEnable(true) sets status 3 in this class.
        return chatViewModel.getChatConnectStatus() == 3;
    }

    @Override
    public boolean isDisConnect() {
        // Status 2 comes from a refused or failed connection attempt, an empty meeting id, a
        // meeting-control shut-off, or setChatConnectEnable(false).
        return chatViewModel.getChatConnectStatus() == 2;
    }

    @Override
    public void setChatConnectEnable(boolean enable) {
        logger.info("setChatConnectEnable: " + enable);
        // Enabling jumps straight to 3 and disabling to 2. Disabling also empties the member list
        // in place and writes the same object back, and a null member list is written back as
        // null.
        setChatConnectStatus(enable ? 3 : 2);
        if (!enable) {
            ArrayList<ImMessage.BodyBean.DataBean> memberList = chatViewModel.getMemberList();
            if (memberList != null && memberList.size() > 0) {
                memberList.clear();
            }
            chatViewModel.setMemberList(memberList);
        }
    }

    private void setChatConnectStatus(int connectState) {
        logger.info("setChatConnectStatus: " + connectState);
        chatViewModel.setChatConnectStatus(connectState);
    }

    @Override
    public String getDescribeByCategory(FragmentActivity fragmentActivity, String msgType) {
        // Objects.equals keeps a null category from throwing. Text returns the category string
        // itself, image, revoke and file map to localized strings, and any other value, or null,
        // yields null.
        if (Objects.equals(msgType, "text_accept")) {
            return msgType;
        } else if (Objects.equals(msgType, "image_accept")) {
            return fragmentActivity.getString(R.string.xy_str_chat_accept_image);
        } else if (Objects.equals(msgType, "revoke_accept")) {
            return fragmentActivity.getString(R.string.xy_str_one_chat_accept_revoke_message);
        } else if (Objects.equals(msgType, "file_accept")) {
            return fragmentActivity.getString(R.string.xy_str_chat_accept_file);
        }
        return null;
    }

    @Override
    public SpannableString getTitleByChatType(FragmentActivity fragmentActivity, int chatType, String chatUserName) {
        // chatType 0 uses the everyone format, and 1 and 3 share the send-to-me format. Every
        // other value, such as 2, falls through to the waiting-room tip. chatUserName fills the
        // format argument.
        if (chatType == 0) {
            return new SpannableString(fragmentActivity.getString(R.string.xy_string_who_send_to_every, chatUserName));
        }else if (chatType == 1|| chatType == 3) {
            return new SpannableString(fragmentActivity.getString(R.string.xy_string_send_to_me, chatUserName));
        }
        return new SpannableString(fragmentActivity.getString(R.string.xy_user_string_waiting_room_chat_tip, chatUserName));
    }

    /**
     * 处理即时聊天连接逻辑
     */
    @Override
    public void connectChat() {
        int connectState = chatViewModel.getChatConnectStatus();
        logger.info("connectChat connectState: " + connectState);
        // A call while status is 1 or 3 returns at once, so repeated calls cannot start a second
        // attempt.
        if (connectState == 1 || connectState == 3) {
            logger.info("ChatIM is Running Connecting or has Alread connected");
            return;
        }
        // Only status 2 starts an attempt. Any value other than 1, 2 or 3 leaves this method doing
        // nothing.
        if (isDisConnect()) {
            // Status moves to 1 before the asynchronous query, so calls made while waiting hit the
            // early return above.
            setChatConnectStatus(1);
            // The user id gets an "android:" prefix, so userId 123 is sent as android:123.
            chatCallback.meetingControlIMSwitch(chatCallback.getMeetingId(), "android:" + chatCallback.getUserInfo().userId, chatCallback.getConferenceNo(), new ChatApiCallback() {
                @Override
                public void meetingControlIMSwitch(Boolean isOn) {
                    // A null answer resets the status to 2, and true connects. False still
                    // connects when the cached permission reports isOnChat; otherwise the status
                    // is reset to 2.
                    if (isOn == null) {
                        setChatConnectStatus(2);
                    } else if (isOn) {
                        connectChatWS();
                    } else {
                        ChatPermission chatPermission = chatPermission();
                        if (chatPermission != null && chatPermission.isOnChat()) {
                            connectChatWS();
                            return;
                        }
                        setChatConnectStatus(2);
                    }
                }
            });
        }
    }


    @Override
    public void changeNewMeeting() {
        // Drops the stored meeting permission and clears the disable flag, so the next meeting
        // starts without the previous meeting's chat restriction.
        setMeetingChatPermission(null);
        chatViewModel.setMeetingControlDisable(false);
    }
    @Override
    public void dissConnecChat() {
        // Empties the message and member lists in place and writes the same objects back. It
        // leaves the connection status and the socket untouched. The message list must be
        // non-null, while the member list may be null.
        ArrayList<MessageInfo> messageInfoList = chatViewModel.getMessageInfoList();
        if (messageInfoList.size() > 0) {
            messageInfoList.clear();
        }
        setMessageInfoList(messageInfoList);
        ArrayList<ImMessage.BodyBean.DataBean> memberList = chatViewModel.getMemberList();
        if (memberList != null && memberList.size() > 0) {
            memberList.clear();
        }
        chatViewModel.setMemberList(memberList);
    }

    private void connectChatWS() {
        String meetingId = chatCallback.getMeetingId();
        String conferenceNo = chatCallback.getConferenceNo();
        String mpvc = chatCallback.getMpvc();
        // An empty or null meeting id ends the attempt at status 2. Once a URL is handed to the
        // host, the status stays 1 until setChatConnectEnable changes it.
        if (TextUtils.isEmpty(meetingId)) {
            logger.info("connectChatWS meetingId is empty");
            setChatConnectStatus(2);
            return;
        }
        // The URL comes from the RTC engine singleton and combines the meeting id, conference
        // number, mpvc, waiting-room flag, app version name and display name.
        String chatWsUrl = XYRTCEngineEx.getInstance().getChatWsUrl(meetingId, conferenceNo, mpvc, chatCallback.isWaitingRoom(), VersionUtil.getCodeVersionName(), chatCallback.getDisplayUserName());
        chatCallback.connectChatWS(chatWsUrl);
    }

    @Override
    public void setWaitingRoom(Boolean isWaitingRoom) {
        chatViewModel.setWaitingRoom(isWaitingRoom);
    }

    @Override
    public void clearMemberData() {
        chatViewModel.setMemberData(null);
    }

    @Override
    public void setChatDomain(String chatDomain) {
        chatManager.setChatDomain(chatDomain);
    }

    /**
     * 即时通讯功能开关
     */
    private void confCtrlChatPermission(FragmentActivity fragmentActivity, ChatPermission chatPermission) {
        if (chatPermission == null) {
            return;
        }
        // An unchanged, non-empty saved status clears the reconnect flag. A changed status, or no
        // saved one, sets the flag and saves the new value. For example, "on" arriving twice
        // triggers a reconnect only the first time.
        String meetingControl = chatInfoSp.getMeetingControl();
        if (StringUtils.isNotEmpty(meetingControl) && meetingControl.equals(chatPermission.getNewImStatus())) {
            chatViewModel.setReconnetImSocket(false);
        } else {
            chatViewModel.setReconnetImSocket(true);
            chatInfoSp.saveMeetingControl(chatPermission.getNewImStatus());
        }
        //当前会议中即时聊天已被关闭
        if ("off".equals(chatPermission.getNewImStatus())) {
            chatViewModel.setMeetingControlDisable(true);
            chatCallback.onChatMeetingControlDisable(true);
            cleanMessageInfoListData();
            chatInfoSp.clearMessageMergeState();
            cleanMemberListData();
            // The keyboard is hidden and the toast shown only when the host reports isGoChat.
            if (chatCallback.isGoChat()){
                hideInputMethod(fragmentActivity);
                XYToast.showToast(fragmentActivity, fragmentActivity.getString(R.string.xy_string_disabled_chat), Toast.LENGTH_SHORT);
            }
            //如果连接中，收到了失效通知，连状态置为未连接,同时解除绑定，
            logger.info("setChatConnectingStatus: CHAT_DISCONNECT");
            // The status is written directly rather than through setChatConnectStatus, which also
            // skips that method's log line. After that, the host disconnects the socket and closes
            // the page.
            chatViewModel.setChatConnectStatus(2);
            chatCallback.disconnectChat();
            chatCallback.finishChatPage();
            //即时聊天已恢复
        } else {
            // Only an exact "on" re-enables chat; any other value, including null, changes nothing
            // more. connectChat runs only when the status changed from the saved one, and it then
            // proceeds only if the status is 2.
            if (!TextUtils.isEmpty(chatPermission.getNewImStatus()) && "on".equals(chatPermission.getNewImStatus())) {
                chatViewModel.setMeetingControlDisable(false);
                chatCallback.onChatMeetingControlDisable(false);
                if (chatViewModel.isReconnetImSocket()) {
                    connectChat();
                }
            }
        }
    }

    /**
     * Clears the message list in place and writes the same list back to the view model. It expects
     * getMessageInfoList to be non-null.
     */
    public void cleanMessageInfoListData() {
        ArrayList<MessageInfo> messageInfoList = chatViewModel.getMessageInfoList();
        if (messageInfoList.size() > 0) {
            messageInfoList.clear();
        }
        chatViewModel.setMessageInfoList(messageInfoList);
    }

    /**
     * Same in-place clear for the member list, but it tolerates null, which is written back
     * unchanged.
     */
    private void cleanMemberListData() {
        ArrayList<ImMessage.BodyBean.DataBean> data = chatViewModel.getMemberList();
        if (data != null && data.size() > 0) {
            data.clear();
        }
        chatViewModel.setMemberList(data);
    }

    /**
     * The soft keyboard is hidden only when the input method is active and the activity has a
     * focused view, whose window token the hide call needs.
     */
    public void hideInputMethod(FragmentActivity context) {
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            boolean isOpen = imm.isActive();
            if (isOpen && context.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(
                        context.getCurrentFocus().getWindowToken(),
                        0);
            }
        }
    }
}
