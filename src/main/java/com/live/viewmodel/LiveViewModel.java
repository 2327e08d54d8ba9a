/*
 * Holds the shared state of one live-broadcast screen in LiveData holders, so it survives
 * configuration changes and the screen's views can read or observe it. Plain state is read back
 * through getters that turn an unset value into false or 0. That state covers the live info,
 * watching, start time, background and the stop and start flags. Events such as errors, title
 * changes, camera or gallery intents and JavaScript to run are exposed as read-only LiveData for
 * observers. Every setter uses setValue, so each must be called on the main thread.
 */
package com.live.viewmodel;

import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.live.bean.LiveInfo;

public class LiveViewModel extends ViewModel {
    //直播信息
    private MutableLiveData<LiveInfo> liveInfo = new MutableLiveData<>();
    //是否观看直播
    private MutableLiveData<Boolean> watchLive = new MutableLiveData<>();
    //直播开始时间
    private MutableLiveData<Long> liveStartTime = new MutableLiveData<>();
    //直播异常
    private MutableLiveData<String> liveException = new MutableLiveData<>();
    //直播标题
    private MutableLiveData<String> liveTitle = new MutableLiveData<>();
    //是否进入后台
    private MutableLiveData<Boolean> isBackStage = new MutableLiveData<>();
    //是否为点击停播
    private MutableLiveData<Boolean> fromStop = new MutableLiveData<>();
    //是否为点击开始直播
    private MutableLiveData<Boolean> fromStart = new MutableLiveData<>();
    //拍照意图
    private MutableLiveData<Intent> cameraIntent = new MutableLiveData<>();
    //从相册选择图片意图
    private MutableLiveData<Intent> galleryIntent = new MutableLiveData<>();
    //jssdk callback
    private final MutableLiveData<String> jsApiGateWayCallback = new MutableLiveData<>();
    //js runJavascript
    private MutableLiveData<String> runJavascript = new MutableLiveData<>();

    public LiveInfo getLiveInfo() {
        // Returns null until setLiveInfo has been called; to follow later changes, observe
        // liveInfoLiveData instead.
        return liveInfo.getValue();
    }
    public LiveData<LiveInfo> liveInfoLiveData() {
        return liveInfo;
    }
    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo.setValue(liveInfo);
    }

    public boolean isWatchLive() {
        // An unset holder yields false instead of unboxing a null Boolean; isBackStage, isFromStop
        // and isFromStart follow the same pattern.
        return watchLive.getValue() != null && watchLive.getValue();
    }
    public void setWatchLive(boolean watchLive) {
        this.watchLive.setValue(watchLive);
    }

    public long getLiveStartTime() {
        // Falls back to 0 when no start time has been stored, so a result of 0 means no start time
        // was set.
        return liveStartTime.getValue() != null ? liveStartTime.getValue() : 0;
    }
    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime.setValue(liveStartTime);
    }

    public LiveData<String> liveExceptionLiveData() {
        return liveException;
    }
    /**
     * Observers of liveExceptionLiveData receive l; because LiveData keeps its last value, an
     * observer attached later also receives the most recent message.
     */
    public void onLiveException(String l) {
        liveException.setValue(l);
    }

    public LiveData<String> liveTitleLiveData() {
        return liveTitle;
    }
    public void updateTitle(String title) {
        liveTitle.setValue(title);
    }

    public boolean isBackStage() {
        return isBackStage.getValue() != null && isBackStage.getValue();
    }
    public void setBackStage(boolean backStage) {
        isBackStage.setValue(backStage);
    }

    public boolean isFromStop() {
        return fromStop.getValue() != null && fromStop.getValue();
    }
    public void setFromStop(boolean fromStop) {
        this.fromStop.setValue(fromStop);
    }

    public boolean isFromStart() {
        return fromStart.getValue() != null && fromStart.getValue();
    }
    public void setFromStart(boolean fromStart) {
        this.fromStart.setValue(fromStart);
    }

    public LiveData<Intent> cameraIntentLiveData() {
        return cameraIntent;
    }
    /**
     * The intent is only stored and published, not launched here; it reaches observers of
     * cameraIntentLiveData, and setGalleryIntent works the same way.
     */
    public void setCameraIntent(Intent intent) {
        cameraIntent.setValue(intent);
    }

    public LiveData<Intent> galleryIntentLiveData() {
        return galleryIntent;
    }
    public void setGalleryIntent(Intent intent) {
        galleryIntent.setValue(intent);
    }
    public String getJsApiGateWayCallback() {
        return jsApiGateWayCallback != null ? jsApiGateWayCallback.getValue() : null;
    }
    public void setJsApiGateWayCallback(String jsApiGateWayCallback) {
        this.jsApiGateWayCallback.setValue(jsApiGateWayCallback);
    }
    /**
     * Publishes the script string to observers of runJavascriptLiveData; nothing in this class
     * reads it back synchronously.
     */
    public void setRunJavascript(String javascript) {
        runJavascript.setValue(javascript);
    }
    public LiveData<String> runJavascriptLiveData() {
        return runJavascript;
    }
}
