/*
 * Gives LiveData over locally stored available CMR entries and a LiveData that checks their online
 * state through the API manager.
 */
package com.jalrovik.common.contact.repository;

import androidx.lifecycle.LiveData;

import com.jalrovik.base.xyapp.database.entity.DbAvailableCMR;
import com.jalrovik.base.xyapp.extension.StaticLiveData;
import com.jalrovik.common.contact.livedata.QueryCrmOnlineLiveData;
import com.jalrovik.common.contact.manager.ContactApiManager;
import com.jalrovik.common.contact.manager.ContactDBManager;

import io.jalrovik.rtc.model.contact.ContactOnlineResponse;

import java.util.List;

public class AvailableCMRRepository {

    /**
     * Stays null until setContactApiManager is called, and getCrmOnline passes it on as it is, so
     * set it first.
     */
    private ContactApiManager contactApiManager;

    public void setContactApiManager(ContactApiManager contactApiManager) {
        this.contactApiManager = contactApiManager;
    }

    /**
     * Each call builds a fresh StaticLiveData whose get() reads the database, so repeated calls do
     * not share a result.
     */
    public LiveData<List<DbAvailableCMR>> getAvailableCMRList() {
        return new StaticLiveData<List<DbAvailableCMR>>() {
            @Override
            public List<DbAvailableCMR> get() {
                return ContactDBManager.getInstance().getAvailableCMR();
            }
        };
    }

    /**
     * The list passed in is handed straight to QueryCrmOnlineLiveData, which does the online
     * query.
     */
    public LiveData<ContactOnlineResponse> getCrmOnline(List<DbAvailableCMR> availableCMRList) {
        return new QueryCrmOnlineLiveData(contactApiManager, availableCMRList);
    }

}
