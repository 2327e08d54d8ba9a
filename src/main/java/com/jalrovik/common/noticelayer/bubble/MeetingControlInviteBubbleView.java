/*
 * Shows an invitation bubble whose primary button reports a click through the notice layer engine
 * callback. It also has a close icon and a secondary button. Every show posts a 10 second
 * auto-hide on a handler created in the constructor and dropped on detach. Once the secondary
 * button is used, setBubbleVisible becomes a no-op for the rest of the view's life. Layout depends
 * on orientation and on the whiteboard share state, which the caller must push through
 * updateMeetingControlBubbleLayout.
 */
package com.jalrovik.common.noticelayer.bubble;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.button.BlueButton;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;
import com.jalrovik.common.noticelayer.api.NoticeLayerEngine;
import com.jalrovik.common.noticelayer.api.NoticeLayerFactory;
import com.jalrovik.meetingkit.distribution.R;

import java.lang.ref.WeakReference;

/**
 * 会控邀请提示气泡
 */
public class MeetingControlInviteBubbleView extends RelativeLayout {
    public Drawable shawDrawable = getContext().getDrawable(R.drawable.xy_bg_whiteboard_waite_room_item);
    public Drawable normalDrawable = getContext().getDrawable(R.drawable.xy_bg_bubble_style);
    private TextView tvDescribe;

    /**
     * Guards all of setBubbleVisible, so once it is set, neither show nor hide, including the
     * auto-hide, changes anything.
     */
    private boolean isNoRemind;
    private boolean isVisible;
    private final NoticeLayerEngine noticeLayerEngine;
    private final FragmentActivity activity;
    private final WhiteboardViewModel whiteboardViewModel;
    private final CallMeetingViewModel callMeetingViewModel;
    /**
     * Hides the bubble through setBubbleVisible, so it is also blocked once isNoRemind is set.
     */
    private Runnable meetingControlRunnable = () -> setBubbleVisible(false);

    /**
     * Not final: it is set to null on detach, after which a show no longer schedules an auto-hide.
     */
    private MeetingControlHandler mMeetingControlHandler;

    /**
     * Holds the view weakly so a queued message does not keep the view reachable on its own.
     */
    public static class MeetingControlHandler extends Handler {
        WeakReference<MeetingControlInviteBubbleView> reference;

        MeetingControlHandler(MeetingControlInviteBubbleView meetingControlInviteBubbleView) {
            this.reference = new WeakReference<>(meetingControlInviteBubbleView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            MeetingControlInviteBubbleView meetingControlInviteBubbleView = reference.get();
        }
    }


    public MeetingControlInviteBubbleView(Context context) {
        this(context, null);
    }

    public MeetingControlInviteBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetingControlInviteBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be a FragmentActivity or this cast throws ClassCastException.
        activity = (FragmentActivity) context;
        noticeLayerEngine = new NoticeLayerFactory().get(activity);
        whiteboardViewModel = new ViewModelProvider(activity).get(WhiteboardViewModel.class);
        callMeetingViewModel = new ViewModelProvider(activity).get(CallMeetingViewModel.class);
        // Created here with the no-argument Handler constructor, so it posts to the looper of the
        // thread that builds the view.
        mMeetingControlHandler = new MeetingControlHandler(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        tvDescribe = findViewById(R.id.tv_describe);

        ImageView close = findViewById(R.id.image_close);
        close.setOnClickListener(v -> {
            setBubbleVisible(false);
        });
        TextView secondaryButton = findViewById(R.id.dialog_secondary_button);
        secondaryButton.setOnClickListener(v -> {
            // The hide must run before the flag is set, because setBubbleVisible ignores every
            // call once isNoRemind is true.
            setBubbleVisible(false);
            isNoRemind = true;

        });
        BlueButton primaryButton = findViewById(R.id.dialog_primary_button);
        primaryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        primaryButton.setOnClickListener(v -> {
            // The engine callback is told about the click before the bubble hides itself.
            noticeLayerEngine.getNoticeLayerCallback().onClickMeetingControlInviteBubble();
            setBubbleVisible(false);
        });

        layoutByOrientation();
    }

    /**
     * 布局方向发生改变时，需要处理一下，避免显示不全，或者偏差过大
     *
     * @param newConfig new configuration
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        layoutByOrientation();
    }

    /**
     * 根据方向和内容大小自适应计算当前view的大小
     */
    public void layoutByOrientation() {
        boolean shareWhiteBoard = whiteboardViewModel.isShareWhiteBoard();
        // The parent must supply FrameLayout.LayoutParams, otherwise this cast throws.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.getLayoutParams();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = SizeConvert.dp2px(getContext(), 345.0F);
            // Landscape height is 110 dp while the whiteboard is shared and 100 dp otherwise;
            // portrait always uses 100 dp.
            layoutParams.height = SizeConvert.dp2px(getContext(), shareWhiteBoard ? 110.0F : 100.0F);
            layoutParams.topMargin = SizeConvert.dp2px(getContext(), 15.0F);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait fills the parent width minus 15 dp on each side.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = SizeConvert.dp2px(getContext(), 100.0F);
            layoutParams.leftMargin = SizeConvert.dp2px(getContext(), 15.0F);
            layoutParams.rightMargin = SizeConvert.dp2px(getContext(), 15.0F);
            layoutParams.topMargin = SizeConvert.dp2px(getContext(), 15.0F);
        }
        this.setLayoutParams(layoutParams);
    }

    /**
     * Swaps the background by identity against the two cached drawables, then recomputes the
     * layout for the same share state.
     */
    public void updateMeetingControlBubbleLayout() {
        boolean shareWhiteBoard = whiteboardViewModel.isShareWhiteBoard();
        //auto change
        Drawable background = this
                .getBackground();
        if (shareWhiteBoard) {
            if (!background.equals(shawDrawable)) {
                this.setBackground(shawDrawable);
            }
        } else {
            if (!background.equals(normalDrawable)) {
                this.setBackground(normalDrawable);
            }
        }
        layoutByOrientation();
    }

    public void setBubbleVisible(boolean visible) {
        // Once isNoRemind is set, both isVisible and the view's visibility stay as they were.
        if (!isNoRemind) {
            isVisible = visible;
            setVisibility(visible ? VISIBLE : GONE);
            if (visible) {
                if (mMeetingControlHandler != null) {
                    // A local copy keeps the two calls on the same handler.
                    final MeetingControlHandler handler = this.mMeetingControlHandler;
                    // Removing first makes each show restart the 10 second countdown instead of
                    // letting an older post hide it early.
                    handler.removeCallbacks(meetingControlRunnable);
                    // auto-hide after 10 seconds
                    handler.postDelayed(meetingControlRunnable, 10000L);
                }
            }
        }
    }


    public boolean isVisible() {
        return isVisible;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mMeetingControlHandler != null) {
            // Pending hides are dropped and the field is nulled; setBubbleVisible checks for null
            // before using it.
            mMeetingControlHandler.removeCallbacksAndMessages(null);
            mMeetingControlHandler = null;
        }
    }
}
