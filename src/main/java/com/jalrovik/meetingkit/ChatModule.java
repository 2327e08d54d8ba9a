/*
 * Wraps a chat engine from ChatFactory. The public methods forward the activity's chat actions and
 * queries to that engine, and some of them add the stored activity as the context. The inner
 * XYChatCallback is registered in the constructor and is how the engine reaches back into the
 * meeting. It sends network requests through activity.mApiRepository, whose untyped results are
 * cast and passed to the engine's ChatApiCallback. It also asks for camera and storage permissions
 * and reads meeting state from CallMeetingViewModel. RTC features and chat connection come from
 * XYRTCEngineEx, and UI config and user info come from the host meeting callback.
 */
package com.jalrovik.meetingkit;

import android.content.Intent;
import android.text.SpannableString;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.api.ChatApiCallback;
import com.api.ChatCallback;
import com.api.ChatEngine;
import com.api.ChatFactory;
import com.chat.enity.MessageInfo;
import com.chat.enity.PreFileUploadResponse;
import com.jalrovik.base.uikit.rxpermission.PermissionRequestCallback;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.file.FileTypeUtils;
import com.jalrovik.base.xyapp.utils.PermissionUtils;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.http.ChatPermissionResponse;
import io.jalrovik.rtc.model.meeting.ChatPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天业务模块
 */
public class ChatModule {

    private final JalrovikMeetingActivity activity;
    private final ChatEngine chatEngine;
    private final CallMeetingViewModel callMeetingViewModel;
    private final MeetingKitEngine meetingEngine;

    /**
     * The activity must be an JalrovikMeetingActivity, or the cast throws ClassCastException. The
     * view model comes from a ViewModelProvider scoped to this activity. The callback is
     * registered after both engines are set, because its handlers use them.
     */
    public ChatModule(FragmentActivity activity) {
        this.activity = (JalrovikMeetingActivity) activity;
        ChatFactory chatFactory = new ChatFactory();
        chatEngine = chatFactory.get(activity);
        callMeetingViewModel = new ViewModelProvider(activity).get(CallMeetingViewModel.class);

        MeetingFactory meetingFactory = new MeetingFactory();
        meetingEngine = meetingFactory.get(activity);
        registerChatCallback(activity, new XYChatCallback());
    }

    private void registerChatCallback(FragmentActivity fragmentActivity, ChatCallback chatApiCallback) {
        chatEngine.registerChatCallback(fragmentActivity, chatApiCallback);
    }

    public void showOrRemoveChat(FragmentActivity fragmentActivity, View observeChatView, boolean isShow){
        chatEngine.showOrRemoveChat(fragmentActivity,observeChatView,isShow);
    }

    public boolean onBackPressed(FragmentActivity fragmentActivity){
        return chatEngine.onBackPressed(fragmentActivity);
    }

    public void getImageByCamera(FragmentActivity fragmentActivity, int requestCode, int resultCode, Intent data){
        chatEngine.getImageByCamera(fragmentActivity,requestCode,resultCode,data);
    }

    public void updateWaitingRoomState(boolean isWaitingRoom){
        chatEngine.updateWaitingRoomState(isWaitingRoom);
    }

    public void onChatMessage(String msg){
        chatEngine.onChatMessage(msg);
    }

    public int getChatConnectStatus(){
        return chatEngine.getChatConnectStatus();
    }

    public ChatPermission chatPermission() {
        return chatEngine.chatPermission();
    }

    public void setChatAuthority(int chatAuthority){
        chatEngine.setChatAuthority(chatAuthority);
    }

    public ArrayList<MessageInfo> getMessageInfoList(){
        return chatEngine.getMessageInfoList();
    }

    public void setMeetingChatPermission(ChatPermission chatPermission){
        chatEngine.setMeetingChatPermission(chatPermission);
    }

    public boolean isMeetingControlDisable(){
        return chatEngine.isMeetingControlDisable();
    }

    public void clearAll(){
        chatEngine.clearAll();
    }

    public void saveCloseMessageBubble(boolean isCloseMsgBubble){
        chatEngine.saveCloseMessageBubble(isCloseMsgBubble);
    }

    public boolean getCloseMessageBubble(){
       return chatEngine.getCloseMessageBubble();
    }

