/*
 * Bridges a meeting's chat channel and a ChatViewModel. Outgoing messages are built as
 * IMSendMessage objects, serialized to JSON and handed to the RTC engine. Incoming JSON enters
 * through onChatMessage, which dispatches on the message type to update the view model's message
 * list, member list and flags. File messages wait in a static pool until an ack (type 4) removes
 * them or a main-thread timeout check marks them failed. isMergeMessage keeps the last message
 * time, id and merge state in ChatInfoSp so consecutive messages can be grouped.
 */
package com.chat.manager;

import android.log.L;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.api.ChatEngine;
import com.api.ChatFactory;
import com.chat.enity.FileInfo;
import com.chat.enity.IMSendMessage;
import com.chat.enity.ImMessage;
import com.chat.enity.MessageInfo;
import com.chat.sp.ChatInfoSp;
import com.chat.viewModel.ChatViewModel;
import com.jalrovik.base.uikit.utils.CollectionUtils;
import com.jalrovik.base.uikit.utils.JsonUtil;
import com.jalrovik.base.uikit.utils.UUIDUtil;

import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.utils.BaseUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

public class ChatManager {
    private final static String LOGGER_NAME = "ChatManager";
    private final Logger logger = Logger.getLogger(LOGGER_NAME);
    /**
     * Used both as the first delay for the timeout check and as the age past which a pooled
     * message counts as timed out.
     */
    private final static int MESSAGE_TIME_OUT = 10*1000;//消息发送超时 10s


    private final ChatViewModel chatViewModel;
    private final ChatInfoSp chatInfoSp;
    private final ChatEngine chatEngine;

    /**
     * Static, so one pool is shared by every ChatManager instance; holds sent file messages until
     * their ack arrives or they time out.
     */
    private final static List<MessageInfo> messagePools = new ArrayList<>();
    /**
     * Bound to the main looper, so the timeout Runnable always runs on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * When non-empty, incoming avatar and image URLs are rewritten against this domain through
     * BaseUtil.replaceAddress; stays null until setChatDomain is called.
     */
    private String chatDomain;


    /**
     * 外部传进的activity
     */
    public ChatManager(FragmentActivity activity) {
        // ViewModelProvider scoped to the activity returns the same ChatViewModel to every other
        // user of that activity's provider, so state set here is seen by them.
        chatViewModel = new ViewModelProvider(activity).get(ChatViewModel.class);
        chatInfoSp = new ChatInfoSp(activity);
        chatEngine = new ChatFactory().get(activity);
    }

    /**
     * 发送文件消息，并且将消息添加到消息池里
     */
    public void sendFileChatMessage(MessageInfo sendMessageInfo) {
        // The message goes out before it is pooled, so an ack arriving before addPools runs finds
        // no pool entry and is ignored.
        sendChatMessage(IMSendMessage.fromFileMessage(sendMessageInfo.getImMessage()));
        addPools(sendMessageInfo);
    }

    private void addPools(MessageInfo sendMessageInfo) {
        // Every add posts another delayed check without removing earlier ones; extra runs that
        // find an empty pool return at once.
        messagePools.add(sendMessageInfo);
        //开始检测发送消息是否超时
        mHandler.postDelayed(mMessageTimeoutCheckRunnable,MESSAGE_TIME_OUT);
    }

    public void sendChatMessage(IMSendMessage imSendMessage) {
        // All outgoing traffic passes through here: the whole IMSendMessage, type and body, is
        // serialized as one JSON string.
        String sendContent = JsonUtil.toJson(imSendMessage);
        logger.info("sendChatMessage：" + sendContent);
        ((XYRTCEngineEx) XYRTCEngine.getInstance()).sendChatMessage(sendContent);
    }

    /**
     * Chat targets 0 and 2 address the meeting id; 1, 3 and 4 address the selected member's user
     * id and give null when no member is selected; any other value also gives null.
     */
    private String getChatTo(int chatTarget, String meetingId, ImMessage.BodyBean.DataBean memberData) {
        switch (chatTarget) {
            case 0: {
                return meetingId;
            }
            case 1:
            case 3:
            case 4: {
                if (memberData != null) {
                    return memberData.getUserId();
                }
                break;
            }
            case 2: {
                return meetingId;
            }
        }

        return null;
    }

