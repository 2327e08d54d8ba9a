/*
 * Loads the organization structure and publishes it as a Resource, starting in the loading state.
 * It first listens to an EnterpriseTypeLiveData source, then replaces it with a second
 * MKNetworkBoundResource chosen by the enterprise type. Type 0 reads the department tree from the
 * local database only. Any other type, including a missing one treated as 1, requests it from the
 * API and writes the response into the database. Each source is removed as soon as it reports
 * success or error, so only the final outcome is set and intermediate states from the inner
 * sources are not forwarded.
 */
package com.jalrovik.common.contact.livedata;

import android.content.Context;
import android.log.L;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.jalrovik.base.uikit.utils.NetworkUtil;
import com.jalrovik.base.xyapp.callback.ApiCallback;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.extension.Resource;
import com.jalrovik.base.xyapp.extension.StaticLiveData;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.rx.MKNetworkBoundResource;
import com.jalrovik.common.contact.manager.ContactApiManager;
import com.jalrovik.common.contact.manager.ContactDBManager;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.contact.AllDepartments;
import io.jalrovik.rtc.model.contact.NetDepartmentStruct;

import java.util.List;

public class AllDepartmentLiveData extends MediatorLiveData<Resource<AllDepartments>> {
    private static final String TAG = "AllDepartmentLiveData";

    private final Context context;
    private final long userId;
    private final MeetingPreference meetingPreference;
    private final ContactApiManager contactApiManager;

    public AllDepartmentLiveData(Context context,
                                 long userId,
                                 MeetingPreference meetingPreference,
                                 ContactApiManager contactApiManager) {
        super();
        this.context = context;
        this.userId = userId;
        this.meetingPreference = meetingPreference;
        this.contactApiManager = contactApiManager;

        setValue(Resource.loading(null));
        MKNetworkBoundResource<?, Integer> data = new EnterpriseTypeLiveData(context,
                "getEnterpriseType",
                meetingPreference,
                contactApiManager);
        // An error in the type lookup still goes on to load departments, using whatever data the
        // error carries.
        addSource(data, result -> {
            if (result.status == ApiStatus.ERROR) {
                removeSource(data);
                getAllDepartments(result.data);
            }
            if (result.status == ApiStatus.SUCCESS) {
                removeSource(data);
                getAllDepartments(result.data);
            }
        });
    }

    private void getAllDepartments(Integer enterpriseType) {
        // Null becomes 1, which takes the API branch; for example, a failed type lookup with no
        // data loads from the API.
        enterpriseType = enterpriseType == null ? 1 : enterpriseType;
        L.i(TAG, "enterpriseType: " + enterpriseType);
        //走db
        if (enterpriseType == 0) {
            // Database branch: the inner resource's error or success, with its data and message,
            // becomes this LiveData's final value.
            MKNetworkBoundResource<Integer, AllDepartments> data = getDepartmentStructByDb();
            addSource(data, result -> {
                if (result.status == ApiStatus.ERROR) {
                    removeSource(data);
                    setValue(Resource.error(result.data, result.message));
                }
                if (result.status == ApiStatus.SUCCESS) {
                    removeSource(data);
                    setValue(Resource.success(result.data));
                }
            });
        } else {
            MKNetworkBoundResource<NetDepartmentStruct, AllDepartments> data = getDepartmentStructByApi();
            addSource(data, result -> {
                if (result.status == ApiStatus.ERROR) {
                    removeSource(data);
                    setValue(Resource.error(result.data, result.message));
                }
                if (result.status == ApiStatus.SUCCESS) {
                    removeSource(data);
                    setValue(Resource.success(result.data));
                }
            });
        }
    }

