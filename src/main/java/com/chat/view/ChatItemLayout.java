/*
 * Bubble container of one chat message. Above the message content from the item layout it shows
 * the send time (hidden for a message merged with the one before) and, for a received message,
 * the sender's name. setRole aligns name and content: 1 receiver (start), 2 sender (end).
 */
package com.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.enity.MessageInfo;
import com.jalrovik.base.uikit.utils.DateUtils;
import com.jalrovik.base.uikit.utils.SizeConvert;

/**
 * Children end up in a fixed order after inflation: the time line at index 0, the name at index 1,
 * then the inflated message content. setRole relies on this order so that it can skip the time
 * line.
 */
public class ChatItemLayout extends LinearLayout {
    private final TextView mTimeView;
    private final TextView mNameView;
    /**
     * The role is kept so that onFinishInflate can apply a role that was set before inflation
     * finished. It defaults to 1, the receiver.
     */
    private int mRole = 1;

    public ChatItemLayout(Context context) {
        this(context, null);
    }

    public ChatItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical orientation stacks the time, the name and the content from top to bottom.
        setOrientation(VERTICAL);
        mTimeView = new TextView(context);
        mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTimeView.setTextColor(Color.parseColor("#99393946"));
        mTimeView.setGravity(Gravity.CENTER);
        mNameView = new TextView(context);
        mNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mNameView.setTextColor(Color.parseColor("#99393946"));
        mNameView.setSingleLine(true);
        mNameView.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutParams timeParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        timeParams.bottomMargin = SizeConvert.dp2px(8f);
        // The time line and name are inserted at indices 0 and 1, ahead of the inflated children.
        // This must wait for onFinishInflate, because before then the content children are not
        // attached yet.
        addView(mTimeView, 0, timeParams);
        addView(mNameView, 1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The stored role is reapplied now that every child exists, since an earlier setRole call
        // only reached the children present at that time.
        setRole(mRole);
    }

    public void setRole(int role) {
        mRole = role;
        // Any role other than 2 aligns to the start. For example, role 1 gives START and role 2
        // gives END.
        int gravity = role == 2 ? Gravity.END : Gravity.START;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The time line keeps its full-width, centred layout whatever the role.
            if (child != mTimeView) {
                ((LayoutParams) child.getLayoutParams()).gravity = gravity;
            }
        }
        // The name is shown only for a received message. Its text is still set for a sent one.
        mNameView.setVisibility(role == 2 ? GONE : VISIBLE);
        // The gravity was changed inside the existing layout params, so a new layout pass is
        // needed before it shows.
        requestLayout();
    }

    public void setMessageInfo(MessageInfo messageInfo) {
        if (messageInfo.isMergeMessage()) {
            mTimeView.setVisibility(GONE);
        } else {
            mTimeView.setVisibility(VISIBLE);
            mTimeView.setText(DateUtils.getChatTime(getContext(), messageInfo.getTime()));
        }
        mNameView.setText(messageInfo.getUserName());
    }

    /**
     * Sets the time line's margins; -1 keeps a side as it is.
     */
    public void setTimeMargin(int left, int top, int right, int bottom) {
        LayoutParams params = (LayoutParams) mTimeView.getLayoutParams();
        // The params are null until onFinishInflate adds the time line. A call made before that
        // returns here and changes nothing.
        if (params == null) {
            return;
        }
        // For example, setTimeMargin(-1, 16, -1, -1) changes only the top margin and keeps the 8dp
        // bottom margin set in onFinishInflate.
        params.setMargins(left == -1 ? params.leftMargin : left,
                top == -1 ? params.topMargin : top,
                right == -1 ? params.rightMargin : right,
                bottom == -1 ? params.bottomMargin : bottom);
        mTimeView.setLayoutParams(params);
    }
}
