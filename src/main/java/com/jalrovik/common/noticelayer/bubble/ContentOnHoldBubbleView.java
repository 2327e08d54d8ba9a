/*
 * Shows a dismissible bubble that reports a count, shows it when the count changes to a nonzero
 * value, and hides it when the count drops to zero. The caller feeds counts through
 * updateContentOnHoldBubble, which formats them into a string resource with a theme color and then
 * calls setBubbleVisible. Every show restarts a 10 second auto-hide posted on the handler. Layout
 * is recomputed on orientation changes and by updateContentOnholdBubbleLayout, which also swaps
 * the background by whiteboard share state. Views are looked up in onFinishInflate, so updates
 * only change the text after inflation has finished.
 */
package com.jalrovik.common.noticelayer.bubble;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;
import com.jalrovik.common.noticelayer.api.NoticeLayerEngine;
import com.jalrovik.common.noticelayer.api.NoticeLayerFactory;
import com.jalrovik.meetingkit.distribution.R;

import java.lang.ref.WeakReference;

/**
 * 屏幕共享内容暂停观看气泡
 */
public class ContentOnHoldBubbleView extends RelativeLayout {
    /**
     * Field initialisers run after the super constructor, so getContext() already works here;
     * these exact instances are later compared against the current background.
     */
    public Drawable shawDrawable = getContext().getDrawable(R.drawable.xy_bg_whiteboard_waite_room_item);
    public Drawable normalDrawable = getContext().getDrawable(R.drawable.xy_bg_bubble_style);
    private TextView tvDescribe;

    /**
     * Starts at 0, so a first call with 0 is ignored as unchanged.
     */
    private int shareCount;
    /**
     * Set only by the secondary button and never cleared here. Once set, later counts still update
     * the text but no longer show the bubble.
     */
    private boolean isNoRemind;
    /**
     * Tracks only changes made through setBubbleVisible; direct setVisibility calls elsewhere are
     * not reflected.
     */
    private boolean isVisible;
    private final NoticeLayerEngine noticeLayerEngine;
    private final FragmentActivity activity;
    private final WhiteboardViewModel whiteboardViewModel;
    private Runnable contentOnHoldRunnable = () -> setBubbleVisible(false);

    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread, which is
     * where the delayed hide will run.
     */
    private final ContentOnHoldHandler mHandler = new ContentOnHoldHandler(this);

    /**
     * Holds the view weakly so a queued message does not keep the view reachable on its own.
     */
    public static class ContentOnHoldHandler extends Handler {
        WeakReference<ContentOnHoldBubbleView> contentOnHoldWeakReference;

        ContentOnHoldHandler(ContentOnHoldBubbleView contentOnHoldWeakReference) {
            this.contentOnHoldWeakReference = new WeakReference<>(contentOnHoldWeakReference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ContentOnHoldBubbleView contentOnHoldBubbleView = contentOnHoldWeakReference.get();
        }
    }


    public ContentOnHoldBubbleView(Context context) {
        this(context, null);
    }

    public ContentOnHoldBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentOnHoldBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be a FragmentActivity or this cast throws ClassCastException; the view
        // model below is activity-scoped and shared with other views of that activity.
        activity = (FragmentActivity) context;
        noticeLayerEngine = new NoticeLayerFactory().get(activity);

        whiteboardViewModel = new ViewModelProvider(activity).get(WhiteboardViewModel.class);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation, so the lookups must wait until here.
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
            setBubbleVisible(false);
            // Hides first, then sets the flag so later count changes cannot bring the bubble back.
            isNoRemind = true;

        });
        TextView primaryButton = findViewById(R.id.dialog_primary_button);

        primaryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        primaryButton.setOnClickListener(v -> {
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
            // Landscape uses a fixed width; for example 345 dp at a density of 2 gives 690 px.
            layoutParams.width = SizeConvert.dp2px(getContext(), 345.0F);
            layoutParams.topMargin = SizeConvert.dp2px(getContext(), 15.0F);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait fills the parent width minus 15 dp on each side.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.leftMargin = SizeConvert.dp2px(getContext(), 15.0F);
            layoutParams.rightMargin = SizeConvert.dp2px(getContext(), 15.0F);
            layoutParams.topMargin = SizeConvert.dp2px(getContext(), 15.0F);
        }
        this.setLayoutParams(layoutParams);
    }

    /**
     * The whiteboard share state is read on demand, not observed, so the caller must invoke this
     * whenever that state changes.
     */
    public void updateContentOnholdBubbleLayout() {
        boolean shareWhiteBoard = whiteboardViewModel.isShareWhiteBoard();
        //auto change
        Drawable background = this
                .getBackground();
        if (shareWhiteBoard) {
            // Drawable does not override equals, so this is an identity check that skips resetting
            // the same instance.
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


    public void updateContentOnHoldBubble(int number) {
        // Only a changed count has an effect. For example 3 then 3 does nothing the second time,
        // and 3 then 0 goes to the hide branch.
        if (this.shareCount != number) {
            this.shareCount = number;
            // A zero count, or a call made before inflation has set tvDescribe, takes the else
            // branch and hides the bubble.
            if (tvDescribe != null && number != 0) {
                try {
                    // The color hex string and the count are passed to the string resource as its
                    // first and second format arguments, and the result is parsed as HTML.
                    String start = XYColorManager.getInstance().getHexColorById(getContext(), COLOR_ST_KEYS.B1);
                    String end = String.valueOf(number);
                    String content = activity.getString(R.string.xy_str_content_onhold_number, start, end);
                    tvDescribe.setText(Html.fromHtml(content));
                } catch (Exception e) {
                    // A formatting failure is only logged; the bubble is still shown below with
                    // the previous text.
                    e.printStackTrace();
                }
                if (!isNoRemind) {
                    setBubbleVisible(true);
                }
            } else {
                if (isVisible) {
                    setBubbleVisible(false);
                }

            }
        }
    }

    public void setBubbleVisible(boolean visible) {
        isVisible = visible;
        setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            // Removing the pending hide first gives each show a full 10 seconds from the latest
            // call. Hiding does not cancel it; a leftover run just hides again.
            mHandler.removeCallbacks(contentOnHoldRunnable);
            // auto-hide after 10 seconds
            mHandler.postDelayed(contentOnHoldRunnable, 10000L);
        }
    }

    public boolean isVisible() {
        return isVisible;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending hide so it cannot run on a detached view; the handler is kept, so a
        // later show still schedules one.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
