/*
 * Searches locally stored available CMR entries by a key and exposes the result as LiveData.
 */
package com.jalrovik.common.contact.repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.jalrovik.base.xyapp.database.entity.DbAvailableCMR;
import com.jalrovik.base.xyapp.extension.StaticLiveData;
import com.jalrovik.common.contact.manager.ContactDBManager;

import java.util.List;

public class CMRSearchRepository {

    public LiveData<List<DbAvailableCMR>> queryAvailableCmr(final String searchKey) {
        return new StaticLiveData<List<DbAvailableCMR>>() {
            @Override
            public List<DbAvailableCMR> get() {
                // A null or empty key gives null rather than an empty list, so observers must
                // handle a null value.
                if (TextUtils.isEmpty(searchKey)) {
                    return null;
                }
                return ContactDBManager.getInstance().queryAvailableCMRByKey(searchKey);
            }
        };
    }


}
