package com.jalrovik.common.contact.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.jalrovik.base.xyapp.extension.Resource;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.common.contact.manager.ContactApiManager;
import com.jalrovik.common.contact.repository.EnterpriseGroupItemRepository;

import io.jalrovik.rtc.model.contact.ContactOnlineResponse;
import io.jalrovik.rtc.model.contact.DepartmentsMumber;

import java.util.List;

/**
 * Loads the members of one enterprise group page by page, 100 per page, and queries their online
 * state. Each page value set through setPage is mapped through switchMap to a repository query for
 * that page, and only the latest page's result reaches observers.
 */
public class EnterpriseGroupItemViewModel extends AndroidViewModel {
  private EnterpriseGroupItemRepository groupItemRepository = new EnterpriseGroupItemRepository();

  //页码
  private MutableLiveData<Integer> pageLiveData = new MutableLiveData<>();

  public EnterpriseGroupItemViewModel(Application application) {
    super(application);
  }

  public void setContactDataManager(Context applicationContext,
      MeetingPreference meetingPreference, ContactApiManager contactApiManager) {
    groupItemRepository
        .setContactDataManager(applicationContext, meetingPreference, contactApiManager);
  }

  /**
   * Gives 0 until a page has been set.
   */
  public int currentPage() {
    return pageLiveData.getValue() == null ? 0 : pageLiveData.getValue();
  }

  public void setPage(int page) {
    pageLiveData.setValue(page);
  }

  /**
   * The group id is fixed inside the returned LiveData, so a different group needs a new call and
   * a new observer. Nothing loads until setPage is called.
   */
  public LiveData<Resource<List<DepartmentsMumber>>> getGroupMembersByGroupId(String groupId) {
    return Transformations.switchMap(
        pageLiveData,
        page -> groupItemRepository.getGroupMembersByGroupId(groupId, page, 100));
  }

  /**
   * The members passed in are forwarded unchanged to the repository.
   */
  public LiveData<ContactOnlineResponse> queryContactOnline(List<DepartmentsMumber> dataArray) {
    return groupItemRepository.queryContactOnline(dataArray);
  }
}
