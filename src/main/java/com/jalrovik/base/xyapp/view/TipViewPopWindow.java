/*
 * Shows a wrap-content tip bubble above an anchor view, with a triangle marker lined up under the
 * anchor. Before showing, the popup is measured to choose a horizontal offset that keeps it on
 * screen. After layout, a posted task moves the triangle by comparing the real screen positions of
 * the anchor and the popup. The two showAtAnchorView overloads follow the same steps: one adds an
 * extra height h and lifts the popup by a further 9 dp, the other lifts it by 13 dp.
 */
package com.jalrovik.base.xyapp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.distribution.R;

public class TipViewPopWindow extends PopupWindow {
    private final Context mContext;
    private TextView tvDesc;
    private View triangle;

    public TipViewPopWindow(Context context) {
        super(context);

        mContext = context;
        init();
    }

    private void init() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.xy_pop_tip, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        triangle = view.findViewById(R.id.view_triangle);
        tvDesc = (TextView) view.findViewById(R.id.tv_describe);
    }

    public void setContent(String content) {
        tvDesc.setText(content);
    }

    public void setContent(SpannableStringBuilder content) {
        tvDesc.setText(content);
        // LinkMovementMethod makes clickable spans in the text respond to taps; the String
        // overload neither sets nor clears it.
        tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * h 为额外叠加到弹窗高度上的偏移量
     */
    public void showAtAnchorView(View anchorView,int h) {
        int screenWidth = anchorView.getContext().getResources().getDisplayMetrics().widthPixels;
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int anchorViewWidth = anchorView.getWidth();
        int threshold = SizeConvert.dp2px(15f);
        int triangleOffset = SizeConvert.dp2px(24f);

        View contentView = getContentView();
        // Measured with unspecified specs because the popup is not shown yet, which gives the
        // natural wrap-content size used for the offsets.
        contentView.measure(0, 0);
        int contentViewWidth = contentView.getMeasuredWidth();
        int contentViewHeight = contentView.getMeasuredHeight() + h;
        // By default the popup is centred on the anchor. Example with a 1080 px screen and 24 dp
        // as 72 px: an anchor at x 900 with width 60 and a popup 400 wide gives (-400+60)/2 =
        // -170. Since 900+400 exceeds 1080 and 900 is right of centre, xoff becomes
        // 1080-72-400-900 = -292, which puts the popup's right edge 72 px from the screen edge. On
        // the left half, the popup's left edge is instead pinned 24 dp from the left edge of the
        // screen.
        int xoff = (contentViewWidth * -1 + anchorViewWidth) / 2;
        boolean txOverflow = location[0] + contentViewWidth > screenWidth;//x方向溢出
        boolean isInLeft = location[0] < screenWidth / 2;
        if (txOverflow) {
            if (isInLeft) {
                xoff = -1 * location[0] + (triangleOffset);
            } else {
                xoff = (screenWidth - (triangleOffset) - contentViewWidth - location[0]);
            }
        }
        // showAsDropDown offsets from the bottom of the anchor, so subtracting the popup height
        // plus h plus 9 dp moves the popup upward from there.
        showAsDropDown(anchorView, xoff, -1 * contentViewHeight - SizeConvert.dp2px(9f));
        // Posted so it runs after the popup is laid out and its on-screen position is final;
        // location still holds the anchor position read before showing.
        contentView.post(() -> {
            int[] contentViewLocation = new int[2];
            contentView.getLocationOnScreen(contentViewLocation);
            LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) triangle.getLayoutParams();
            int triangleXOff = 0;
            if (threshold > anchorViewWidth) {
                triangleXOff = (threshold - anchorViewWidth) * -1 / 2;
            } else {
                triangleXOff = (anchorViewWidth - threshold) / 2;
            }
            // The margin is the anchor x minus the popup x, plus half the difference between the
            // anchor width and the 15 dp threshold. Continuing the example with 15 dp as 45 px, if
            // the popup lands at 608: 900-608 + (60-45)/2 = 292 + 7 = 299.
            lparams.setMarginStart(location[0] - contentViewLocation[0] + triangleXOff);
            triangle.setLayoutParams(lparams);
        });
    }

    public void showAtAnchorView(View anchorView) {
        int screenWidth = anchorView.getContext().getResources().getDisplayMetrics().widthPixels;
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int anchorViewWidth = anchorView.getWidth();
        int threshold = SizeConvert.dp2px(15f);
        int triangleOffset = SizeConvert.dp2px(24f);

        View contentView = getContentView();
        contentView.measure(0, 0);
        int contentViewWidth = contentView.getMeasuredWidth();
        int contentViewHeight = contentView.getMeasuredHeight();
        int xoff = (contentViewWidth * -1 + anchorViewWidth) / 2;
        boolean txOverflow = location[0] + contentViewWidth > screenWidth;//x方向溢出
        boolean isInLeft = location[0] < screenWidth / 2;
        if (txOverflow) {
            if (isInLeft) {
                xoff = -1 * location[0] + (triangleOffset);
            } else {
                xoff = (screenWidth - (triangleOffset) - contentViewWidth - location[0]);
            }
        }
        showAsDropDown(anchorView, xoff, -1 * contentViewHeight - SizeConvert.dp2px(13f));
        contentView.post(() -> {
            int[] contentViewLocation = new int[2];
            contentView.getLocationOnScreen(contentViewLocation);
            LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) triangle.getLayoutParams();
            int triangleXOff = 0;
            if (threshold > anchorViewWidth) {
                triangleXOff = (threshold - anchorViewWidth) * -1 / 2;
            } else {
                triangleXOff = (anchorViewWidth - threshold) / 2;
            }
            lparams.setMarginStart(location[0] - contentViewLocation[0] + triangleXOff);
            triangle.setLayoutParams(lparams);
        });
    }
}
