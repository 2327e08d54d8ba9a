/*
 * Keeps the site path list and the selected path in LiveData so they outlive a dialog and can be
 * shared through the activity. Getters return the current value, which is null until set. Setters
 * use setValue, so they must run on the main thread.
 */
package com.jalrovik.common.nettest.sitepath;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jalrovik.base.xyapp.data.SitePathItem;

import io.jalrovik.rtc.model.http.SitePathInfo;

public class SitePathViewModel extends ViewModel {

    public MutableLiveData<SitePathInfo> sitePathInfoLiveData;

    public MutableLiveData<SitePathItem> selectSitePathLiveData;


    public SitePathViewModel() {
        sitePathInfoLiveData = new MutableLiveData<>();
        selectSitePathLiveData = new MutableLiveData<>();
    }


    public SitePathInfo getSitePathInfo() {
        return sitePathInfoLiveData.getValue();
    }

    public void setSitePathInfo(SitePathInfo sitePathInfo) {
        sitePathInfoLiveData.setValue(sitePathInfo);
    }

    public SitePathItem getSelectSitePath() {
        return selectSitePathLiveData.getValue();
    }

    public void setSelectSitePath(SitePathItem selectSitePath) {
        selectSitePathLiveData.setValue(selectSitePath);
    }

    public LiveData<SitePathItem> getSelectSitePathLiveData() {
        return selectSitePathLiveData;
    }



}