    public void sendChatTextMessage(String sendContent) {
        String meetingId = chatEngine.getChatCallback().getMeetingId();
        int chatTarget = chatViewModel.getChatTarget();
        ImMessage.BodyBean.DataBean memberData = chatViewModel.getMemberData();
        IMSendMessage imSendMessage = new IMSendMessage();
        imSendMessage.type = 1;
        IMSendMessage.TextBody body = new IMSendMessage.TextBody();
        imSendMessage.body = body;
        body.from = IMSendMessage.fromAndroid(chatEngine.getChatCallback().getUserInfo().userId);
        body.msgType = 0;
        // Target 4 is sent with chat type 1 while the recipient is still resolved from target 4,
        // so it is addressed like a private chat to the member's user id.
        body.chatType = chatTarget == 4 ? 1 : chatTarget;
        body.to = getChatTo(chatTarget,meetingId,memberData);
        body.content = sendContent;
        long sendTime = System.currentTimeMillis();
        body.sendTime = sendTime;
        // The local msgId is generated here but not returned, so the caller has no handle to match
        // a later ack or revoke to this text message.
        String msgId = UUIDUtil.randomUUID();
        body.msgId = msgId;
        sendChatMessage(imSendMessage);
    }

    /**
     * Builds a file message without sending it; the chat type is the target unchanged, with no 4
     * to 1 mapping as in sendChatTextMessage. The caller is expected to wrap it and pass it to
     * sendFileChatMessage.
     */
    public IMSendMessage getSendChatPhotoMessage(String meetingId, int chatTarget, ImMessage.BodyBean.DataBean memberData, FileInfo fileInfo){
        IMSendMessage imSendMessage = new IMSendMessage();
        imSendMessage.type = 1;
        IMSendMessage.FileBody body = new IMSendMessage.FileBody();
        imSendMessage.body = body;
        body.from = IMSendMessage.fromAndroid(chatEngine.getChatCallback().getUserInfo().userId);
        body.msgType = 1;
        body.chatType = chatTarget;
        body.to = getChatTo(chatTarget,meetingId,memberData);
        long sendTime = System.currentTimeMillis();
        body.sendTime = sendTime;
        String msgId = UUID.randomUUID().toString();
        body.msgId = msgId;
        body.fileInfo = fileInfo;
        return imSendMessage;
    }

    /**
     * Convenience overload that reads meeting id, current target and selected member at call time,
     * so changing the target in the view model afterwards does not alter the returned message.
     */
    public IMSendMessage getSendChatPhotoMessage(FileInfo fileInfo) {
        String meetingId = chatEngine.getChatCallback().getMeetingId();
        int chatTarget = chatViewModel.getChatTarget();
        ImMessage.BodyBean.DataBean memberData = chatViewModel.getMemberData();
        return getSendChatPhotoMessage(meetingId,chatTarget,memberData,fileInfo);
    }

    public void sendHostPermissionMessage(AtomicInteger chatAuthorityMode) {
        IMSendMessage sendMessage = new IMSendMessage();
        sendMessage.type = 6;
        IMSendMessage.ChatAuthorityBody commandBody = new IMSendMessage.ChatAuthorityBody();
        sendMessage.body = commandBody;
        // The AtomicInteger is read once here; later changes to it are not sent.
        commandBody.chatAuthority = chatAuthorityMode.get();
        sendChatMessage(sendMessage);
    }

