/*
 * Shows a dismissible bubble that reports how many people are in the waiting room, and hides
 * itself automatically. The constructor needs a FragmentActivity context, which gives the
 * activity-scoped whiteboard and call view models and the notice layer engine. Once the view is
 * inflated, its close, secondary and primary buttons are wired up. updateBubbleDescribe writes
 * coloured count text and shows the bubble unless the user opted out. Each show starts a 20-second
 * hide timer on the handler, and size, margins and background follow the orientation and whether a
 * whiteboard is shared.
 */
package com.jalrovik.common.noticelayer.bubble;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;
import com.jalrovik.common.noticelayer.api.NoticeLayerEngine;
import com.jalrovik.common.noticelayer.api.NoticeLayerFactory;
import com.jalrovik.meetingkit.distribution.R;

import java.lang.ref.WeakReference;

public class WaitingRoomBubbleView extends RelativeLayout {

  private final WhiteboardViewModel whiteboardViewModel;
  private final FragmentActivity activity;
  private final NoticeLayerEngine noticeLayerEngine;
  private final CallMeetingViewModel callMeetingViewModel;
  /**
   * Background used while a whiteboard is shared; updateWaiteRoomBubbleLayout switches between
   * this and normalDrawable.
   */
  public Drawable shawDrawable = getContext().getDrawable(R.drawable.xy_bg_whiteboard_waite_room_item);
  public Drawable normalDrawable =
      getContext().getDrawable(R.drawable.xy_bg_bubble_style);
  /**
   * Set only by the secondary button and never cleared here, so once true, later count updates no
   * longer show the bubble.
   */
  private boolean isNoRemind;
  private WaitRoomHandler mWaitRoomHandler;
  /**
   * Holds the last value passed to setBubbleVisible, which is what isVisible() returns.
   */
  private boolean isVisible;
  private TextView tvDescribe;
  /**
   * Posted by setBubbleVisible(true) so the bubble hides after the delay.
   */
  private Runnable waitRoomRunnable = () -> setBubbleVisible(false);

  public WaitingRoomBubbleView(Context context) {
    this(context, null);
  }

