/*
 * Gives the contact screen direct access to department data, department members, the full
 * department tree and online status. Every call delegates to one repository built from the
 * application. Unlike the other view models, these calls take their arguments directly and return
 * repository results without transforming them, and queryDepartmentData returns its result
 * synchronously.
 */
package com.jalrovik.common.contact.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.common.contact.livedata.AllDepartmentLiveData;
import com.jalrovik.common.contact.livedata.DepartmentMembersLiveData;
import com.jalrovik.common.contact.manager.ContactApiManager;
import com.jalrovik.common.contact.repository.ContactRepository;

import io.jalrovik.rtc.model.contact.AllDepartments;
import io.jalrovik.rtc.model.contact.ContactOnlineResponse;
import io.jalrovik.rtc.model.contact.DepartmentsMumber;

import java.util.List;

/**
 * @desc: 页面ViewModel
 */
public class ContactViewModel extends AndroidViewModel {

  /**
   * Field initializers run after super(application) in the constructor, so getApplication()
   * already returns the application here.
   */
  private ContactRepository contactRepository = new ContactRepository(getApplication());

  public ContactViewModel(Application application) {
    super(application);
  }

  /**
   * Passes the context, preference and API manager to the repository.
   */
  public void setContactDataManager(Context applicationContext,
      MeetingPreference meetingPreference, ContactApiManager contactApiManager) {
    contactRepository
        .setContactDataManager(applicationContext, meetingPreference, contactApiManager);
  }

  public void setUserId(long userId) {
    contactRepository.setUserId(userId);
  }

  /**
   * The action, department id and combined flag are passed through unchanged.
   */
  public AllDepartments queryDepartmentData(int action, long departmentId,
      boolean isCombined) {
    return contactRepository.queryDepartmentData(action, departmentId, isCombined);
  }

  public DepartmentMembersLiveData getDepartmentMembers(long departId, int page, int size) {

    return contactRepository.getDepartmentMembers(departId, page, size);
  }

  public AllDepartmentLiveData getAllDepartment() {
    return contactRepository.getAllDepartment();
  }

  public LiveData<ContactOnlineResponse> queryContactOnline(List<DepartmentsMumber> queryArray) {
    return contactRepository.queryContactOnline(queryArray);
  }
}
