/*
 * Drives the department browser. One LiveData holds the current department and drives loading of
 * its child departments. A separate page LiveData drives loading of that department's members, 100
 * per page. Setting the department alone does not reload members: the member query reads the
 * department only when a page value arrives, so the department must be set before setPage.
 */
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
import com.jalrovik.common.contact.repository.ContactListRepository;

import io.jalrovik.rtc.model.contact.AllDepartments;
import io.jalrovik.rtc.model.contact.ContactOnlineResponse;
import io.jalrovik.rtc.model.contact.DepartmentsMumber;

import java.util.List;

public class ContactListFragmentViewModel extends AndroidViewModel {
  /**
   * setContactDataManager and setUserId only pass their values to this repository.
   */
  private ContactListRepository contactListRepository = new ContactListRepository();

  //部门
  public MutableLiveData<AllDepartments.DepartmentsBean> currentDepartment = new MutableLiveData<>();
  //页码
  private MutableLiveData<Integer> pageLiveData = new MutableLiveData<>();

  public ContactListFragmentViewModel(Application application) {
    super(application);
  }

  public void setContactDataManager(Context applicationContext,
      MeetingPreference meetingPreference, ContactApiManager contactApiManager) {
    contactListRepository
        .setContactDataManager(applicationContext, meetingPreference, contactApiManager);
  }

  public void setUserId(long userId) {
    contactListRepository.setUserId(userId);
  }


  public void setCurrentDepartment(AllDepartments.DepartmentsBean departmentsBean) {
    currentDepartment.setValue(departmentsBean);
  }

  public AllDepartments.DepartmentsBean getCurrentDepartment() {
    return currentDepartment.getValue();
  }

  public LiveData<Resource<AllDepartments>> getChildDepartments() {
    return Transformations.switchMap(
        currentDepartment, departmentsBean -> contactListRepository.getChildDepartments(departmentsBean));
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
   * The department is read at the time of each page emission rather than observed. If setPage runs
   * before setCurrentDepartment, the query gets a null department.
   */
  public LiveData<Resource<List<DepartmentsMumber>>> getDepartmentMembers() {
    return Transformations.switchMap(
        pageLiveData,
        page ->
            contactListRepository.getDepartmentMembers(
                currentDepartment.getValue(), page, 100));

  }

  public LiveData<ContactOnlineResponse> queryContactOnline(List<DepartmentsMumber> dataArray) {
    return contactListRepository.queryContactOnline(dataArray);
  }
}
