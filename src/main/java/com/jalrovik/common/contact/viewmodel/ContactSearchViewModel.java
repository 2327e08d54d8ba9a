/*
 * Runs paged contact searches. Only a change of page triggers a query; the search key and the
 * quick-search flag are read at that moment. Callers therefore set the key and the flag first and
 * then call setPage, and each page asks the repository for 100 members.
 */
package com.jalrovik.common.contact.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.jalrovik.base.xyapp.extension.Resource;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.common.contact.manager.ContactApiManager;
import com.jalrovik.common.contact.repository.ContactSearchRepository;

import io.jalrovik.rtc.model.contact.ContactOnlineResponse;
import io.jalrovik.rtc.model.contact.DepartmentsMumber;

import java.util.List;

public class ContactSearchViewModel extends ViewModel {
  private ContactSearchRepository searchRepository = new ContactSearchRepository();

  //页码
  private MutableLiveData<Integer> pageLiveData = new MutableLiveData<>();

  /**
   * Setting this key alone starts no query; it is read on the next page change.
   */
  private MutableLiveData<String> searchKeyLiveData = new MutableLiveData<>();
  public MutableLiveData<Boolean> quickSearch = new MutableLiveData<>();

  public void setContactDataManager(Context applicationContext,
      MeetingPreference meetingPreference, ContactApiManager contactApiManager) {
    searchRepository
        .setContactDataManager(applicationContext, meetingPreference, contactApiManager);
  }

  public LiveData<ContactOnlineResponse> queryContactOnline(List<DepartmentsMumber> dataArray) {
    return searchRepository.queryContactOnline(dataArray);
  }

  public void setSearchKey(String searchKey) {
    searchKeyLiveData.setValue(searchKey);
  }

  public void setIsQuickSearch(boolean isQuickSearch) {
    quickSearch.setValue(isQuickSearch);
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
   * An unset quick-search flag is passed as false. Each call builds a new switchMap chain that
   * observers should keep.
   */
  public LiveData<Resource<List<DepartmentsMumber>>> queryContactDataBySearchKey() {
    return Transformations.switchMap(
        pageLiveData,
        page ->
            searchRepository.queryContactDataBySearchKey(searchKeyLiveData.getValue(), page,
                100,
                quickSearch.getValue() == null ? false : quickSearch.getValue()));
  }

}
