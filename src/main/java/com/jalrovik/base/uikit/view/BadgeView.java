/*
 * A small count bubble pinned to a corner of another view: the target is wrapped in a
 * FrameLayout that also holds the badge. Positions are bit values: 1 top left, 2 top right,
 * 4 bottom left, 8 bottom right. A round badge is a circle; otherwise a rounded rectangle.
 */
package com.jalrovik.base.uikit.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalrovik.base.uikit.utils.SizeConvert;

/**
 * A count label that splices itself next to the target when constructed. The target leaves its
 * parent, a new FrameLayout takes its slot with its layout params, and the frame holds the target
 * under the badge. Position bits and margins become the badge's FrameLayout gravity and margins
 * and are reapplied on each change. The badge starts hidden until show is called.
 */
public class BadgeView extends AppCompatTextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 4;
    public static final int POSITION_BOTTOM_RIGHT = 8;

    private int badgePosition = POSITION_TOP_RIGHT;
    private int marginHorizontal;
    private int marginVertical;

    public BadgeView(Context context, View target, boolean round) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(11);
        setGravity(Gravity.CENTER);
        int pad = SizeConvert.dp2px(context, 4);
        setPadding(pad, 0, pad, 0);
        setMinWidth(SizeConvert.dp2px(context, 16));
        setMinHeight(SizeConvert.dp2px(context, 16));
        GradientDrawable background = new GradientDrawable();
        background.setShape(round ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        // The radius is half the 16dp minimum height, so a rectangle of minimum height gets fully
        // round ends; the oval shape ignores it.
        background.setCornerRadius(SizeConvert.dp2px(context, 8));
        background.setColor(Color.parseColor("#F53F3F"));
        setBackground(background);
        marginHorizontal = marginVertical = SizeConvert.dp2px(context, 2);
        setVisibility(GONE);
        attach(context, target);
    }

    private void attach(Context context, View target) {
        // Without a ViewGroup parent the badge is never placed in a layout, and later position
        // changes do nothing because its layout params are not frame params.
        ViewGroup parent = target.getParent() instanceof ViewGroup ? (ViewGroup) target.getParent() : null;
        if (parent == null) {
            return;
        }
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        int index = parent.indexOfChild(target);
        // The index is read before removal so the container lands in the same slot; removal must
        // come first because a view can have only one parent.
        parent.removeView(target);
        FrameLayout container = new FrameLayout(context);
        container.setId(View.generateViewId());
        // The container takes the target's old layout params, so the parent places it exactly
        // where the target was.
        parent.addView(container, index, lp);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target, so the badge draws on top of it.
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        applyPosition();
    }

    private void applyPosition() {
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        // Bottom and left bits are tested separately: e.g. 2|4 = 6 gives 6&12 = 4, so bottom, and
        // 6&5 = 4, so start, giving bottom left; 0 gives top end.
        int vertical = (badgePosition & (POSITION_BOTTOM_LEFT | POSITION_BOTTOM_RIGHT)) != 0 ? Gravity.BOTTOM : Gravity.TOP;
        int horizontal = (badgePosition & (POSITION_TOP_LEFT | POSITION_BOTTOM_LEFT)) != 0 ? Gravity.START : Gravity.END;
        lp.gravity = vertical | horizontal;
        lp.setMargins(marginHorizontal, marginVertical, marginHorizontal, marginVertical);
        setLayoutParams(lp);
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
        applyPosition();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        marginHorizontal = horizontal;
        marginVertical = vertical;
        applyPosition();
    }

    public void setBadgeCount(int count) {
        // The number is shown as is with no cap, and visibility is left unchanged.
        setText(String.valueOf(count));
    }

    public void show() {
        show(false);
    }

    public void show(boolean animate) {
        setVisibility(VISIBLE);
        if (animate) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(200);
            startAnimation(fadeIn);
        }
    }

    public void hide() {
        hide(false);
    }

    public void hide(boolean animate) {
        if (animate) {
            AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
            fadeOut.setDuration(200);
            startAnimation(fadeOut);
        }
        setVisibility(GONE);
    }
}