  public WaitingRoomBubbleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public WaitingRoomBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Any context other than a FragmentActivity throws ClassCastException here; the view models
    // below are scoped to this activity, so other views in it share the same instances.
    activity = (FragmentActivity) context;
    noticeLayerEngine = new NoticeLayerFactory().get(activity);
    whiteboardViewModel = new ViewModelProvider(activity).get(WhiteboardViewModel.class);
    callMeetingViewModel = new ViewModelProvider(activity).get(CallMeetingViewModel.class);
    // The no-argument Handler constructor binds to the looper of the thread that builds the view.
    mWaitRoomHandler = new WaitRoomHandler(this);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Runs after inflation because the child views can only be found once the layout has been
    // inflated.
    initView();
  }

  private void initView() {
    tvDescribe = findViewById(R.id.tv_describe);
    ImageView imageClose = findViewById(R.id.image_close);

    imageClose.setOnClickListener(view -> {
      setBubbleVisible(false);
    });

    TextView secondaryButton = findViewById(R.id.dialog_secondary_button);
    secondaryButton.setTextColor(
        XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
    secondaryButton.setOnClickListener(view -> {
      setBubbleVisible(false);
      // Hides the bubble now and stops updateBubbleDescribe from showing it again.
      isNoRemind = true;
    });

    TextView primaryButton = findViewById(R.id.dialog_primary_button);
    primaryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    primaryButton.setOnClickListener(view -> {
      setBubbleVisible(false);
      // Hands the click to the engine's callback after hiding, so the bubble is already gone when
      // the callback runs.
      noticeLayerEngine.getNoticeLayerCallback().onClickWaitingRoomBubble();
    });

    // Requires the layout params to be FrameLayout.LayoutParams, so the parent must be a
    // FrameLayout.
    layoutByOrientation();
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    layoutByOrientation();
  }

  /**
   * 判断是竖屏还是横屏，改变横竖特有的布局
   */
  public void layoutByOrientation() {
    boolean shareWhiteBoard = whiteboardViewModel.isShareWhiteBoard();
    ViewGroup.LayoutParams layoutParams = getLayoutParams();
    FrameLayout.LayoutParams layoutParamsDialog = (FrameLayout.LayoutParams) layoutParams;
    // In landscape the bubble is 345dp wide and 100dp or 90dp tall, depending on whiteboard
    // sharing; in portrait it fills the width minus 15dp on each side and is 87dp tall; any other
    // orientation leaves the params unchanged.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      layoutParamsDialog.width = SizeConvert.dp2px(getContext(), 345); //横屏宽度345dp
      layoutParamsDialog.height = SizeConvert.dp2px(getContext(), shareWhiteBoard ? 100 : 90);
      layoutParamsDialog.topMargin = SizeConvert.dp2px(getContext(), 15);
    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      layoutParamsDialog.width = ViewGroup.LayoutParams.MATCH_PARENT;
      layoutParamsDialog.height = SizeConvert.dp2px(getContext(), 87);
      layoutParamsDialog.leftMargin = SizeConvert.dp2px(getContext(), 15);
      layoutParamsDialog.rightMargin = SizeConvert.dp2px(getContext(), 15);
      layoutParamsDialog.topMargin = SizeConvert.dp2px(getContext(), 15);
    }
    // Reapplying the params makes the new size and margins take effect.
    setLayoutParams(layoutParamsDialog);
  }


  public void updateWaiteRoomBubbleLayout() {
    boolean shareWhiteBoard = whiteboardViewModel.isShareWhiteBoard();
    Drawable drawable = getBackground();
    if (shareWhiteBoard) {
      // Calls setBackground only when the current background differs from the wanted drawable.
      if (!drawable.equals(shawDrawable)) {
        setBackground(shawDrawable);
      }
    } else {
      if (!drawable.equals(normalDrawable)) {
        setBackground(normalDrawable);
      }
    }
    // Relayout is needed here too, because landscape height also depends on whiteboard sharing.
    layoutByOrientation();
  }

  public void updateBubbleDescribe(String number) {
    if (tvDescribe == null) {
      return;
    }
    // A null or empty count leaves both the text and the visibility unchanged.
    if (TextUtils.isEmpty(number)) {
      return;
    }
    int colorById =
        XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1);
    // For example, "1" uses the singular suffix string, while "3" gives "3" followed by the plural
    // suffix.
    String numberDescribe =
        number + activity.getString(
            "1".equals(number) ? R.string.xy_dialog_waiting_number_one
                : R.string.xy_dialog_waiting_number);
    SpannableStringBuilder spannableString = new SpannableStringBuilder(numberDescribe);
    ForegroundColorSpan foregroundColorSpan1 =
        new ForegroundColorSpan(colorById);//设置颜色
    ForegroundColorSpan foregroundColorSpan2 =
        new ForegroundColorSpan(Color.parseColor("#E6393946"));//设置颜色
    // The count digits take theme colour B1; the rest takes the fixed colour. For example, "3"
    // plus a 10-character suffix gives 11 characters: spans [0,1) and [1,11), so every
    // character is in one span.
    spannableString.setSpan(foregroundColorSpan1, 0,
        number.length(),
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置字体颜色
    spannableString.setSpan(foregroundColorSpan2, number.length(),
        numberDescribe.length(),
        Spannable.SPAN_INCLUSIVE_INCLUSIVE);//设置字体颜色
    tvDescribe.setText(spannableString);
    // Every update with a count shows the bubble again and restarts its timer.
    if (!isNoRemind) {
      setBubbleVisible(true);
    }
  }


  public void setBubbleVisible(boolean visible) {
    isVisible = visible;
    setVisibility(visible ? VISIBLE : GONE);
    if (visible) {
      if (mWaitRoomHandler != null) {
        // Removing the runnable first keeps only one pending hide, so each show restarts the full
        // 20000 ms countdown. After detach the handler is null and no hide is scheduled.
        mWaitRoomHandler.removeCallbacks(waitRoomRunnable);
        mWaitRoomHandler.postDelayed(waitRoomRunnable, 20000);
      }
    }
  }

  public boolean isVisible() {
    return isVisible;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (mWaitRoomHandler != null) {
      // A null token clears every pending callback and message, so the hide runnable cannot run
      // after detach.
      mWaitRoomHandler.removeCallbacksAndMessages(null);
      mWaitRoomHandler = null;
    }
  }

  /**
   * Keeps the view only through a WeakReference; handleMessage looks the view up and does nothing
   * further with it.
   */
  public static class WaitRoomHandler extends Handler {

    WeakReference<WaitingRoomBubbleView> waitRoomWeakReference;

    WaitRoomHandler(WaitingRoomBubbleView runnable) {
      waitRoomWeakReference = new WeakReference<>(runnable);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      WaitingRoomBubbleView waitingRoomBubbleView = waitRoomWeakReference.get();
    }
  }
}
