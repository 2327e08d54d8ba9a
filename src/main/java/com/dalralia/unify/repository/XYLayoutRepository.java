/*
 * Builds a single-screen layout request for the meeting layout engine and hands it to the engine's
 * callback. requestLayout picks one of three builders by the layout type string. Each builder
 * clears the shared list, fills one SDKUnityLayout for the "main" screen, logs it and passes the
 * list to requestUnityLayout. The list is created once per repository and reused for every
 * request, so its contents only ever reflect the latest call.
 */
package com.dalralia.unify.repository;

import android.text.TextUtils;

import com.dalralia.layout.api.MeetingLayoutEngine;
import com.jalrovik.base.xyapp.mvvm.BaseRepository;

import io.jalrovik.rtc.model.unity.SDKUnityLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class XYLayoutRepository extends BaseRepository {
    private final Logger logger = Logger.getLogger(LOGGER_NAME);
    private static final String LOGGER_NAME = "XYLayoutRepository";

    private MeetingLayoutEngine meetingLayoutEngine;
    private List<SDKUnityLayout> unityLayoutList;

    /**
     * The list is still null at this point, so the check always creates it. The engine must be
     * non-null, because every builder calls getMeetingLayoutCallback() on it.
     */
    public XYLayoutRepository(MeetingLayoutEngine meetingLayoutEngine) {
        this.meetingLayoutEngine = meetingLayoutEngine;

        if (unityLayoutList == null) {
            unityLayoutList = new ArrayList<>();
        }
    }

    /**
     * Only the three exact case strings, including the trailing space, trigger a request. Any
     * other type is ignored, and a null type throws NullPointerException from the String switch.
     */
    public void requestLayout(String layoutType, int composePage, String focusUid, boolean isZoomForcePageNum, boolean isInWhiteboard, int sharedScreenCount, boolean isTableMachine) {
        switch (layoutType) {
            case "Speaker ":
                requestLayoutForSpeaker(composePage, focusUid, isInWhiteboard, sharedScreenCount);
                break;
            case "Galley":
                requestLayoutForGallery(composePage, focusUid, isZoomForcePageNum, isTableMachine);
                break;
            case "DriveMode":
                requestLayoutForDriveMode(composePage);
                break;
        }
    }


    /**
     * Turns the 1-based page number into a 0-based index, e.g. composePage 2 gives pageIndex 1. No
     * face detection or per-page limit is set for this mode.
     */
    private void requestLayoutForDriveMode(int composePage) {
        unityLayoutList.clear();

        SDKUnityLayout unityLayout = new SDKUnityLayout();
        unityLayout.setScreenId("main");
        unityLayout.setLayoutMode("LAYOUT_APP_EMPTY");
        unityLayout.setPageIndex(composePage - 1);
        unityLayoutList.add(unityLayout);
        logger.info("requestLayoutForDriveMode unityLayout: " + unityLayout);
        meetingLayoutEngine.getMeetingLayoutCallback().requestUnityLayout(unityLayoutList);
    }

    private void requestLayoutForSpeaker(int composePage, String focusUid, boolean isInWhiteboard, int sharedScreenCount) {
        unityLayoutList.clear();
        SDKUnityLayout unityLayout = new SDKUnityLayout();
        unityLayout.setScreenId("main");
        unityLayout.setPageIndex(composePage - 1);
        unityLayout.setMaxPerPage(7);
        unityLayout.setMultipleSharedCount(sharedScreenCount);
        unityLayout.setReqFaceDetect(meetingLayoutEngine.getMeetingLayoutCallback().isRemoteFaceDetect());
        // A non-empty focus uid outranks the whiteboard flag, so a forced participant is shown
        // even while a whiteboard is open.
        if (!TextUtils.isEmpty(focusUid)) {
            unityLayout.setLayoutMode("LAYOUT_FORCE");
        } else if (isInWhiteboard) {
            unityLayout.setLayoutMode("LAYOUT_APP_WHITBOARD");
        } else {
            unityLayout.setLayoutMode("LAYOUT_SPEAKER");
        }
        unityLayout.setForceUid(focusUid);
        unityLayoutList.add(unityLayout);
        logger.info("requestLayoutForSpeaker unityLayout: " + unityLayout);
        meetingLayoutEngine.getMeetingLayoutCallback().requestUnityLayout(unityLayoutList);
    }

    private void requestLayoutForGallery(int composePage, String focusUid, boolean isSharing, boolean isTableMachine) {
        unityLayoutList.clear();
        SDKUnityLayout unityLayout = new SDKUnityLayout();
        unityLayout.setScreenId("main");
        unityLayout.setPageIndex(composePage - 1);
        // When isTableMachine is true, up to 9 cells per page are requested; otherwise 6.
        unityLayout.setMaxPerPage(isTableMachine ? 9 : 6);
        unityLayout.setReqFaceDetect(meetingLayoutEngine.getMeetingLayoutCallback().isRemoteFaceDetect());
        unityLayout.setLayoutMode(TextUtils.isEmpty(focusUid) ? "LAYOUT_PAGE" : "LAYOUT_FORCE");
        // The uid is set even for LAYOUT_PAGE, where it is null or empty.
        unityLayout.setForceUid(focusUid);
        unityLayoutList.add(unityLayout);
        logger.info("requestLayoutForGallery unityLayout: " + unityLayout);
        meetingLayoutEngine.getMeetingLayoutCallback().requestUnityLayout(unityLayoutList);
    }

    @Override
    public void onDestroy() {

    }
}
