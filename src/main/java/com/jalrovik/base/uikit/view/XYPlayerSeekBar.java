/*
 * Styles the SeekBar for a player: the track comes from a drawable resource, and the thumb is a
 * state list of two vector drawables. init runs from every constructor after super.
 */
package com.jalrovik.base.uikit.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.core.content.res.ResourcesCompat;

import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.meetingkit.distribution.R;

public class XYPlayerSeekBar extends SeekBar {

  public XYPlayerSeekBar(Context context) {
    super(context);
    init();
  }

  public XYPlayerSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public XYPlayerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {

    setProgressDrawable(ResourcesCompat
        .getDrawable(getResources(), R.drawable.xy_jz_bottom_seek_progress,
            getContext().getTheme()));

    StateListDrawable thumbDrawable = new StateListDrawable();
    XYVectorDrawableCompat thumbNormal = XYVectorDrawableCompat.create(
        getResources(), R.drawable.xy_ic_player_thumb, getContext().getTheme());

    XYVectorDrawableCompat thumbPress = XYVectorDrawableCompat
        .create(getResources(), R.drawable.xy_ic_player_thumb_touch, getContext().getTheme());

    // The pressed entry goes first because StateListDrawable takes the first match and the empty
    // state matches everything; the touch thumb shows only while the bar is pressed.
    thumbDrawable.addState(new int[] {android.R.attr.state_pressed}, thumbPress);
    thumbDrawable.addState(new int[] {}, thumbNormal);
    setThumb(thumbDrawable);

  }
}
