/*
 * Connects a content-sharing layer engine to the meeting screen. Layer calls such as adding the
 * layer, DTMF panel visibility and image switching go to an engine built by ContentLayerFactory,
 * and this object registers itself as that engine's callback so events from inside the layer come
 * back here. Camera-control events become command strings sent to the full-screen video's remote
 * URI, DTMF digits go to the first remote video, and share or click events are reported through
 * the UserActionListener and the meeting callback. State comes from activity-scoped view models
 * that other components of the same activity share. The activity passed in must be the meeting
 * activity, because its annotation module and repository are read later.
 */
package com.jalrovik.meetingkit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.common.content.api.ContentLayerCallback;
import com.jalrovik.common.content.api.ContentLayerEngine;
import com.jalrovik.common.content.api.ContentLayerFactory;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.UserActionListener;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.manager.sharecontent.ShareImageManager;

import io.jalrovik.rtc.internal.XYRTCEngineEx;

public class ContentLayerModule implements ContentLayerCallback, ContentLayerEngine {

  /**
   * The wrapped engine that every ContentLayerEngine method here delegates to; the factory creates
   * it for the given activity.
   */
  private final ContentLayerEngine layerEngine;
  private final JalrovikMeetingActivity mActivity;
  private final CallMeetingViewModel callMeetingViewModel;
  private final MeetingKitEngine meetingEngine;
  private final UserActionListener actionListener;
  private final MenuBarViewModel menuBarViewModel;

  public ContentLayerModule(FragmentActivity activity, UserActionListener actionListener) {
    // This cast throws ClassCastException for any other FragmentActivity, so the module can only
    // be built by the meeting activity.
    this.mActivity = (JalrovikMeetingActivity) activity;
    this.layerEngine = new ContentLayerFactory().get(activity);
    this.meetingEngine = new MeetingFactory().get(activity);
    this.actionListener = actionListener;
    // ViewModelProvider scoped to the activity returns the same CallMeetingViewModel instance that
    // other components of that activity see, so full-video info, the video list and the annotation
    // flag are shared state.
    this.callMeetingViewModel = new ViewModelProvider(activity).get(CallMeetingViewModel.class);
    this.menuBarViewModel = new ViewModelProvider(activity).get(MenuBarViewModel.class);
    // This is called last, after every field is assigned, so any callback the engine fires on
    // registration already finds the view models, listener and meeting engine set.
    setContentLayerCallback(this);
  }

  @Override
  public void addContentLayer(Activity activity, ViewGroup contentContainer, int screenOrientation) {
    layerEngine.addContentLayer(activity, contentContainer, screenOrientation);
  }

  @Override
  public void setContentLayerCallback(ContentLayerCallback callback) {
    layerEngine.setContentLayerCallback(callback);
  }

  @Override
  public ContentLayerCallback getContentLayerCallback() {
    return null;
  }

  @Override
  public void setDtmfVisible(boolean isVisible) {
    layerEngine.setDtmfVisible(isVisible);
  }

  @Override
  public boolean dtmfVisible() {
    return layerEngine.dtmfVisible();
  }

  @Override
  public void onFeccLeftCommand() {
    // Each camera-control callback maps to one fixed command string: the "turn" commands are
    // paired with matching stop commands, and the "step" commands are separate single moves.
    farEndHardwareControl("FECC_TURN_LEFT");
  }

  @Override
  public void onFeccStepLeftCommand() {
    farEndHardwareControl("FECC_STEP_LEFT");
  }

  @Override
  public void onFeccRightCommand() {
    farEndHardwareControl("FECC_TURN_RIGHT");
  }

  @Override
  public void onFeccStepRightCommand() {
    farEndHardwareControl("FECC_STEP_RIGHT");
  }

  @Override
  public void onFeccUpCommand() {
    farEndHardwareControl("TILT_CAMERA_TURN_UP");
  }

  @Override
  public void onFeccStepUpCommand() {
    farEndHardwareControl("TILT_CAMERA_STEP_UP");
  }

  @Override
  public void onFeccDownCommand() {
    farEndHardwareControl("TILT_CAMERA_TURN_DOWN");
  }

  @Override
  public void onFeccStepDownCommand() {
    farEndHardwareControl("TILT_CAMERA_STEP_DOWN");
  }