    /**
     * The stored activity is supplied as the context here, so callers pass only the message text.
     */
    public void onReceiveChatMessage(String msg) {
        chatEngine.onReceiveChatMessage(activity, msg);
    }

    public void setChatConnectEnable(boolean enable) {
        chatEngine.setChatConnectEnable( enable);
    }

    public boolean isConnect(){
        return chatEngine.isConnect();
    }

    /**
     * Like getTitleByChatType below, this lets the engine resolve the text against the stored
     * activity, so callers need not pass a context.
     */
    public String getDescribeByCategory(String category){
       return chatEngine.getDescribeByCategory(activity,category);
    }

    public SpannableString getTitleByChatType(int accessRole, String toUserName){
        return chatEngine.getTitleByChatType(activity,accessRole,toUserName);
    }

    public void connectChat(){
        chatEngine.connectChat();
    }

    public void changeNewMeeting(){
        chatEngine.changeNewMeeting();
    }

    public void dissConnecChat(){
            chatEngine.dissConnecChat();
    }

    public void setWaitingRoom(Boolean isWaitRoom){
        chatEngine.setWaitingRoom(isWaitRoom);
    }

    public void clearMemberData(){
        chatEngine.clearMemberData();
    }

    public void setChatDomain(String chatDomain){
         chatEngine.setChatDomain(chatDomain);
    }

    /**
     * Inner class, so every handler can use the enclosing module's activity, view model and
     * meeting engine.
     */
    class XYChatCallback implements ChatCallback {

        /**
         * 是否有设置控制密码
         * @param conferenceNo 会议号
         * @param chatApiCallback
         */
        @Override
        public void imHasControlPwdApi(String conferenceNo, ChatApiCallback chatApiCallback) {
           // The repository result is cast to boolean and forwarded. A result that is not a
           // Boolean, including null, throws at the cast or unboxing.
           activity.mApiRepository.imHasControlPwdApi(conferenceNo, result -> {
                chatApiCallback.imHasControlPwdApi((boolean) result);
                return null;
            });
        }

        /**
         * 检查会控密码
         * @param conferenceNo 会议号
         * @param controlPwd 控制密码
         * @param chatApiCallback
         */
        @Override
        public void checkMeetingPwdApi(String conferenceNo, String controlPwd, ChatApiCallback chatApiCallback) {
            // Both this plain-text check and the encrypted check below report to the same
            // checkMeeingPwd callback.
            activity.mApiRepository.checkMeetingControlPwdApi(conferenceNo, controlPwd, result -> {
                chatApiCallback.checkMeeingPwd((boolean) result);
                return null;
            });
        }

        /**
         * 检查会控密码---密文
         * @param conferenceNo 会议号
         * @param controlPwd 控制密码
         * @param extra
         * @param chatApiCallback
         */
        @Override
        public void checkMeetingEncryptPwdApi(String conferenceNo, String controlPwd, String extra, ChatApiCallback chatApiCallback) {
            // The extra value is passed to the repository unchanged alongside the control
            // password; the result handling is the same as the plain-text check.
            activity.mApiRepository.checkMeetingEncryptPwdApi(conferenceNo, controlPwd, extra, result -> {
                chatApiCallback.checkMeeingPwd((boolean) result);
                return null;
            });
        }

        /**
         * 获取IM聊天权限
         * @param meetingId 会议id
         * @param conferenceNo 会议号
         * @param mpvc
         * @param chatApiCallback
         */
        @Override
        public void getChatPermissionApi(String meetingId, String conferenceNo, String mpvc, ChatApiCallback chatApiCallback) {
            // The platform is sent as the fixed string "android", along with the app version name
            // from VersionUtil. Of the response, only the chat authority is passed on, so the
            // result must be a ChatPermissionResponse.
            activity.mApiRepository.getChatPermissionApi(meetingId, conferenceNo, mpvc,"android", VersionUtil.getCodeVersionName(),result ->{
                ChatPermissionResponse response = (ChatPermissionResponse) result;
                chatApiCallback.getChatPermissionApi(response.getChatAuthority());
                return null;
            });
        }

