/*
 * Shows a popup menu for a chat message with retry, view, copy and revoke entries, and reports
 * which entry was tapped. Each entry is a constraint Group switched between VISIBLE and GONE, and
 * a tap on either its icon or its label becomes one action code sent to the ActionListener.
 * Whether copy can appear depends on the chat callback's audit status and showChatCopyMenu flag,
 * and on the meeting's shareChatContentPermission from the activity-scoped CallMeetingViewModel.
 * Whether revoke can appear depends on isImRecallMessage. Callers set which items are visible, can
 * check hasMenuItemVisible, and then call showAsDropUp. The Context must be a FragmentActivity
 * that is also a LifecycleOwner, because it is cast to both.
 */
package com.chat.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.api.ChatEngine;
import com.api.ChatFactory;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.ConfPropertyInfo;

public class ChatContentContextMenu extends PopupWindow implements View.OnClickListener {
    private final Context mContext;
    private ImageView mIndicator;
    private Group mCopyGroup;
    private Group mRetryGroup;
    private Group mRevokeGroup;
    private Group mViewGroup;
    private ActionListener mActionListener;
    private CallMeetingViewModel meetingViewModel;
    private ChatEngine chatEngine;
    private Observer<Object> mConfPropertyObserver;

    public ChatContentContextMenu(Context context) {
        super(context);
        mContext = context;
        // The view model is scoped to the activity, so this menu reads the same meeting state as
        // other users of that activity. The cast throws ClassCastException for any other kind of
        // Context.
        meetingViewModel = new ViewModelProvider((FragmentActivity) mContext).get(CallMeetingViewModel.class);
        setBackgroundDrawable(null);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup does not take focus, so it does not take input away from the window beneath
        // it.
        setFocusable(false);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.xy_pop_window_anim_style);
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.xy_chat_file_image_menu_dialog, null);
        setContentView(contentView);


        // The engine must exist before the visibility checks below and before any call to
        // setCopyMenuVisible or setRevokeMenuVisible, since all of them read its callback.
        chatEngine = new ChatFactory().get(mContext);

        ImageView retryIcon = contentView.findViewById(R.id.retry_icon);
        TextView retryLabel = contentView.findViewById(R.id.retry_label);
        mRetryGroup = contentView.findViewById(R.id.retry_group);
        retryIcon.setOnClickListener(this);
        retryLabel.setOnClickListener(this);

        ImageView viewIcon = contentView.findViewById(R.id.view_icon);
        TextView viewLabel = contentView.findViewById(R.id.view_label);
        mViewGroup = contentView.findViewById(R.id.view_group);
        viewIcon.setOnClickListener(this);
        viewLabel.setOnClickListener(this);

        ImageView copyIcon = contentView.findViewById(R.id.copy_icon);
        TextView copyLabel = contentView.findViewById(R.id.copy_label);
        mCopyGroup = contentView.findViewById(R.id.copy_group);
        copyIcon.setOnClickListener(this);
        copyLabel.setOnClickListener(this);
        // When audit status is false, copy starts hidden and cannot be shown later, because
        // setCopyMenuVisible also requires audit status.
        if (!chatEngine.getChatCallback().isAuditStatus()) {
            mCopyGroup.setVisibility(View.GONE);
        }

        ImageView revokeIcon = contentView.findViewById(R.id.revoke_icon);
        TextView revokeLabel = contentView.findViewById(R.id.revoke_label);
        mRevokeGroup = contentView.findViewById(R.id.revoke_group);
        revokeIcon.setOnClickListener(this);
        revokeLabel.setOnClickListener(this);
        mRevokeGroup.setVisibility(chatEngine.getChatCallback()
                .isImRecallMessage() ? View.VISIBLE : View.GONE);
        mIndicator = contentView.findViewById(R.id.drop_down_indicator);
        // isDarkMode returns true only on API Q and above, so setForceDarkAllowed, which needs API
        // 29, is only reached where it exists. Turning it off keeps the system from recoloring the
        // triangle.
        if (isDarkMode(contentView.getContext())) {
            mIndicator.setForceDarkAllowed(false);
        }

        // On each meeting-property update, a non-zero permission hides copy. The observer only
        // ever hides copy; showing it again happens only through setCopyMenuVisible. The observer
        // is bound to the activity's lifecycle and removed when the menu is dismissed.
        mConfPropertyObserver = confPropertyInfo -> {
                    if (meetingViewModel.getConfPropertyInfo().shareChatContentPermission
                            == 0) {
                        return;
                    }
                    if (mCopyGroup.getVisibility() == View.VISIBLE) {
                        mCopyGroup.setVisibility(View.GONE);
                    }
                };
        meetingViewModel.getConfPropertyInfoLiveData()
                .observe((LifecycleOwner) mContext, mConfPropertyObserver);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        meetingViewModel.getConfPropertyInfoLiveData().removeObserver(mConfPropertyObserver);
    }

    @Override
    public void onClick(View v) {
        // The value -1 marks a view id that matches no entry, so no callback is sent.
        int action = -1;
        int id = v.getId();
        if (id == R.id.retry_icon || id == R.id.retry_label) {
            action = ActionListener.ACTION_RETRY;
        } else if (id == R.id.view_icon || id == R.id.view_label) {
            action = ActionListener.ACTION_VIEW;
        } else if (id == R.id.copy_icon || id == R.id.copy_label) {
            action = ActionListener.ACTION_COPY;
        } else if (id == R.id.revoke_icon || id == R.id.revoke_label) {
            action = ActionListener.ACTION_REVOKE;
        }
        if (mActionListener != null && action != -1) {
            mActionListener.onActionClick(action);
        }
    }

    /**
     * The same flag is applied to all four entries. Copy and revoke still check their own
     * conditions, so passing true does not guarantee they appear.
     */
    public void setMenuItemVisible(boolean visible) {
        setCopyMenuVisible(visible);
        setViewMenuVisible(visible);
        setRetryMenuVisible(visible);
        setRevokeMenuVisible(visible);
    }

    /**
     * Lets a caller skip showing a popup whose entries are all hidden.
     */
    public boolean hasMenuItemVisible() {
        return mCopyGroup.getVisibility() == View.VISIBLE
                || mRetryGroup.getVisibility() == View.VISIBLE
                || mViewGroup.getVisibility() == View.VISIBLE
                || mRevokeGroup.getVisibility() == View.VISIBLE;
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void setRetryMenuVisible(boolean visible) {
        mRetryGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setViewMenuVisible(boolean visible) {
        mViewGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCopyMenuVisible(boolean visible) {
        // Copy is shown only when all four conditions hold: audit status, the caller's flag,
        // permission and showChatCopyMenu. For example, shareChatContentPermission of 1 gives
        // copyPermission false, so copy is GONE. A null ConfPropertyInfo counts as permitted.
        boolean showCopyMenu = chatEngine.getChatCallback().showChatCopyMenu();
        ConfPropertyInfo confPropertyInfo = meetingViewModel.getConfPropertyInfo();
        // A non-zero shareChatContentPermission forbids copying chat content
        boolean copyPermission =
                !(confPropertyInfo != null && confPropertyInfo.shareChatContentPermission != 0);
        if (chatEngine.getChatCallback().isAuditStatus() && visible && copyPermission
                && showCopyMenu) {
            mCopyGroup.setVisibility(View.VISIBLE);
        } else {
            mCopyGroup.setVisibility(View.GONE);
        }
    }

    public void setRevokeMenuVisible(boolean visible) {
        // The condition parses as (isImRecallMessage && visible) ? VISIBLE : GONE.
        mRevokeGroup.setVisibility(chatEngine.getChatCallback()
                .isImRecallMessage() && visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Places the menu above the anchor with its down-pointing indicator, centred horizontally on
     * the anchor.
     */
    public void showAsDropUp(View anchor) {
        meetingViewModel.getConfPropertyInfoLiveData()
                .observe((LifecycleOwner) mContext, mConfPropertyObserver);
        mIndicator.setImageResource(R.drawable.xy_triangle_down);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        View contentView = getContentView();
        // The content is not laid out yet, so it is measured unconstrained to get its natural size
        // for the position calculation.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int measuredWidth = contentView.getMeasuredWidth();
        int measuredHeight = contentView.getMeasuredHeight();
        // Example: an anchor at x=100 that is 200 px wide, with a menu 120 px wide, gives x = 100
        // + 100 - 60 = 140. y puts the menu's bottom 4 dp below the anchor's top, so the two
        // overlap slightly.
        showAtLocation(anchor, Gravity.NO_GRAVITY,
                location[0] + anchor.getWidth() / 2 - measuredWidth / 2,
                location[1] - measuredHeight + SizeConvert.dp2px(4.0F));
    }

    /**
     * @param context Context
     * @return true for dark mode, false for light mode.
     */
    private boolean isDarkMode(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        int currentNightMode =
                context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // UI_MODE_NIGHT_UNDEFINED falls through to the default and is treated as light mode.
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                return false;
            case Configuration.UI_MODE_NIGHT_YES:
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * These are the codes passed to onActionClick, one per menu entry.
     */
    public interface ActionListener {
        int ACTION_RETRY = 1;
        int ACTION_VIEW = 2;
        int ACTION_COPY = 3;
        int ACTION_REVOKE = 4;

        void onActionClick(int action);
    }
}
