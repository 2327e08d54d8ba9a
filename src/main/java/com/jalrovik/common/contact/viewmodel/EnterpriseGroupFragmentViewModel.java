package com.jalrovik.common.contact.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.jalrovik.common.contact.repository.EnterpriseGroupRepository;

import io.jalrovik.rtc.model.contact.AllDepartments;

/**
 * Loads enterprise group information for one user by delegating to a repository; setUserId passes
 * the id on.
 */
public class EnterpriseGroupFragmentViewModel extends ViewModel {
  private EnterpriseGroupRepository groupRepository = new EnterpriseGroupRepository();

  public void setUserId(long userId) {
    groupRepository.setUserId(userId);
  }

  /**
   * Returns the repository's LiveData unchanged.
   */
  public LiveData<AllDepartments> getEnterpriseGroupInfo() {
    return groupRepository.getEnterpriseGroupInfo();
  }
}
