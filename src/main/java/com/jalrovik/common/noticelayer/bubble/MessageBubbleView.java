/*
 * Shows a chat message preview with an avatar, a title and description text that is escaped and
 * converted to emotion spans. Tapping the body reports a click through the notice layer engine
 * callback. The close icon hides the bubble, notifies the same callback and shows a toast. Size
 * and margins follow orientation and the whiteboard share state, and the bottom margin also
 * follows menu bar visibility through activity-scoped LiveData. mVisible changes only through
 * setMessageBubbleVisible.
 */
package com.jalrovik.common.noticelayer.bubble;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.ChatEscapeUtils;
import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.utils.SpanStringUtils;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;
import com.jalrovik.common.noticelayer.api.NoticeLayerEngine;
import com.jalrovik.common.noticelayer.api.NoticeLayerFactory;
import com.jalrovik.meetingkit.distribution.R;

public class MessageBubbleView extends RelativeLayout {
    /**
     * Changed only by setMessageBubbleVisible; the close icon hides the view directly and leaves
     * this value as it is.
     */
    private boolean mVisible = false;
    private final Drawable shawDrawable;
    private final Drawable normalDrawable;
    private final NoticeLayerEngine noticeLayerEngine;
    private RoundedImageView userAvatar;
    private TextView tvTitle;
    private TextView tvDescribe;
    private ImageView closeBubble;

    private final FragmentActivity activity;
    private final WhiteboardViewModel whiteboardViewModel;
    private final MenuBarViewModel menuBarViewModel;

    public MessageBubbleView(@NonNull Context context) {
        this(context,null);
    }

    public MessageBubbleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MessageBubbleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be a FragmentActivity for this cast and for the activity-scoped view
        // models below.
        activity = (FragmentActivity) context;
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
        userAvatar = findViewById(R.id.image_user_avatar);
        tvTitle = findViewById(R.id.tv_title);
        tvDescribe = findViewById(R.id.tv_describe);

        closeBubble = findViewById(R.id.image_close);
        closeBubble.setOnClickListener(v -> {
            // Hides first, then notifies the engine callback, then shows the tip toast.
            this.setVisibility(GONE);
            noticeLayerEngine.getNoticeLayerCallback().onCloseMessageBubble();
            XYToast.showToast(activity,R.string.xy_string_close_im_bubble_tip, 0);
        });
        // Taps on the bubble body, outside the close icon, are forwarded to the engine callback.
        this.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                noticeLayerEngine.getNoticeLayerCallback().onClickMessageBubble();
            }
        });
        layoutByOrientation();
        // Bound to the activity lifecycle. Each emission sets the bottom margin to 40 dp or 0 and
        // replaces the value set by layoutByOrientation, which in turn replaces this one on its
        // next run.
        menuBarViewModel.menuBarVisibleLiveData().observe(activity,(isVisible->{
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.getLayoutParams();
            if (isVisible){
                layoutParams.bottomMargin = SizeConvert.dp2px(40.0F);
            }else {
                layoutParams.bottomMargin = SizeConvert.dp2px(0.0F);
            }
            this.setLayoutParams(layoutParams);
        }));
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
        // The parent must supply FrameLayout.LayoutParams, otherwise this cast throws.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.getLayoutParams();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = SizeConvert.dp2px(getContext(), 345.0F);
            // Landscape is 345 dp wide and 80 dp tall in whiteboard-share mode or 72 dp otherwise,
            // placed 9 dp from the left and 6 dp from the bottom.
            layoutParams.height = SizeConvert.dp2px(getContext(), isShawUiMode? 80 : 72);
            layoutParams.leftMargin = SizeConvert.dp2px(getContext(), 9.0F);
            layoutParams.bottomMargin = SizeConvert.dp2px(getContext(), 6.0F);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait fills the width minus 15 dp on each side with a fixed 72 dp height and a 15
            // dp bottom margin.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = SizeConvert.dp2px(getContext(), 72.0F);
            layoutParams.leftMargin = SizeConvert.dp2px(getContext(), 15.0F);
            layoutParams.rightMargin = SizeConvert.dp2px(getContext(), 15.0F);
            layoutParams.bottomMargin = SizeConvert.dp2px(getContext(), 15.0F);
        }
        this.setLayoutParams(layoutParams);
    }

    /**
     * The whiteboard share state is read on demand, so the caller must invoke this when that state
     * changes; it swaps the background by identity and then recomputes the layout.
     */
    public void updateMessageBubbleLayout(){
        boolean isShawUiMode = whiteboardViewModel.isShareWhiteBoard();
        //auto change
        Drawable background = this
                .getBackground();
        if (isShawUiMode){
            if (!background.equals(shawDrawable)) {
                this.setBackground(shawDrawable);
            }
        }else {
            if (!background.equals(normalDrawable)) {
                this.setBackground(normalDrawable);
            }
        }
        layoutByOrientation();
    }

    public void updateBubbleTitle(SpannableString title){
        tvTitle.setText(title);
    }

    public void updateBubbleDescribe(String describe){
        // The raw message is escaped first, and the escaped text is then turned into emotion spans
        // with tvDescribe as the target view.
        String escapeMessage = ChatEscapeUtils.getChatContent(describe);
        CharSequence contentByGlideTarget = SpanStringUtils.getEmotionContent(1,getContext(),tvDescribe,escapeMessage);
        tvDescribe.setText(contentByGlideTarget);
    }

    public void updateBubbleAvator(String avatarUrl){
        try {
            // A null or empty URL uses the default avatar. Otherwise the image is loaded with a
            // circle crop, using the same default as placeholder and error image.
            if (!TextUtils.isEmpty(avatarUrl)){
                RequestOptions rq = new RequestOptions()
                        .transform(new CircleCrop())
                        .placeholder(R.drawable.xy_ic_contact_user_capture)
                        .error(R.drawable.xy_ic_contact_user_capture);
                ImageLoader.getInstance().load(getContext(), avatarUrl, userAvatar,rq);
            }else if (userAvatar != null){
                userAvatar.setImageResource(R.drawable.xy_ic_contact_user_capture);
            }

        }catch (Exception e){
            // Any load failure is only logged, leaving the avatar as it was.
            e.printStackTrace();
        }
    }

    public void setMessageBubbleVisible(boolean visible){
        // Only a change is applied, so repeated calls with the same value do not touch the view.
        if (mVisible != visible){
            setVisibility(visible ? VISIBLE : GONE);
            mVisible =visible;
        }
    }

    public boolean isVisible(){
        return mVisible;
    }

}