    /**
     * Entry point for every incoming chat payload; the type is published to the view model before
     * dispatch, even for type 0, which is otherwise ignored.
     */
    public void onChatMessage(String message) {
        logger.info("onChatMessage："+message);
        // Both lists are read before the empty check; types 3 and 99 work on these same
        // references, so edits to them change the view model's lists in place before they are set
        // back.
        ArrayList<MessageInfo> messageInfoList = chatViewModel.getMessageInfoList();
        ArrayList<ImMessage.BodyBean.DataBean> members = chatViewModel.getMemberList();
        if (TextUtils.isEmpty(message))
            return;

        ImMessage imMessage = JsonUtil.toObject(message, ImMessage.class);
        if (imMessage == null)
            return;
        int type = imMessage.getType();
        chatViewModel.setMessageType(type);
        // Type 0 only records the type; nothing else is done.
        if (imMessage.getType() == 0) {
            return;
        }

        if (imMessage.getType() == 4) {//ack
            handleAcceptAck(imMessage);
            return;
        } else if (imMessage.getType() == 12) {// 撤销消息响应
            handleRevokeMessageResponse(imMessage);
            return;
        } else if (imMessage.getType() == 1) {
            // Returns null for bodies that are missing, have an invalid chat or message type, or
            // are the user's own non-text messages, so those are not added to the list.
            MessageInfo messageInfo = handleAcceptContentMessage(imMessage);
            if (messageInfo != null) {
                addContentMessage(messageInfo);
            }
            return;

        } else if (imMessage.getType() == 3) {//返回当前用户列表
            ImMessage.BodyBean body = imMessage.getBody();
            if (body == null)
                return;
            List<ImMessage.BodyBean.DataBean> data = body.getData();
            if (data == null)
                return;

            if (members == null)
                members = new ArrayList<>();
            // The existing list object is emptied and refilled rather than replaced, which keeps
            // other holders of the same reference in step.
            if (!members.isEmpty()) {
                members.clear();
            }

            members.addAll(data);

            // With permission type 1 the freshly loaded list is narrowed to the ids in the chat
            // setting; filterMeetingControlMemberList reads the view model's list, which is this
            // same members object when the view model already held one.
            if (body.getPermissionType() == 1 && body.getChatSetting() != null
                    && body.getChatSetting().getUserIdSetX().size() > 0) {
                List<String> userIdSetX = body.getChatSetting().getUserIdSetX();
                if (userIdSetX != null && userIdSetX.size() > 0) {
                    filterMeetingControlMemberList(userIdSetX);
                }
            }

            chatViewModel.setMemberList(members);
            return;
        } else if (imMessage.getType() == 5) {//用户上线下线消息
            ImMessage.BodyBean body = imMessage.getBody();
            if (body == null)
                return;
            List<ImMessage.BodyBean.DataBean> offline = body.getOffline();// 用户下线
            List<ImMessage.BodyBean.DataBean> online = body.getOnline(); // 用户上线

            // Offline entries are handled first; online entries are handled only when the offline
            // list is null or empty, so a body carrying both applies only the removals.
            if (offline != null && offline.size() > 0) {
                for (ImMessage.BodyBean.DataBean offDataBean : offline) {//用户下线,删除
                    removeMemberData(offDataBean);
                }
            } else if (online != null && online.size() > 0) {
                for (ImMessage.BodyBean.DataBean dataBean : online) {//用户上线
                    addMemberData(dataBean);
                }
            }

            return;
        } else if (imMessage.getType() == 6) {// 聊天权限消息
            ImMessage.BodyBean body = imMessage.getBody();
            if (body == null)
                return;
            chatViewModel.setChatAuthority(body.getChatAuthority());
            return;
        } else if (imMessage.getType() == 7) {
            ImMessage.BodyBean body = imMessage.getBody();
            if (body == null)
                return;

            // Permission type 0 discards local filtering by asking the server for the full member
            // list (type 3); type 1 narrows the current list to the given ids. Other values fall
            // through and do nothing.
            if (body.getPermissionType() == 0) {
                requestMeetingRoomMembers();
                return;

            } else if (body.getPermissionType() == 1) {
                List<String> userIdSet = body.getUserIdSet();
                if (userIdSet != null && userIdSet.size() > 0) {
                    filterMeetingControlMemberList(userIdSet);
                }
                return;
            }
        } else if (imMessage.getType() == 8) {

            // Only sets the flag to true; nothing in this class sets it back.
            chatViewModel.setContainSensiteWords(true);
            return;
        } else if (imMessage.getType() == 9) {
            // Type 9 refreshes the member list by sending a type 3 request; the answer comes back
            // as a type 3 message.
            requestMeetingRoomMembers();
        } else if (imMessage.getType() == 10) {
            //改名接收端处理
            ImMessage.BodyBean body = imMessage.getBody();
            if (body != null) {
                updateDisplayName(body);
            }
        } else if (imMessage.getType() == 11) {
            ImMessage.BodyBean body = imMessage.getBody();
            if (body != null) {
                ImMessage.BodyBean.DataBean user = body.getUser();
                if (user != null)
                    updateMemberList(user);
            }

        } else if (imMessage.getType() == 99) {
            ImMessage.BodyBean body = imMessage.getBody();
            if (body != null) {
                MessageInfo messageInfo = new MessageInfo();
                // System messages use the local receive time for both merge grouping and display,
                // not a time carried in the body.
                messageInfo.setMergeMessage(isMergeMessage(System.currentTimeMillis(), body.getMsgId()));
                messageInfo.setTime(System.currentTimeMillis());
                messageInfo.setSendOrAccept(3);
                messageInfo.setMsgCategory("text_system_message");
                messageInfo.setTextMessage(body.getContent());

                // Same cap as addContentMessage: once the list holds more than 30 entries the
                // oldest is dropped and the new first entry loses its merge flag, so it is not
                // drawn as merged into a removed message.
                if (messageInfoList.size() > 30) {
                    MessageInfo serviceMessage = messageInfoList.get(1);
                    if (serviceMessage.isMergeMessage()) {
                        serviceMessage.setMergeMessage(false);
                    }
                    messageInfoList.remove(0);
                }
                messageInfoList.add(messageInfo);
                chatViewModel.setMessageInfoList(messageInfoList);
                chatViewModel.setMessageInfo(messageInfo);
            }
        }

    }

