/*
 * Loads an enterprise group's members page by page and checks those members' online state, all
 * through LiveData objects built from the injected dependencies.
 */
package com.jalrovik.common.contact.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.common.contact.livedata.EnterpriseGroupMembersLiveData;
import com.jalrovik.common.contact.livedata.QueryContactOnlineLiveData;
import com.jalrovik.common.contact.manager.ContactApiManager;

import io.jalrovik.rtc.model.contact.ContactOnlineResponse;
import io.jalrovik.rtc.model.contact.DepartmentsMumber;

import java.util.List;

public class EnterpriseGroupItemRepository {

    private Context context;

    private MeetingPreference meetingPreference;

    private ContactApiManager contactApiManager;

    /**
     * Must run before getGroupMembersByGroupId or queryContactOnline, because both pass these
     * fields on as they stand.
     */
    public void setContactDataManager(Context context, MeetingPreference meetingPreference, ContactApiManager contactApiManager) {
        this.context = context;
        this.meetingPreference = meetingPreference;
        this.contactApiManager = contactApiManager;
    }

    //获取组内成员
    public EnterpriseGroupMembersLiveData getGroupMembersByGroupId(String id, int startId, int size) {
        // The group id is a String, unlike the numeric department ids; startId and size pick the
        // page.
        return new EnterpriseGroupMembersLiveData(context, meetingPreference, contactApiManager, id, startId, size);
    }

    public LiveData<ContactOnlineResponse> queryContactOnline(List<DepartmentsMumber> departmentsMumbers) {
        return new QueryContactOnlineLiveData(meetingPreference, contactApiManager, departmentsMumbers);
    }

}
