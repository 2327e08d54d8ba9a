/*
 * Loads a department's child departments and members for the contact list. Child departments come
 * from ContactDBManager, and when the engine's contact-optimize flag is set, they are also
 * refreshed from the network: the old children are deleted and the fetched ones are saved.
 * setContactDataManager and setUserId must be called before any query, because every query reads
 * these fields when it runs. Member lists and online-state checks are handed to their own LiveData
 * classes.
 */
package com.jalrovik.common.contact.repository;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.jalrovik.base.uikit.utils.NetworkUtil;
import com.jalrovik.base.xyapp.callback.ApiCallback;
import com.jalrovik.base.xyapp.extension.Resource;
import com.jalrovik.base.xyapp.extension.StaticLiveData;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.rx.MKNetworkBoundResource;
import com.jalrovik.common.contact.livedata.DepartmentMembersLiveData;
import com.jalrovik.common.contact.livedata.QueryContactOnlineLiveData;
import com.jalrovik.common.contact.manager.ContactApiManager;
import com.jalrovik.common.contact.manager.ContactDBManager;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.contact.AllDepartments;
import io.jalrovik.rtc.model.contact.ContactOnlineResponse;
import io.jalrovik.rtc.model.contact.DepartmentsMumber;
import io.jalrovik.rtc.model.contact.NetDepartmentStruct;

import java.util.List;

public class ContactListRepository {

    /**
     * Used by shouldFetch to check connectivity; while it is null, the optimized path cannot
     * decide whether to fetch.
     */
    private Context context;

    private MeetingPreference meetingPreference;

    private ContactApiManager contactApiManager;
    /**
     * Defaults to 0 until setUserId is called; it scopes every department query made on the local
     * database.
     */
    private long userId;

    public void setContactDataManager(Context context, MeetingPreference meetingPreference, ContactApiManager contactApiManager) {
        this.context = context;
        this.meetingPreference = meetingPreference;
        this.contactApiManager = contactApiManager;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public LiveData<Resource<AllDepartments>> getChildDepartments(final AllDepartments.DepartmentsBean department) {
        // The flag is read once, when the method is called, so changing it later does not affect a
        // resource already returned.
        final boolean contactOptimize = XYRTCEngineEx.getInstance().isContactOptimize();
        if (contactOptimize) {
            // The name string labels this resource; the overridden hooks below are what
            // MKNetworkBoundResource calls.
            return new MKNetworkBoundResource<NetDepartmentStruct, AllDepartments>("getChildDepartments") {
                @Override
                protected void saveCallResult(NetDepartmentStruct netDepartmentStruct) {
                    // Existing children are removed before anything is checked, so a response with
                    // null data leaves the department with no cached children.
                    ContactDBManager.getInstance().deleteDepartmentById(department.getId(), department.getLevel());
                    String status = netDepartmentStruct.getStatus();
                    // The enterprise info is reset before the null-data check, so it happens even
                    // when the response carries no data.
                    if (!TextUtils.isEmpty(status) && status.equals("1001")) {
                        meetingPreference.resetEnterpriseInfo();
                    }
                    NetDepartmentStruct.DataEntity netData = netDepartmentStruct.getData();
                    if (netData == null) {
                        return;
                    }
                    // Fetched entries are built with the parent department's level and pid, so
                    // they are stored relative to that department.
                    List<AllDepartments.DepartmentsBean> departmentsList = netData.buildDepartments(department.getLevel(), department.getPid());
                    ContactDBManager.getInstance().saveOrUpdateDepartmentData(departmentsList, -1);
                }

                @Override
                protected boolean shouldFetch(AllDepartments data) {
                    // Fetching needs both a connection and an enterprise type equal to 1;
                    // otherwise only the database result is shown.
                    return NetworkUtil.isNetworkConnected(context) && meetingPreference.getEnterpriseType() == 1;
                }

                @Override
                protected LiveData<AllDepartments> loadFromDb() {
                    return new StaticLiveData<AllDepartments>() {
                        @Override
                        public AllDepartments get() {
                            // Queries one level below the department under its id, e.g. department
                            // id 7 at level 2 queries level 3 with parent 7, with only-enterprise
                            // set to false.
                            return ContactDBManager.getInstance().queryDepartmentData(userId, department.getLevel() + 1, department.getId(), false);
                        }
                    };
                }

                @Override
                protected void createCall(ApiCallback callback) {
                    contactApiManager.getDepartmentStruct(department.getId(), false, callback);
                }
            };
        } else {
            // Without the optimize flag, shouldFetch always returns false, so the empty
            // saveCallResult and createCall hooks are never needed and only the database is read.
            return new MKNetworkBoundResource<Void, AllDepartments>("getChildDepartments") {
                @Override
                protected void saveCallResult(Void ignore) {
                }

                @Override
                protected boolean shouldFetch(AllDepartments data) {
                    return false;
                }

                @Override
                protected LiveData<AllDepartments> loadFromDb() {
                    return new StaticLiveData<AllDepartments>() {
                        @Override
                        public AllDepartments get() {
                            return ContactDBManager.getInstance().queryDepartmentData(userId, department.getLevel() + 1, department.getId(), false);
                        }
                    };
                }

                @Override
                protected void createCall(ApiCallback callback) {
                }
            };
        }
    }

    public LiveData<Resource<List<DepartmentsMumber>>> getDepartmentMembers(AllDepartments.DepartmentsBean department, Integer startId, int size) {
        // A null department gives an error Resource with null data instead of throwing, so callers
        // receive the error through the LiveData.
        if (department == null) {
            return new StaticLiveData<Resource<List<DepartmentsMumber>>>() {
                @Override
                public Resource<List<DepartmentsMumber>> get() {
                    return Resource.error(null, "error");
                }
            };
        }

        // startId is an Integer and may be null; it is passed on unchanged along with the page
        // size.
        return new DepartmentMembersLiveData(context, department.getId(), startId, size, meetingPreference, contactApiManager);
    }

    public LiveData<ContactOnlineResponse> queryContactOnline(List<DepartmentsMumber> departmentsMumbers) {
        return new QueryContactOnlineLiveData(meetingPreference, contactApiManager, departmentsMumbers);
    }
}