    /**
     * Replaces, at the same index, the revoked message with a new entry of kind 4 that keeps the
     * name, text and avatar. Received originals become revoke_accept; own ones become
     * revoke_send_text when they were text_send and revoke_send_image otherwise. An id not in the
     * list is ignored.
     */
    private void handleRevokeMessageResponse(ImMessage imMessage) {
        ImMessage.BodyBean body = imMessage.getBody();
        if (body == null) return;
        String msgId = body.getMsgId();
        ArrayList<MessageInfo> messageInfoList = chatViewModel.getMessageInfoList();
        int index = CollectionUtils.findIndex(messageInfoList, info -> info.isEqualsByMessageId(msgId));
        if (index != -1) {
            MessageInfo messageInfo = messageInfoList.get(index);
            MessageInfo revokeMessageInfo = new MessageInfo();
            revokeMessageInfo.setMessageId(msgId);
            revokeMessageInfo.setUserName(messageInfo.getUserName());
            revokeMessageInfo.setSendOrAccept(4);
            revokeMessageInfo.setTextMessage(messageInfo.getTextMessage());
            revokeMessageInfo.setUserProfilePicture(messageInfo.getUserProfilePicture());
            String msgCategory = messageInfo.getMsgCategory();
            if (messageInfo.getSendOrAccept() == 1) {
                revokeMessageInfo.setMsgCategory("revoke_accept");
            } else if (Objects.equals(msgCategory, "text_send")) {
                revokeMessageInfo.setMsgCategory("revoke_send_text");
            } else {
                revokeMessageInfo.setMsgCategory("revoke_send_image");
            }
            revokeMessageInfo.setTime(System.currentTimeMillis());
            // The merge state is computed with the revoke time, and this call also stores it as
            // the last message time in ChatInfoSp.
            revokeMessageInfo.setMergeMessage(isMergeMessage(System.currentTimeMillis(), revokeMessageInfo.getMessageId()));
            messageInfoList.set(index, revokeMessageInfo);
            chatViewModel.setMessageInfoList(messageInfoList);
            chatViewModel.setMessageInfo(revokeMessageInfo);
            chatViewModel.setRevokeMessageId(msgId);
        }
    }

    /**
     * Handles the server ack for a pooled file message: it takes the entry out of the pool, stamps
     * it with the ack time, marks its file status SEND_SUCCESS with percent 1.0 and hands it to
     * FileMessageTransferManager. Acks for ids not in the pool, such as text messages, do nothing.
     */
    private void handleAcceptAck(ImMessage imMessage) {
        if (imMessage.getBody() == null) return;
        String msgId = imMessage.getBody().getMsgId();

        //从消息池里面找到此消息
        int index = CollectionUtils.findIndex(messagePools, info -> info.isEqualsByMessageId(msgId));
        MessageInfo messageInfo = null;
        if (index != -1)
            messageInfo = messagePools.remove(index);
        if (messageInfo == null) return;
        messageInfo.setTime(System.currentTimeMillis());
        FileInfo fileInfo = messageInfo.getFileInfo();
        if (null != fileInfo) {
            fileInfo.status = FileInfo.SEND_SUCCESS;
            fileInfo.percent = 1.0f;
        }
        // When the transfer manager is not in its inactive state the entry is removed from it;
        // otherwise it is updated in place.
        if (!FileMessageTransferManager.get().isInActive()) {
            FileMessageTransferManager.get().removeMessageInfo(messageInfo);
        } else {
            FileMessageTransferManager.get().updateMessageInfo(messageInfo);
        }
        updatePreMessage(messageInfo);
    }