    /**
     * Only supplies a database read: its save and call hooks do nothing, and shouldFetch depends
     * on network state alone.
     */
    public MKNetworkBoundResource<Integer, AllDepartments> getDepartmentStructByDb() {
        return new MKNetworkBoundResource<Integer, AllDepartments>("getDepartmentStructByDb") {
            @Override
            protected void saveCallResult(Integer requestType) {

            }

            @Override
            protected boolean shouldFetch(AllDepartments data) {
                return NetworkUtil.isNetworkConnected(context);
            }

            @Override
            protected LiveData<AllDepartments> loadFromDb() {
                return new StaticLiveData<AllDepartments>() {
                    @Override
                    public AllDepartments get() {
                        // Uses the same query arguments as the API variant, so both read the same
                        // stored structure for this user.
                        return ContactDBManager.getInstance()
                                .queryDepartmentData(userId, 0, 0L, false);
                    }
                };
            }

            @Override
            protected void createCall(ApiCallback callback) {

            }
        };
    }

    public MKNetworkBoundResource<NetDepartmentStruct, AllDepartments> getDepartmentStructByApi() {
        return new MKNetworkBoundResource<NetDepartmentStruct, AllDepartments>("getDepartmentStructByApi") {
            @Override
            protected void saveCallResult(NetDepartmentStruct netDepartmentStruct) {
                // Runs before the response is checked, so it runs even when data is null and the
                // method returns early.
                ContactDBManager.getInstance().cleanContactTable();

                String status = netDepartmentStruct.getStatus();
                L.i(TAG, "getDepartmentStructByApi status: " + status);
                // A status equal to 1001 resets the stored enterprise info; parsing then continues
                // as usual.
                if (!TextUtils.isEmpty(status) && status.equals("1001")) {
                    meetingPreference.resetEnterpriseInfo();
                }
                NetDepartmentStruct.DataEntity data = netDepartmentStruct.getData();
                if (data == null) {
                    return;
                }
                List<AllDepartments.DepartmentsBean> departments = data.buildDepartments();
                AllDepartments allDepartments = new AllDepartments();
                allDepartments.setGroups(data.getGroups());
                allDepartments.setMeetingRooms(data.getMeetingRooms());
                allDepartments.setDepartments(departments);
                // Version is always 0 for a structure built from this response.
                allDepartments.setVersion(0);

                // Display settings from the response go into preferences, and the user is marked
                // as in an enterprise whenever data is present.
                meetingPreference.saveContactSortRule(data.getDisplayOrder());
                meetingPreference.saveIsHidePhone(data.getIsHidePhone());
                meetingPreference.saveIsFilterRule(data.getIsFilterRule());
                meetingPreference.saveEnterpriseId(data.getEnterpriseId());
                meetingPreference.saveUserInEnterprise(true);

                // Departments, groups and meeting rooms are each written with the same second
                // argument, -1.
                ContactDBManager.getInstance().saveOrUpdateDepartmentData(allDepartments.getDepartments(), -1);
                ContactDBManager.getInstance().saveOrUpdateGroupDepartData(allDepartments.getGroups(), -1);
                ContactDBManager.getInstance().saveOrUpdateCloudMeetingRoomData(allDepartments.getMeetingRooms(),
                        -1);
            }

            @Override
            protected boolean shouldFetch(AllDepartments data) {
                return NetworkUtil.isNetworkConnected(context);
            }

            @Override
            protected LiveData<AllDepartments> loadFromDb() {
                return new StaticLiveData<AllDepartments>() {
                    @Override
                    public AllDepartments get() {
                        return ContactDBManager.getInstance()
                                .queryDepartmentData(userId, 0, 0L, false);
                    }
                };
            }

            @Override
            protected void createCall(ApiCallback callback) {
                // The engine's contact-optimize flag picks the overload taking 0L and true or the
                // plain request; both report to the same callback.
                if (XYRTCEngineEx.getInstance().isContactOptimize()) {
                    contactApiManager.getDepartmentStruct(0L, true, callback);
                } else {
                    contactApiManager.getDepartmentStruct(callback);
                }
            }
        };
    }
}
