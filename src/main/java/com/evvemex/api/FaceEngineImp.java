/*
 * Implements the module's FaceEngine entry point by keeping the registered FaceCallback and
 * forwarding every other call to one FaceRepository. registerFaceCallback must run first: until it
 * does, the repository is null and each forwarding method does nothing, with the boolean queries
 * answering false. The callback returned by getFaceCallback is whatever was registered last, and
 * it can be null before any registration.
 */
package com.evvemex.api;

import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.evvemex.FaceRepository;

import io.jalrovik.rtc.model.meeting.AIParam;

/**
 * <pre>
 *     实现人脸识别模块对外接口
 * </pre>
 */
class FaceEngineImp implements FaceEngine {

    /**
     * Replaced on every registerFaceCallback call. Other classes, such as the settings dialog,
     * read it through getFaceCallback.
     */
    private FaceCallback faceCallback;
    /**
     * Stays null until the first registration. Every delegating method checks it, so calls made
     * earlier are dropped rather than queued.
     */
    private FaceRepository faceRepository;

    @Override
    public void registerFaceCallback(LifecycleOwner lifecycleOwner, FaceCallback faceCallback) {
        this.faceCallback = faceCallback;
        // The repository is built only once, bound to the first LifecycleOwner. Later
        // registrations replace the callback but keep the existing repository and its owner.
        if (faceRepository == null) {
            faceRepository = new FaceRepository(lifecycleOwner);
        }
    }

    @Override
    public FaceCallback getFaceCallback() {
        return faceCallback;
    }

    @Override
    public void setFullCellParams(int canvasW, int canvasH, int singleCellW, int singleCellH, float scaleXStandScreen, float scaleYStandScreen) {
        if (faceRepository != null) {
            faceRepository.setFullCellParams(canvasW, canvasH, singleCellW, singleCellH, scaleXStandScreen, scaleYStandScreen);
        }
    }

    @Override
    public void resetFaceSettingDialog() {
        if (faceRepository != null) {
            faceRepository.dismissFaceSettingDialog();
        }
    }

    @Override
    public void clearFaceCache() {
        if (faceRepository != null) {
            faceRepository.clearFaceCache();
        }
    }

    @Override
    public boolean isRemoteFaceDetect() {
        if (faceRepository != null) {
            return faceRepository.isRemoteFaceDetect();
        }
        // Without a repository, remote face detection reports as off. isLocalNameplate below
        // follows the same rule.
        return false;
    }

    @Override
    public boolean isLocalNameplate() {
        if (faceRepository != null) {
            return faceRepository.isLocalNameplate();
        }
        return false;
    }

    @Override
    public void onLocalFaceDetected(AIParam aiParam) {
        if (faceRepository != null) {
            faceRepository.localFaceDetected(aiParam);
        }
    }

    @Override
    public void onAiFace(AIParam aiParams) {
        if (faceRepository != null) {
            faceRepository.onAiFace(aiParams);
        }
    }

    @Override
    public void resetScanDefaultState() {
        if (faceRepository != null) {
            faceRepository.resetScanDefaultState();
        }
    }

    @Override
    public void showFaceSettingDialog() {
        if (faceRepository != null) {
            faceRepository.showFaceSettingDialog();
        }
    }

    @Override
    public void resetStopFaceDetect() {
        if (faceRepository != null) {
            faceRepository.resetStopFaceDetect();
        }
    }

    @Override
    public void setFullScreen(ViewGroup fullScreen) {
        if (faceRepository != null) {
            faceRepository.setFullScreen(fullScreen);
        }
    }
}
