/*
 * Returns the call-record list from the shared ContactDBManager singleton as LiveData; it adds no
 * caching, fetching or filtering.
 */
package com.jalrovik.common.contact.repository;

import androidx.lifecycle.LiveData;

import com.jalrovik.base.xyapp.database.entity.NewCallRecord;
import com.jalrovik.common.contact.manager.ContactDBManager;

import java.util.List;

public class AddMoreConfRepository {

    public LiveData<List<NewCallRecord>> getRecentRecords() {
        return ContactDBManager.getInstance().getCallRecordList();
    }

}