    /**
     * Only image_send entries are written back into the message list; other categories are left
     * untouched and raise no change event.
     */
    private void updatePreMessage(MessageInfo messageInfo) {
        ArrayList<MessageInfo> messageInfoList = chatViewModel.getMessageInfoList();
        if (Objects.equals(messageInfo.getMsgCategory(), "image_send")) {
            int index = CollectionUtils.findIndex(messageInfoList, info -> info.isEqualsByMessageId(messageInfo));
            if (index != -1) {//发送图片，更新消息
                messageInfoList.set(index, messageInfo);
            }
            chatViewModel.setMessageInfoChange(messageInfo);
        }
    }

    /**
     * Removes at most the first member with the same user id and appends the new data, so an
     * updated member moves to the end of the list.
     */
    private void updateMemberList(ImMessage.BodyBean.DataBean user) {
        ArrayList<ImMessage.BodyBean.DataBean> members = chatViewModel.getMemberList();
        int index = CollectionUtils.findIndex(members, bean -> Objects.equals(user.getUserId(), bean.getUserId()));
        if (index != -1)
            members.remove(index);
        members.add(user);
        chatViewModel.setMemberList(members);
    }
    /**
     * Appends to the view model's list, keeping at most 31 entries. Example: at 30 entries nothing
     * is dropped and the list grows to 31; at 31 the oldest is removed and the new one added,
     * leaving 31 again.
     */
    public void addContentMessage(MessageInfo messageInfo) {
        ArrayList<MessageInfo> messageInfoList = chatViewModel.getMessageInfoList();
        if (messageInfoList.size() > 30) {
            MessageInfo serviceMessage = messageInfoList.get(1);
            if (serviceMessage.isMergeMessage()) {
                serviceMessage.setMergeMessage(false);
            }
            messageInfoList.remove(0);
        }
        messageInfoList.add(messageInfo);
        chatViewModel.setMessageInfoList(messageInfoList);
        chatViewModel.setMessageInfo(messageInfo);
    }


    /**
     * Builds the local list entry for a message this user is sending: kind 2, with time and merge
     * state taken from the body's send time. msgType 0 becomes text_send and 1 image_send; other
     * types leave the category unset.
     */
    public MessageInfo handlePreSendMessage(ImMessage imMessage) {
        ImMessage.BodyBean body = imMessage.getBody();
        if (body == null) return null;
        int msgType = body.getMsgType();
        MessageInfo info = new MessageInfo();
        info.setImMessage(imMessage);
        info.setMessageId(body.getMsgId());
        info.setTextMessage(body.getContent());
        info.setMergeMessage(isMergeMessage(body.getSendtime(),body.getMsgId()));
        info.setTime(body.getSendtime());
        info.setUserProfilePicture(body.getAvatar());
        info.setChatTarget(body.getChatType());
        info.setSendOrAccept(2);
        // For private messages the shown name is the recipient's, looked up in the member list by
        // the to id; it stays null when the recipient is not listed.
        if (body.isPrivate()) {
            info.setUserName(getUserName(body.getTo()));
        }
        if (msgType == 0) {
            info.setMsgCategory("text_send");
        } else if (msgType == 1) {
            info.setMsgCategory("image_send");
        }
        return info;
    }

