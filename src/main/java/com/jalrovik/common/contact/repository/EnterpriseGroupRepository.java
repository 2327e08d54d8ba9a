/*
 * Exposes the locally stored enterprise group tree as LiveData, scoped by the user id.
 */
package com.jalrovik.common.contact.repository;

import androidx.lifecycle.LiveData;

import com.jalrovik.base.xyapp.extension.StaticLiveData;
import com.jalrovik.common.contact.manager.ContactDBManager;

import io.jalrovik.rtc.model.contact.AllDepartments;

public class EnterpriseGroupRepository {

    private long userId;

    public LiveData<AllDepartments> getEnterpriseGroupInfo() {
        return new StaticLiveData<AllDepartments>() {
            @Override
            public AllDepartments get() {
                // Reads level 0 with id 0 and only-enterprise set to true; before setUserId is
                // called, userId is 0.
                return ContactDBManager.getInstance().queryDepartmentData(userId, 0, 0L, true);
            }
        };
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

}
