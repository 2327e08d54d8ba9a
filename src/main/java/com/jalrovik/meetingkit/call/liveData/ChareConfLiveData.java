/*
 * Holds a ShareConfResponse for observers; the constructor publishes null only when vcNumber is
 * empty and otherwise leaves the value unset, so it must run on the main thread.
 */
package com.jalrovik.meetingkit.call.liveData;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.jalrovik.meetingkit.api.MeetingKitEngine;

import io.jalrovik.rtc.model.http.ShareConfResponse;

public class ChareConfLiveData extends MutableLiveData<ShareConfResponse> {
    public ChareConfLiveData(MeetingKitEngine meetingEngine, String vcNumber, String meetingId) {
        if (TextUtils.isEmpty(vcNumber)) {
            setValue(null);
        }
    }
}