        /**
         * 会控IM开关
         * @param meetingId    会议id
         * @param userId       用户id
         * @param conferenceNo 会议号
         * @param chatApiCallback
         */
        @Override
        public void meetingControlIMSwitch(String meetingId, String userId, String conferenceNo, ChatApiCallback chatApiCallback) {
            activity.mApiRepository.meetingControlIMSwitch(meetingId,userId,conferenceNo,result ->{
                // The result must be a Boolean success flag, since it is cast and unboxed before
                // being forwarded.
                boolean isSuccess = (boolean)result;
                chatApiCallback.meetingControlIMSwitch(isSuccess);
                return null;
            });
        }

        /**
         * 预上传文件
         * @param filePaths  文件路径
         * @param storeType  存储类型
         * @param meetingId  会议id
         * @param chatApiCallback
         */
        @Override
        public void preUploadFile(List<String> filePaths, String storeType, String meetingId, ChatApiCallback chatApiCallback) {
            // Builds a list of file types that lines up with filePaths, one entry per path in the
            // same order. For example, ["a.jpg", "b.pdf"] gives two types with index 0 for a.jpg
            // and index 1 for b.pdf. An empty path list still sends the request, with both lists
            // empty.
            List<String> fileTypes = new ArrayList<>();
            for (String s : filePaths) {
                File file = new File(s);
                fileTypes.add(FileTypeUtils.getFileType(activity,file));
            }
            activity.mApiRepository.preUploadFile(filePaths,fileTypes,storeType,meetingId,result ->{
                // A null result or one of another type ends here without calling chatApiCallback,
                // so the chat engine gets no upload response in that case.
                if (null == result || !(result instanceof PreFileUploadResponse)){
                    return null;
                }
                chatApiCallback.preUploadFile((PreFileUploadResponse)result);
                return null;
            });
        }

        /**
         * IM请求相机权限
         * @param permissionRequestCallback
         */
        @Override
        public void requestCamera(PermissionRequestCallback permissionRequestCallback) {
            // If permission is already granted, the answer is true at once and the notice flag is
            // never touched.
            if (PermissionUtils.isCameraPermission(activity)) {
                permissionRequestCallback.onResult(true);
            } else {
                // The video notice flag is set for the duration of the system request and cleared
                // in the result lambda, after the result is delivered. The activity's screenshot
                // setting is passed along to the request.
                callMeetingViewModel.setVideoNotice(true);
                PermissionUtils.requestCamera(activity,result -> {
                    permissionRequestCallback.onResult(result);
                    callMeetingViewModel.setVideoNotice(false);
                }, activity.forbidScreenShot());
            }
        }

        /**
         * IM请求存储权限
         * @param permissionRequestCallback
         */
        @Override
        public void requestExternalStorage(PermissionRequestCallback permissionRequestCallback) {
            // Follows the same steps as requestCamera, but checks storage permission and uses the
            // storage notice flag instead.
            if (PermissionUtils.isStoragePermission(activity)) {
                permissionRequestCallback.onResult(true);
            } else {
                callMeetingViewModel.setStorageNotice(true);
                PermissionUtils.requestStorage(activity,result ->{
                    permissionRequestCallback.onResult(result);
                    callMeetingViewModel.setStorageNotice(false);
                }, activity.forbidScreenShot());
            }
        }

        /**
         * 打开网络异常页面
         * @param intent
         */
        @Override
        public void goNetworkUnavailableActivity(Intent intent) {
            meetingEngine.getMeetingCallback().gotoNetworkUnavailable(activity, intent);
        }

        /**
         * 获取下载文件路径
         * @param meetingId
         * @param fileId
         * @param chatApiCallback
         */
        @Override
        public void getFileDownLoadPath(String meetingId, String fileId, ChatApiCallback chatApiCallback) {
            activity.mApiRepository.getFileDownLoadPath(meetingId,fileId, result ->{
                chatApiCallback.getFileDownloadPath((String)result);
                return null;
            });
        }

        /**
         * 判断用户是否为主持人
         */
        @Override
        public boolean isHoster() {
            return callMeetingViewModel.isHoster();
        }

        /**
         * 消息数据
         * @param messageContent
         */
        @Override
        public void onMessageInfo(MessageInfo messageContent) {
            // A popup is shown only when all of these hold: the message exists, it asks for a
            // popup, the UI config shows the chat menu, and the user is not already on the chat
            // page. For example, a message arriving while isGoChat is true is dropped here.
            if (null == messageContent || !messageContent.isNeedMessagePop()){
                return;
            }
            boolean showChat = meetingEngine.getMeetingCallback().getMeetingKitUiConfig().showMenuChat;
            if (showChat && !callMeetingViewModel.isGoChat()){
                activity.setMessageInfo(messageContent);
            }
        }

