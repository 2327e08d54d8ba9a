/*
 * Runs a conference-room search whenever the search key changes. Each key set on the key LiveData
 * is mapped through switchMap to the repository query for that key. Only the latest query's
 * results reach observers.
 */
package com.jalrovik.common.contact.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.jalrovik.base.xyapp.database.entity.DbAvailableCMR;
import com.jalrovik.common.contact.repository.CMRSearchRepository;

import java.util.List;

/**
 * @desc: 可用会议室联系人
 */
public class CMRSearchViewModel extends ViewModel {
  private CMRSearchRepository searchRepository = new CMRSearchRepository();

  //搜索关键字
  private MutableLiveData<String> searchKeyLiveData = new MutableLiveData<>();

  /**
   * Uses setValue, so it must run on the main thread. Every call triggers a new repository query,
   * even when the key is repeated.
   */
  public void setSearchKey(String searchKey) {
    searchKeyLiveData.setValue(searchKey);
  }


  /**
   * Each call builds a new switchMap chain, so observers should keep and observe one returned
   * instance.
   */
  public LiveData<List<DbAvailableCMR>> queryAvailableCmr() {
    return Transformations.switchMap(
        searchKeyLiveData, key -> searchRepository.queryAvailableCmr(key));
  }
}
