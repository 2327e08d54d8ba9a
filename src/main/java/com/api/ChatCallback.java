/*
 * Contract the chat engine relies on from its host. The host supplies meeting, user and server
 * facts, and it runs the network requests, which report back through a ChatApiCallback. It also
 * owns the chat socket and the chat page, and it receives message and permission updates. The
 * engine keeps one instance from registerChatCallback and calls into it from its LiveData
 * observers, so those calls arrive on the main thread.
 */
package com.api;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.chat.enity.MessageInfo;
import com.jalrovik.base.uikit.rxpermission.PermissionRequestCallback;
import com.jalrovik.base.xyapp.data.XYUserInfo;

import io.jalrovik.rtc.model.meeting.ChatPermission;

import java.util.List;

public interface ChatCallback {
    void onCallHostPreview(FragmentManager fragmentManager, int containerId, boolean isHostPrivateChat);
    boolean showChatCopyMenu();
    void getFileDownLoadPath(String conversId,String fileId,ChatApiCallback chatApiCallback);
    void preUploadFile(List<String> mediaList, String conversId, String suffix, ChatApiCallback chatApiCallback);
    void checkMeetingPwdApi(String conversId, String suffix, ChatApiCallback chatApiCallback);
    void imHasControlPwdApi(String conversId, ChatApiCallback chatApiCallback);
    void getChatPermissionApi(String meetingId, String userId, String conferenceNo,ChatApiCallback chatApiCallback);
    void checkMeetingEncryptPwdApi(String conversId, String suffix, String encryptHostPin, ChatApiCallback chatApiCallback);
    void setIMButtonEnableState(boolean isEnable);
    void setChatPermission(ChatPermission chatPermission);
    void getRSAPubKey(ChatApiCallback chatApiCallback);
    /**
     * The engine prefixes userId with "android:". It reads a null result as failure and true as
     * connect. It reads false as connect only when the current permission reports isOnChat.
     */
    void meetingControlIMSwitch(String meetingId,String userId,String conferenceId,ChatApiCallback chatApiCallback);
    void goNetworkUnavailableActivity(Intent intent);
    void onChatMeetingControlDisable(boolean disable);
    /**
     * Receives the socket URL the engine built. The engine's status stays at connecting until
     * setChatConnectEnable is called.
     */
    void connectChatWS(String imWsUrl);
    void finishChatPage();
    void disconnectChat();
    void closeChat();
    void onMessageInfo(MessageInfo messageInfo);

    void requestCamera(PermissionRequestCallback callback);
    void requestExternalStorage(PermissionRequestCallback callback);

    boolean isForbidScreenShot();

    boolean isHoster();
    boolean isGoChat();
    boolean supportIMSendImage();
    boolean isSupportIMEncryptHostPwd();
    /**
     * Together with isPublicServer, this decides whether the engine reads the permission's new or
     * old IM status field.
     */
    boolean isPrivateServerV6();
    boolean isImRecallMessage();
    boolean supportPrivateChatHost();
    boolean isMyConference();

    boolean isPublicServer();

    boolean isWaitingRoom();

    boolean isAuditStatus();

    String getMeetingId();

    String getConferenceNo();

    String getDisplayUserName();

    /**
     * Passed unchanged into the chat socket URL, along with the meeting id and the conference
     * number.
     */
    String getMpvc();

    XYUserInfo getUserInfo();


}
