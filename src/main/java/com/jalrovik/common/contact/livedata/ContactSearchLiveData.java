/*
 * Runs one page of a contact keyword search and publishes the matching members as a Resource,
 * starting in the loading state. Like the department loader, it first waits for the enterprise
 * type. It searches the local database when the type is 0, when a quick search is requested, or
 * when there is no network. Otherwise it searches the server and caches the results locally before
 * publishing them with paging info.
 */
package com.jalrovik.common.contact.livedata;

import android.content.Context;
import android.log.L;

import androidx.lifecycle.MediatorLiveData;

import com.jalrovik.base.uikit.utils.NetworkUtil;
import com.jalrovik.base.xyapp.callback.ApiCallback;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.extension.PageResult;
import com.jalrovik.base.xyapp.extension.Resource;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.rx.MKNetworkBoundResource;
import com.jalrovik.common.contact.manager.ContactApiManager;
import com.jalrovik.common.contact.manager.ContactDBManager;

import io.jalrovik.rtc.model.contact.DepartmentsMumber;
import io.jalrovik.rtc.model.contact.NetDepartmentMember;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchLiveData extends MediatorLiveData<Resource<List<DepartmentsMumber>>> {

    private static final String TAG = "ContactSearchLiveData";

    /**
     * Paging and query values are fixed at construction; each new search needs a new instance.
     */
    private int page;
    private int pageSize;
    private String searchKey;
    private boolean quickSearch;

    private final Context context;
    private final ContactApiManager contactApiManager;

    private final MeetingPreference meetingPreference;

    public ContactSearchLiveData(Context context, String searchKey, int page, int pageSize, boolean quickSearch,
                                 MeetingPreference meetingPreference, ContactApiManager contactApiManager) {
        super();

        this.context = context;
        this.contactApiManager = contactApiManager;
        this.meetingPreference = meetingPreference;

        this.page = page;
        this.pageSize = pageSize;
        this.searchKey = searchKey;
        this.quickSearch = quickSearch;
        setValue(Resource.loading(null));

        MKNetworkBoundResource<?, Integer> data = new EnterpriseTypeLiveData(context,
                "getEnterpriseType",
                meetingPreference,
                contactApiManager);
        // A failed type lookup still starts the search, with null data falling back to type 1.
        addSource(data, result -> {
            if (result.status == ApiStatus.ERROR) {
                removeSource(data);
                startSearch(result.data);
            }
            if (result.status == ApiStatus.SUCCESS) {
                removeSource(data);
                startSearch(result.data);
            }
        });
    }

    private void startSearch(Integer enterpriseType) {
        enterpriseType = enterpriseType == null ? 1 : enterpriseType;
        L.i(TAG, "enterpriseType: " + enterpriseType);
        // Any one condition selects the database; for example, type 1 with quickSearch true still
        // searches locally.
        if (enterpriseType == 0 || quickSearch || !NetworkUtil.isNetworkConnected(context)) {
            // The query runs on the disk executor, so postValue hands the result to the main
            // thread. Example: page 2 with pageSize 20 reads up to 20 rows from offset 40, so page
            // 0 starts at the first row.
            AppExecutors.getInstance().diskIO().execute(() -> {
                ContactDBManager dbManager = ContactDBManager.getInstance();
                List<DepartmentsMumber> departmentsMumbers = dbManager.searchMembersByKeyword(searchKey, pageSize,
                        page * pageSize);
                postValue(Resource.success(departmentsMumbers));
            });
        } else {
            // The server search gets page and pageSize as given, without the offset used for the
            // database.
            contactApiManager.searchContacts(searchKey, page, pageSize, new ApiCallback() {
                @Override
                public void onSuccess(Object data) {
                    // setValue here requires the callback to arrive on the main thread. A response
                    // of any other type, or one without data, publishes success with a null list.
                    if (data instanceof NetDepartmentMember) {
                        NetDepartmentMember netDepartmentMember = (NetDepartmentMember) data;
                        NetDepartmentMember.DataEntity dataEntity = netDepartmentMember.getData();
                        if (dataEntity == null) {
                            setValue(Resource.success(null));
                            return;
                        }
                        List<NetDepartmentMember.DataEntity.ContentEntity> contentEntities = dataEntity.getContent();
                        List<DepartmentsMumber> dataList = new ArrayList<>();
                        // Each entry is converted to a member, and the list is cached before
                        // publishing along with the page size, index and total pages from the
                        // response.
                        for (NetDepartmentMember.DataEntity.ContentEntity contentEntity : contentEntities) {
                            dataList.add(contentEntity.transformToMember());
                        }
                        ContactDBManager.getInstance().saveContactSearchMember(dataList);
                        PageResult pageResult = new PageResult(dataEntity.getPageSize(),
                                dataEntity.getPageIndex(),
                                dataEntity.getTotalPage());
                        setValue(Resource.success(dataList, pageResult));
                    } else {
                        setValue(Resource.success(null));
                    }
                }

                @Override
                public void onFail(Object error) {
                    // Failure publishes an error carrying neither data nor message.
                    setValue(Resource.error(null, null));
                }
            });
        }
    }
}
