/*
 * The face recognition module as the meeting sees it: the host's callback, the engine's face
 * events, the full-screen cell geometry and the settings dialog.
 */
package com.evvemex.api;

import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import io.jalrovik.rtc.model.meeting.AIParam;

public interface FaceEngine {

    void registerFaceCallback(LifecycleOwner lifecycleOwner, FaceCallback faceCallback);

    FaceCallback getFaceCallback();

    void setFullCellParams(int canvasW, int canvasH, int singleCellW, int singleCellH, float scaleXStandScreen, float scaleYStandScreen);

    void resetFaceSettingDialog();

    void clearFaceCache();

    boolean isRemoteFaceDetect();

    boolean isLocalNameplate();

    void onLocalFaceDetected(AIParam aiParam);

    void onAiFace(AIParam aiParams);

    void resetScanDefaultState();

    void showFaceSettingDialog();

    void resetStopFaceDetect();

    void setFullScreen(ViewGroup fullScreen);
}
