/*
 * Runs the meeting chat controls: who may chat with whom, which participant the input bar targets,
 * and photo or file transfers. The constructor creates the ChatEngine, asks the server for the
 * current chat permission, builds the bottom permission dialog and observes the authority
 * LiveData, so the engine must exist before any other step. To change the permission, a user who
 * does not own the conference first passes a host-password check (cached Base64 value or password
 * dialog, sent plain or AES/RSA-wrapped); confirming then goes out through ChatManager.
 * Member-list changes drive updateBottomChatTarget, and the FileMessageTransferManager singleton
 * reports transfer progress through the inner listeners.
 */
package com.chat.repository;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.api.ChatApiCallback;
import com.api.ChatEngine;
import com.api.ChatFactory;
import com.chat.dialog.ChatPermissionDialog;
import com.chat.dialog.ParticipantsDialog;
import com.chat.enity.FileInfo;
import com.chat.enity.ImMessage;
import com.chat.enity.MessageInfo;
import com.chat.manager.ChatManager;
import com.chat.manager.FileMessageTransferManager;
import com.chat.sp.ChatInfoSp;
import com.chat.viewModel.ChatViewModel;
import com.chat.viewModel.ParticipantsViewModel;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog;
import com.jalrovik.base.uikit.dialog.PasswordDialog;
import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.Base64Utils;
import com.jalrovik.base.uikit.utils.CollectionUtils;
import com.jalrovik.base.uikit.utils.UUIDUtil;
import com.jalrovik.base.uikit.view.XYCheckBox;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.keyboard.JalrovikEmojiKeyboard;
import com.jalrovik.base.xyapp.utils.AESUtil;
import com.jalrovik.base.xyapp.utils.RSAUtil;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.ChatPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

/**
 * Registered as the participants dialog's selection listener, so a pick in that dialog is written
 * straight into ChatViewModel.
 */
public class ChatRepository implements ParticipantsDialog.OnSelectMemberListener {
    private static final String LOGGER_NAME = "ChatRepository";
    /**
     * Used only by getChatMemberList to log list sizes.
     */
    private final Logger logger = Logger.getLogger(LOGGER_NAME);
    private final AppCompatActivity activity;
    private final ChatInfoSp chatInfoSp;
    private final ChatViewModel chatViewModel;
    private ChatEngine chatEngine;
    private ChatManager chatManager;
    /**
     * When true, the transfer listeners stop pushing message changes into the view model, although
     * uploads that reach TRANS_SUCCESS are still sent; volatile makes a write visible to
     * whichever thread runs those callbacks.
     */
    private volatile boolean isInActive;
    /**
     * Set from outside and OR-ed with the engine's own checks in isMeetingOrChairsHost.
     */
    private boolean mMeetingOrChairHost;
    /**
     * Captured from the first sendChatPhotoMessage call and reused by onRetryContent; it stays
     * null until a photo has been sent.
     */
    private Context mContext;
    private Observer<Integer> chatAuthorityObserver;

