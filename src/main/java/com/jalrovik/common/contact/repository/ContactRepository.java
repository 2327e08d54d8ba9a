/*
 * Builds LiveData for the whole organization tree, a department's members and contacts' online
 * state, and also offers a direct local department query. setContactDataManager and setUserId must
 * run first, because each call passes on the stored fields.
 */
package com.jalrovik.common.contact.repository;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;

import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.common.contact.livedata.AllDepartmentLiveData;
import com.jalrovik.common.contact.livedata.DepartmentMembersLiveData;
import com.jalrovik.common.contact.livedata.QueryContactOnlineLiveData;
import com.jalrovik.common.contact.manager.ContactApiManager;
import com.jalrovik.common.contact.manager.ContactDBManager;

import io.jalrovik.rtc.model.contact.AllDepartments;
import io.jalrovik.rtc.model.contact.ContactOnlineResponse;
import io.jalrovik.rtc.model.contact.DepartmentsMumber;

import java.util.List;

public class ContactRepository {

    private Context context;
    private MeetingPreference meetingPreference;

    private ContactApiManager contactApiManager;
    private long userId;

    /**
     * The Application argument is ignored; nothing is set until setContactDataManager is called.
     */
    public ContactRepository(Application mContext) {

    }

    public void setContactDataManager(Context context, MeetingPreference meetingPreference, ContactApiManager contactApiManager) {
        this.context = context;
        this.meetingPreference = meetingPreference;
        this.contactApiManager = contactApiManager;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    //获取组织结构
    public AllDepartmentLiveData getAllDepartment() {
        // A new AllDepartmentLiveData is built on every call, so each caller loads the tree
        // separately.
        return new AllDepartmentLiveData(context, userId, meetingPreference, contactApiManager);
    }

    /**
     * Runs the database query on the caller's thread and returns the result directly, not as
     * LiveData.
     */
    public AllDepartments queryDepartmentData(int level, long id, boolean isOnlyShowEnterprise) {
        return ContactDBManager.getInstance().queryDepartmentData(userId, level, id, isOnlyShowEnterprise);
    }

    //获取部门成员
    public DepartmentMembersLiveData getDepartmentMembers(long departmentId, int startId, int size) {
        // Each call makes a new paged loader starting at startId and asking for size entries.
        return new DepartmentMembersLiveData(context, departmentId, startId, size, meetingPreference, contactApiManager);
    }

    public LiveData<ContactOnlineResponse> queryContactOnline(List<DepartmentsMumber> departmentsMumbers) {
        return new QueryContactOnlineLiveData(meetingPreference, contactApiManager, departmentsMumbers);
    }

}