    private MessageInfo handleAcceptContentMessage(ImMessage imMessage) {
        ImMessage.BodyBean body = imMessage.getBody();
        if (body == null) return null;
        // Accepts chat types 0 to 3 and message types 0 to 2; anything else is dropped without an
        // ack.
        if (isInvalidateChatType(body.getChatType()))
            return null;

        int msgType = body.getMsgType();
        if (isInValidateContentMessage(msgType))
            return null;

        // The ack is sent before the own-message check, so the user's own image and file echoes
        // are acknowledged even though they are discarded below.
        sendAck(body.getMsgId());
        //自己发送的消息只保留文本消息
        if (imMessage.isFromMySelf(chatEngine.getChatCallback().getUserInfo().userId)
                && msgType != 0) {
            return null;
        }

        MessageInfo info = new MessageInfo();
        info.setImMessage(imMessage);
        info.setMessageId(body.getMsgId());
        info.setTextMessage(body.getContent());
        info.setMergeMessage(isMergeMessage(body.getSendtime(),body.getMsgId()));
        info.setTime(body.getSendtime());
        String profilePicture = body.getAvatar();
        // The rewritten avatar is also written back into the body, so later readers of the stored
        // ImMessage see the same address as the list entry.
        if (!TextUtils.isEmpty(chatDomain)) {
            profilePicture = BaseUtil.replaceAddress(profilePicture, chatDomain);
            body.setAvatar(profilePicture);
        }
        info.setUserProfilePicture(profilePicture);
        info.setChatTarget(body.getChatType());
        // Only text passes this branch, as own non-text messages returned null above; the entry is
        // marked kind 2 like a locally sent message.
        if (imMessage.isFromMySelf(chatEngine.getChatCallback().getUserInfo().userId)) {
            info.setSendOrAccept(2);
            if (body.isPrivate()) {
                info.setUserName(getUserName(body.getTo()));
            }
            if (msgType == 0) {
                info.setMsgCategory("text_send");
            }
            return info;
        } else {
            info.setSendOrAccept(1);
            String accountName = body.getFromName();
            info.setUserName(accountName);
            if (msgType == 0) {
                info.setMsgCategory("text_accept");
            } else if (msgType == 1) {
                // Image messages have their file URL rewritten in the body's FileInfo itself when
                // a chat domain is set; msgType 2 is shown as file_accept with no URL change.
                if (!TextUtils.isEmpty(chatDomain)) {
                    String newFileUrl = BaseUtil.replaceAddress(info.getImMessage().getBody().getFileInfo().fileUrl,
                            chatDomain);
                    info.getImMessage().getBody().getFileInfo().fileUrl = newFileUrl;
                }
                info.setMsgCategory("image_accept");
            } else {
                info.setMsgCategory("file_accept");
            }
            return info;
        }

    }

    /**
     * Renames the selected private chat member when the ids match, then renames the first matching
     * entry in the member list. The chat target is set again with its current value so its setter
     * runs after the name change.
     */
    private void updateDisplayName(ImMessage.BodyBean body) {
        ImMessage.BodyBean.DataBean memberData = chatViewModel.getMemberData();
        if (memberData != null) {
            if (memberData.getUserId().equals(body.getUserId())) {
                memberData.setName(body.getName());
                chatViewModel.setMemberData(memberData);
                chatViewModel.setChatTarget(chatViewModel.getChatTarget());
            }
        }

        ArrayList<ImMessage.BodyBean.DataBean> members = chatViewModel.getMemberList();
        if (members != null && members.size() > 0) {
            for (ImMessage.BodyBean.DataBean dataBean : members) {
                if (body.getUserId().equals(dataBean.getUserId())) {
                    dataBean.setName(body.getName());
                    break;
                }
            }
        }
        chatViewModel.setMemberList(members);
    }

    /**
     * Keeps only members whose user id appears in the given list, skipping empty ids, and keeps
     * the members' order. The result replaces the contents of the view model's list object in
     * place before it is set back.
     */
    private void filterMeetingControlMemberList(List<String> userIdsList) {
        ArrayList<ImMessage.BodyBean.DataBean> userList = new ArrayList<>();
        ArrayList<ImMessage.BodyBean.DataBean> members = chatViewModel.getMemberList();
        if (members != null && members.size() > 0) {
            for (ImMessage.BodyBean.DataBean dataBean : members) {
                for (int i = 0; i < userIdsList.size(); i++) {
                    String userId = userIdsList.get(i);
                    if (!TextUtils.isEmpty(userId) && userId.equals(dataBean.getUserId())) {
                        userList.add(dataBean);
                        break;
                    }
                }
            }
        }

        Objects.requireNonNull(members).clear();
        members.addAll(userList);

        chatViewModel.setMemberList(members);
    }

