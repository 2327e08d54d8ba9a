/*
 * Holds the shared state of the in-meeting vote, questionnaire and answer feature as LiveData.
 * ConfAnswerView obtains it scoped to the activity, observes several of these fields, and writes
 * submit flags and the close type back as the H5 page reports them. Other holders of the same
 * activity therefore see one set of values. Boolean flags are read through getters that turn a
 * never-set value into false. Every setter uses setValue, so by the LiveData rule each one must be
 * called on the main thread.
 */
package com.melnetro.viewmodel;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melnetro.bean.VoteEntity;

/**
 * Some flags have only a setter and a boolean getter (submit vote, submit evaluation, H5 entered,
 * sign success, dialog), so they are read by polling. Others also expose LiveData so views react
 * to each change.
 */
public class ConfVoteViewModel extends ViewModel {
    private MutableLiveData<Boolean> isSubmitAnswer = new MutableLiveData<>();//是否收到submitAnswer消息
    private MutableLiveData<Boolean> isSubmitVote = new MutableLiveData<>();//是否收到submitVote消息
    private MutableLiveData<Boolean> isSubmitEvaluation = new MutableLiveData<>();//是否收到submitEvaluation消息

    private MutableLiveData<VoteEntity> showVoteView = new MutableLiveData<>();//展示投票、问卷h5页面
    private MutableLiveData<String> showVoteBar = new MutableLiveData<>();//通知页面展示投票的tipbar title
    private MutableLiveData<Pair<String, String>> showVoteTipBar = new MutableLiveData<>();//tipbar内容

    private MutableLiveData<Boolean> isEnterH5Page = new MutableLiveData<>(); //是否已进入H5页面

    private MutableLiveData<Boolean> isSignSuccess = new MutableLiveData<>(); //签到成功
    private MutableLiveData<String> closeVoteView = new MutableLiveData<>(); //关闭投票页面
    private MutableLiveData<Boolean> isEndAnswer = new MutableLiveData<>();//答题结束，需要首页UI展示

    private MutableLiveData<Boolean> isDialog= new MutableLiveData<>();//答题结束，需要首页UI展示弹出dialog

    private MutableLiveData<String> showVoteStateFromLable = new MutableLiveData<>();//投票状态来自于lable，需要首页UI展示

    private MutableLiveData<Boolean> isBarVisible = new MutableLiveData<>();//lable的UI可见是否

    private MutableLiveData<Boolean> isViewVisible = new MutableLiveData<>();//web的UI可见是否

    private MutableLiveData<Long> noticeH5endUtcTime = new MutableLiveData<>();//答题结束时间，同步给h5

    public MutableLiveData<String> meetingId = new MutableLiveData<>();//当前会议id

    /**
     * ConfAnswerView itself reads this flag through isSubmitAnswer() when answering ends; this
     * LiveData lets other holders react to the submit as it happens.
     */
    public LiveData<Boolean> isSubmitAnswerLiveData() {
        return isSubmitAnswer;
    }

    public boolean isSubmitAnswer() {
        // Before the first setValue the value is null. Checking it first avoids an unboxing
        // NullPointerException and makes "not yet reported" read as false.
        return isSubmitAnswer.getValue() != null && isSubmitAnswer.getValue();
    }

    public void setIsSubmitAnswer(boolean isSubmitAnswer) {
        this.isSubmitAnswer.setValue(isSubmitAnswer);
    }

    public boolean isSubmitVote() {
        return isSubmitVote.getValue() != null && isSubmitVote.getValue();
    }

    public void setIsSubmitVote(boolean isSubmitVote) {
        this.isSubmitVote.setValue(isSubmitVote);
    }

    public boolean isSubmitEvaluation() {
        return isSubmitEvaluation.getValue() != null && isSubmitEvaluation.getValue();
    }

    public void setIsSubmitEvaluation(boolean isSubmitEvaluation) {
        this.isSubmitEvaluation.setValue(isSubmitEvaluation);
    }

    /**
     * ConfAnswerView stores each emitted entity, shows itself and loads the entity's web view URL.
     */
    public LiveData<VoteEntity> showVoteViewLiveData() {
        return showVoteView;
    }

