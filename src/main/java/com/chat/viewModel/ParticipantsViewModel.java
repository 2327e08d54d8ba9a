/*
 * Stores participant-list state for the meeting and the waiting room: the two participant lists, a
 * search key, the selected participant with its chat target, and chat authority, each in LiveData.
 * It also holds two public member lists and a plain hold-on flag. Sentinel values
 * (SEARCH_KEY_UNSET, the UNSET DataBean, and -1 for selectedParticipantBy) mark the unset state
 * that onCleared restores. Members whose userId is ALL_MEETING_USER_ID or ALL_WAITING_USER_ID
 * stand for everyone in a list, and the isAll checks and findAllMember recognise them. Chat
 * targets 1, 3 and 4 count as private, as in ChatViewModel.
 */
package com.chat.viewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.chat.enity.ImMessage.BodyBean.DataBean;
import com.jalrovik.base.uikit.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ParticipantsViewModel extends ViewModel {

    /**
     * all meeting user id
     * */
    public static final String ALL_MEETING_USER_ID = "all_meeting_user_id";

    /**
     * all waiting room user id
     * */
    public static final String ALL_WAITING_USER_ID = "all_wait_user_id";

    /**
     * 会议参会者
     * */
    public static final int TYPE_MEETING = 0;

    /**
     * 等候室
     * */
    public static final int TYPE_WAITING_ROOM = 1;

    private final MutableLiveData<List<DataBean>> mMeetingParticipants = new MutableLiveData<>();
    private final MutableLiveData<List<DataBean>> mWaitingRoomParticipants = new MutableLiveData<>();
    private final MutableLiveData<String> mSearchKey = new MutableLiveData<>();

    /**
     * 选中的参会者
     * */
    private final MutableLiveData<DataBean> mSelectedParticipant = new MutableLiveData<>();
    /**
     * -1 means no selection source. setSelectedParticipant sets it together with the selection,
     * and onCleared resets it to -1.
     */
    private int selectedParticipantBy = -1;

    /**
     * A new, empty DataBean that is distinct from every real entry; onCleared sets it in place of
     * null so observers receive a non-null value.
     */
    private final DataBean UNSET = new DataBean();
    private final MutableLiveData<Integer> mChatTarget = new MutableLiveData<>();

    /**
     * 会议人员列表
     */
    public final List<DataBean> onMeetingMemberList = new ArrayList<>();
    public final List<DataBean> onWaitingRoomMemberList = new ArrayList<>();

    private MutableLiveData<Integer> chatAuthorityLiveData = new MutableLiveData<>();

    public void setHoldOn(boolean holdOn) {
        isHoldOn = holdOn;
    }

    public boolean isHoldOn() {
        return isHoldOn;
    }

    /**
     * A plain field rather than LiveData, so changes notify nobody, and onCleared leaves it as it
     * is.
     */
    private boolean isHoldOn;

    public void setMeetingParticipants(List<DataBean> participants){
        mMeetingParticipants.setValue(participants);
    }

    public LiveData<List<DataBean>> getMeetingParticipants(){
        return mMeetingParticipants;
    }

    public void setWaitingRoomParticipants(List<DataBean> participants){
        mWaitingRoomParticipants.setValue(participants);
    }

    public LiveData<List<DataBean>> getWaitingRoomParticipants(){
        return mWaitingRoomParticipants;
    }

    public void searchKey(String key){
        mSearchKey.setValue(key);
    }

    public LiveData<String> getSearchKey(){
        return mSearchKey;
    }

    /**
     * The writes happen in order: source, then participant, then target. setValue notifies active
     * observers synchronously, so an observer of the selected participant that calls getChatTarget
     * still sees the previous target.
     */
    public void setSelectedParticipant(int by, int toTarget, DataBean data){
        selectedParticipantBy = by;
        mSelectedParticipant.setValue(data);
        mChatTarget.setValue(toTarget);
    }

    public LiveData<DataBean> getSelectedParticipant() {
        return mSelectedParticipant;
    }

    public LiveData<Integer> getChatTargetLiveData() {
        return this.mChatTarget;
    }

    public int getChatTarget() {
        Integer status = this.mChatTarget.getValue();
        // Unset reads as 0, which isPrivate treats as not private.
        return status == null ? 0 : status;
    }

    public boolean isAllParticipants(int type, DataBean dataBean) {
        switch (type) {
            case TYPE_MEETING:  return isAllMeetingParticipants(dataBean);
            case TYPE_WAITING_ROOM: return isAllWaitingRoomParticipants(dataBean);
            default: return false;
        }
    }

    public int getSelectedParticipantBy() {
        return selectedParticipantBy;
    }

    public void setSelectedParticipantBy(int type) {
        selectedParticipantBy = type;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Values are reset to sentinels, or to null for the lists, rather than left at their last
        // state.
        mSearchKey.setValue(SEARCH_KEY_UNSET);
        selectedParticipantBy = -1;
        mSelectedParticipant.setValue(UNSET);
        mMeetingParticipants.setValue(null);
        mWaitingRoomParticipants.setValue(null);

        this.onMeetingMemberList.clear();
        this.onWaitingRoomMemberList.clear();
    }

    /**
     * 查找指定id的成员，找到后将其移到列表首位
     */
    public DataBean findAllMember(List<DataBean> source, String allMemberId) {
        // Changes source, which must support remove and add. Example: with the matching member at
        // index 3 of [a, b, c, ALL], the list becomes [ALL, a, b, c] and ALL is returned. A result
        // of -1 counts as not found and gives null.
        int index = CollectionUtils.findIndex(source, dataBean -> Objects.equals(allMemberId, dataBean.getUserId()));
        if (index != -1) {
            DataBean dataBean = source.get(index);
            if (index != 0) {
                source.add(0, source.remove(index));
            }
            return dataBean;
        }
        return null;
    }

    public static final String SEARCH_KEY_UNSET = "unset_xy_participantsViewModel";

    public static final int PAGE_KEY_UNSET = -1;

    public boolean isParticipant(int type, int usertype) {
        switch (type) {
            // Meeting lists accept user types 0, 1 and 4, and waiting-room lists accept 2 and 3;
            // any other list type gives false.
            case TYPE_MEETING:  return usertype == 0 || usertype == 1 || usertype == 4;
            case TYPE_WAITING_ROOM:  return usertype == 2 || usertype == 3;
            default: return false;
        }
    }

    // 聊天目标为1、3、4时为私聊
    public boolean isPrivate() {
        int chatTarget = getChatTarget();
        return chatTarget == 1 || chatTarget == 3 || chatTarget == 4;
    }

    public static boolean isAllMeetingParticipants(DataBean dataBean) {
        // dataBean must be non-null because getUserId is called on it.
        return Objects.equals(dataBean.getUserId(), ALL_MEETING_USER_ID);
    }

    public static boolean isAllWaitingRoomParticipants(DataBean dataBean) {
        return Objects.equals(dataBean.getUserId(), ALL_WAITING_USER_ID);
    }

    public void setChatAuthority(int permission) {
        this.chatAuthorityLiveData.setValue(permission);
    }

    public int getChatAuthority() {
        Integer permission = this.chatAuthorityLiveData.getValue();
        // Unset reads as 0, unlike ChatViewModel, where unset reads as 1.
        return permission == null ? 0 : permission;
    }

}
