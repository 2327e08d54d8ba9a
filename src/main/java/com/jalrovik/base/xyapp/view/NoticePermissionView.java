/*
 * Displays a title-and-content banner asking for permissions, sliding it in and out from the top.
 * setNoticePermissionVisible keeps its own isVisible flag, ignores repeated requests for the
 * current state, and lets PermissionUtils take over before the banner is shown. On a configuration
 * change, the inner layout's side margins are reset for the new orientation.
 */
package com.jalrovik.base.xyapp.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.utils.AnimationManager;
import com.jalrovik.base.xyapp.utils.PermissionUtils;
import com.jalrovik.meetingkit.distribution.R;

import java.util.logging.Logger;

/**
 * 需要权限时提示
 */

public class NoticePermissionView extends ConstraintLayout {

    private static final String LOGGER_NAME = "NoticePermissionView";
    private final Logger mLogger = Logger.getLogger(LOGGER_NAME);
    private Context mContext;
    private TextView tvTitle;
    private TextView tvContent;
    /**
     * Tracks the last state applied by setNoticePermissionVisible, not the view's actual
     * visibility. It starts false whatever visibility the layout begins with.
     */
    private boolean isVisible;
    private ConstraintLayout layoutRoot;

    public NoticePermissionView(Context context) {
        super(context);
        initView(context);
    }

    public NoticePermissionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoticePermissionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Kept because setNoticePermissionVisible casts it to AppCompatActivity, so this view must
        // be created with an AppCompatActivity context.
        mContext = context;
        View.inflate(mContext, R.layout.xy_base_layout_notice_permission, this);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        layoutRoot = findViewById(R.id.layout_root);
    }

    public void setContentTitle(String title, String content) {
        tvTitle.setText(title);
        tvContent.setText(content);
    }

    /**
     * 权限提示View显示与隐藏
     *
     * @param isVisible       为true显示View，否则隐藏View
     * @param permissionRoles 权限
     */
    public void setNoticePermissionVisible(boolean isVisible, String... permissionRoles) {
        if (this.isVisible == isVisible) {
            return;
        }
        // Only reached on a request to show, because equal states have already returned above. If
        // PermissionUtils reports that it showed its own dialog, the banner stays hidden and
        // isVisible stays false, so a later show request tries again.
        if (!this.isVisible) {
            if (PermissionUtils.showCustomPermissionDialog((AppCompatActivity) mContext, permissionRoles)) {
                return;
            }
        }
        this.isVisible = isVisible;
        if (this.isVisible) {
            setVisibility(View.VISIBLE);
            setAnimation(AnimationManager.showFromTop());
        } else {
            setAnimation(AnimationManager.hideFromTop());
            setVisibility(View.GONE);
        }

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            LayoutParams layoutParams = (LayoutParams) layoutRoot.getLayoutParams();
            // Orientation is taken from the current resources rather than from newConfig.
            // Landscape uses 100 dp side margins and portrait uses 10 dp, both at full width with
            // an 8 dp top margin. Any other orientation leaves the params unchanged but still
            // reapplies them.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                layoutParams.topMargin = SizeConvert.dp2px(getContext(), 8f);
                layoutParams.leftMargin = SizeConvert.dp2px(getContext(), 100f);
                layoutParams.rightMargin = SizeConvert.dp2px(getContext(), 100f);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                layoutParams.topMargin = SizeConvert.dp2px(getContext(), 8f);
                layoutParams.leftMargin = SizeConvert.dp2px(getContext(), 10f);
                layoutParams.rightMargin = SizeConvert.dp2px(getContext(), 10f);
            }
            layoutRoot.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
            mLogger.info("onConfigurationChanged: " + e.getMessage());
        }
    }

    public boolean isVisible() {
        return isVisible;
    }
}
