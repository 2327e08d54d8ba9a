/*
 * Positions and shows the video cells of an active-speaker meeting view, with a portrait and a
 * landscape pass that read each cell's rectangle from its VideoInfo. The audio-only or video
 * rectangle is picked by the call's audio-only mode, then moved for a dragged cell or for the
 * toolbar before being applied. The landscape pass also records mThumbnailTop for getThumbnailTop
 * and decides each cell's visibility through the same rule that setShowingPip reapplies. The
 * remaining methods pick the background, forward touches while a whiteboard is shared, and
 * hit-test cells against a MotionEvent.
 */
package com.dalralia.unify.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dalralia.layout.video.XYVideoCell;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.VideoInfo;

public class XYSpeakerView extends XYMeetingView {

  public static final String LOGGER_NAME = "XYSpeakerView";
  /**
   * Written by every landscape pass, so it ends up holding the value from the last cell laid out;
   * portrait passes leave it unchanged.
   */
  private int mThumbnailTop = 0 ;

  public XYSpeakerView(Context context) {
    super(context);
  }

  public XYSpeakerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public XYSpeakerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onLayoutPortrait() {
    for (int i = 0; i < mVideoCells.size(); i++) {

      XYVideoCell videoCell = mVideoCells.get(i);
      // Reset to mode 2 on every pass so that only the cell taken through the small-window branch
      // below ends up with mode 1.
      videoCell.setProfileDisplayMode(2);
      videoCell.setVisibility(VISIBLE);
      videoCell.setIsActiveSpeakPage(activeSpeakerMode);
      videoCell.setVideoCellAndCurrentIndex(getVideoCellCount(), mXYLayoutViewModel.getPosition());


      boolean isAudioOnlyAndNotVideo = callMeetingViewModel.isAudioOnlyMode() && callMeetingViewModel.isRecvingVideoContent();

      boolean isMutilContentLayout = callMeetingViewModel.isMutilContentLayout();
      int position = mXYLayoutViewModel.getPosition();
      String lockedUid = mXYLayoutViewModel.getLockedUid(position);
      boolean isEmptyLockedUid = TextUtils.isEmpty(lockedUid);
      // Only the second cell gets the rect, and only when a multi-content layout has a locked uid
      // (or is not multi-content) and there are exactly two cells in video mode or audio-only mode
      // is receiving video content.
      videoCell.setRectVisible(i == 1 && (!isMutilContentLayout || (isMutilContentLayout && !isEmptyLockedUid))
              && ((mVideoCells.size() == 2 && !callMeetingViewModel.isAudioOnlyMode()) || isAudioOnlyAndNotVideo));
      // Only the first cell can be full screen: in a multi-content layout it needs a locked uid,
      // otherwise it needs video mode, audio-only receiving content, or more than two cells.
      videoCell.setFullScreen(((isMutilContentLayout ?
              !isEmptyLockedUid : isAudioOnlyAndNotVideo || !callMeetingViewModel.isAudioOnlyMode() || getVideoCellCount() > 2) && i == 0));
      // A zoomed cell is reset in a multi-content layout unless the shared content is locked.
      if (videoCell.isScaling() && callMeetingViewModel.isMutilContentLayout() && !shareContentViewModel.isLockContent()){
        videoCell.resetContentZoom();
      }
      VideoInfo.AudioPortraitPosition audioPortraitPosition = videoCell.getVideoInfo().audioPortraitPosition;
      VideoInfo.VideoPortraitPosition videoPortraitPosition = videoCell.getVideoInfo().videoPortraitPosition;
      // break, not continue: a missing rectangle stops layout for this cell and every cell after
      // it.
      if (audioPortraitPosition == null) {
        break;
      }

      if (videoPortraitPosition == null) {
        break;
      }
      // The float rectangle is truncated to whole pixels; right and bottom are derived from the
      // truncated left and top.
      int l = (int) (callMeetingViewModel.isAudioOnlyMode() ? audioPortraitPosition.x : videoPortraitPosition.x);
      int t = (int) (callMeetingViewModel.isAudioOnlyMode() ? audioPortraitPosition.y : videoPortraitPosition.y);
      int r = (int) (l + (callMeetingViewModel.isAudioOnlyMode() ? audioPortraitPosition.width : videoPortraitPosition.width));
      int b = (int) (t + (callMeetingViewModel.isAudioOnlyMode() ? audioPortraitPosition.height : videoPortraitPosition.height));

      // Small window of a two-cell layout: follow the dragged position or sit below the toolbar
      if (getVideoCellCount() == 2 && i == 1 && (!isMutilContentLayout || !isEmptyLockedUid)
              && (!callMeetingViewModel.isAudioOnlyMode() || isAudioOnlyAndNotVideo)) {
        // Keeps the dragged size but pulls the window back inside the right edge. Example: view
        // width 1080, cached left 900, width 300 gives subWidth 180 and tempL 780, so the cached
        // left is rewritten to 780 and the cell spans 780 to 1080.
        if (videoCell.isDraged()) {
          int width = r - l;
          int height = b - t;
          int subWidth = getWidth() - cachedPosition.getL();
          int tempL = cachedPosition.getL() - (width - subWidth);
          boolean drawGreater = subWidth >= width;
          if (!drawGreater) {
            cachedPosition.setL(tempL);
          }
          l = i != 0 ? (drawGreater ? cachedPosition.getL() : tempL) : l;
          t = i != 0 ? cachedPosition.getT() : t;
          r = i != 0 ? cachedPosition.getL() + width : r;
          b = i != 0 ? cachedPosition.getT() + height : b;
        } else {
          // Without a drag the window is pushed below the toolbar, and by another 55dp when the
          // main cell is in the telephone state and no toolbar height is set.
          t = t + mXYLayoutViewModel.getToolbarHeight();

          if (StringUtils.equals(mVideoCells.get(0).getVideoInfo().videoState, "SDKVideoState_Telephone")
                  && mXYLayoutViewModel.getToolbarHeight() == 0) {
            int height = SizeConvert.dp2px(55.0F);
            t = t + height;
          }
          // Recomputed from the shifted top so the height stays the same.
          b = (int) (t + (callMeetingViewModel.isAudioOnlyMode() ? audioPortraitPosition.height : videoPortraitPosition.height));
        }
        videoCell.setProfileDisplayMode(1);
      }


      videoCell.updateXYcellLayout(l, t, r, b);
      videoCell.bringToFront();
    }
  }