    /**
     * Decides whether a message is grouped with the previous one. Example: last stored time 1000
     * and current 25000 give 24000, not over 30000, so the result is true, and 25000, this id and
     * true are stored. When the same id is seen again, the stored state is returned and nothing is
     * saved, so the result stays the same.
     */
    private boolean isMergeMessage(long currentTime, String messageId) {
        long messageTime = chatInfoSp.getLastChatMessageTime();
        String lastMessageId = chatInfoSp.getLastMsgId();
        if (messageId != null && messageId.equals(lastMessageId)) {
            return chatInfoSp.getLastMergeState();
        }
        // 与上一条消息间隔不超过 30s 时合并显示
        boolean isMergeMessage = currentTime - messageTime <= 30000L;
        chatInfoSp.saveLastChatMessageTime(currentTime);
        chatInfoSp.saveLastMsgId(messageId);
        chatInfoSp.saveLastMergeState(isMergeMessage);
        return isMergeMessage;
    }


    /**
     * Acks reuse the incoming msgId unchanged; an id of null is sent as is.
     */
    private void sendAck(String msgId) {
        IMSendMessage sendMessage = new IMSendMessage();
        sendMessage.type = 4;
        IMSendMessage.CommandBody commandBody = new IMSendMessage.CommandBody();
        sendMessage.body = commandBody;
        commandBody.msgId = msgId;
        sendChatMessage(sendMessage);
    }

    /**
     * Carries no body; the answer arrives as a type 3 message in onChatMessage.
     */
    public void requestMeetingRoomMembers() {
        IMSendMessage sendMessage = new IMSendMessage();
        sendMessage.type = 3;
        sendChatMessage(sendMessage);
    }

    public void updateWaitingRoomState(boolean isInWaiting) {
        IMSendMessage sendMessage = new IMSendMessage();
        sendMessage.type = 7;
        IMSendMessage.WaitingRoomBody commandBody = new IMSendMessage.WaitingRoomBody();
        sendMessage.body = commandBody;
        commandBody.onHold = isInWaiting;
        sendChatMessage(sendMessage);
    }

    /**
     * Returns null when the member list is null or empty, when userId is empty, or when no member
     * matches; null entries in the list are skipped.
     */
    private String getUserName(String userId) {
        if (chatViewModel.getMemberList() != null && chatViewModel.getMemberList().size() > 0) {
            ArrayList<ImMessage.BodyBean.DataBean> memberList = chatViewModel.getMemberList();
            for (ImMessage.BodyBean.DataBean member : memberList) {
                if (!TextUtils.isEmpty(userId)) {
                    if (member != null && userId.equals(member.getUserId())) {
                        return member.getName();
                    }
                }
            }
        }
        return null;
    }

    /**
     * The list is set back only when a matching entry was actually removed.
     */
    private void removeMemberData(ImMessage.BodyBean.DataBean offDataBean) {
        if (offDataBean == null) return;
        ArrayList<ImMessage.BodyBean.DataBean> members = chatViewModel.getMemberList();
        if (filterRepeatData(members, offDataBean)) {
            chatViewModel.setMemberList(members);
        }
    }

    private void addMemberData(ImMessage.BodyBean.DataBean dataBean) {
        if (dataBean == null) return;
        ArrayList<ImMessage.BodyBean.DataBean> members = chatViewModel.getMemberList();
        //首先移除相同的数据,因为数据可能会重叠
        filterRepeatData(members, dataBean);
        members.add(dataBean);
        chatViewModel.setMemberList(members);
    }

    /**
     * Duplicates are gathered first and removed afterwards, because removing while iterating over
     * members would throw a ConcurrentModificationException. Returns true when at least one entry
     * was removed.
     */
    private boolean filterRepeatData(ArrayList<ImMessage.BodyBean.DataBean> members, ImMessage.BodyBean.DataBean dataBean) {
        ArrayList<ImMessage.BodyBean.DataBean> repeatMembers = new ArrayList<>();
        for (ImMessage.BodyBean.DataBean member : members) {
            if (!Objects.equals(dataBean.getUserId(), member.getUserId()))
                continue;
            if (dataBean.isOnHold() != member.isOnHold())
                continue;
            repeatMembers.add(member);
        }

        if (!repeatMembers.isEmpty()) {
            for (ImMessage.BodyBean.DataBean repeatMember : repeatMembers) {
                members.remove(repeatMember);
            }
            repeatMembers.clear();
            return true;
        }

        return false;
    }


