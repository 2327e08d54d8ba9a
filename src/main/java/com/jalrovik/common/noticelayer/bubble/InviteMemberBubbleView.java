/*
 * Small bubble that the caller shows or hides. It sizes a text box and a triangle pointer from the
 * whiteboard share state, the system language and the orientation. It observes the whiteboard
 * share LiveData for the lifetime of the activity. Each emission swaps the text box background and
 * recomputes the layout.
 */
package com.jalrovik.common.noticelayer.bubble;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.utils.BaseUtils;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;
import com.jalrovik.common.noticelayer.api.NoticeLayerEngine;
import com.jalrovik.common.noticelayer.api.NoticeLayerFactory;
import com.jalrovik.meetingkit.distribution.R;

public class InviteMemberBubbleView extends RelativeLayout {
    private final Drawable shawDrawable;
    private final Drawable normalDrawable;
    private final NoticeLayerEngine noticeLayerEngine;
    private TextView tvDescribe;
    private View viewTriangle;

    private final FragmentActivity activity;
    private final WhiteboardViewModel whiteboardViewModel;
    private final MenuBarViewModel menuBarViewModel;

    public InviteMemberBubbleView(@NonNull Context context) {
        this(context,null);
    }

    public InviteMemberBubbleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public InviteMemberBubbleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be a FragmentActivity for this cast and for the activity-scoped view
        // models below.
        activity = (FragmentActivity) context;
        // Loaded once and reused as the text box background on every share-state change.
        shawDrawable = getContext().getResources().getDrawable(R.drawable.xy_bg_whiteboard_waite_room_item);
        normalDrawable = getContext().getDrawable(R.drawable.xy_bg_bubble_style);
        noticeLayerEngine = new NoticeLayerFactory().get(activity);
        whiteboardViewModel = new ViewModelProvider(activity).get(WhiteboardViewModel.class);
        menuBarViewModel = new ViewModelProvider(activity).get(MenuBarViewModel.class);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView(){
        tvDescribe = findViewById(R.id.tv_describe);
        viewTriangle = findViewById(R.id.view_triangle);
        layoutByOrientation();
        // Bound to the activity's lifecycle, not the view's. LiveData also delivers the current
        // value when the observer becomes active, so the initial background is set here.
        whiteboardViewModel.shareWhiteBoardLiveData().observe(activity,(isShawType->{
            if (isShawType){
                tvDescribe.setBackground(shawDrawable);
            }else {
                tvDescribe.setBackground(normalDrawable);
            }
            layoutByOrientation();
        }));
    }

    /**
     * True makes the bubble VISIBLE and false makes it GONE, so a hidden bubble takes no layout
     * space.
     */
    public void updateInviteMemberVisible(boolean isInVisible){
        setVisibility(isInVisible? View.VISIBLE : View.GONE);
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
        boolean isShawUiMode = whiteboardViewModel.isShareWhiteBoard();
        RelativeLayout.LayoutParams triangleParam = (RelativeLayout.LayoutParams) viewTriangle.getLayoutParams();
        // In whiteboard-share mode the triangle moves up by 5 dp through a negative top margin.
        if(isShawUiMode){
            triangleParam.topMargin =-SizeConvert.dp2px(5.0F);
        }else {
            triangleParam.topMargin =0;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.getLayoutParams();
        RelativeLayout.LayoutParams describeParams = (RelativeLayout.LayoutParams) tvDescribe.getLayoutParams();
        // The text box is 140 by 45 dp when the whiteboard is shared or the language is English,
        // and 125 by 35 dp otherwise.
        describeParams.width = SizeConvert.dp2px(getContext(),(isShawUiMode || isEnglish())? 140 : 125);
        describeParams.height = SizeConvert.dp2px(getContext(),(isShawUiMode || isEnglish())? 45 : 35);
        // Landscape places the triangle 32 dp and the bubble 25 dp from the right; portrait uses
        // 20 dp and 8 dp. Any other orientation leaves both right margins as they were.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            triangleParam.rightMargin = SizeConvert.dp2px(32.0F);
            layoutParams.rightMargin = SizeConvert.dp2px(getContext(), 25.0F);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            triangleParam.rightMargin = SizeConvert.dp2px(20.0F);
            layoutParams.rightMargin = SizeConvert.dp2px(getContext(), 8.0F);
        }
        // All three param objects are written back so the changed margins and sizes take effect.
        viewTriangle.setLayoutParams(triangleParam);
        this.setLayoutParams(layoutParams);
        tvDescribe.setLayoutParams(describeParams);

    }
    private boolean isEnglish() {
        // Only the exact tag "en_US" counts; other English variants get the smaller sizes.
        return "en_US".equals(BaseUtils.getSystemLanguage());
    }
}
