/*
 * Produces one page of a department's members as a Resource list and picks the source by
 * enterprise type. The constructor publishes a loading value, then observes an
 * EnterpriseTypeLiveData. Once that lookup settles, getDepartments attaches one of two sources.
 * Type 0 gets a database-only resource. Any other type gets a network-bound resource that fetches
 * from the API, stores the members locally and reads them back. Each inner source is detached on
 * its first ERROR or SUCCESS and its outcome is copied into this object's value, so observers see
 * loading followed by one final result.
 */
package com.jalrovik.common.contact.livedata;

import android.content.Context;
import android.log.L;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.jalrovik.base.uikit.utils.NetworkUtil;
import com.jalrovik.base.xyapp.callback.ApiCallback;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.extension.PageResult;
import com.jalrovik.base.xyapp.extension.Resource;
import com.jalrovik.base.xyapp.extension.StaticLiveData;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.rx.MKNetworkBoundResource;
import com.jalrovik.common.contact.manager.ContactApiManager;
import com.jalrovik.common.contact.manager.ContactDBManager;

import io.jalrovik.rtc.model.contact.DepartmentsMumber;
import io.jalrovik.rtc.model.contact.NetDepartmentMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 按企业类型从数据库或 api 获取部门成员
 */
public class DepartmentMembersLiveData extends MediatorLiveData<Resource<List<DepartmentsMumber>>> {
    private final ContactApiManager contactApiManager;
    private final MeetingPreference meetingPreference;
    private final Context context;
    /**
     * Department id, page index and page size are kept so that getDepartments, called later from
     * the type callback, can build its query; in this class they are only assigned in the
     * constructor.
     */
    private long pid;
    private int page;
    private int pageSize;
    private static final String TAG = "DepartmentMembersLiveData";
    public DepartmentMembersLiveData(Context context, long pid, int page, int pageSize, MeetingPreference meetingPreference, ContactApiManager contactApiManager) {
        this.context = context;
        this.contactApiManager = contactApiManager;
        this.meetingPreference = meetingPreference;
        this.page = page;
        this.pid = pid;
        this.pageSize = pageSize;
        // Loading is published before any source is added, so observers attached early see a
        // loading state instead of no value.
        setValue(Resource.loading(null));
        EnterpriseTypeLiveData enterpriseTypeLiveData =
            new EnterpriseTypeLiveData(context, "getEnterpriseType", meetingPreference,
                contactApiManager);
        // Loading emissions from the type lookup are ignored; only a terminal status starts the
        // member query, and removing the source first keeps a later emission from attaching a
        // second member source.
        addSource(enterpriseTypeLiveData, result -> {
            // An error is handled exactly like success: result.data may still hold a type or be
            // null, and getDepartments falls back to the API path on null.
            if (result.status == ApiStatus.ERROR) {
                removeSource(enterpriseTypeLiveData);
                getDepartments(result.data);
            }
            if (result.status == ApiStatus.SUCCESS) {
                removeSource(enterpriseTypeLiveData);
                getDepartments(result.data);
            }
        });
    }

    private void getDepartments(Integer enterpriseType) {
        // A missing type defaults to 1, which takes the API branch below; only an explicit 0 reads
        // purely from the local database.
        if (enterpriseType == null) {
            enterpriseType = 1;
        }
        L.i(TAG, "enterpriseType: " + enterpriseType);
        if (enterpriseType == 0) {
            MKNetworkBoundResource<Void, List<DepartmentsMumber>> departmentMembersByDb =
                getDepartmentMembersByDB(pid, page, pageSize);
            addSource(departmentMembersByDb, result -> {
                if (result.status == ApiStatus.ERROR) {
                    removeSource(departmentMembersByDb);
                    // On error, whatever data the source emitted is forwarded together with the
                    // message.
                    setValue(Resource.error(result.data, result.message));
                }
                if (result.status == ApiStatus.SUCCESS) {
                    removeSource(departmentMembersByDb);
                    // The database path publishes no page result, unlike the API branch.
                    setValue(Resource.success(result.data));
                }
            });
        } else {
            MKNetworkBoundResource<NetDepartmentMember, List<DepartmentsMumber>> departmentMembersByApi =
                getDepartmentMembersByApi(pid, page,pageSize);
            addSource(departmentMembersByApi, result -> {
                if (result.status == ApiStatus.ERROR) {
                    removeSource(departmentMembersByApi);
                    setValue(Resource.error(result.data, result.message));
                }
                if (result.status == ApiStatus.SUCCESS) {
                    removeSource(departmentMembersByApi);
                    // The page result comes from getPageResult of the API resource, so observers
                    // also receive page size, index and total page count.
                    setValue(Resource.success(result.data, result.pageResult));
                }
            });
        }
    }

