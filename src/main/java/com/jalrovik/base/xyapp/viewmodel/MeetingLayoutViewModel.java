/*
 * Holds layout data for a meeting: avatar and user info, two watermark strings and a
 * picture-in-picture flag. Each sits in a MutableLiveData, but no LiveData getter is exposed, so
 * callers only read snapshots.
 */
package com.jalrovik.base.xyapp.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jalrovik.base.xyapp.data.AvatarInfo;
import com.jalrovik.base.xyapp.data.XYUserInfo;

public class MeetingLayoutViewModel extends ViewModel {

    private MutableLiveData<AvatarInfo> avatarInfo = new MutableLiveData<>();
    private MutableLiveData<XYUserInfo> userInfo = new MutableLiveData<>();
    private MutableLiveData<String> waterMarkContent = new MutableLiveData<>();
    private MutableLiveData<String> waterMarkTxt = new MutableLiveData<>();
    private MutableLiveData<Boolean> pipState = new MutableLiveData<>();


    public void setAvatarInfo(AvatarInfo info) {
        this.avatarInfo.setValue(info);
    }

    public AvatarInfo getAvatarInfo() {
        return this.avatarInfo.getValue();
    }

    public void setUserInfo(XYUserInfo info) {
        this.userInfo.setValue(info);
    }

    public XYUserInfo getUserInfo() {
        return this.userInfo.getValue();
    }

    /**
     * Unset watermark content reads as an empty string rather than null. getWaterMarkTxt applies
     * the same rule to its own value.
     */
    public String getWaterMarkContent() {
        if (waterMarkContent.getValue() != null)
            return waterMarkContent.getValue();
        return "";
    }

    public void setWaterMarkContent(String content) {
        this.waterMarkContent.setValue(content);
    }

    public String getWaterMarkTxt() {
        if (waterMarkTxt.getValue() != null)
            return waterMarkTxt.getValue();
        return "";
    }

    public void setWaterMarkTxt(String content) {
        this.waterMarkTxt.setValue(content);
    }

    public void setShowingPip(boolean pip) {
        this.pipState.setValue(pip);
    }

    /**
     * Unlike the other flags in these view models, an unset pip state reads as true.
     * Picture-in-picture therefore counts as showing until setShowingPip(false) is called.
     */
    public boolean isShowingPip() {
        if (pipState.getValue() == null) return true;
        return pipState.getValue();
    }

}
