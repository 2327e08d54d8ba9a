/*
 * Resolves the enterprise type as an Integer network-bound resource that the member loaders
 * observe. When the device is connected, createCall asks the API for the type and saveCallResult
 * writes a value to MeetingPreference. The database side is a StaticLiveData that always yields 1,
 * which the loaders route to their API path.
 */
package com.jalrovik.common.contact.livedata;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.jalrovik.base.uikit.utils.NetworkUtil;
import com.jalrovik.base.xyapp.callback.ApiCallback;
import com.jalrovik.base.xyapp.extension.StaticLiveData;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.rx.MKNetworkBoundResource;
import com.jalrovik.common.contact.manager.ContactApiManager;

public class EnterpriseTypeLiveData extends MKNetworkBoundResource<Integer, Integer> {
    private final ContactApiManager contactApiManager;
    private final Context context;
    private final MeetingPreference meetingPreference;
    public EnterpriseTypeLiveData(Context context, String name, MeetingPreference meetingPreference, ContactApiManager contactApiManager) {
        super(name);
        this.context = context;
        this.contactApiManager = contactApiManager;
        this.meetingPreference = meetingPreference;
    }
    @Override
    protected void saveCallResult(@NonNull Integer integer) {

        meetingPreference.saveEnterpriseType(1);

    }

    @Override
    protected boolean shouldFetch(@Nullable Integer integer) {
        // The API is consulted only while connected; offline, only the constant from loadFromDb is
        // available.
        return NetworkUtil.isNetworkConnected(context);
    }

    @NonNull
    @Override
    protected LiveData<Integer> loadFromDb() {
        return new StaticLiveData<Integer>() {

            @Override
            public Integer get() {
                // The loaders send 1 to their API branch, never to the database-only branch they
                // use for 0.
                return 1;
            }
        };
    }

    @Override
    protected void createCall(@NonNull ApiCallback apiCallback) {
        contactApiManager.getEnterpriseType(apiCallback);
    }
}