  @Override
  protected void onLayoutLandScape() {
    for (int i = 0; i < mVideoCells.size(); i++) {
      XYVideoCell videoCell = mVideoCells.get(i);
      videoCell.setIsActiveSpeakPage(activeSpeakerMode);
      videoCell.setVideoCellAndCurrentIndex(getVideoCellCount(), mXYLayoutViewModel.getPosition());
      boolean isAudioOnlyAndNotVideo = callMeetingViewModel.isAudioOnlyMode() && callMeetingViewModel.isRecvingVideoContent();
      boolean isMutilContentLayout = callMeetingViewModel.isMutilContentLayout();
      int position = mXYLayoutViewModel.getPosition();
      String lockedUid = mXYLayoutViewModel.getLockedUid(position);
      boolean isEmptyLockedUid = TextUtils.isEmpty(lockedUid);
      videoCell.setRectVisible(((i > 0 && !callMeetingViewModel.isAudioOnlyMode()) || (isAudioOnlyAndNotVideo && i == 1)) && (!isMutilContentLayout || isMutilContentLayout && !isEmptyLockedUid));

      boolean isFullScreen = i == 0 && !whiteboardViewModel.isShareWhiteBoard() && (isMutilContentLayout ? !isEmptyLockedUid : (isAudioOnlyAndNotVideo || !callMeetingViewModel.isAudioOnlyMode() || getVideoCellCount() > 2));
      videoCell.setFullScreen(isFullScreen);
      if (videoCell.isScaling() && callMeetingViewModel.isMutilContentLayout() && !shareContentViewModel.isLockContent()){
        videoCell.resetContentZoom();
      }
      VideoInfo.VideoLandscapePosition videoLandscapePosition = videoCell.getVideoInfo().videoLandscapePosition;
      VideoInfo.AudioLandscapePosition audioLandscapePosition = videoCell.getVideoInfo().audioLandscapePosition;
      if (audioLandscapePosition == null) {
        break;
      }

      if (videoLandscapePosition == null) {
        break;
      }

      int l = (int) (callMeetingViewModel.isAudioOnlyMode() ? audioLandscapePosition.x : videoLandscapePosition.x);
      int t = (int) (callMeetingViewModel.isAudioOnlyMode() ? audioLandscapePosition.y : videoLandscapePosition.y);
      int r = (int) (l + (callMeetingViewModel.isAudioOnlyMode() ? audioLandscapePosition.width : videoLandscapePosition.width));
      int b = (int) (t + (callMeetingViewModel.isAudioOnlyMode() ? audioLandscapePosition.height : videoLandscapePosition.height));
      // For non-first cells in video mode this is the distance from the cell's top to the view
      // bottom, for example height 1080 and y 900 give 180; audio-only mode and the first cell
      // give 0.
      mThumbnailTop = callMeetingViewModel.isAudioOnlyMode() ? 0 : (int) (i != 0 ? getHeight() - videoLandscapePosition.y : 0.0F);

      // Thumbnails keep the position they were dragged to
      if (!callMeetingViewModel.isMutilContentLayout() && videoCell.isDraged()) {
        int width = r - l;
        int height = b - t;
        l = i != 0 ? videoCell.getDragLeft() : l;
        t = i != 0 ? videoCell.getDragTop() : t;
        r = i != 0 ? videoCell.getDragLeft() + width : r;
        b = i != 0 ? videoCell.getDragTop() + height : b;
      }
      videoCell.updateXYcellLayout(l, t, r, b);
      videoCell.bringToFront();
      setVideoCellVisible(i, videoCell);
    }
  }

