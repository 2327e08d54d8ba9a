/*
 * Wraps a face engine from FaceFactory for the meeting activity. Public methods pass detection
 * results, full-screen cell geometry and dialog requests to the engine. The inner XyFaceCallback,
 * registered at construction together with the owner, answers the engine in several ways: it
 * toggles detection in the RTC engine, fetches multi-face info through the activity's API
 * repository, and passes face views and relayout requests to the activity's layout module. The
 * broadcast-local-face setting is kept in the activity's meeting preference. The owner must be the
 * meeting activity, since it is cast to that type and also used as the Context for both factories.
 */
package com.jalrovik.meetingkit;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.evvemex.api.FaceCallback;
import com.evvemex.api.FaceEngine;
import com.evvemex.api.FaceFactory;
import com.dalralia.layout.video.XYVideoCell;
import com.jalrovik.base.xyapp.callback.ApiCallback;
import com.jalrovik.base.xyapp.view.FaceView;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.AIParam;

import java.util.List;
import java.util.logging.Logger;

public class FaceModule {

  private final Logger logger = Logger.getLogger(LOGGER_NAME);
  private static final String LOGGER_NAME = "FaceModule";
  private JalrovikMeetingActivity activity;
  private CallMeetingViewModel callMeetingViewModel;
  private MeetingKitEngine meetingKitEngine;
  private FaceEngine faceEngine;

  public FaceModule(LifecycleOwner owner) {
    // The cast fails for any other LifecycleOwner; the view model comes from the activity's own
    // provider, so it is shared with the rest of the screen.
    activity = (JalrovikMeetingActivity) owner;
    callMeetingViewModel = activity.getViewModelProvider().get(CallMeetingViewModel.class);
    meetingKitEngine = new MeetingFactory().get((Context) owner);
    faceEngine = new FaceFactory().get((Context) owner);
    // The owner is handed to the engine together with the callback, so registration must happen
    // after faceEngine is created above.
    registerFaceCallback(owner, new XyFaceCallback());
  }

  private void registerFaceCallback(LifecycleOwner owner, FaceCallback faceCallback) {
    faceEngine.registerFaceCallback(owner, faceCallback);
  }

  public void setFullCellParams(int left, int top, int width, int height, float vwScale, float vhScale) {
    faceEngine.setFullCellParams(left, top, width, height, vwScale, vhScale);
  }

  public void resetFaceSettingDialog() {
    faceEngine.resetFaceSettingDialog();
  }

  public void clearFaceCache() {
    faceEngine.clearFaceCache();
  }

  public boolean isRemoteFaceDetect() {
    return faceEngine.isRemoteFaceDetect();
  }

  public boolean isLocalNameplate() {
    return faceEngine.isLocalNameplate();
  }

  public void onLocalFaceDetected(AIParam aiParam) {
    faceEngine.onLocalFaceDetected(aiParam);
  }

  public void onAiFace(AIParam aiParam) {
    faceEngine.onAiFace(aiParam);
  }

  public void resetScanDefaultState() {
    faceEngine.resetScanDefaultState();
  }

  public void showFaceSettingDialog() {
    faceEngine.showFaceSettingDialog();
  }

  public void resetStopFaceDetect() {
    faceEngine.resetStopFaceDetect();
  }

  public void setFullScreen(XYVideoCell xyVideoCell) {
    faceEngine.setFullScreen(xyVideoCell);
  }

  /**
   * An inner class, so each call reads the enclosing module's activity and meetingKitEngine
   * fields.
   */
  class XyFaceCallback implements FaceCallback {
    @Override
    public boolean broadcastLocalFace() {
      return activity.getMeetingPreference().broadcastLocalFace();
    }

    @Override
    public void setBroadcastLocalFace(boolean status) {
      activity.getMeetingPreference().setBroadcastLocalFace(status);
    }

    @Override
    public void refreshRequestLayout() {
      // Relayout requests arriving before the layout module exists are dropped, not queued.
      if (activity.meetingLayoutModule == null) {
        return;
      }
      activity.meetingLayoutModule.unityRequestLayout();
    }

    @Override
    public void faceDetect(int type, boolean enable) {
      XYRTCEngineEx.getInstance().enabledFaceDetectType(type, enable);
    }

    @Override
    public String getLocalVideoStreamId() {
      return XYRTCEngineEx.getInstance().getLocalVideoStreamId();
    }

    @Override
    public void getMultiFaceInfo(long[] conferenceIds, ApiCallback apiCallback) {
      // Only the success result is forwarded to the engine's callback; the lambda returns null to
      // satisfy the repository callback's return type.
      activity.mApiRepository.getMultiFaceInfoApi(conferenceIds, (result) -> {
        apiCallback.onSuccess(result);
        return null;
      });
    }

    @Override
    public void showFaceView(List<FaceView> faceViews) {
      // Face views are discarded when the layout module is absent.
      if (activity.meetingLayoutModule == null) {
        return;
      }
      activity.meetingLayoutModule.showFaceView(faceViews);
    }

    @Override
    public void faceEventReport() {
      // Each face event is only reported to the meeting callback; no face data is passed along.
      meetingKitEngine.getMeetingCallback().onBuriedFaceRecognition();
    }

    @Override
    public void enableElectronicBadge(boolean electronicBadge) {
      XYRTCEngineEx.getInstance().enableElectronicBadge(electronicBadge);
    }
  }
}