  @Override
  public void onFeccStopCommand() {
    farEndHardwareControl("FECC_TURN_STOP");
  }

  @Override
  public void onFeccUpDownStopCommand() {
    farEndHardwareControl("TILT_CAMERA_TURN_STOP");
  }

  @Override
  public void onFeccZoomInCommand() {
    farEndHardwareControl("FECC_ZOOM_IN");
  }

  @Override
  public void onFeccStepZoomInCommand() {
    farEndHardwareControl("FECC_STEP_ZOOM_IN");
  }

  @Override
  public void onFeccZoomTurnStopCommand() {
    farEndHardwareControl("FECC_ZOOM_TURN_STOP");
  }

  @Override
  public void onFeccZoomOutCommand() {
    farEndHardwareControl("FECC_ZOOM_OUT");
  }

  @Override
  public void onFeccStepZoomOutCommand() {
    farEndHardwareControl("FECC_STEP_ZOOM_OUT");
  }

  @Override
  public void onFeccCancelCommand() {
    // Cancel sends nothing to the far end; it is only reported to the listener as action 228 with
    // no payload.
    actionListener.onUserAction(UserActionListener.USER_CANCEL_FECC_OPERATE, null);
  }

  @Override
  public void onFeccMenuOperate(boolean operating) {
    menuBarViewModel.setFeccMenuOperate(operating);
  }

  /**
   * Commands target the remote URI of the current full-screen video; when no full-screen video
   * exists, the command is dropped silently, and getFullVideoInfo is read a second time for the
   * URI.
   */
  private void farEndHardwareControl(String direction) {
    if (callMeetingViewModel.getFullVideoInfo() != null) {
      XYRTCEngineEx.getInstance()
          .farEndCameraControl(callMeetingViewModel.getFullVideoInfo().remoteUri, direction, 10);
    }
  }

  @Override
  public void onDtmf(String dtmf) {
    // Only the first entry of the video list receives the digits; a null or empty list drops them
    // without notice.
    if (callMeetingViewModel.getVideoInfos() != null && callMeetingViewModel.getVideoInfos().size() > 0) {
      XYRTCEngineEx.getInstance().sendDtmf(callMeetingViewModel.getVideoInfos().get(0).remoteUri, dtmf);
    }
  }

  @Override
  public void onContentImageShare(Bitmap bitmap) {
    ShareImageManager.getInstance().shareBitmap2Remote(bitmap);
  }

  @Override
  public void onContentScreenShareStop() {
    // The listener is told first, then the meeting callback records the stop.
    actionListener.onUserAction(UserActionListener.USER_ACTION_STOP_SHARESCREEN, null);
    meetingEngine.getMeetingCallback().onBuriedContentScreenShareStop();
  }

  @Override
  public void onContentImageClick() {
    actionListener.onUserAction(UserActionListener.USER_ACTION_SINGLE_CLICK, null);
  }

  @Override
  public void onContentScreenShareAudioOpen(boolean open) {
    meetingEngine.getMeetingCallback().onBuriedShareScreenAudio(open);
  }

  @Override
  public void updateAnnotationContainer(Context context, ViewGroup container, boolean showOnRight) {
    // Annotation starts only when the container is shown on the right, and only once: the
    // view-model flag stops startAnnotation from being called again on later updates, and a call
    // with showOnRight false never resets it.
    if (showOnRight) {
      if (!callMeetingViewModel.isAnnotationConnected()) {
        XYRTCEngineEx.getInstance().startAnnotation();
        callMeetingViewModel.setAnnotationConnected(true);
      }
    }
    // With no annotation module, only the start above can happen; the container update itself is
    // skipped.
    if (mActivity.annotationModule == null) {
      return;
    }
    mActivity.annotationModule.updateAnnotationContainer(context, container, showOnRight);

  }

  @Override
  public boolean feccButonVisible() {
    // Visibility depends entirely on the meeting repository held by the activity.
    return mActivity != null && mActivity.meetingRepository.canFeccButtonVisible();
  }

  @Override
  public void enableSwitchImage() {
    layerEngine.enableSwitchImage();
  }

  @Override
  public void disableSwitchImage() {
    layerEngine.disableSwitchImage();
  }

}
