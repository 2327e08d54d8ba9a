/*
 * Queries online status for locally stored DbAvailableCMR entries and publishes the server
 * response unchanged. Ids are built by ContactUtils.getCrmIds, and when they come out empty no
 * request is sent. Unlike the contact presence query, no state filter or sort is applied.
 */
package com.jalrovik.common.contact.livedata;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.jalrovik.base.xyapp.callback.ApiCallback;
import com.jalrovik.base.xyapp.database.entity.DbAvailableCMR;
import com.jalrovik.common.contact.manager.ContactApiManager;
import com.jalrovik.common.contact.utils.ContactUtils;

import io.jalrovik.rtc.model.contact.ContactOnlineResponse;

import java.util.List;

public class QueryCrmOnlineLiveData extends MutableLiveData<ContactOnlineResponse> {
  public QueryCrmOnlineLiveData(ContactApiManager contactApiManager, List<DbAvailableCMR> localCrms) {
    String hardIds = ContactUtils.getCrmIds(localCrms);
    // An empty id string gives a null value, and so do a failed call and a reply that is not a
    // ContactOnlineResponse, so observers see the same null for all three cases.
    if (!TextUtils.isEmpty(hardIds)) {
      //查询在线状态
      contactApiManager.queryContactOnline(hardIds, new ApiCallback() {
        @Override
        public void onSuccess(Object result) {
          if (result instanceof ContactOnlineResponse) {
            setValue((ContactOnlineResponse) result);
          }else {
            setValue(null);
          }
        }

        @Override
        public void onFail(Object result) {
          setValue(null);
        }
      });
    } else {
      setValue(null);
    }
  }
}
