/*
 * A translucent overlay with one centered text line telling the viewer that the remote participant
 * is on a phone call. The text, its size and its icon are chosen again on every layout pass from
 * two stored flags, so a change of mode takes effect only at the next layout.
 */
package com.dalralia.layout.video.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.distribution.R;

/**
 * 呼入手机显示提示
 *
 */
public class PhoneCallTipView extends FrameLayout {

    private TextView mTvPhoneCallTip;
    private boolean fullScreen;
    private boolean largeScreen = false;

    public PhoneCallTipView(Context context) {
        super(context);
        initView(context);
    }

    public PhoneCallTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        View.inflate(context, R.layout.xy_call_layout_phone_call_tip, this);

        // The view starts hidden; its owner shows it based on the video state.
        setVisibility(View.GONE);
        setBackgroundColor(getResources().getColor(R.color.xy_nemo_black_30));

        mTvPhoneCallTip = (TextView) findViewById(R.id.tv_phone_call_tip);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Full or large mode uses the long text at 16 with an 18dp icon and 10dp gap; otherwise
        // the short text at 13 with a 12dp icon and 3dp gap.
        if (fullScreen || largeScreen) {
            mTvPhoneCallTip.setText(R.string.xy_call_str_phone_call_remote_full_screen);
            mTvPhoneCallTip.setTextSize(16);
            Drawable drawable = getResources().getDrawable(R.drawable.xy_call_ic_phone_call);
            drawable.setBounds(0, 0, SizeConvert.dp2px(18), SizeConvert.dp2px(18));
            mTvPhoneCallTip.setCompoundDrawables(drawable, null, null, null);
            mTvPhoneCallTip.setCompoundDrawablePadding(SizeConvert.dp2px(10));
        } else {
            mTvPhoneCallTip.setText(R.string.xy_call_str_phone_call_remote_tiny_mode);
            mTvPhoneCallTip.setTextSize(13);
            Drawable drawable = getResources().getDrawable(R.drawable.xy_call_ic_phone_call);
            drawable.setBounds(0, 0, SizeConvert.dp2px(12), SizeConvert.dp2px(12));
            mTvPhoneCallTip.setCompoundDrawables(drawable, null, null, null);
            mTvPhoneCallTip.setCompoundDrawablePadding(SizeConvert.dp2px(3));
        }

        // A zero measure spec is UNSPECIFIED in both directions, so the text gets its natural
        // size. It is not limited to the view and can overflow it.
        mTvPhoneCallTip.measure(0, 0);
        // Centering example: a view 400 wide with text measuring 200 gives left = (400 - 200) / 2
        // = 100.
        int tvPhoneCallTipLeft = ((right - left) - mTvPhoneCallTip.getMeasuredWidth()) / 2;
        int tvPhoneCallTipTop = ((bottom - top) - mTvPhoneCallTip.getMeasuredHeight()) / 2;
        mTvPhoneCallTip.layout(tvPhoneCallTipLeft, tvPhoneCallTipTop, tvPhoneCallTipLeft + mTvPhoneCallTip.getMeasuredWidth(), tvPhoneCallTipTop + mTvPhoneCallTip.getMeasuredHeight());
    }

    public void setFullScreenMode(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setLargeScreen(boolean isLargeScreen) {
        largeScreen = isLargeScreen;
    }
}
