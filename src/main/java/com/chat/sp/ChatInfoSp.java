/*
 * Persists chat state in a SharedPreferences store named by CHAT_STATE, obtained through
 * SharedPreferencesExt, with one key per value. Message lists and member lists are stored as Gson
 * JSON and read back through TypeTokens so the generic element types survive; the other values are
 * plain strings, longs or booleans. Each saver writes its key with commit, which blocks until the
 * disk write finishes, while clearAll uses apply and returns before the file is written. The last
 * message time, last message id and merge flag form one group that clearMessageMergeState resets
 * together.
 */
package com.chat.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.chat.enity.ImMessage;
import com.chat.enity.MessageInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrovik.base.xyapp.preference.SharedPreferencesExt;

import java.util.ArrayList;
import java.util.List;

public class ChatInfoSp {

    public static final String CHAT_STATE ="chatState";
    public final static String KEY_CHAT_DATA="key_chat_data";
    public final static String KEY_CHAT_MEMBER="key_chat_member";
    public final static String KEY_CHAT_LAST_TIME="key_chat_last_time";
    public final static String KEY_CHAT_LAT_MSGID = "key_chat_last_msgId";
    public final static String KEY_CHAT_LAST_MERGE = "key_chat_last_merge";
    public final static String KEY_CHAT_HOST_MEETING_CHECK = "key_chat_HOST_MEETING_CHECK";
    public final static String KEY_RSA_PUB_KEY = "key_rsa_pub_key";
    public final static String KEY_CHAT_CLOSE_MESSAGE_BUBBLE = "key_chat_close_message_bubble";
    public final static String KEY_CHAT_MEETING_CONTROL = "key_chat_meeting_control";
    public final static String KEY_CHAT_PERMISSION = "key_chat_permission";

    private SharedPreferences preferences;
    private Gson gson;
    public ChatInfoSp(Context context){
        preferences = SharedPreferencesExt.getInstance(context,CHAT_STATE);
        gson=new Gson();
    }

    /**
     * A null or empty list is ignored, so the previously saved JSON stays in place rather than
     * being cleared.
     */
    public void saveChatData(List<MessageInfo> mInfoList){
        if(mInfoList!=null && mInfoList.size()>0){
            String json = gson.toJson(mInfoList);
            preferences.edit().putString(KEY_CHAT_DATA, json).commit();
        }
    }

    /**
     * Returns null when nothing was ever saved, because Gson yields null for a null JSON string,
     * so callers must check before iterating.
     */
    public List<MessageInfo> getChatData(){
        String json = preferences.getString(KEY_CHAT_DATA,null);
        return gson.fromJson(json,new TypeToken<List<MessageInfo>>() {}.getType());
    }

    public void saveChatMember(ArrayList<ImMessage.BodyBean.DataBean> mInfoList){
        if(mInfoList!=null && mInfoList.size()>0){
            String json = gson.toJson(mInfoList);
            preferences.edit().putString(KEY_CHAT_MEMBER, json).commit();
        }
    }

    /**
     * Gives the same null result as getChatData when no member list has been stored.
     */
    public ArrayList<ImMessage.BodyBean.DataBean> getChatMember(){
        String json = preferences.getString(KEY_CHAT_MEMBER,null);
        return gson.fromJson(json,new TypeToken<ArrayList<ImMessage.BodyBean.DataBean>>() {}.getType());
    }

    public void saveLastChatMessageTime(long time){
        preferences.edit().putLong(KEY_CHAT_LAST_TIME,time).commit();
    }

    /**
     * A value of 0 means both "never saved" and "reset by clearMessageMergeState", so the two
     * cases cannot be told apart.
     */
    public long getLastChatMessageTime(){
        return preferences.getLong(KEY_CHAT_LAST_TIME,0);
    }

    public void saveLastMsgId(String msgId){
        preferences.edit().putString(KEY_CHAT_LAT_MSGID,msgId).commit();
    }

    public String getLastMsgId(){
        return preferences.getString(KEY_CHAT_LAT_MSGID,"");
    }

    public void saveLastMergeState(boolean isMerge){
        preferences.edit().putBoolean(KEY_CHAT_LAST_MERGE,isMerge).commit();
    }

    public boolean getLastMergeState(){
        return preferences.getBoolean(KEY_CHAT_LAST_MERGE,false);
    }

    /**
     * Writes the same defaults the getters fall back to (empty id, false, 0), so afterwards the
     * getters return what they return on a store that was never written.
     */
    public void clearMessageMergeState(){
        preferences.edit().putString(KEY_CHAT_LAT_MSGID,"").commit();
        preferences.edit().putBoolean(KEY_CHAT_LAST_MERGE,false).commit();
        preferences.edit().putLong(KEY_CHAT_LAST_TIME,0).commit();
    }

    public void saveHostMeetingCheck(String isCheck){
        preferences.edit().putString(KEY_CHAT_HOST_MEETING_CHECK,isCheck).commit();
    }

    public String getHostMeetingCheck(){
        return preferences.getString(KEY_CHAT_HOST_MEETING_CHECK,"");
    }

    public void saveRSAPubKey(String pubkey){
        preferences.edit().putString(KEY_RSA_PUB_KEY,pubkey).commit();
    }

    public String getRSAPubKey(){
        return preferences.getString(KEY_RSA_PUB_KEY,"");
    }

    public void saveCloseMessageBubble(boolean isCloseBubble){
        preferences.edit().putBoolean(KEY_CHAT_CLOSE_MESSAGE_BUBBLE,isCloseBubble).commit();
    }

    public boolean getCloseMessageBubble(){
        return preferences.getBoolean(KEY_CHAT_CLOSE_MESSAGE_BUBBLE,false);
    }

    public void saveMeetingControl(String imState){
        preferences.edit().putString(KEY_CHAT_MEETING_CONTROL,imState).commit();
    }

    public String getMeetingControl(){
        return preferences.getString(KEY_CHAT_MEETING_CONTROL,"");
    }

    /**
     * Removes every key in this store, not just the chat-state group; apply updates the in-memory
     * values at once but writes the file later.
     */
    public void clearAll(){
        preferences.edit().clear().apply();
    }
}