  public void setShowingPip() {
    for (int i = 0; i < mVideoCells.size(); i++) {
      XYVideoCell videoCell = mVideoCells.get(i);
      setVideoCellVisible(i, videoCell);
    }
  }

  /**
   * A shared whiteboard shows cells only while a picture-in-picture is showing. Otherwise a cell
   * is hidden only if it is not the first, audio-only-without-received-content does not hold, no
   * picture-in-picture is showing, the layout is landscape and it is not multi-content.
   */
  private void setVideoCellVisible(int position, XYVideoCell videoCell) {
    boolean isAudioOnlyAndNotVideo = callMeetingViewModel.isAudioOnlyMode() && !callMeetingViewModel.isRecvingVideoContent();
    boolean isShareWhiteBoard = whiteboardViewModel.isShareWhiteBoard();
    if (callMeetingViewModel.isAudioOnlyMode() && isShareWhiteBoard) {
      videoCell.setVisibility(mXYLayoutViewModel.isShowingPip() ? VISIBLE : GONE);
    } else if (isShareWhiteBoard) {
      videoCell.setVisibility(mXYLayoutViewModel.isShowingPip() ? VISIBLE : GONE);
    } else {
      videoCell.setVisibility((position != 0 && !isAudioOnlyAndNotVideo && !mXYLayoutViewModel.isShowingPip() && mXYLayoutViewModel.isLandscape()) && !callMeetingViewModel.isMutilContentLayout() ? GONE : VISIBLE);
    }

  }

  /**
   * Relayout is requested only for portrait with two cells, since only that branch of
   * onLayoutPortrait reads the toolbar height.
   */
  public void setToolbarHeight() {
    if (mXYLayoutViewModel != null && !mXYLayoutViewModel.isLandscape() && getVideoCellCount() == 2) {
      requestLayout();
    }
  }


  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // While a whiteboard is shared, touches outside the main cell are also handed to the callback;
    // normal dispatch still runs afterwards in every case.
    if (whiteboardViewModel.isShareWhiteBoard()) {
      if (!isTouchVideoCell(ev, null)) {
        if (meetingLayoutCallback != null) {
          meetingLayoutCallback.dispatchTouchEvent(ev);
        }
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public int getThumbnailTop() {
    return mThumbnailTop;
  }


  public void updateSetBackground() {

    // A shared whiteboard takes priority and gives a transparent background; the audio-only color
    // is used only outside a multi-content layout.
    setBackgroundResource(whiteboardViewModel.isShareWhiteBoard() ?
            R.color.xy_call_transparent : (callMeetingViewModel.isAudioOnlyMode() && !callMeetingViewModel.isMutilContentLayout() ? R.color.xy_call_color_audio_only : R.color.xy_call_color_video_cell_group));

  }

  /**
   * Skips the main cell at index 0 and stops at the first small cell that contains the touch.
   */
  public boolean isTouchSpeakerSmallVideoCell(MotionEvent ev){
    boolean isTouch = false ;
    if (mVideoCells == null || mVideoCells.size() == 0){
      return false ;
    }
    for (int i  = 0 ; i < mVideoCells.size() ; i++){
      if (i == 0){
        continue;
      }
      isTouch = isTouchVideoCell(ev, mVideoCells.get(i)) ;
      if (isTouch){
        break;
      }
    }
    return isTouch ;
  }

  public boolean isTouchVideoCell(MotionEvent ev, XYVideoCell videoCell){
    if (mVideoCells == null || mVideoCells.size() == 0){
      return false ;
    }
    // A null cell means the main cell at index 0.
    if (videoCell == null){
      videoCell = mVideoCells.get(0) ;
    }
    float x = ev.getX();
    float y = ev.getY();
    int addL = videoCell.getLeft();
    int addT = videoCell.getTop();
    int addR = videoCell.getRight();
    int addB = videoCell.getBottom();
    // Strict comparisons, so a touch exactly on an edge counts as outside.
    return x > addL
            && x < addR
            && y > addT
            && y < addB;
  }

}