        /**
         * 关闭IM页面
         */
        @Override
        public void closeChat() {
            // Clearing this flag lets onMessageInfo show message popups again.
            callMeetingViewModel.setGoChat(false);
        }

        /**
         * 断开IM连接
         */
        @Override
        public void disconnectChat() {
            activity.disconnectChat();
        }

        @Override
        public void setChatPermission(ChatPermission chatPermission) {

        }

        @Override
        public XYUserInfo getUserInfo() {
            // User info comes from the host's meeting callback, not from the view model.
            return meetingEngine.getMeetingCallback().getUserInfo();
        }

        @Override
        public void connectChatWS(String wsUrl) {
            // The chat WebSocket connection is opened through the RTC engine with the URL chosen
            // by the chat engine.
            XYRTCEngineEx.getInstance().connectChat(wsUrl);
        }

        @Override
        public void onChatMeetingControlDisable(boolean isChatDisable) {
            // The chat-disabled state goes into the shared view model, so other screens can
            // observe it.
            callMeetingViewModel.onChatMeetingControlDisable(isChatDisable);
        }

        @Override
        public String getMeetingId() {
            return callMeetingViewModel.getMeetingId();
        }

        @Override
        public String getConferenceNo() {
            return callMeetingViewModel.getConferenceNo();
        }

        @Override
        public String getMpvc() {
            return callMeetingViewModel.getMpvc();
        }
        @Override
        public boolean isMyConference() {
            return callMeetingViewModel.isMyConferenceNo();
        }

        @Override
        public boolean isWaitingRoom() {
            return callMeetingViewModel.isWaitingRoom();
        }

        @Override
        public void finishChatPage() {
            activity.finishChatPage();
        }

        @Override
        public void setIMButtonEnableState(boolean enable) {
            activity.setIMButtonEnableState(enable);
        }

        @Override
        public boolean isGoChat() {
            return callMeetingViewModel.isGoChat();
        }

        @Override
        public void onCallHostPreview(FragmentManager fragmentManager, int enabledMode, boolean forceNoMore) {
            // The request is ignored if the activity has not created its full layer module yet.
            if(activity.fullLayerModule == null) {
                return;
            }
            activity.fullLayerModule.onCallHostPreview(fragmentManager, enabledMode, forceNoMore);
        }

        @Override
        public boolean supportPrivateChatHost() {
            return XYRTCEngineEx.getInstance().isSupportPrivateChatHost();
        }

        @Override
        public boolean supportIMSendImage() {
            return XYRTCEngineEx.getInstance().isSupportSendImageIM();
        }

        @Override
        public boolean isPublicServer() {
            return  XYRTCEngineEx.getInstance().isPublicServer();
        }

        @Override
        public boolean isPrivateServerV6() {
            return  XYRTCEngineEx.getInstance().isPrivateServerV6();
        }

        @Override
        public boolean isAuditStatus() {
            // Read from the activity's own UI config field. showChatCopyMenu below reads its
            // config through the host meeting callback instead.
            return activity.meetingKitUiConfig.isAuditStatus;
        }

        @Override
        public boolean isImRecallMessage() {
            return XYRTCEngineEx.getInstance().isImRecallMessage();
        }

        @Override
        public void getRSAPubKey(ChatApiCallback chatApiCallback) {
           activity.mApiRepository.getRSAPubKey(result ->{
               // Only a String result is forwarded; any other result, including null, means
               // chatApiCallback is never called.
               if(result instanceof String){
                   chatApiCallback.getRSAPubKey((String)result);
               }
                return null;
            });
        }

        @Override
        public boolean isSupportIMEncryptHostPwd() {
           return XYRTCEngineEx.getInstance().isSupportIMEncryptHostPwd();
        }

        @Override
        public boolean isForbidScreenShot() {
            // The same screenshot setting is also passed to the permission requests above.
            return activity.forbidScreenShot();
        }

        @Override
        public boolean showChatCopyMenu() {
            return meetingEngine.getMeetingCallback().getMeetingKitUiConfig().showChatCopyMenu;
        }

        @Override
        public String getDisplayUserName() {
            return callMeetingViewModel.getDisplayUserName();
        }

    }

}
