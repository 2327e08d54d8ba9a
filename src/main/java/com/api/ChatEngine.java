/*
 * Entry point to the chat module, obtained through ChatFactory and implemented by ChatEngineImp.
 * registerChatCallback must be called first with the hosting activity, because it creates the
 * state every other method uses. After that, the host feeds in socket messages and connection
 * changes, shows or hides the chat fragment, and forwards back presses and camera results.
 */
package com.api;

import android.content.Intent;
import android.text.SpannableString;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.chat.enity.MessageInfo;

import io.jalrovik.rtc.model.meeting.ChatPermission;

import java.util.ArrayList;

public interface ChatEngine {
    void updateWaitingRoomState(boolean isWaitingRoom);
    void onChatMessage(String msgBody);
    void registerChatCallback(FragmentActivity fragmentActivity, ChatCallback chatCallback);
    ChatCallback getChatCallback();
    int getChatConnectStatus();
    void showOrRemoveChat(FragmentActivity fragmentActivity, View fragmentContainerView, boolean isShow);
    ChatPermission chatPermission();
    /**
     * Returns true when the whole chat was hidden and false when only an inner chat page was
     * closed.
     */
    boolean onBackPressed(FragmentActivity fragmentActivity);
    void getImageByCamera(FragmentActivity fragmentActivity, int requestCode, int resultCode, Intent data);
    void setChatAuthority(int authority);
    ArrayList<MessageInfo> getMessageInfoList();
    void setMessageInfoList(ArrayList<MessageInfo> messageInfoList);
    void setMeetingChatPermission(ChatPermission chatPermission);
    boolean isMeetingControlDisable();
    void clearAll();
    void saveCloseMessageBubble(boolean closeMessageBubble);
    boolean getCloseMessageBubble();
    void onReceiveChatMessage(FragmentActivity fragmentActivity,String rtResult);
    /**
     * isConnect reads status 3 and isDisConnect reads status 2. Status 1, set while an attempt is
     * pending, counts as neither.
     */
    boolean isConnect();
    boolean isDisConnect();
    void setChatConnectEnable(boolean enable);
    String getDescribeByCategory(FragmentActivity fragmentActivity,String category);
    SpannableString getTitleByChatType(FragmentActivity fragmentActivity,int chatType,String userName);
    void connectChat();
    void dissConnecChat();
    void setWaitingRoom(Boolean isWaitingRoom);
    void changeNewMeeting();
    void clearMemberData();
    void setChatDomain(String domain);
}