    public void setShowVoteView(VoteEntity entity) {
        this.showVoteView.setValue(entity);
    }

    public LiveData<String> showVoteLabelBarLiveData() {
        return showVoteBar;
    }

    public void setShowVoteLabelBar(String Title) {
        this.showVoteBar.setValue(Title);
    }

    /**
     * Stored only; no LiveData accessor is exposed, so the pair is read on demand through
     * getContentTipBarMap.
     */
    public void setContentTipBarMap(Pair<String, String> content) {
        this.showVoteTipBar.setValue(content);
    }

    public Pair<String, String> getContentTipBarMap() {
        // Returns null until a pair has been set.
        return this.showVoteTipBar.getValue();
    }

    public void setIsEnterH5Page(boolean isEnter) {
        this.isEnterH5Page.setValue(isEnter);
    }

    public boolean isEnterH5Page() {
        return this.isEnterH5Page.getValue() != null && this.isEnterH5Page.getValue();
    }

    public void setIsSignSuccess(boolean isSignSuccess) {
        this.isSignSuccess.setValue(isSignSuccess);
    }

    public boolean isSignSuccess() {
        return this.isSignSuccess.getValue() != null && this.isSignSuccess.getValue();
    }

    /**
     * The emitted value is the process type of the closed entity; ConfAnswerView hides the soft
     * keyboard on each emission.
     */
    public LiveData<String> closeVoteViewLiveData() {
        return this.closeVoteView;
    }

    public String getCloseVoteViewType() {
        return closeVoteView.getValue();
    }

    public void setCloseVoteView(String type) {
        this.closeVoteView.setValue(type);
    }

    /**
     * ConfAnswerView hides and clears the page when this becomes true, but only if the H5 page was
     * entered and no answer was submitted.
     */
    public void setIsEndAnswer(boolean isEndAnswer) {
        this.isEndAnswer.setValue(isEndAnswer);
    }

    public boolean isEndAnswer() {
        return this.isEndAnswer.getValue() != null && this.isEndAnswer.getValue();
    }
    public LiveData<Boolean> endAnswerLiveData() {
        return this.isEndAnswer;
    }

    /**
     * Read by ConfAnswerView when a label state arrives: while true, the answer page is kept open
     * instead of being hidden.
     */
    public void setIsDialog(boolean isDialog) {
        this.isDialog.setValue(isDialog);
    }

    public boolean isDialog() {
        return this.isDialog.getValue() != null && this.isDialog.getValue();
    }

    public LiveData<String> showVoteStateFromLableLiveData() {
        return showVoteStateFromLable;
    }

    /**
     * Each setValue notifies observers, even with the same title as before, so a repeated label
     * state still closes the page.
     */
    public void setShowVoteStateFromLable(String Title) {
        this.showVoteStateFromLable.setValue(Title);
    }

    public void setVoteBarVisible(boolean isBarVisible) {
        this.isBarVisible.setValue(isBarVisible);
    }

    public boolean voteBarVisible() {
        return this.isBarVisible.getValue() != null && this.isBarVisible.getValue();
    }

    public LiveData<Boolean> barVisibleLiveData() {
        return this.isBarVisible;
    }

    /**
     * Has no boolean getter; ConfAnswerView observes it and shows the page, or hides it and clears
     * the web content.
     */
    public void setVoteViewVisible(boolean isViewVisible) {
        this.isViewVisible.setValue(isViewVisible);
    }

    public LiveData<Boolean> viewVisibleLiveData() {
        return this.isViewVisible;
    }

    //通知h5答题已结束
    public void noticeH5OverEndAnswer(long timestamp){
        // The timestamp reaches the page unchanged as the argument of the timeIsEnd script call in
        // ConfAnswerView.
        this.noticeH5endUtcTime.setValue(timestamp);
    }

    public LiveData<Long> noticeH5OverEndAnswerLiveData() {
        return this.noticeH5endUtcTime;
    }

    /**
     * The field is public as well, so callers may also observe or set it directly.
     */
    public void setMeetingId(String meeting) {
        this.meetingId.setValue(meeting);
    }

    public String getMeetingId() {
        return  this.meetingId.getValue();
    }
}