    /**
     * 撤销消息，仅当消息在消息列表中时发送撤销请求
     */
    public void revokeMessage(MessageInfo messageInfo) {
        // Only a message still in the list can be revoked; the list itself changes only when the
        // type 12 response reaches handleRevokeMessageResponse.
        ArrayList<MessageInfo> messageInfoList = chatViewModel.getMessageInfoList();
        int index = CollectionUtils.findIndex(messageInfoList, info -> info.isEqualsByMessageId(messageInfo));
        if (index != -1) {//可以正常撤销
            IMSendMessage sendMessage = new IMSendMessage();
            sendMessage.type = 8;
            IMSendMessage.CommandBody commandBody = new IMSendMessage.CommandBody();
            sendMessage.body = commandBody;
            commandBody.msgId = messageInfo.getMessageId();
            sendChatMessage(sendMessage);
        }
    }


    public void setChatDomain(String chatDomain) {
        this.chatDomain = chatDomain;
    }

    /**
     * True for any message type other than 0, 1 and 2.
     */
    private boolean isInValidateContentMessage(int type) {
        return type != 0
                && type != 1
                && type != 2;
    }


    /**
     * True for any chat type other than 0, 1, 2 and 3.
     */
    private boolean isInvalidateChatType(int chatType) {
        return chatType != 0
                && chatType != 1
                && chatType != 3
                && chatType != 2;

    }


    /**
     * Marks pooled messages older than MESSAGE_TIME_OUT with file status SEND_ERROR, writes them
     * back into the message list and the transfer manager, and drops them from the pool. It then
     * schedules itself for the first remaining entry.
     */
    private final Runnable mMessageTimeoutCheckRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (messagePools) {
                L.i("mMessageTimeoutCheckRunnable: 检测超时： size: " + messagePools.size());
                // An empty pool also clears any pending posts of this Runnable, so no checks stay
                // queued.
                if (messagePools.isEmpty()) {
                    mHandler.removeCallbacks(mMessageTimeoutCheckRunnable);
                    return;
                }

                Iterator<MessageInfo> iterator = messagePools.iterator();
                while (iterator.hasNext()) {
                    MessageInfo item = iterator.next();
                    ImMessage imMessage = item.getImMessage();
                    long sendTime = imMessage.getBody().getSendtime();
                    // Age is measured from the send time in the message body, not from when the
                    // entry was pooled.
                    if ((System.currentTimeMillis() - sendTime) > MESSAGE_TIME_OUT) {
                        item.getFileInfo().status = FileInfo.SEND_ERROR;
                        //更新消息列表
                        ArrayList<MessageInfo> messageInfoList = chatViewModel.getMessageInfoList();
                        int index = CollectionUtils.findIndex(messageInfoList, info -> info.isEqualsByMessageId(item));
                        if (index != -1) {//更新
                            messageInfoList.set(index, item);
                            chatViewModel.setMessageInfoList(messageInfoList);
                        }

                        FileMessageTransferManager.get().updateMessageInfo(item);
                        L.i("mMessageTimeoutCheckRunnable: " + item + "  , 消息发送已经超时");
                        //从消息缓冲池删除
                        iterator.remove();
                    }
                }
                if (!messagePools.isEmpty()) {
                    //开始检测
                    long sendTime = messagePools.get(0).getImMessage().getBody().getSendtime();
                    // Waits only for the remaining time of the first entry. Example: sent 4000 ms
                    // ago gives 10000 - 4000 = 6000 ms. Earlier posts are removed first so that
                    // only this one stays queued.
                    long timeOffset = MESSAGE_TIME_OUT - (System.currentTimeMillis() - sendTime);
                    mHandler.removeCallbacks(mMessageTimeoutCheckRunnable);
                    mHandler.postDelayed(mMessageTimeoutCheckRunnable,timeOffset);
                }
            }

        }
    };


}
