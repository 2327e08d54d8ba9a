/*
 * Loads one page of an enterprise group's members, the group being identified by a string id. The
 * constructor publishes loading and waits for EnterpriseTypeLiveData. Then
 * getEnterpriseGroupMembers attaches one of two sources. Type 0 gets a database-only resource. Any
 * other type gets a resource that calls the group members API, stores the converted GroupMember
 * rows and reads the page back from the database. The first terminal status of each source removes
 * it and becomes this object's final value, and only the API path carries page metadata.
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
import io.jalrovik.rtc.model.contact.GroupMember;
import io.jalrovik.rtc.model.contact.NetGroupMembers;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取企业群组成员
 */
public class EnterpriseGroupMembersLiveData extends MediatorLiveData<Resource<List<DepartmentsMumber>>> {

  private final ContactApiManager contactApiManager;
  private final MeetingPreference meetingPreference;
  private final Context context;
  /**
   * groupId, page and pageSize are read later by getEnterpriseGroupMembers, after the asynchronous
   * type lookup finishes.
   */
  private String groupId;
  private int page;
  private int pageSize;
  private static final String TAG = "EnterpriseGroupMembersLiveData";
  public EnterpriseGroupMembersLiveData(Context context, MeetingPreference meetingPreference, ContactApiManager contactApiManager, String groupId, int page, int pageSize) {
    this.context = context;
    this.contactApiManager  = contactApiManager;
    this.meetingPreference = meetingPreference;
    this.groupId = groupId;
    this.page = page;
    this.pageSize = pageSize;
    setValue(Resource.loading(null));
    EnterpriseTypeLiveData enterpriseTypeLiveData =
        new EnterpriseTypeLiveData(context, "getEnterpriseType", meetingPreference,
            contactApiManager);
    // Both ERROR and SUCCESS remove the type source before querying, so a repeated emission cannot
    // attach a second member source; intermediate statuses are ignored.
    addSource(enterpriseTypeLiveData, result -> {
      if (result.status == ApiStatus.ERROR) {
        removeSource(enterpriseTypeLiveData);
        getEnterpriseGroupMembers(result.data);
      }
      if (result.status == ApiStatus.SUCCESS) {
        removeSource(enterpriseTypeLiveData);
        getEnterpriseGroupMembers(result.data);
      }
    });
  }

  private void getEnterpriseGroupMembers(Integer enterpriseType) {
    // A null type, as after a failed lookup with no data, falls back to 1 and therefore to the API
    // branch.
    if (enterpriseType == null) {
      enterpriseType = 1;
    }
    L.i(TAG, "enterpriseType: " + enterpriseType);
    if (enterpriseType == 0) {
      MKNetworkBoundResource<Void, List<DepartmentsMumber>> groupMembersByDb =
          getGroupMembersByDb(groupId, page, pageSize);
      addSource(groupMembersByDb, result -> {
        if (result.status == ApiStatus.ERROR) {
          removeSource(groupMembersByDb);
          // Whatever data the source emitted is forwarded with the error message.
          setValue(Resource.error(result.data, result.message));
        }
        if (result.status == ApiStatus.SUCCESS) {
          removeSource(groupMembersByDb);
          setValue(Resource.success(result.data));
        }
      });
    } else {
      MKNetworkBoundResource<NetGroupMembers, List<DepartmentsMumber>> groupMembersByApi =
          getGroupMembersByApi(groupId, page, pageSize);
      addSource(groupMembersByApi, result -> {
        if (result.status == ApiStatus.ERROR) {
          removeSource(groupMembersByApi);
          setValue(Resource.error(result.data, result.message));
        }
        if (result.status == ApiStatus.SUCCESS) {
          removeSource(groupMembersByApi);
          // Success on the API path carries the page result as well as the list.
          setValue(Resource.success(result.data,  result.pageResult));
        }
      });
    }
  }
  /**
   * The parameter names match the fields; the anonymous subclass captures these arguments rather
   * than the fields.
   */
  private MKNetworkBoundResource<NetGroupMembers, List<DepartmentsMumber>> getGroupMembersByApi(String groupId, int page, int pageSize) {
    return new MKNetworkBoundResource<NetGroupMembers, List<DepartmentsMumber>>("getGroupMembersByApi") {
      @Override
      protected void saveCallResult(@NonNull NetGroupMembers data) {

        List<NetGroupMembers.DataEntity.ContentEntity> content = data.getData().getContent();

        List<GroupMember> groupMembers = new ArrayList<>();
        // A null or empty content list is skipped, leaving groupMembers empty; the save call below
        // still runs with that empty list.
        if (content != null && content.size() > 0) {
          for (NetGroupMembers.DataEntity.ContentEntity entity: content) {
            groupMembers.add(entity.transform2GroupMember());
          }
        }

        // The GroupMember list goes in the first slot as the ArrayList it was built as; null fills
        // the second slot, the reverse of the department loader.
        ContactDBManager.getInstance()
            .saveOrUpdateContactMember((ArrayList<GroupMember>) groupMembers, null, -1);
      }

      @NonNull
      @Override
      protected PageResult getPageResult(NetGroupMembers response) {
        NetGroupMembers.DataEntity data = response.getData();
        // Page size, index and total page count come directly from the response data.
        return new PageResult(data.getPageSize(), data.getPageIndex(),
            data.getTotalPage());
      }

      @Override
      protected boolean shouldFetch(@Nullable List<DepartmentsMumber> data) {
        // Connectivity alone decides whether the API is called; existing database rows do not
        // suppress the fetch.
        return NetworkUtil.isNetworkConnected(context);
      }

      @NonNull
      @Override
      protected LiveData<List<DepartmentsMumber>> loadFromDb() {
        return new StaticLiveData<List<DepartmentsMumber>>() {
          @Override
          public List<DepartmentsMumber> get() {
            // The limit is pageSize and the offset is page * pageSize, so page 3 with pageSize 10
            // reads rows 30 to 39.
            return ContactDBManager.getInstance().queryMembersByGroupId(groupId, pageSize, page * pageSize);

          }
        };
      }

      @Override
      protected void createCall(@NonNull ApiCallback apiCallback) {
        // The API receives page and pageSize unchanged, and the callback returns the response to
        // the base class.
        contactApiManager.getGroupMembers(groupId, page, pageSize,
                apiCallback);
      }
    };
  }

  private MKNetworkBoundResource<Void, List<DepartmentsMumber>> getGroupMembersByDb(String groupId, int page, int pageSize) {
    return new MKNetworkBoundResource<Void, List<DepartmentsMumber>>("getGroupMembersByDb") {
      @Override
      protected boolean shouldFetch(@Nullable List<DepartmentsMumber> data) {
        // Never fetching leaves saveCallResult and createCall unused, so this resource only reads
        // the database.
        return false;
      }

      @NonNull
      @Override
      protected LiveData<List<DepartmentsMumber>> loadFromDb() {
        return new StaticLiveData<List<DepartmentsMumber>>() {
          @Override
          public List<DepartmentsMumber> get() {
            return ContactDBManager.getInstance()
                    .queryMembersByGroupId(groupId, pageSize, page * pageSize);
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
