/*
 * Holds state for a whiteboard session: the local call uri, draw permission, a cached sequence
 * number, an invalidate signal, a toolbar notice flag, whiteboard and user info, and a screen lock
 * flag. Draw permission and the invalidate signal can be observed. The rest are read as snapshots
 * that fall back to null, 0 or false when unset.
 */
package com.jalrovik.base.xyapp.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jalrovik.base.xyapp.data.XYUserInfo;

import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

public class XyWhiteboardViewModel extends ViewModel {

    private MutableLiveData<String> localCallUri = new MutableLiveData<>();
    private MutableLiveData<Boolean> enableWhiteBoardDraw = new MutableLiveData<>();

    /**
     * Read through getCacheFinalSeq, which returns 0 while nothing has been stored.
     */
    private MutableLiveData<Integer> cacheFinalSeq = new MutableLiveData<>();

    /**
     * This has a setter and a LiveData getter but no snapshot getter, so it works only as a signal
     * to observers. Each setInvalidateWhiteboard call is dispatched, even when the value has not
     * changed.
     */
    private MutableLiveData<Boolean> invalidateWhiteboard = new MutableLiveData<>();

    private MutableLiveData<Boolean> noticeShowToolbar = new MutableLiveData<>();

    private MutableLiveData<WhiteBoardInfo> whiteBoardInfo = new MutableLiveData<>();

    private MutableLiveData<XYUserInfo> userInfoData = new MutableLiveData<>();

    private MutableLiveData<Boolean> lockScreen = new MutableLiveData<>();


    public String getLocalCallUri() {
        return localCallUri.getValue();
    }

    public void setLocalCallUri(String uri) {
        this.localCallUri.setValue(uri);
    }

    public void setWhiteBoardEnableDraw(boolean enable) {
        this.enableWhiteBoardDraw.setValue(enable);
    }

    public LiveData<Boolean> whiteBoardEnableDrawLiveData() {
        return this.enableWhiteBoardDraw;
    }

    public boolean isWhiteBoardEnableDraw() {
        return enableWhiteBoardDraw.getValue() != null && enableWhiteBoardDraw.getValue();
    }

    public int getCacheFinalSeq() {
        if (cacheFinalSeq.getValue() != null)
            return cacheFinalSeq.getValue();
        return 0;
    }

    public void setCacheFinalSeq(int seq) {
        cacheFinalSeq.setValue(seq);
    }

    public LiveData<Boolean> invalidateWhiteboardLiveData() {
        return this.invalidateWhiteboard;
    }

    public void setInvalidateWhiteboard(boolean isInvalidate) {
        this.invalidateWhiteboard.setValue(isInvalidate);
    }

    /**
     * Reads the flag stored by setNoticeShowBar without changing it. An unset flag reads as false.
     */
    public boolean updatNoticeShowBar() {
        return noticeShowToolbar.getValue() != null && noticeShowToolbar.getValue();
    }

    public void setNoticeShowBar(boolean showBar) {
        noticeShowToolbar.setValue(showBar);
    }


    public void setWhiteBoardInfo(WhiteBoardInfo info) {
        this.whiteBoardInfo.setValue(info);
    }

    public WhiteBoardInfo getWhiteBoardInfo() {
        return this.whiteBoardInfo.getValue();
    }


    public void setUserInfo(XYUserInfo info) {
        this.userInfoData.setValue(info);
    }

    public XYUserInfo getUserInfo() {
        return userInfoData.getValue();
    }

    public void setLockScreen(boolean lock) {
        this.lockScreen.setValue(lock);
    }

    public boolean isLockScreen() {
        return lockScreen.getValue() != null && lockScreen.getValue();
    }
}