    /**
     * 通过api 查询通讯录成员
     */
    public MKNetworkBoundResource<NetDepartmentMember, List<DepartmentsMumber>> getDepartmentMembersByApi(long pid, int page, int pageSize) {
        // The parameters shadow the fields of the same names, and the anonymous subclass captures
        // these arguments.
        return new MKNetworkBoundResource<NetDepartmentMember, List<DepartmentsMumber>>("getDepartmentMembersByApi") {
            @Override
            protected void saveCallResult(@NonNull NetDepartmentMember data) {
                List<NetDepartmentMember.DataEntity.ContentEntity> content =
                    data.getData().getContent();
                List<DepartmentsMumber> departmentsMumbers = new ArrayList<>();

                // Every API entry is converted with transformToMember, and the whole page is
                // written in one saveOrUpdateContactMember call with the members as the second
                // argument and null as the first.
                for (NetDepartmentMember.DataEntity.ContentEntity entity : content) {
                    departmentsMumbers.add(entity.transformToMember());
                }
                ContactDBManager.getInstance()
                    .saveOrUpdateContactMember(null, (ArrayList<DepartmentsMumber>) departmentsMumbers, -1);
            }

            @Override
            protected PageResult getPageResult(NetDepartmentMember netMemberResponse) {
                NetDepartmentMember.DataEntity data = netMemberResponse.getData();
                // Page metadata is copied straight from the response data without adjustment.
                return new PageResult(data.getPageSize(), data.getPageIndex(),
                    data.getTotalPage());
            }

            @Override
            protected void createCall(@NonNull ApiCallback apiCallback) {
                // The callback is handed through so the base class receives the API response.
                contactApiManager.getDepartmentMembers(pid, page,pageSize,
                    apiCallback);
            }

            @Override
            protected boolean shouldFetch(@Nullable List<DepartmentsMumber> data) {
                // Fetching depends only on connectivity, not on whether cached rows exist;
                // offline, only the database rows can appear.
                return NetworkUtil.isNetworkConnected(context);
            }

            @NonNull
            @Override
            protected LiveData<List<DepartmentsMumber>> loadFromDb() {
                return new StaticLiveData<List<DepartmentsMumber>>() {

                    @Override
                    public List<DepartmentsMumber> get() {
                        // Reads with limit pageSize and offset pageSize * page; for page 2 and
                        // pageSize 20 that is rows 40 to 59 of the department, with the id turned
                        // into a string for the query.
                        return ContactDBManager.getInstance()
                                .queryMembersByDepartmentId(String.valueOf( pid),pageSize, pageSize * page);
                    }
                };
            }
        };
    }

    /**
     * 通过db 查询成员
     */
    public MKNetworkBoundResource<Void, List<DepartmentsMumber>> getDepartmentMembersByDB(long pid, int page, int pageSize) {
        return new MKNetworkBoundResource<Void, List<DepartmentsMumber>>("queryMembersByDepartmentId") {
            @Override
            protected boolean shouldFetch(@Nullable List<DepartmentsMumber> data) {
                // Returning false tells the base class not to fetch, so saveCallResult and
                // createCall stay empty and only loadFromDb supplies data.
                return false;
            }

            @NonNull
            @Override
            protected LiveData<List<DepartmentsMumber>> loadFromDb() {
                return new StaticLiveData<List<DepartmentsMumber>>() {

                    @Override
                    public List<DepartmentsMumber> get() {
                        // Same paging as the API path, so page 0 with pageSize 50 reads the first
                        // 50 rows.
                        return ContactDBManager.getInstance()
                                .queryMembersByDepartmentId(String.valueOf(pid), pageSize,pageSize * page);
                    }
                };
            }

            @Override
            protected void saveCallResult(@NonNull Void data) {

            }

            @Override
            protected void createCall(@NonNull ApiCallback apiCallback) {

            }
        };
    }
}