    /**
     * The order matters: getChatPermissionState and initBottomPermissionDialog both call
     * chatEngine.getChatCallback(), so initEngine must run first.
     */
    public ChatRepository(@NonNull AppCompatActivity activity, ChatManager chatManager) {
        this.activity = activity;
        this.chatInfoSp = new ChatInfoSp(activity);
        this.chatViewModel = new ViewModelProvider(activity).get(ChatViewModel.class);
        this.chatManager = chatManager;
        initEngine();
        getChatPermissionState();
        initBottomPermissionDialog();
        chatAuthorityObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer authority) {
                // The participants dialog renders its choices from the authority passed in
                // setParticipantsData, so it is closed instead of being left stale.
                if (participantsDialog != null && participantsDialog.isShowing()) {
                    participantsDialog.dismiss();
                }
                // Mirror read by updateBottomChatTarget, where authority 3 makes a non-host
                // default to the first member.
                currentChatAuthority.set(authority);
                updateChatPermission();
            }
        };
        chatViewModel.chatAuthorityLiveData().observe(activity, chatAuthorityObserver);
    }

    /**
     * The chat-authority observer is bound to the activity, so release removes it when the chat
     * view that made this repository goes away.
     */
    public void release() {
        chatViewModel.chatAuthorityLiveData().removeObserver(chatAuthorityObserver);
    }

    private void initEngine() {
        chatEngine = new ChatFactory().get(activity);
    }

    private void getChatPermissionState() {
        // Asynchronous: the callback stores the server value in the view model, which also fires
        // the observer above, and refreshes the checkboxes directly.
        chatEngine.getChatCallback().getChatPermissionApi(chatEngine.getChatCallback().getMeetingId(),chatEngine.getChatCallback().getConferenceNo(),chatEngine.getChatCallback().getMpvc(), new ChatApiCallback() {
            @Override
            public void getChatPermissionApi(int chatPermission) {
                chatViewModel.setChatAuthority(chatPermission);
                updateChatPermission();
            }
        });
    }

    private TextView tvCancel;
    private TextView tvSure;
    private ChatPermissionDialog permissionDialog;
    private ParticipantsDialog participantsDialog;
    /**
     * Pending choice in the permission dialog, 0 to 3 as in updateChatPermission; tvSure sends it
     * only when it differs from the current authority.
     */
    private final AtomicInteger permissionType = new AtomicInteger(0);
    private final AtomicInteger currentChatAuthority = new AtomicInteger(0);
    private XYCheckBox checkOnlyPrivateHost;
    private XYCheckBox checkGroupChat;
    private XYCheckBox checkGroupPrivateChat;
    private XYCheckBox checkCloseChat;
    private JalrovikEmojiKeyboard emojiKeyboard;
    private DoubleButtonDialog unMuteQueryDialog;

    /**
     * 群聊权限
     */
    public void chatPermissionDialog() {
        // The owner of a conference with a non-empty number skips the password check; everyone
        // else asks the server whether a host password is needed.
        if (!TextUtils.isEmpty(chatEngine.getChatCallback().getConferenceNo()) && chatEngine.getChatCallback().isMyConference()) {
            showPermissionDialog();
        } else {
            checkMeetingHasPwdApi();
        }
    }

    private void checkMeetingHasPwdApi() {
        chatEngine.getChatCallback().imHasControlPwdApi(chatEngine.getChatCallback().getConferenceNo(), new ChatApiCallback() {
            @Override
            public void imHasControlPwdApi(boolean isNeedHostPwd) {
                if (isNeedHostPwd) {
                    // Hides the soft keyboard or emoji panel before a password prompt may appear.
                    if (emojiKeyboard != null) {
                        emojiKeyboard.hideSoftOrEmoji();
                    }
                    // The password is kept Base64-encoded in ChatInfoSp, so a host who already
                    // passed the check is verified again silently instead of being prompted.
                    String hostPwd = Base64Utils.decode(chatInfoSp.getHostMeetingCheck(), "");
                    if (!TextUtils.isEmpty(hostPwd)) {
                        checkMeeingPwdApi(hostPwd, chatEngine.getChatCallback().isSupportIMEncryptHostPwd());
                    } else {
                        // The bottom input container stays hidden while the password dialog is
                        // open; onPassword and onCloseClicked make it visible again.
                        chatViewModel.setBottomContainVisible(false);
                        showHostPwdDialog(activity);
                    }
                } else {
                    showPermissionDialog();
                }
            }
        });
    }

    /**
     * Both branches end in checkHostMeeingPwdResponse; isSupportsEncrypt only decides whether the
     * password leaves plain or encrypted.
     */
    private void checkMeeingPwdApi(String hostMeetingPwdStr, boolean isSupportsEncrypt) {
        if (isSupportsEncrypt) {
            chatEngine.getChatCallback().getRSAPubKey(new ChatApiCallback() {
                @Override
                public void getRSAPubKey(String key) {
                    // A random UUID serves as the AES key for the password. That key and the
                    // current time in milliseconds are joined with a dot, e.g. key k and time
                    // 12345 give "k.12345", and the joined string is encrypted with the fetched
                    // RSA public key. Both ciphertexts go to checkMeetingEncryptPwdApi.
                    String cipher = UUIDUtil.randomUUID();
                    String hostRoomPassword = AESUtil.encrypt(hostMeetingPwdStr, cipher);
                    String time = System.currentTimeMillis() + "";
                    String randomKey = cipher + "." + time;
                    String timeStampedKey = RSAUtil.encryptByPublicKey(randomKey, key);
                    chatEngine.getChatCallback().checkMeetingEncryptPwdApi(chatEngine.getChatCallback().getConferenceNo(), hostRoomPassword, timeStampedKey, new ChatApiCallback() {
                        @Override
                        public void checkMeeingPwd(boolean isCorrect) {
                            checkHostMeeingPwdResponse(isCorrect);
                        }
                    });

                }
            });
        } else {
            chatEngine.getChatCallback().checkMeetingPwdApi(chatEngine.getChatCallback().getConferenceNo(), hostMeetingPwdStr, new ChatApiCallback() {
                @Override
                public void checkMeeingPwd(boolean isCorrect) {
                    checkHostMeeingPwdResponse(isCorrect);
                }
            });
        }
    }

    /**
     * The cache is written only when it was empty, and the value comes from the view model's host
     * password (set by onPassword), so a check that used the cached value never rewrites it. On
     * failure, a cached value is cleared and the dialog shown; a typed value only gets a toast.
     */
    private void checkHostMeeingPwdResponse(boolean isCorrect) {
        String password = chatInfoSp.getHostMeetingCheck();
        if (isCorrect) {
            if (TextUtils.isEmpty(password)) {
                String passwordBase64 = Base64Utils.encode(chatViewModel.getHostMeetingPwd());
                chatInfoSp.saveHostMeetingCheck(passwordBase64);
            }
            chatViewModel.setBottomContainVisible(true);
            showPermissionDialog();
        } else {
            if (!TextUtils.isEmpty(password)) {
                chatInfoSp.saveHostMeetingCheck("");
                showHostPwdDialog(activity);
            } else {
                XYToast.showToast(activity.getApplication(), activity.getString(R.string.xy_string_incorrect_meeting_pwd), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Resyncs the checkboxes from the stored authority first, so clicks left unconfirmed earlier
     * are not shown as the current state.
     */
    public void showPermissionDialog() {
        if (permissionDialog != null) {
            updateChatPermission();
            permissionDialog.dialogShow();
        }
    }

    /**
     * The dialog reference is set to null after dismissal; showPermissionDialog does nothing while
     * it is null.
     */
    public void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        chatViewModel.setShowPwdDiaolg(false);
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard closed when the window regains focus
        // after the dialogs.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * The showPwdDialog flag stays true while the prompt is open and is cleared on submit, on
     * close or by dismissPermissionDialog.
     */
    public void showHostPwdDialog(FragmentActivity host) {
        chatViewModel.setShowPwdDiaolg(true);
        showPasswordDialog(host.getSupportFragmentManager(), host.getString(R.string.xy_string_host_pwd_meeting_tip), true, host.getString(R.string.xy_string_need_permission_to_alter), new PasswordDialog.OnDialogCallback() {
            @Override
            public void onPassword(String password) {
                // Stored before the check so that checkHostMeeingPwdResponse can Base64-cache it
                // when the server accepts it.
                chatViewModel.setHostMeetingPwd(password);
                chatViewModel.setBottomContainVisible(true);
                checkMeeingPwdApi(password, chatEngine.getChatCallback().isSupportIMEncryptHostPwd());
                chatViewModel.setShowPwdDiaolg(false);
            }

            @Override
            public void onCloseClicked(ImageView view) {
                chatViewModel.setShowPwdDiaolg(false);
                // The close button also restores the bottom container hidden in
                // checkMeetingHasPwdApi, without running any password check.
                host.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                chatViewModel.setBottomContainVisible(true);
            }
        }, "hostRoomPassword");
    }

    /**
     * Refreshes the participants list only while that dialog is visible; a closed dialog is filled
     * fresh in showSelectChatObjectDialog.
     */
    public void memberListChangeChange() {
        if (participantsDialog != null && participantsDialog.isShowing()) {
            setParticipantsData(chatViewModel.getMemberList());
        }
    }

    /**
     * A new dialog is built on every call; the list is filled before the listener is attached and
     * the dialog shown.
     */
    public void showSelectChatObjectDialog(ArrayList<ImMessage.BodyBean.DataBean> memberList) {
        participantsDialog = new ParticipantsDialog(activity, R.style.XYBottomSheetTransparentDialog);
        setParticipantsData(memberList);
        participantsDialog.setOnSelectMemberListener(this);
        if (participantsDialog != null) {
            participantsDialog.dialogShow();
        }
    }

    /**
     * Host status, the waiter-to-host flag and the waiting-room flag decide which entries the
     * dialog offers; the current target, member and authority then restore its selection.
     */
    private void setParticipantsData(ArrayList<ImMessage.BodyBean.DataBean> memberList) {
        participantsDialog.setParticipantsList(isMeetingOrChairsHost(), chatViewModel.isWaiterChatToHost(), chatEngine.getChatCallback().isWaitingRoom(), memberList);
        participantsDialog.setSelectedParticipant(chatViewModel.getChatTarget(), chatViewModel.getMemberData(), chatViewModel.getChatAuthority(), isMeetingOrChairsHost());
    }

    @Override
    public void onSelectMember(int chatTarget, ImMessage.BodyBean.DataBean bean) {
        chatViewModel.setMemberData(bean);
        chatViewModel.setChatTarget(chatTarget);
        if (participantsDialog != null && participantsDialog.isShowing()) {
            participantsDialog.dismiss();
        }
    }

    /**
     * 初始化底部弹窗
     */
    private void initBottomPermissionDialog() {
        // Built once in the constructor; dismissPermissionDialog is the only place that drops it.
        permissionDialog = new ChatPermissionDialog(activity, R.style.XYBottomSheetTransparentDialog);
        permissionDialog.setCanceledOnTouchOutside(true);
        View petitionView = LayoutInflater.from(activity).inflate(R.layout.xy_dialog_chat_permission, null);
        checkOnlyPrivateHost = petitionView.findViewById(R.id.check_only_private_host);
        checkGroupChat = petitionView.findViewById(R.id.check_group_chat);
        checkGroupPrivateChat = petitionView.findViewById(R.id.check_group_private_chat);
        checkCloseChat = petitionView.findViewById(R.id.check_close_chat);
        tvSure = petitionView.findViewById(R.id.tv_sure);
        tvCancel = petitionView.findViewById(R.id.tv_cancel);
        permissionDialog.setContentView(petitionView);
        // Before the server answers, this reflects whatever authority the view model already
        // holds.
        updateChatPermission();
        //只能与主持人私聊,不支持时不显示
        checkOnlyPrivateHost.setVisibility(chatEngine.getChatCallback().supportPrivateChatHost() ? View.VISIBLE : View.GONE);
        // The four boxes act as a radio group: each click records its code (group box 0,
        // group-private 1, close 2, host-only 3) and unchecks the others through
        // updateCheckUIState.
        checkGroupChat.setOnClickListener(view -> {
            permissionType.set(0);
            updateCheckUIState(false, true, false,  false);
        });
        checkGroupPrivateChat.setOnClickListener(view -> {
            permissionType.set(1);
            updateCheckUIState(true, false, false, false);
        });
        checkCloseChat.setOnClickListener(view -> {
            permissionType.set(2);
            updateCheckUIState(false, false, true, false);
        });
        checkOnlyPrivateHost.setOnClickListener(view -> {
            permissionType.set(3);
            updateCheckUIState(false, false, false, true);
        });
        tvSure.setTextColor(XYColorManager.getInstance().getColorById(activity, COLOR_ST_KEYS.B1));
        // The dialog is closed before the comparison, so an unchanged choice still closes it
        // without sending anything.
        tvSure.setOnClickListener(view -> {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            // Example: the authority is 1 and the user leaves group-private checked, so
            // permissionType is 1 and no message is sent.
            if (chatViewModel.getChatAuthority() == permissionType.get()) {
                return;
            }
            // Passes the AtomicInteger itself, not a copy of its value.
            chatManager.sendHostPermissionMessage(permissionType);
        });
        tvCancel.setTextColor(XYColorManager.getInstance().getColorById(activity, COLOR_ST_KEYS.B1));
        tvCancel.setOnClickListener(view -> {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
        });
    }

    /**
     * Maps the stored authority to exactly one checked box. Only 0 and 1 also switch the
     * participants dialog's group-only mode. Any other value, such as the -1 checked in
     * sendChatPhotoMessage, leaves the boxes and permissionType unchanged.
     */
    public void updateChatPermission() {
        if (chatViewModel.getChatAuthority() == 0) { //全员自由聊天
            updateCheckUIState(false, true, false, false);
            updateMemberState(true);
        } else if (chatViewModel.getChatAuthority() == 1) { //群内私聊
            updateCheckUIState(true, false, false, false);
            updateMemberState(false);
        } else if (chatViewModel.getChatAuthority() == 2) { //关闭自由聊天
            updateCheckUIState(false, false, true, false);
        } else if (chatViewModel.getChatAuthority() == 3) { //只能与仅主持人进行私聊
            updateCheckUIState(false, false, false, true);
        }
    }

    /**
     * Argument order differs from the code order: first is group-private (1), second group (0),
     * third close (2), fourth host-only (3). Each true flag also writes its code into
     * permissionType, so the checked box and the pending code agree; with all flags false,
     * permissionType keeps its old value.
     */
    private void updateCheckUIState(boolean isEverOneChat, boolean isOnlyGroup, boolean isClostChat, boolean isOnlyHost) {
        checkGroupPrivateChat.setChecked(isEverOneChat);
        if (isEverOneChat) {
            permissionType.set(1);
        }
        checkGroupChat.setChecked(isOnlyGroup);
        if (isOnlyGroup) {
            permissionType.set(0);
        }
        checkCloseChat.setChecked(isClostChat);
        if (isClostChat) {
            permissionType.set(2);
        }
        checkOnlyPrivateHost.setChecked(isOnlyHost);
        if (isOnlyHost) {
            permissionType.set(3);
        }
    }

    /**
     * Has no effect until showSelectChatObjectDialog has created the participants dialog.
     */
    private void updateMemberState(boolean isOnlyGroupChat) {
        if (participantsDialog != null) {
            participantsDialog.setIsOnlyGroupChat(isOnlyGroupChat);
        }
    }

    /**
     * This and the next two methods forward to ChatManager and do nothing when setChatManager has
     * cleared it.
     */
    public void requestMeetingRoomMembers() {
        if(chatManager != null){
            chatManager.requestMeetingRoomMembers();
        }
    }

    public void onChatMessage(String messageStr) {
        if (chatManager != null) {
            chatManager.onChatMessage(messageStr);
        }
    }

    public void sendChatMessage(String message) {
        if (chatManager != null) {
            chatManager.sendChatTextMessage(message);
        }
    }

    public void setEmojiKeyboard(JalrovikEmojiKeyboard emojiKeyboard) {
        this.emojiKeyboard = emojiKeyboard;
    }

    /**
     * Any one of the three sources is enough: own conference, the flag from setMeetingOrChairHost,
     * or the engine's host check.
     */
    public boolean isMeetingOrChairsHost() {
        boolean isMyMeeting = chatEngine.getChatCallback().isMyConference();
        boolean isHoster = chatEngine.getChatCallback().isHoster();
        return isMyMeeting || mMeetingOrChairHost || isHoster;
    }

    /**
     * mContext is only set the first time, so later retries use the first context seen.
     */
    public void sendChatPhotoMessage(Context context, List<String> pathList) {
        if(mContext == null){
            this.mContext = context;
        }
        if(chatManager == null){
            return;
        }
        // Authority -1 blocks photo sending with a toast before any progress UI appears.
        if(chatViewModel.getChatAuthority() == -1){
            XYToast.showToast(activity.getApplication(), R.string.xy_limit_chat_string, Toast.LENGTH_SHORT);
            return;
        }
        // The progress dialog stays up until UploadListener.onPreUploadResult hides it.
        chatViewModel.showProgressDialog(true);
        FileMessageTransferManager.get().uploadPhotos(context, chatEngine.getChatCallback(),pathList, chatEngine.getChatCallback().getMeetingId(), new ChatRepository.UploadListener());
    }

    /**
     * Replaces view-model messages with the transfer manager's pooled copies that have not
     * succeeded. TRANS_LOADING gets a fresh UploadListener attached; TRANS_ERROR, TRANS_SUCCESS
     * or SEND_SUCCESS, succeeded transfers and entries without file info are removed from the
     * pool.
     */
    public void uploadMessageRestore() {
        // Returns at once when the pool is empty, so the view-model list is left alone.
        if (CollectionUtils.isEmpty(FileMessageTransferManager.get().getMessagePools())) {
            return;
        }
        ArrayList<MessageInfo> messageInfoList = chatViewModel.getMessageInfoList();
        boolean isUpdate = false;
        for (int i = 0; i < messageInfoList.size(); i++) {
            MessageInfo item = messageInfoList.get(i);
            MessageInfo messageInfo = FileMessageTransferManager.get().getMessageInfo(item);
            if (messageInfo != null) {
                FileInfo fileInfo = messageInfo.getFileInfo();
                if (fileInfo != null && !fileInfo.isSuccess()) {
                    messageInfoList.set(i, messageInfo);
                    isUpdate = true;
                    if (fileInfo.status == FileInfo.TRANS_LOADING) {
                        FileMessageTransferManager.get().setTransferListener(messageInfo, new UploadListener());
                    }else if(fileInfo.status == FileInfo.TRANS_ERROR || fileInfo.status == FileInfo.SEND_SUCCESS || fileInfo.status == FileInfo.TRANS_SUCCESS){
                        FileMessageTransferManager.get().removeMessageInfo(item);
                    }
                }else{
                    FileMessageTransferManager.get().removeMessageInfo(item);
                }
            }
        }
        // The list is pushed back only when an entry was replaced, so its observers are not
        // notified without a change.
        if (isUpdate) {
            chatViewModel.setMessageInfoList(messageInfoList);
        }
    }

    public void onRevokeContent(MessageInfo messageInfo){
        chatManager.revokeMessage(messageInfo);
    }

    /**
     * Only the "image_send" tag triggers a retry; it uses the context captured in
     * sendChatPhotoMessage.
     */
    public void onRetryContent(MessageInfo messageInfo,String tag){
        if(Objects.equals(tag, "image_send")){//重传文件
            FileMessageTransferManager.get().retrySendMessage(mContext, messageInfo, new UploadListener());
        }
    }

    /**
     * Removes this user's own entry, matched as "android:" plus the userId (userId 42 matches
     * "android:42"), from the list object returned by getMemberList, then returns that same list.
     */
    public ArrayList<ImMessage.BodyBean.DataBean> getChatMemberList(){
        ArrayList<ImMessage.BodyBean.DataBean> memberList = this.chatViewModel.getMemberList();
        if(CollectionUtils.isEmpty(memberList)){
            logger.info("getChatMemberList: "+ memberList.size());
        }
        int index = CollectionUtils.findIndex(memberList, bean -> ("android:" + chatEngine.getChatCallback().getUserInfo().userId).equals(bean.getUserId()));
        if(index != -1 ){
            memberList.remove(index);
            logger.info("after ChatMemberList: "+ memberList.size());
        }
        return memberList;
    }

    /**
     * Changing host status can change the valid targets, so the target is recomputed right away.
     */
    public void setMeetingOrChairHost(boolean isMeetingOrChairHost) {
        this.mMeetingOrChairHost = isMeetingOrChairHost;
        updateBottomChatTarget();
    }

    /**
     * 根据成员变化更新底部聊天对象
     */
    public void updateBottomChatTarget(){
        // Recomputes the chat target and selected member after member or role changes. The code
        // keeps target 2 only while some member is on hold, uses 3 for an on-hold member or when
        // this client is in the waiting room, 1 for a present member not on hold, and 4 as the
        // non-host default.
        memberListChangeChange();
        boolean isWaitRoom = chatEngine.getChatCallback().isWaitingRoom();
        ArrayList<ImMessage.BodyBean.DataBean> memberList = getChatMemberList();
        ImMessage.BodyBean.DataBean chatData = chatViewModel.getMemberData();
        int chatTarget = chatViewModel.getChatTarget();
        // isOnHold 是指等候入会中
        if (chatData != null && memberList.contains(chatData)) {
            ImMessage.BodyBean.DataBean bean = memberList.get(memberList.indexOf(chatData));
            if (bean.isOnHold() != chatData.isOnHold()) {
                chatData.setOnHold(bean.isOnHold());
                chatViewModel.setMemberData(bean);
            }
        }
        Log.e("CHAT", "chatTarget: " + chatTarget);
        // True only for a single member: a non-empty userId other than the "all_meeting_user_id"
        // value (compared ignoring case). No selection and the all-meeting value go to the else
        // branch.
        if (chatData != null && !TextUtils.isEmpty(chatData.getUserId()) && !(!TextUtils.isEmpty(chatData.getUserId()) && chatData.getUserId().equalsIgnoreCase("all_meeting_user_id"))) {//说明是单选
            if (chatTarget == 0) {//用户之前选择全部人员
                // A single member that is not the all-meeting entry falls back to target 0;
                // otherwise a non-host with members moves to target 4 with the first member.
                if (!ParticipantsViewModel.isAllMeetingParticipants(chatData)) {
                    chatViewModel.setChatTarget(0);
                    return;
                } else if (!isMeetingOrChairsHost() && CollectionUtils.isNotEmpty(memberList)) {
                    chatViewModel.setMemberData(memberList.get(0));
                    chatViewModel.setChatTarget(4);
                    return;
                }
            } else if (chatTarget == 2) {
                // Target 2 survives only while someone is on hold: with nobody on hold the
                // selection resets to 0; otherwise the member is cleared unless it is the
                // all-waiting-room entry.
                ImMessage.BodyBean.DataBean bean = CollectionUtils.find(memberList, ImMessage.BodyBean.DataBean::isOnHold);
                if (bean == null) {
                    chatViewModel.setMemberData(null);
                    chatViewModel.setChatTarget(0);
                    return;
                } else if (!ParticipantsViewModel.isAllWaitingRoomParticipants(chatData)) {
                    chatViewModel.setMemberData(null);
                    return;
                }
            } else if (chatTarget == 3) {
                // Inside the waiting room this client always ends on target 3, keeping the member
                // if still listed, else the first member, else an empty bean.
                if (isWaitRoom) {
                    if (CollectionUtils.isNotEmpty(memberList)) {
                        if (!memberList.contains(chatData)) {//上一个选中的用户不在会议、等候室(未允许入会),则选中当前第一个
                            chatViewModel.setMemberData(memberList.get(0));
                        }
                    } else {
                        chatViewModel.setMemberData(new ImMessage.BodyBean.DataBean());
                    }
                    chatViewModel.setChatTarget(3);
                    return;
                } else if (CollectionUtils.isNotEmpty(memberList) && memberList.contains(chatData)) {
                    chatViewModel.setChatTarget(chatData.isOnHold() ? 3 : 1);
                    return;
                }else{
                    // The member has left: the selection becomes an empty bean, with target 2 if
                    // anyone is still on hold, else 0.
                    chatViewModel.setMemberData(new ImMessage.BodyBean.DataBean());
                    ImMessage.BodyBean.DataBean bean = CollectionUtils.find(memberList, ImMessage.BodyBean.DataBean::isOnHold);
                    chatViewModel.setChatTarget(bean != null ? 2 : 0);
                    return;
                }
            } else if (chatTarget == 1) {
                // Same handling as target 3, except that a departed member always falls back to
                // target 0.
                if (isWaitRoom) {
                    if (CollectionUtils.isNotEmpty(memberList)) {
                        if (!memberList.contains(chatData)) {//上一个选中的用户不在会议、等候室，则选中当前第一个
                            chatViewModel.setMemberData(memberList.get(0));
                        }
                    } else {
                        chatViewModel.setMemberData(new ImMessage.BodyBean.DataBean());
                    }
                    chatViewModel.setChatTarget(3);
                    return;
                } else if (CollectionUtils.isNotEmpty(memberList) && memberList.contains(chatData)) {
                    chatViewModel.setChatTarget(chatData.isOnHold() ? 3 : 1);
                    return;
                }else {
                    chatViewModel.setMemberData(new ImMessage.BodyBean.DataBean());
                    chatViewModel.setChatTarget(0);
                    return;
                }
            } else if (chatTarget == 4) {
                // The first member replaces a departed selection. With an empty list a host keeps
                // the old selection and a non-host gets an empty bean; the target stays 4 either
                // way.
                if (CollectionUtils.isNotEmpty(memberList)) {
                    if (!memberList.contains(chatData)) {//上一个选中的用户不在会议、等候室，则选中当前第一个
                        chatViewModel.setMemberData(memberList.get(0));
                    }
                } else {
                    if (!isMeetingOrChairsHost()) {
                        chatViewModel.setMemberData(new ImMessage.BodyBean.DataBean());
                        return;
                    }
                }
            } else {
                // Other targets look the member up by user id: gone triggers the delayed recheck,
                // present is remapped from its current state.
                ImMessage.BodyBean.DataBean bean = CollectionUtils.find(memberList, memberData -> memberData.isEqualsByUserId(chatData));
                if (bean == null) {
                    handleMemberOfflineChange();
                } else {
                    handleMemberStateChange(bean);
                }
            }
        } else {
            // With no single selection, a waiting-room client with members needs the
            // ChatPermission; it picks the first member with target 3 only when waiter-to-host
            // chat is on, and otherwise leaves things as they are.
            if (isWaitRoom && CollectionUtils.isNotEmpty(memberList)) {
                ChatPermission chatPermission = chatEngine.chatPermission();
                if (chatPermission == null) {//如果没有获取到权限，则暂时不选
                    return;
                }
                //是否允许等候室与主持人聊天
                boolean allowMsgToHost = ChatPermission.isOn(chatPermission.getWaiterChatToHost());
                if (allowMsgToHost) {
                    chatViewModel.setMemberData(memberList.get(0));
                    chatViewModel.setChatTarget(3);
                }
                return;
            }
            // A non-host on target 4 keeps 4 with the first member, or an empty bean; a host is
            // sent back to target 0.
            if (chatTarget == 4) {
                if (!isMeetingOrChairsHost()) {
                    if (CollectionUtils.isNotEmpty(memberList)) {
                        chatViewModel.setMemberData(memberList.get(0));
                    } else {
                        chatViewModel.setMemberData(new ImMessage.BodyBean.DataBean());
                    }
                    chatViewModel.setChatTarget(4);
                } else {
                    chatViewModel.setMemberData(new ImMessage.BodyBean.DataBean());
                    chatViewModel.setChatTarget(0);
                }
            } else if (chatTarget == 0 && currentChatAuthority.get() == 3) {
                if (!isMeetingOrChairsHost()) {
                    if (CollectionUtils.isNotEmpty(memberList)) {
                        chatViewModel.setChatTarget(4);
                        memberList.get(0).setCheck(true);
                        chatViewModel.setMemberData(memberList.get(0));
                    } else {
                        chatViewModel.setChatTarget(0);
                        chatViewModel.setMemberData(new ImMessage.BodyBean.DataBean());
                    }
                } else {
                    chatViewModel.setChatTarget(0);
                    chatViewModel.setMemberData(new ImMessage.BodyBean.DataBean());
                }
            } else {
                chatViewModel.setChatTarget(0);
            }
        }
    }

    /**
     * Runs 1000 ms later on the main thread and re-reads the view model, so a member who reappears
     * within that time keeps the selection through handleMemberStateChange.
     */
    private void handleMemberOfflineChange() {
        AppExecutors.getInstance().mainThread().executeDelay(() -> {
            ArrayList<ImMessage.BodyBean.DataBean> memberList = chatViewModel.getMemberList();
            ImMessage.BodyBean.DataBean chatData = chatViewModel.getMemberData();
            int chatTarget = chatViewModel.getChatTarget();
            ImMessage.BodyBean.DataBean bean = null;
            if (chatData != null) {
                bean = CollectionUtils.find(memberList, memberData -> memberData.isEqualsByUserId(chatData));
            }
            if (bean == null) {
                // Inside the waiting room the first member becomes the target; otherwise target 3
                // moves to 2 while anyone is on hold, else to 0.
                if (chatEngine.getChatCallback().isWaitingRoom() && CollectionUtils.isNotEmpty(memberList)) {
                    chatViewModel.setMemberData(memberList.get(0));
                    chatViewModel.setChatTarget(3);
                } else if (chatTarget == 3) {
                    bean = CollectionUtils.find(memberList, ImMessage.BodyBean.DataBean::isOnHold);
                    if (bean != null) {
                        chatViewModel.setMemberData(null);
                        chatViewModel.setChatTarget(2);
                    } else {
                        chatViewModel.setMemberData(null);
                        chatViewModel.setChatTarget(0);
                    }
                } else if (chatTarget == 4) {
                    if (CollectionUtils.isNotEmpty(memberList)) {
                        chatViewModel.setMemberData(memberList.get(0));
                    } else {
                        chatViewModel.setMemberData(new ImMessage.BodyBean.DataBean());
                    }
                    chatViewModel.setChatTarget(4);
                } else {
                    chatViewModel.setMemberData(null);
                    chatViewModel.setChatTarget(0);
                }
            } else {
                handleMemberStateChange(bean);
            }
        }, 1000);
    }

    /**
     * An on-hold member stays targetable (3) only by a host while waiter-to-host chat is on: a
     * host without it gets target 2, a non-host target 0, both with the member cleared. A member
     * not on hold maps to 3 in the waiting room, 4 when meeting-to-host chat is on, else 1.
     */
    private void handleMemberStateChange(ImMessage.BodyBean.DataBean memberData) {
        boolean waiterChatToHost = chatViewModel.isWaiterChatToHost();
        boolean meetingChatToHost = chatViewModel.isMeetingChatToHost();
        if (memberData.isOnHold()){
            if (isMeetingOrChairsHost()) {
                if (!waiterChatToHost) {
                    chatViewModel.setMemberData(null);
                    chatViewModel.setChatTarget(2);
                } else {
                    chatViewModel.setChatTarget(3);
                }
            } else {
                chatViewModel.setMemberData(null);
                chatViewModel.setChatTarget(0);
            }
        } else {
            if (chatEngine.getChatCallback().isWaitingRoom()) {
                chatViewModel.setChatTarget(3);
            } else if (meetingChatToHost) {
                chatViewModel.setChatTarget(4);
            } else {
                chatViewModel.setChatTarget(1);
            }
        }
    }

    /**
     * Stores the flag under its inverted field name and passes the same value to the transfer
     * manager.
     */
    public void setInActive(boolean isActive) {
        this.isInActive = isActive;
        FileMessageTransferManager.get().setInActive(isActive);
    }

    /**
     * Cancels every transfer in the manager; the view model's message list is not touched here.
     */
    public void clearMessageList() {
        FileMessageTransferManager.get().cancelAll();
    }

    /**
     * With isDownloadFile false the transfer is cancelled and the message is pushed back so the UI
     * shows the cancelled state.
     */
    public void downloadFileMessage(Context context, MessageInfo messageInfo, boolean isDownloadFile) {
        if (messageInfo == null) {
            return;
        }
        if (isDownloadFile) {
            FileMessageTransferManager.get().downloadFiles(context, messageInfo, new DownloadListener(), chatEngine.getChatCallback().getUserInfo().userId);
        } else {
            FileMessageTransferManager.get().cancelTransfer(messageInfo);
            chatViewModel.setMessageInfoChange(messageInfo);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (participantsDialog != null && participantsDialog.isShowing()) {
            participantsDialog.onConfigurationChanged(newConfig);
        }
    }

    /**
     * May replace ChatManager with null, after which the delegating methods above do nothing.
     */
    public void setChatManager(ChatManager chatManager) {
        this.chatManager = chatManager;
    }


    /**
     * A new instance is created per upload, retry or restore; all instances share the outer view
     * model, ChatManager and isInActive.
     */
    private class UploadListener implements FileMessageTransferManager.UploadListener {

        @Override
        public void onPreUploadResult(boolean success, int resId) {
            // The progress dialog is hidden on every outcome; a toast appears only on failure when
            // resId is not -1.
            chatViewModel.showProgressDialog(false);
            if(!success && resId != -1){
                XYToast.showToast(activity.getApplication(), resId);
            }
        }

        @Override
        public void notifyFileMessageChanged(MessageInfo messageInfo) {
            if (!isInActive) {
                chatViewModel.setMessageInfoChange(messageInfo);
            }
            // Uploads reaching TRANS_SUCCESS are sent even while isInActive is set; chat type 4 is
            // rewritten to 1 before sending.
            if (messageInfo.getFileInfo().status == FileInfo.TRANS_SUCCESS && messageInfo.getImMessage() != null && messageInfo.getImMessage().getBody() != null) {
                ImMessage.BodyBean body = messageInfo.getImMessage().getBody();
                if (body.getChatType() == 4) {
                    body.setChatType(1);
                }
                if (chatManager != null) {
                    chatManager.sendFileChatMessage(messageInfo);
                }
            }
        }

        @Override
        public void onStart(MessageInfo messageInfo) {
            // A message already in the list (a retry) only gets a refresh; a new one gets the
            // user's avatar and is appended through ChatManager.
            int index = CollectionUtils.findIndex(chatViewModel.getMessageInfoList(), item -> item.isEqualsByMessageId(messageInfo));
            if (index != -1) {
                notifyFileMessageChanged(messageInfo);
                return;
            }
            messageInfo.setUserProfilePicture(chatEngine.getChatCallback().getUserInfo().avatar);
            chatManager.addContentMessage(messageInfo);
        }

        @Override
        public MessageInfo onGetMessageInfo(FileInfo fileInfo) {
            // The transfer manager asks for this when it needs a MessageInfo; ChatManager builds
            // the photo message and prepares it for sending.
            ImMessage imMessage = chatManager.getSendChatPhotoMessage(fileInfo).toImMessage();
            return chatManager.handlePreSendMessage(imMessage);
        }
    }

    /**
     * Unlike notifyFileMessageChanged, onStart updates the view model even while isInActive is
     * set.
     */
    private class DownloadListener implements FileMessageTransferManager.TransferListener {
        @Override
        public void notifyFileMessageChanged(MessageInfo messageInfo) {
            if (!isInActive) {
                chatViewModel.setMessageInfoChange(messageInfo);
            }
        }

        @Override
        public void onStart(MessageInfo messageInfo) {
            chatViewModel.setMessageInfoChange(messageInfo);
        }
    }

    /**
     * Any fragment already holding the tag is removed in the same transaction, so only one dialog
     * per tag exists. The dialog cannot be cancelled and closes only through its callback.
     * commitAllowingStateLoss lets this run after the activity has saved its state.
     */
    public void showPasswordDialog(FragmentManager fragmentManager, String title, boolean isDescribeVisible, String describeTx, PasswordDialog.OnDialogCallback onDialogCallback, String hostRoomPassword) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag(hostRoomPassword) != null) {
            transaction.remove(Objects.requireNonNull(fragmentManager.findFragmentByTag(hostRoomPassword)));
        }
        PasswordDialog passwordDialog = new PasswordDialog.Builder().setTitle(title).setDescribe(describeTx).setDescribeVisible(isDescribeVisible).setCloseVisible(true).build();
        passwordDialog.setCallback(onDialogCallback);
        passwordDialog.setCancelable(false);
        transaction.add(passwordDialog, hostRoomPassword);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The literal tag matches the one showHostPwdDialog uses; a commit happens only when such a
     * fragment exists.
     */
    public void dismissPasswordDialog(FragmentActivity activity) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (activity.getSupportFragmentManager().findFragmentByTag("hostRoomPassword") != null) {
            transaction.remove(Objects.requireNonNull(activity.getSupportFragmentManager().findFragmentByTag("hostRoomPassword")));
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Only hides the participants dialog; the reference is kept, so memberListChangeChange still
     * checks isShowing.
     */
    public void dissParticipantsDialog() {
        if (participantsDialog != null && participantsDialog.isShowing()) {
            participantsDialog.dismiss();
        }
    }
}
