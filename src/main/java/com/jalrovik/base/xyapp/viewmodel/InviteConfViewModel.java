/*
 * Keeps per-meeting invitation state: the lock flag, meeting number and id, layout list, roster,
 * share info and scheduling details. Most values sit in MutableLiveData, so observers can follow
 * layouts, roster, share info and the scheduled event id. vcNumber and meetingId are plain fields
 * and notify nobody when they change. Snapshot getters return null for unset objects and false for
 * unset flags.
 */
package com.jalrovik.base.xyapp.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.jalrovik.rtc.internal.model.RosterInfo;
import io.jalrovik.rtc.internal.model.SDKLayoutInfo;
import io.jalrovik.rtc.model.http.ScheduledMeetingsInfo;
import io.jalrovik.rtc.model.http.ShareConfResponse;

import java.util.List;

public class InviteConfViewModel extends AndroidViewModel {

    /**
     * This field is package-private and has no LiveData getter, so code outside the package reads
     * it only through isMeetingLocked.
     */
    MutableLiveData<Boolean> meetingLocked = new MutableLiveData<>();

    /**
     * Unlike the LiveData members, these are plain fields: writing them needs no main thread and
     * raises no notification.
     */
    private String vcNumber;
    private String meetingId;
    private MutableLiveData<List<SDKLayoutInfo>> layoutInfos = new MutableLiveData<>();
    private MutableLiveData<RosterInfo> rosterInfo = new MutableLiveData<>();
    private MutableLiveData<ShareConfResponse> shareConfInfo = new MutableLiveData<>();
    private MutableLiveData<String> scheduledEventId = new MutableLiveData<>();

    private MutableLiveData<ScheduledMeetingsInfo> scheduledMeetingsInfo = new MutableLiveData<>();
    private MutableLiveData<Boolean> scheduledMeeting = new MutableLiveData<>();

    public InviteConfViewModel(@NonNull Application application) {
        super(application);
    }

    public void setMeetingLocked(boolean locked) {
        meetingLocked.setValue(locked);
    }

    public boolean isMeetingLocked() {
        if (meetingLocked.getValue() == null) return false;
        return meetingLocked.getValue();
    }

    public String getVcNumber() {
        return vcNumber;
    }

    public void setVcNumber(String number) {
        this.vcNumber = number;
    }

    public LiveData<List<SDKLayoutInfo>> getSDKLayoutInfoLiveData() {
        return layoutInfos;
    }

    public void setSDKLayoutInfo(List<SDKLayoutInfo> layouts) {
        layoutInfos.setValue(layouts);
    }

    /**
     * Returns the list the last setSDKLayoutInfo call stored, or null before any such call.
     */
    public List<SDKLayoutInfo> getLayoutInfos() {
        return layoutInfos.getValue();
    }

    public LiveData<RosterInfo> getRosterInfoLiveData() {
        return rosterInfo;
    }

    public void setRosterInfo(RosterInfo roster) {
        rosterInfo.setValue(roster);
    }

    public RosterInfo getRosterInfo() {
        return rosterInfo.getValue();
    }

    public LiveData<ShareConfResponse> getShareConfInfoLiveData() {
        return shareConfInfo;
    }

    public void setShareConfInfo(ShareConfResponse contentModel) {
        shareConfInfo.setValue(contentModel);
    }

    public ShareConfResponse getShareConfInfo() {
        return shareConfInfo.getValue();
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    /**
     * Null until setScheduledEventId runs. Observers of scheduledEventIdLiveData see each change.
     */
    public String getScheduledEventId() {
        return scheduledEventId.getValue();
    }

    public void setScheduledEventId(String scheduledEventId) {
        this.scheduledEventId.setValue(scheduledEventId);
    }

    public LiveData<String> scheduledEventIdLiveData() {
        return this.scheduledEventId;
    }

    public void setScheduledMeetingsInfo(ScheduledMeetingsInfo info) {
        this.scheduledMeetingsInfo.setValue(info);
    }

    public ScheduledMeetingsInfo getScheduleMeetingInfo() {
        return scheduledMeetingsInfo.getValue();
    }

    /**
     * An unset flag reads as false, the same default isMeetingLocked uses.
     */
    public boolean isScheduledMeeting() {
        return scheduledMeeting.getValue()!=null?scheduledMeeting.getValue():false;
    }

    /**
     * scheduledMeeting and scheduledMeetingsInfo are set separately, and nothing here keeps the
     * flag and the info in step.
     */
    public void setScheduledMeeting(boolean isSchedule) {
        scheduledMeeting.setValue(isSchedule);
    }
}
