/*
 * Holds the layout screen's UI state in LiveData fields and forwards layout requests to an
 * XYLayoutRepository. createViewModel must run first: until it does, repository is null and
 * requestLayout, lockLayout and unlockLayout do nothing. Getters turn unset values into defaults
 * such as an empty string, 0 or false, so callers rarely see null. The per-page locked uid map
 * kept here is read by the gallery view to decide highlighting and full-screen cells. Every
 * request also adds the tablet flag read from this model.
 */
package com.dalralia.unify.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalralia.layout.api.MeetingLayoutEngine;
import com.dalralia.unify.repository.XYLayoutRepository;
import com.jalrovik.base.xyapp.data.AvatarInfo;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.mvvm.BaseViewModel;

import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XYLayoutViewModel extends BaseViewModel<XYLayoutRepository> {
    private final MutableLiveData<AvatarInfo> avatarInfo = new MutableLiveData<>();
    private final MutableLiveData<XYUserInfo> userInfo = new MutableLiveData<>();
    private final MutableLiveData<String> waterMarkContent = new MutableLiveData<>();
    private final MutableLiveData<String> waterMarkTxt = new MutableLiveData<>();
    private final MutableLiveData<Boolean> pipState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> landscape = new MutableLiveData<>();
    private final MutableLiveData<List<VideoInfo>> videoInfos = new MutableLiveData<>();
    /**
     * Maps a page number to the uid locked on that page. lockLayout uses the same number as both
     * the key and the compose page.
     */
    private final MutableLiveData<Map<Integer, String>> forceLockedUid = new MutableLiveData<Map<Integer, String>>();
    private final MutableLiveData<Integer> toobarHeight = new MutableLiveData<>();
    private final MutableLiveData<Boolean> viewPage2Enable = new MutableLiveData<>(true);
    private final MutableLiveData<Integer> position = new MutableLiveData();
    private final MutableLiveData<String> fullContentUid = new MutableLiveData<>();
    private final MutableLiveData<Boolean> tabletDevice = new MutableLiveData<>();

    private final MutableLiveData<Boolean> needRetryShareWhiteboard = new MutableLiveData<>();

    public void createViewModel(MeetingLayoutEngine meetingLayoutEngine) {
        repository = new XYLayoutRepository(meetingLayoutEngine);
    }

    /**
     * Like every setter here, LiveData.setValue must be called on the main thread and notifies
     * active observers.
     */
    public void setAvatarInfo(AvatarInfo avatarInfo) {
        this.avatarInfo.setValue(avatarInfo);
    }

    public AvatarInfo getAvatarInfo() {
        return avatarInfo.getValue();
    }

    public void setUserInfo(XYUserInfo userInfo) {
        this.userInfo.setValue(userInfo);
    }

    public XYUserInfo getUserInfo() {
        return userInfo.getValue();
    }

    public String getWaterMarkContent() {
        if (waterMarkContent.getValue() != null) {
            return waterMarkContent.getValue();
        }
        return "";
    }

    public void setWaterMarkContent(String waterMarkContent) {
        this.waterMarkContent.setValue(waterMarkContent);
    }

    public String getWaterMarkTxt() {
        if (waterMarkTxt.getValue() != null) {
            return waterMarkTxt.getValue();
        }
        return "";
    }

    public void setWaterMarkTxt(String waterMarkTxt) {
        this.waterMarkTxt.setValue(waterMarkTxt);
    }

    public void setShowingPip(boolean showPip) {
        this.pipState.setValue(showPip);
    }

    /**
     * An unset state counts as showing the picture-in-picture, so this returns true until
     * setShowingPip(false) is called.
     */
    public boolean isShowingPip() {
        return pipState.getValue() == null || pipState.getValue();
    }

    public void setLandscape(boolean isLandscape) {
        landscape.setValue(isLandscape);
    }


    public LiveData<Boolean> landscapeLiveData() {
        return landscape;
    }

    public boolean isLandscape() {
        if (landscape != null && landscape.getValue() != null) {
            return landscape.getValue();
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        if (repository != null) {
            repository.onDestroy();
        }
    }

    public void requestLayout(String layoutType, int composePage, String focusUid, boolean isZoomForcePageNum, boolean isInWhiteboard, int sharedScreenCount) {
        if (repository != null) {
            // The tablet flag is read at request time, so setTabletDevice must be called before
            // the first request for the 9-per-page gallery to apply.
            repository.requestLayout(layoutType, composePage, focusUid, isZoomForcePageNum, isInWhiteboard, sharedScreenCount, isTabletDevice());
        }
    }

    public void setVideoInfos(List<VideoInfo> videoInfos) {
        this.videoInfos.setValue(videoInfos);
    }

    public List<VideoInfo> getVideoInfos() {
        return videoInfos.getValue();
    }

    public void setLockedPid(int pid, String uid) {
        // The existing map is changed in place and then set again so that observers of
        // lockedUidLiveData are notified. For example, setLockedPid(2, "a") after an earlier (1,
        // "b") leaves {1=b, 2=a}.
        Map<Integer, String> lockPids = forceLockedUid.getValue();
        if (lockPids == null) {
            lockPids = new HashMap<>();
        }
        lockPids.put(pid, uid);
        forceLockedUid.setValue(lockPids);
    }

    /**
     * Returns "" only when no map exists yet. A page with no entry yields null, and both count as
     * unlocked for TextUtils.isEmpty checks.
     */
    public String getLockedUid(int pid) {
        if (forceLockedUid.getValue() != null) {
            return forceLockedUid.getValue().get(pid);
        }
        return "";
    }

    public LiveData<Map<Integer, String>> lockedUidLiveData() {
        return forceLockedUid;
    }

    public void clearLockedPid() {
        Map<Integer, String> lockPids = forceLockedUid.getValue();
        // Without a map, nothing is cleared and observers are not notified.
        if (lockPids != null) {
            lockPids.clear();
            forceLockedUid.setValue(lockPids);
        }
    }

    public void lockLayout(String layoutType, int pid, String uid, boolean isZoomForcePageNum, boolean isInWhiteboard, int sharedScreenCount) {
        setLockedPid(pid, uid);
        if (repository != null) {
            repository.requestLayout(layoutType, pid, uid, isZoomForcePageNum, isInWhiteboard, sharedScreenCount, isTabletDevice());
        }
    }

    public void unlockLayout(String layoutType, int pid, String uid, boolean isZoomForcePageNum, boolean isInWhiteboard, int sharedScreenCount) {
        // Stores the given uid for the page exactly as lockLayout does, so a caller clears the
        // lock by passing an empty or null uid. The repository then requests the unforced mode for
        // that page.
        setLockedPid(pid, uid);
        if (repository != null) {
            repository.requestLayout(layoutType, pid, uid, isZoomForcePageNum, isInWhiteboard, sharedScreenCount, isTabletDevice());
        }
    }

    public void setToolbarHeight(int toolbarHeight) {
        this.toobarHeight.setValue(toolbarHeight);
    }

    public int getToolbarHeight() {
        if (toobarHeight.getValue() != null) {
            return toobarHeight.getValue();
        }

        return 0;
    }

    public void setViewPage2Enable(boolean enable) {
        // Comparing the primitive with the stored Boolean unboxes it. The field starts as true and
        // only ever receives non-null values here, and observers fire only on an actual change.
        if (enable != viewPage2Enable.getValue()) {
            this.viewPage2Enable.setValue(enable);
        }
    }

    public boolean viewPage2Enable() {
        return viewPage2Enable.getValue() != null && viewPage2Enable.getValue();
    }

    public LiveData<Boolean> viewPage2EnableLiveData() {
        return viewPage2Enable;
    }

    public void setPosition(int position) {
        this.position.setValue(position);
    }

    /**
     * Defaults to page 0 when no position has been set. The gallery uses this value as the key for
     * the locked uid.
     */
    public int getPosition() {
        if (position.getValue() != null) {
            return position.getValue();
        }
        return 0;
    }

    public void setFullScreenContentUid(String fullScreenContentUid) {
        this.fullContentUid.setValue(fullScreenContentUid);
    }

    public String getFullScreenContentUid() {
        return fullContentUid.getValue();
    }

    public void setTabletDevice(boolean isTabletDevice) {
        this.tabletDevice.setValue(isTabletDevice);
    }

    public boolean isTabletDevice() {
        // Returns false until setTabletDevice(true) is called, so the gallery requests 6 cells per
        // page by default.
        return tabletDevice.getValue() != null && tabletDevice.getValue() == true;
    }

    public void setNeedRetryShareWhiteboard(boolean needRetryDrawingBoard) {
        this.needRetryShareWhiteboard.setValue(needRetryDrawingBoard);
    }

    public boolean isNeedRetryShareWhiteboard() {
        return needRetryShareWhiteboard.getValue() != null && needRetryShareWhiteboard.getValue();
    }
}
