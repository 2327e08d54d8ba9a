/*
 * Lays out the gallery's video cells by copying each cell's precomputed rectangle from its
 * VideoInfo into the cell. It uses portrait or landscape positions depending on whether the
 * superclass calls onLayoutPortrait or onLayoutLandScape. For each cell it also sets the
 * active-speaker highlight, the full-screen flag and paging info. It reads the current page and
 * its locked uid from the layout view model, and audio-only mode from the call view model.
 * Audio-only mode switches every cell to the audio positions.
 */
package com.dalralia.unify.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dalralia.layout.video.XYVideoCell;
import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;

import io.jalrovik.rtc.model.meeting.VideoInfo;

public class XYGalleryView extends XYMeetingView {

   public static final String LOGGER_NAME = "XYGalleryView";

   public XYGalleryView(Context context) {
      super(context);
   }

   public XYGalleryView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public XYGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
   }

   @Override
   protected void onLayoutPortrait() {
      int size = mVideoCells.size();
      for (int i = 0; i < size; i++) {
         XYVideoCell videoCell = mVideoCells.get(i);
         videoCell.setProfileDisplayMode(2);
         videoCell.setIsActiveSpeakPage(activeSpeakerMode);
         // The cell is told the total cell count and the current page, taken from the view model's
         // position.
         videoCell.setVideoCellAndCurrentIndex(getVideoCellCount(), mXYLayoutViewModel.getPosition());

         boolean isAudioOnlyMode = callMeetingViewModel.isAudioOnlyMode();
         String lockedUid = mXYLayoutViewModel.getLockedUid(mXYLayoutViewModel.getPosition());

         videoCell.setRectColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
         // The highlight is drawn only for an active speaker outside audio-only mode, and only
         // when no uid is locked on the current page.
         videoCell.setRectVisible(!isAudioOnlyMode && videoCell.getVideoInfo().isActiveSpeaker && TextUtils.isEmpty(lockedUid));

         // Only the first cell goes full screen, and only when the current page has a locked uid
         // and video is shown.
         videoCell.setFullScreen(!TextUtils.isEmpty(lockedUid) && !isAudioOnlyMode && i == 0);

         VideoInfo.AudioPortraitPosition audioPortraitPosition = videoCell.getVideoInfo().audioPortraitPosition;
         VideoInfo.VideoPortraitPosition videoPortraitPosition = videoCell.getVideoInfo().videoPortraitPosition;
         // A missing position ends the whole pass, so cells after this one keep their previous
         // bounds.
         if (audioPortraitPosition == null || videoPortraitPosition == null) {
            return;
         }

         int left = (int) (isAudioOnlyMode ? audioPortraitPosition.x : videoPortraitPosition.x);
         int top = (int) (isAudioOnlyMode ? audioPortraitPosition.y : videoPortraitPosition.y);

         // Sizes are added to the origin and truncated to int. For example, x 10.5 with width 100
         // gives left 10 and right 110.
         int right = (int) (left + (isAudioOnlyMode ? audioPortraitPosition.width : videoPortraitPosition.width));
         int bottom = (int) (top + (isAudioOnlyMode ? audioPortraitPosition.height : videoPortraitPosition.height));

         videoCell.updateXYcellLayout(left, top, right, bottom);
         // Cells are raised in list order, so later cells end up drawn above earlier ones where
         // they overlap.
         videoCell.bringToFront();
      }
   }

   @Override
   protected void onLayoutLandScape() {
      int size = mVideoCells.size();
      for (int i = 0; i < size; i++) {
         XYVideoCell videoCell = mVideoCells.get(i);
         videoCell.setIsActiveSpeakPage(activeSpeakerMode);
         videoCell.setVideoCellAndCurrentIndex(getVideoCellCount(), mXYLayoutViewModel.getPosition());
         boolean isAudioOnlyMode = callMeetingViewModel.isAudioOnlyMode();

         // Unlike the portrait layout, the highlight here ignores a locked uid, and no profile
         // display mode is set.
         videoCell.setRectVisible(!isAudioOnlyMode && videoCell.getVideoInfo().isActiveSpeaker);
         videoCell.setRectColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));

         videoCell.setFullScreen(!TextUtils.isEmpty(mXYLayoutViewModel.getLockedUid(mXYLayoutViewModel.getPosition())) && !isAudioOnlyMode && i == 0);

         VideoInfo.VideoLandscapePosition videoLandscapePosition = videoCell.getVideoInfo().videoLandscapePosition;
         VideoInfo.AudioLandscapePosition audioLandscapePosition = videoCell.getVideoInfo().audioLandscapePosition;
         if (audioLandscapePosition == null || videoLandscapePosition == null) {
            return;
         }

         int left = (int) (isAudioOnlyMode ? audioLandscapePosition.x : videoLandscapePosition.x);
         int top = (int) (isAudioOnlyMode ? audioLandscapePosition.y : videoLandscapePosition.y);

         int right = (int) (left + (isAudioOnlyMode ? audioLandscapePosition.width : videoLandscapePosition.width));
         int bottom = (int) (top + (isAudioOnlyMode ? audioLandscapePosition.height : videoLandscapePosition.height));
         videoCell.updateXYcellLayout(left, top, right, bottom);
         videoCell.bringToFront();
      }
   }
}
