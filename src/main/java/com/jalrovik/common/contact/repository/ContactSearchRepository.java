/*
 * Provides LiveData for contact search and for online-state checks, both backed by the stored
 * context, preference and API manager.
 */
package com.jalrovik.common.contact.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.jalrovik.base.xyapp.extension.Resource;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.common.contact.livedata.ContactSearchLiveData;
import com.jalrovik.common.contact.livedata.QueryContactOnlineLiveData;
import com.jalrovik.common.contact.manager.ContactApiManager;

import io.jalrovik.rtc.model.contact.ContactOnlineResponse;
import io.jalrovik.rtc.model.contact.DepartmentsMumber;

import java.util.List;

public class ContactSearchRepository {

    private Context context;

    private MeetingPreference meetingPreference;

    private ContactApiManager contactApiManager;

    /**
     * Must be called before either query; otherwise both queries receive null dependencies.
     */
    public void setContactDataManager(Context context, MeetingPreference meetingPreference, ContactApiManager contactApiManager) {
        this.context = context;
        this.meetingPreference = meetingPreference;
        this.contactApiManager = contactApiManager;
    }

    public LiveData<ContactOnlineResponse> queryContactOnline(List<DepartmentsMumber> departmentsMumbers) {
        return new QueryContactOnlineLiveData(meetingPreference, contactApiManager, departmentsMumbers);
    }

    //搜索联系人
    public LiveData<Resource<List<DepartmentsMumber>>> queryContactDataBySearchKey(String searchKey, int searchType, int pageSize, boolean isReset) {
        // All arguments are handed unchanged to ContactSearchLiveData, which handles the paging
        // and the isReset flag; this class keeps no search state between calls.
        return new ContactSearchLiveData(context, searchKey, searchType, pageSize, isReset, meetingPreference, contactApiManager);
    }

}
