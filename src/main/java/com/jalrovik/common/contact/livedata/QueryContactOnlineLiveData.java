/*
 * Looks up online presence for the hardware devices among a list of contact members and publishes
 * the filtered response. Device ids come from ContactUtils, which also takes the hide-phone
 * preference into account. An empty id string, a failed call or a reply of another type yields
 * null. Only devices in the idle or incall state are kept, sorted so that idle devices come first.
 */
package com.jalrovik.common.contact.livedata;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.jalrovik.base.xyapp.callback.ApiCallback;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.common.contact.manager.ContactApiManager;
import com.jalrovik.common.contact.utils.ContactUtils;

import io.jalrovik.rtc.model.contact.ContactOnlineDevice;
import io.jalrovik.rtc.model.contact.ContactOnlineResponse;
import io.jalrovik.rtc.model.contact.DepartmentsMumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QueryContactOnlineLiveData extends MutableLiveData<ContactOnlineResponse> {
  public QueryContactOnlineLiveData(MeetingPreference meetingPreference,
      ContactApiManager contactApiManager, List<DepartmentsMumber> departmentsMumbers) {
    String hardIds = ContactUtils.getHardDeviceIds(departmentsMumbers,
        meetingPreference.getIsHidePhone());

    // Without ids no request is made and null is published at once; setValue must run on the main
    // thread, so the constructor has to be called there.
    if (!TextUtils.isEmpty(hardIds)) {
      //查询在线状态
      contactApiManager.queryContactOnline(hardIds, new ApiCallback() {
        @Override
        public void onSuccess(Object result) {
          if (result instanceof ContactOnlineResponse) {
            List<ContactOnlineDevice> presenceInfoList =
                ((ContactOnlineResponse) result).getPresenceInfoList();
            List<ContactOnlineDevice> newList = new ArrayList<>();
            for (int i = 0; i < presenceInfoList.size(); i++) {
              ContactOnlineDevice device = presenceInfoList.get(i);
              // equalsIgnoreCase on the literal is false for a null state, so every kept device
              // has a non-null state and the sort below never meets a null.
              if ("idle".equalsIgnoreCase(device.getState()) || "incall".equalsIgnoreCase(device.getState())) {
                newList.add(device);
              }
            }
            // Sorting is a plain string comparison of the raw state: "idle" sorts before "incall"
            // because 'd' precedes 'n'.
            Collections.sort(newList, (o1, o2) -> o1.getState().compareTo(o2.getState()));
            ((ContactOnlineResponse) result).setPresenceInfoList(newList);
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
