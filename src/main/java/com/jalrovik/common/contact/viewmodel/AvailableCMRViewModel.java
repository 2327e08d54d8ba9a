/*
 * Exposes the available conference-room list and its online status to the UI by delegating each
 * call to one repository that the view model owns. The contact API manager is handed to that
 * repository through setContactApiManager.
 */
package com.jalrovik.common.contact.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.jalrovik.base.xyapp.database.entity.DbAvailableCMR;
import com.jalrovik.common.contact.manager.ContactApiManager;
import com.jalrovik.common.contact.repository.AvailableCMRRepository;

import io.jalrovik.rtc.model.contact.ContactOnlineResponse;

import java.util.List;

public class AvailableCMRViewModel extends ViewModel {
  private AvailableCMRRepository cmrRepository = new AvailableCMRRepository();

  public void setContactApiManager(ContactApiManager contactApiManager) {
    cmrRepository.setContactApiManager(contactApiManager);
  }

  public LiveData<List<DbAvailableCMR>> getAvailableCMRList() {
    return cmrRepository.getAvailableCMRList();
  }

  /**
   * The rooms passed in are forwarded unchanged, and the repository's LiveData is returned as it
   * is.
   */
  public LiveData<ContactOnlineResponse> getCrmOnline(List<DbAvailableCMR> hardDevices) {
    return cmrRepository.getCrmOnline(hardDevices);
  }
}
