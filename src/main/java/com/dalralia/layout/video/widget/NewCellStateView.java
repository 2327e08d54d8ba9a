/*
 * Draws the status overlay for one video cell: the name bar with mic level and network icons, a
 * circular avatar or full background picture when there is no video, a loading spinner, and a
 * state or reason line. Callers push state through the setters, and each setter that sees a change
 * calls requestRefreshView. That method updates the children only when the measured size matches
 * the laid-out size, then re-measures and lays itself out again at the cached size. onLayout
 * re-derives the display name and either retries the refresh or runs layoutInternal; the
 * isRequestLayout and isLayoutInternal flags stop these passes from recursing. The context must be
 * a FragmentActivity, because the view models are fetched from it. Image loads report back through
 * listeners whose work is posted to a Handler, and destroy drops the pending work.
 */
package com.dalralia.layout.video.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.log.L;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dalralia.layout.CallNameRepository;
import com.dalralia.layout.api.MeetingLayoutCallback;
import com.dalralia.unify.viewmodel.XYLayoutViewModel;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.base.xyapp.data.AvatarInfo;
import com.jalrovik.base.xyapp.data.ExtraUserInfo;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.utils.AppCompat;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.ConfPropertyInfo;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class NewCellStateView extends ConstraintLayout {
    private static final String TAG = "CellStateView";

    /**
     * Name-trimming modes used by calculateDisplayName. DISPLAY shortens only the name and keeps
     * the alias after the "...", while NAME shortens the whole combined string.
     */
    public final static int PROFILE_MODE_NAME = 1;
    public final static int PROFILE_MODE_DISPLAY = 2;
    /**
     * Holds the final, possibly trimmed text shown in mProfileName, not the raw remote name.
     * setProfileName replaces it only with a non-empty value that differs from the current one.
     */
    private String profileName;
    private int profileDisplayMode = PROFILE_MODE_DISPLAY;
    /**
     * Set by requestRefreshView and cleared only when refreshView actually redraws. If the view
     * was not yet measured, the flag stays true and onLayout retries the refresh.
     */
    private boolean isRequestRefresh;
    /**
     * Starts true, so before any caller says otherwise, cells size their text, avatar and name bar
     * as a large cell.
     */
    private boolean mLargeScreen = true;
    private boolean isContent;
    private String profilePictureUrl;
    private String profileBgPictureUrl;
    private VideoInfo videoInfo;
    /**
     * Starts true. It is recomputed only by setVideoInfo (Requesting or Idle means loading) and
     * forced false by cancelLoadRunnable after 3 s. setVideoStateAndReason does not change it.
     */
    private boolean isLoading = true;
    private String mVideoState = "SDKVideoState_Requesting";
    /**
     * Mute or state reason code. isPhoneCalling and muteVideoByUser compare it against fixed
     * reason strings.
     */
    private String mReason;
    private boolean isVideoMute;
    private boolean isOnlyAudio;
    private boolean isMuteAudio;
    private CallMeetingViewModel callMeetingViewModel;

    /**
     * 小图标尺寸
     */
    private final int smallStateIconSize = SizeConvert.dp2px(12);
    /**
     * refreshMuteStateAndReason shows the state icon, and computeStateReasonSize picks between
     * this size and smallStateIconSize.
     */
    private final int normalStateIconSize = SizeConvert.dp2px(18);
    /**
     * 图片头像尺寸
     */
    private final int smallPictureSize = SizeConvert.dp2px(44);
    /**
     * computeProfilePictureSize uses this for large cells and smallPictureSize for the rest. The
     * text placeholder is set to the same size, so its letters sit over the avatar.
     */
    private final int normalPictureSize = SizeConvert.dp2px(74);
    private final int normalPadPictureSize = SizeConvert.dp2px(60);
    /**
     * 名称显示顶部宽度限制
     */
    private final int topLimitWidth = SizeConvert.dp2px(170);
    private LinearLayout layoutPstnlable;
    private ImageView cellBgImage;
    /**
     * 底部背景图
     */
    private ImageView mCellStateBg;
    /**
     * 加载动画
     */
    private ImageView mCellStateLoading;
    private ImageView mImageAudio;
    private ImageView mNetWorkIndicator;
    private TextView mProfileName;
    private ImageView mCellStateIcon;
    private TextView mCellMuteReason;
    private ImageView mProfileImage;
    /**
     * The only message CellStateHandler handles. Its obj carries an int mic level.
     */
    public final static int MSG_UPDATE_MIC_ENERGY = 0x11;

    /**
     * Circle-crop options, created lazily on the first remote avatar load and reused for later
     * ones.
     */
    private RequestOptions mOptions;
    /**
     * 图片占位符
     */
    private TextView tvPictureName;
    /**
     * 用于测量名称的可用宽度
     */
    private TextView mMeasureProfileName;
    /**
     * 顶部右侧空格占位
     */
    private Space vTopRightBorder;
    /**
     * Last size seen in onSizeChanged or onLayout. relayoutChildren does nothing until both
     * cacheWidth and cacheHeight are above zero, that is, until the first layout.
     */
    private int cacheWidth;
    private int cacheHeight;
    private FrameLayout mFlUserContainer;
    /**
     * Makes layoutInternal alternate. It is set to true before layoutInternal's own relayout, so
     * the next layoutInternal call returns early and clears it. onSizeChanged clears it so that a
     * resize always gets a full pass.
     */
    private boolean isLayoutInternal;

    /**
     * Scratch set shared by every constraint method. Each method clones the current children
     * first, so edits applied by one method are kept when another method clones again later.
     */
    private final ConstraintSet mConstraintSet = new ConstraintSet();
    private Animation operatingAnim;
    /**
     * Runs the Glide listener work and the mic level updates on the thread that built this view.
     */
    private CellStateHandler cellStateHandler;
    /**
     * Copied from avatarInfo on each avatar load. A value of 0 takes the name-letter avatar path
     * in setUpdateEmptyAvatar; any other value shows the type icon.
     */
    private float userAvatarMode;
    /**
     * Position and count of cells on the page. Together with orientation, these decide small or
     * large text, avatar size and the phone-call text.
     */
    private int mCurrentIndex;
    private int mVideoCellCount;

    /**
     * True after constraintReasonLayout has rewritten the avatar/reason chain.
     * refreshMuteStateAndReason uses it to restore the packed chain once the reason line is
     * hidden.
     */
    private boolean isChangeProfileConstraint;
    private boolean contentOnlyMode;
    private boolean devicePad;
    /**
     * Cached values of the reason line's colour, size and top margin, so setters run only on
     * change. A change in reasonTopMargin also triggers a constraint rebuild.
     */
    private int reasonTextColor;
    private float reasonTextSize;
    private int reasonTopMargin;
    /**
     * Device type string. setDefaultProfilePicture maps it to a type icon.
     */
    private String remoteType;
    /**
     * Stays null until setMeetingLayoutCallback runs. computeProfilePictureSize and
     * setUpdateEmptyAvatar dereference it.
     */
    private CallNameRepository avatorNameRepository;
    private Drawable avatorDrawable;
    private Drawable pstnDrawable;
    private Drawable userDrawable;
    private Drawable ipcDrawable;
    private Drawable neDrawable;
    private Drawable meDrawable;
    private Drawable ceDrawable;
    private Drawable h323Drawable;
    private Drawable contentOnlyDrawable;
    private Drawable unmuteAudioDrawable;
    private Drawable muteAudioDrawable;
    private AvatarInfo avatarInfo;
    /**
     * Last indicator drawable resource set, so updateNetworkIndicator reloads the image only when
     * the level icon changes.
     */
    private int mIndicatorRes;
    private Drawable fullContainerDrawable;
    private Drawable fullContainerTopDrawable;
    /**
     * Text shown over cellBgImage while the background picture loads. Both Glide callbacks hide
     * it.
     */
    private TextView tvBgLoadingImage;
    private ImageView imagePstnLable;
    private TextView tvPstnLable;
    /**
     * Set by relayoutChildren so that the onLayout it triggers skips layoutInternal. onLayout
     * always clears it at the end.
     */
    private boolean isRequestLayout;
    private ReceiveRemoteNetwork.Network mNetwork;
    /**
     * Set through forceLayout(boolean). In grid pages it forces large text, avatar and phone-call
     * text, whatever the index and count.
     */
    private boolean isForceLayout;
    private boolean enableExtraUserInfo;
    private int displayableEpCount;

    /**
     * Ensures that at most one cancelLoadRunnable is pending. The runnable resets it when it runs.
     */
    private final AtomicBoolean isCancelLoading = new AtomicBoolean(false);
    private boolean isFloatWindowCell;
    private boolean isVideoPreview;
    private boolean showAvatarName;
    private boolean profileNameClip;
    private boolean mIsActiveSpeakPage = true;

    /**
     * Both constructors inflate the layout and fetch the activity view model. The context
     * therefore has to be a ViewModelStoreOwner, or the cast in initView fails.
     */
    public NewCellStateView(Context context) {
        super(context);
        initView();
    }

    public NewCellStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Fetches the activity-scoped XYLayoutViewModel and builds the name repository from its avatar
     * settings. Call this before any refresh that sizes or fills an avatar, since those paths
     * dereference avatorNameRepository.
     */
    public void setMeetingLayoutCallback(MeetingLayoutCallback callback) {
        XYLayoutViewModel layoutViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(XYLayoutViewModel.class);
        avatarInfo = layoutViewModel.getAvatarInfo();
        avatorNameRepository = new CallNameRepository(getContext(), avatarInfo);
    }

    public void setEnableExtraUserInfo(boolean enableExtraUserInfo) {
        this.enableExtraUserInfo = enableExtraUserInfo;
    }

    /**
     * Loads every icon drawable once up front, so that refreshes only swap references. Then it
     * inflates the layout; the findViewById calls must come after the inflate.
     */
    private void initView() {
        muteAudioDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.xy_call_icon_mute, getContext().getTheme());
        unmuteAudioDrawable = XYDrawable.getMicNewCellStateDrawable(getContext());
        avatorDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_call_icon_audio_blue, getContext().getTheme());
        pstnDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_call_ic_meeting_icon_pstn, getContext().getTheme());
        contentOnlyDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_call_image_content_only, getContext().getTheme());
        userDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_call_ic_meeting_icon_user, getContext().getTheme());
        meDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_call_ic_meeting_icon_me, getContext().getTheme());
        ceDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_call_ic_meeting_icon_ce, getContext().getTheme());
        neDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_call_ic_meeting_icon_ne, getContext().getTheme());
        ipcDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_call_icon_ipc, getContext().getTheme());
        h323Drawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_call_ic_meeting_icon_323, getContext().getTheme());
        fullContainerDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.xy_call_video_display_name_bg, getContext().getTheme());
        fullContainerTopDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.xy_call_video_display_name_top_bg, getContext().getTheme());

        inflate(getContext(), R.layout.xy_call_cell_state_view_new, this);
        operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.xy_rotate);
        operatingAnim.setInterpolator(new LinearInterpolator());
        mCellStateBg = findViewById(R.id.cell_state_bg);
        mCellStateLoading = findViewById(R.id.cell_state_loading);
        mImageAudio = findViewById(R.id.image_audio);
        mNetWorkIndicator = findViewById(R.id.image_network_indicator);
        mProfileName = findViewById(R.id.profile_name_text);
        mCellStateIcon = findViewById(R.id.cell_state_icon);
        mCellMuteReason = findViewById(R.id.cell_mute_reason);
        mProfileImage = findViewById(R.id.cell_state_user_profile_pic);
        mFlUserContainer = findViewById(R.id.fl_user_container);
        tvPictureName = findViewById(R.id.cell_state_user_picture_name);
        mMeasureProfileName = findViewById(R.id.tv_measure_profile_name);
        vTopRightBorder = findViewById(R.id.space_top_right);
        cellBgImage = findViewById(R.id.cell_bg_image);
        layoutPstnlable = findViewById(R.id.layout_pstn);
        imagePstnLable = findViewById(R.id.icon_pstn_lable);
        tvPstnLable = findViewById(R.id.tv_pstn_label);
        tvBgLoadingImage = findViewById(R.id.cell_loading_image);
        // In dark mode, this stops the system from auto-darkening the name bar and the network
        // icon, so they keep their own colours.
        if (AppCompat.isDarkMode(getContext())) {
            mFlUserContainer.setForceDarkAllowed(false);
            mNetWorkIndicator.setForceDarkAllowed(false);
        }
        // The provider is keyed on the activity, so every cell in it shares one
        // CallMeetingViewModel: the extra user info map, conference properties and sync call URL.
        callMeetingViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(CallMeetingViewModel.class);
        cellStateHandler = new CellStateHandler(this);
        devicePad = DeviceUtis.isTabletDevice(getContext());
    }

    /**
     * Measures exactly at the new size right away, so that getMeasuredWidth equals getWidth and
     * isNeedMeasure stops deferring refreshes. Clearing isLayoutInternal makes the next onLayout
     * run a full layoutInternal.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cacheWidth = w;
        cacheHeight = h;
        measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        isLayoutInternal = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        cacheWidth = right - left;
        cacheHeight = bottom - top;
        log("onLayout: cacheWidth: " + cacheWidth + ", cacheHeight: " + cacheHeight
                + ", isRequestRefresh: " + isRequestRefresh
                + " ,isLayoutInternal: " + isLayoutInternal + ", mIsActiveSpeakPage" + mIsActiveSpeakPage + ", videoCellCount: " + mVideoCellCount
                + " ,isPortrait: " + isPortrait() + ",isProfileImageConstraint: " + isChangeProfileConstraint
                + ", isRequestLayout: " + isRequestLayout + ", currentIndex: " + mCurrentIndex + ", mLargeScreen: " + mLargeScreen
                + " ,isVideoState: " + mVideoState + ",isVideoMute:" + isVideoMute + ",isOnlyAudio: " + isOnlyAudio() + ",isNoVideoState: " + isNoVideoState());
        // The name is recomputed on every layout because calculateDisplayName depends on measured
        // widths and on mProfileName.getLeft(). Before the first measure it returns null, and the
        // old name is kept.
        if (videoInfo != null) {
            setProfileName(getProfileName(videoInfo));
        }
        // A refresh deferred for lack of measurement is retried here. Otherwise layoutInternal
        // runs, but only on passes that the view's own relayoutChildren did not start.
        if (isRequestRefresh || isNeedMeasure()) {
            requestRefreshView();
        } else if (!isRequestLayout) {
            layoutInternal();
        }
        isRequestLayout = false;
    }

    /**
     * 重新布局
     * onLayout --> ... --> onMeasure --> onLayout --> ... --> draw
     */
    private void layoutInternal() {
        // Clears the flag and returns on alternate calls. This stops layoutInternal, whose
        // relayoutChildren triggers another layout, from looping.
        if (isLayoutInternal) {
            isLayoutInternal = false;
            return;
        }
        // The steps run in a fixed order: container size and name constraints, then the avatar
        // (whose visibility drives the reason margin), then the reason line. Only after that is
        // the view laid out again.
        computeProfileContainerSize();
        refreshProfilePicture();
        refreshMuteStateAndReason();
        isLayoutInternal = true;
        relayoutChildren();
    }

    /**
     * 计算状态文案图标逻辑
     */
    private void computeStateReasonSize() {
        // The icon and text sizes are chosen only when the reason or icon is visible.
        // Floating-window cells always get the small variant.
        if (mCellMuteReason.getVisibility() == VISIBLE || mCellStateIcon.getVisibility() == VISIBLE) {
            //是否使用小字体文本
            boolean useSmallTextSize = false;
            if (!isFloatWindowCell) {
                if (mIsActiveSpeakPage) {
                    useSmallTextSize = !mLargeScreen;
                } else if (!isForceLayout) {
                    if (!isPortrait()) {
                        useSmallTextSize = !(mVideoCellCount <= 4);
                    } else {
                        useSmallTextSize = !(mCurrentIndex <= 2 && mVideoCellCount <= 3);
                    }
                }
            } else {
                useSmallTextSize = true;
            }
            if (mCellMuteReason.getVisibility() == VISIBLE) {
                // Text size is 10 or 14 sp. It is compared with the cached value first, so
                // setTextSize is not called again for the same size.
                float textSize = useSmallTextSize ? 10 : 14;
                if (reasonTextColor != AppCompat.getColor(getContext(), R.color.xy_color_white)) {
                    reasonTextColor = AppCompat.getColor(getContext(), R.color.xy_color_white);
                    mCellMuteReason.setTextColor(reasonTextColor);
                }
                if (reasonTextSize != textSize) {
                    reasonTextSize = textSize;
                    mCellMuteReason.setTextSize(textSize);
                }
                int newTopMargin = 0;
                // The margin is used only when an avatar sits above the reason. Active speaker: 6
                // or 16 dp. Grid portrait: 6 or 12 dp. Grid landscape: always 6 dp. With no avatar
                // the margin is 0.
                if (mProfileImage.getVisibility() == VISIBLE) {
                    if (mIsActiveSpeakPage) {
                        newTopMargin = useSmallTextSize ? SizeConvert.dp2px(6) : SizeConvert.dp2px(16);
                    } else {
                        newTopMargin = isPortrait() ? (useSmallTextSize ? SizeConvert.dp2px(6) : SizeConvert.dp2px(12)) : SizeConvert.dp2px(6);
                    }
                } else {
                    newTopMargin = 0;
                }
                // The constraints are rebuilt only when the margin changes. The margin is written
                // after applyTo, so the set's copy of the old layout params cannot replace it.
                if (reasonTopMargin != newTopMargin) {
                    reasonTopMargin = newTopMargin;
                    constraintReasonLayout();
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mCellMuteReason.getLayoutParams();
                    lp.topMargin = newTopMargin;
                    mCellMuteReason.setLayoutParams(lp);
                }
            }
            if (mCellStateIcon.getVisibility() == VISIBLE) {
                int expectSize = useSmallTextSize ? smallStateIconSize : normalStateIconSize;
                int measureWidth = mCellStateIcon.getMeasuredWidth();
                int measureHeight = mCellStateIcon.getMeasuredHeight();
                // The params are rewritten only when neither measured side already equals the
                // expected size, which avoids a layout request on every refresh.
                if (measureWidth != expectSize && measureHeight != expectSize) {
                    ViewGroup.LayoutParams lp = mCellStateIcon.getLayoutParams();
                    lp.width = expectSize;
                    lp.height = expectSize;
                    mCellStateIcon.setLayoutParams(lp);
                }
            }
        }

    }

    /**
     * Rewires the vertical links between the avatar and the reason. A large active-speaker cell
     * gets one packed chain centred in the parent. Otherwise, a visible avatar is centred alone
     * with the reason hanging below it, and with no avatar the reason is centred alone. Sets
     * isChangeProfileConstraint so the normal chain can be restored later.
     */
    public void constraintReasonLayout() {
        mConstraintSet.clone(NewCellStateView.this);
        //模仿wrap_constraint
        mConstraintSet.clear(mProfileImage.getId(), ConstraintSet.BOTTOM);
        mConstraintSet.clear(mProfileImage.getId(), ConstraintSet.TOP);
        mConstraintSet.clear(mCellMuteReason.getId(), ConstraintSet.TOP);
        mConstraintSet.clear(mCellMuteReason.getId(), ConstraintSet.BOTTOM);
        boolean isLargeForActiveSpeaker = mIsActiveSpeakPage && mLargeScreen;
        if (isLargeForActiveSpeaker) {
            mConstraintSet.connect(mProfileImage.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            mConstraintSet.connect(mProfileImage.getId(), ConstraintSet.BOTTOM, mCellMuteReason.getId(), ConstraintSet.TOP);
            mConstraintSet.connect(mCellMuteReason.getId(), ConstraintSet.TOP, mProfileImage.getId(), ConstraintSet.BOTTOM);
            mConstraintSet.connect(mCellMuteReason.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            mConstraintSet.setVerticalChainStyle(mProfileImage.getId(), ConstraintSet.CHAIN_PACKED);
        } else {
            if (mProfileImage.getVisibility() == VISIBLE) {
                mConstraintSet.removeFromVerticalChain(mProfileImage.getId());
                mConstraintSet.connect(mProfileImage.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                mConstraintSet.connect(mProfileImage.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                mConstraintSet.connect(mCellMuteReason.getId(), ConstraintSet.TOP, mProfileImage.getId(), ConstraintSet.BOTTOM);
            } else {
                mConstraintSet.removeFromVerticalChain(mProfileImage.getId());
                mConstraintSet.connect(mCellMuteReason.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                mConstraintSet.connect(mCellMuteReason.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            }
        }
        isChangeProfileConstraint = true;
        mConstraintSet.applyTo(NewCellStateView.this);
    }

    /**
     * Restores the default packed vertical chain (avatar above reason, centred as a pair) and
     * clears isChangeProfileConstraint.
     */
    private void constraintProfileImage() {
        mConstraintSet.clone(NewCellStateView.this);
        //模仿wrap_constraint
        mConstraintSet.clear(mProfileImage.getId(), ConstraintSet.BOTTOM);
        mConstraintSet.clear(mProfileImage.getId(), ConstraintSet.TOP);
        mConstraintSet.clear(mCellMuteReason.getId(), ConstraintSet.TOP);
        mConstraintSet.clear(mCellMuteReason.getId(), ConstraintSet.BOTTOM);
        mConstraintSet.connect(mProfileImage.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        mConstraintSet.connect(mProfileImage.getId(), ConstraintSet.BOTTOM, mCellMuteReason.getId(), ConstraintSet.TOP);
        mConstraintSet.connect(mCellMuteReason.getId(), ConstraintSet.TOP, mProfileImage.getId(), ConstraintSet.BOTTOM);
        mConstraintSet.connect(mCellMuteReason.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        mConstraintSet.setVerticalChainStyle(mProfileImage.getId(), ConstraintSet.CHAIN_PACKED);
        isChangeProfileConstraint = false;
        mConstraintSet.applyTo(NewCellStateView.this);
    }

    public void setContent(boolean content) {
        isContent = content;
    }

    /**
     * Copies one full snapshot of the participant's state and always refreshes, even when nothing
     * changed. videoInfo and isContent must be assigned before setProfileName, because that method
     * reads the extUserId and the content flag.
     */
    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        setContent(videoInfo.isContent);
        setProfileName(getProfileName(videoInfo));
        this.profilePictureUrl = videoInfo.remoteAvatar;
        isLoading = isLoadingState(videoInfo.videoState);
        mVideoState = videoInfo.videoState;
        isVideoMute = videoInfo.isVideoMute;
        mReason = videoInfo.videoMuteReason;
        isMuteAudio = videoInfo.isAudioMute;
        this.remoteType = videoInfo.remoteType;
        // With extra user info on, a picture from the shared map replaces the avatar URL the SDK
        // sent.
        if (enableExtraUserInfo && !TextUtils.isEmpty(videoInfo.extUserId)) {
            if (callMeetingViewModel != null) {
                Map<String, ExtraUserInfo> extraUserInfoMap = callMeetingViewModel.getExtraUserInfoMap();
                if (extraUserInfoMap != null) {
                    ExtraUserInfo extraUserInfo = extraUserInfoMap.get(videoInfo.extUserId);
                    if (extraUserInfo != null) {
                        this.profilePictureUrl = extraUserInfo.userPicture;
                    }
                }
            }
        }
        // The image tag holds the URL of the last requested load. When the URL differs, clearing
        // the tag and showAvatarName makes loadProfilePicture start a new load instead of reusing
        // the old result.
        if (!Objects.equals(mProfileImage.getTag(), profilePictureUrl)) {
            showAvatarName = false;
            mProfileImage.setTag(null);
        }
        profileBgPictureUrl = videoInfo.bgAvatar;
        log(" setVideoInfo: " + videoInfo);
        requestRefreshView();
    }

    /**
     * Refreshes only when the state or the reason actually changes. isLoading keeps its previous
     * value here.
     */
    public void setVideoStateAndReason(String videoState, String reason) {
        if (!Objects.equals(videoState, mVideoState) || !Objects.equals(reason, mReason)) {
            mVideoState = videoState;
            mReason = reason;
            requestRefreshView();
        }
    }

    /**
     * The booleans are boxed for Objects.equals, so this is a plain change check on the mute flag
     * and the reason.
     */
    public void setVideoMuteAndReason(boolean videoMute, String reason) {
        if (!Objects.equals(videoMute, isVideoMute) || !Objects.equals(reason, mReason)) {
            isVideoMute = videoMute;
            mReason = reason;
            requestRefreshView();
        }
    }

    /**
     * 设置是否是大画面
     *
     * @param large
     */
    public void setLargeScreen(boolean large) {
        // A size class change alters the name bar position, avatar size and text sizes, so every
        // change triggers a full refresh.
        if (!Objects.equals(large, mLargeScreen)) {
            mLargeScreen = large;
            requestRefreshView();
        }
    }

    /**
     * 设置显示的模式
     *
     * @param profileMode
     */
    public void setProfileDisplayMode(int profileMode) {
        // The new mode is applied to the name when onLayout next calls setProfileName after the
        // refresh this triggers.
        if (!Objects.equals(profileDisplayMode, profileMode)) {
            profileDisplayMode = profileMode;
            requestRefreshView();
        }
    }

    public void setProfileName(String profileName) {
        // The alias comes from the shared extra-info map only when that feature is on. This path
        // reads videoInfo, so the enabled case needs setVideoInfo to have run first.
        String alias = "";
        if (enableExtraUserInfo && !TextUtils.isEmpty(videoInfo.extUserId)) {
            ExtraUserInfo extraUserInfo = callMeetingViewModel.getExtraUserInfoMap().get(videoInfo.extUserId);
            if (extraUserInfo != null) {
                alias = extraUserInfo.userDisplay;
            }
        }
        // A null result means the measuring view had no width yet. It is ignored here, and the
        // next onLayout computes the name again.
        String name = calculateDisplayName(profileDisplayMode, profileName, alias);
        if (name != null && !TextUtils.isEmpty(name) && !name.equals(this.profileName)) {
            this.profileName = name;
            requestRefreshView();
        }
    }

    /**
     * 设置麦克风状态
     */
    public void setMuteAudio(boolean isMuteAudio) {
        // Ignores a repeated value, so mic mute updates that arrive often do not re-measure the
        // cell.
        if (this.isMuteAudio == isMuteAudio) {
            return;
        }
        this.isMuteAudio = isMuteAudio;
        requestRefreshView();
    }

    public void setAudioOnly(boolean audioOnly) {
        if (isOnlyAudio == audioOnly) {
            return;
        }
        isOnlyAudio = audioOnly;
        requestRefreshView();
    }

    public void setVideoPreview(boolean isVideoPreview) {
        if (this.isVideoPreview == isVideoPreview) {
            return;
        }
        this.isVideoPreview = isVideoPreview;
        requestRefreshView();
    }

    /**
     * Every state change enters here. The flag makes the redraw retry in onLayout if refreshView
     * has to skip it. The relayout applies any new params at once, using the cached size.
     */
    public void requestRefreshView() {
        isRequestRefresh = true;
        refreshView();
        relayoutChildren();
    }

    private void refreshView() {
        boolean needMeasure = isNeedMeasure();
        // Updates are skipped while the measured size does not match the laid-out size, because
        // picture and name sizes read measured values. Content-only mode bypasses that check.
        if ((!needMeasure && isRequestRefresh) || contentOnlyMode) {
            isRequestRefresh = false;
            // The order matters: the container sets name visibility, the picture sets avatar
            // visibility, and the reason step reads that visibility for its margin.
            refreshProfileContainer();
            refreshProfilePicture();
            refreshMuteStateAndReason();
            refreshBackground();
            refreshLoading();
        } else {
            log("refreshView: " + " mLarge: " + mLargeScreen + ", isNeedMeasure: " + needMeasure + ", isRequestRefresh: " + isRequestRefresh);
        }
    }

    private void refreshBackground() {
        // The dimmed colour applies only when isNoVideoState is also true (for example, with
        // isVideoMute set), because Observing is not one of the states that method checks.
        if (isNoVideoState()) {
            int defaultBg = R.drawable.xy_call_cell_bg_default;
            if (isObserving()) {
                defaultBg = R.color.xy_black_alpha_40;
            }
            mCellStateBg.setImageResource(defaultBg);
            setVisibility(mCellStateBg, View.VISIBLE);
        } else {
            setVisibility(mCellStateBg, View.GONE);
            // The background picture is hidden only here, once video shows. loadBgProfilePicture
            // is what shows it.
            setVisibility(cellBgImage, View.GONE);
        }
    }

    private void refreshLoading() {
        if (isLoading) {
            // Content cells never show the spinner and never start the timeout, so they stay
            // loading until new video info arrives.
            if (!isContent) {
                setVisibility(mCellStateLoading, View.VISIBLE);
                mCellStateLoading.startAnimation(operatingAnim);
                // Only the first loading refresh schedules the 3000 ms timeout. Refreshes that
                // come later while loading do not add more timers.
                if (isCancelLoading.compareAndSet(false, true)) {
                    mCellStateLoading.postDelayed(cancelLoadRunnable, 3000);
                }
            }
        } else {
            setVisibility(mCellStateLoading, View.GONE);
            mCellStateLoading.clearAnimation();
        }
    }

    public boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private void refreshMuteStateAndReason() {
        // Branch priority: a phone call, then shared audio or content, then content-only mode,
        // then the normal case with no reason line. A phone call means the mic is muted with
        // reason MuteByPhoneCall, and it shows the phone icon with text sized by getPhoneCallText.
        if (isPhoneCalling()) {
            setVisibility(mCellStateIcon, VISIBLE);
            mCellStateIcon.setImageResource(R.drawable.xy_call_ic_phone_call);
            int reason = getPhoneCallText();
            mCellMuteReason.setText(reason);
            setVisibility(mCellMuteReason, VISIBLE);
            computeStateReasonSize();
        } else if (isShareAudio() || isContent) {
            int resId = isShareAudio() ? R.string.xy_call_str_only_audio_remote_tiny_mode : R.string.xy_call_str_share_content_request;
            mCellMuteReason.setText(resId);
            setVisibility(mCellStateIcon, View.GONE);
            if (isShareAudio()) {
                // Shared-audio text appears only in a large cell outside a floating window. The
                // content-sharing text also needs the content to still be loading.
                int visibility = isLargeInActiveSpeakContent() && !isFloatWindowCell ? VISIBLE : View.GONE;
                setVisibility(mCellMuteReason, visibility);
            } else {
                //内容方
                int visibility = isLargeInActiveSpeakContent() && isLoading && !isFloatWindowCell ? VISIBLE : View.GONE;
                setVisibility(mCellMuteReason, visibility);
            }
            computeStateReasonSize();
        } else {
            if (contentOnlyMode) {
                setVisibility(mCellStateIcon, GONE);
                setVisibility(mCellMuteReason, VISIBLE);
                mCellMuteReason.setText(R.string.xy_call_str_content_only_share_txt);
                computeStateReasonSize();
            } else {
                setVisibility(mCellStateIcon, GONE);
                if (isNoVideoState()) {
                    showBgImage();
                }
                setVisibility(mCellMuteReason, GONE);
                // Once the reason is hidden, the packed chain comes back and the margin cache
                // resets, so the next reason shown applies its margin again.
                if (isChangeProfileConstraint) {
                    constraintProfileImage();
                    reasonTopMargin = 0;
                    isChangeProfileConstraint = false;
                }
                computeStateReasonSize();
            }
            // The PSTN label is resized only in the normal branch. loadProfilePicture and
            // loadBgProfilePicture are what make it visible.
            if (isUsingPstn()) {
                updateSetPstnLableParam();
            }
        }
    }

    /**
     * Picks one of three label sizes. A small active-speaker cell gets 62x20 dp with 8 sp text and
     * a 2 dp gap. A top-bar cell gets 144x48 dp with 20 sp and 6 dp. Any other cell gets 100x32 dp
     * with 15 sp and 4 dp.
     */
    private void updateSetPstnLableParam() {
        boolean topProfileVideoCell = isAtTop();
        boolean isVideoCellSizeLayerOut = mIsActiveSpeakPage && !mLargeScreen;
        ConstraintLayout.LayoutParams clParams = (ConstraintLayout.LayoutParams) layoutPstnlable.getLayoutParams();
        clParams.height = SizeConvert.dp2px(isVideoCellSizeLayerOut ? 20 : topProfileVideoCell ? 48 : 32);
        clParams.width = SizeConvert.dp2px(isVideoCellSizeLayerOut ? 62 : topProfileVideoCell ? 144 : 100);
        layoutPstnlable.setLayoutParams(clParams);
        imagePstnLable.setImageResource(isVideoCellSizeLayerOut ? R.drawable.xy_icon_pstn_layout :
                (topProfileVideoCell ? R.drawable.xy_icon_pstn_pad_large : R.drawable.icon_pstn_label_pad));
        tvPstnLable.setTextSize(isVideoCellSizeLayerOut ? 8 : topProfileVideoCell ? 20 : 15);
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) tvPstnLable.getLayoutParams();
        lParams.leftMargin = SizeConvert.dp2px(isVideoCellSizeLayerOut ? 2 : topProfileVideoCell ? 6 : 4);
        tvPstnLable.setLayoutParams(lParams);
    }

    /**
     * 是否是大画面模式
     *
     * @return
     */
    private boolean isLargeInActiveSpeakContent() {
        // Grid pages and the multi-content layout always count as large. For example, a small
        // active-speaker cell in portrait with 3 cells that is not content still counts as large.
        if (mIsActiveSpeakPage) {
            boolean largeScreen = mLargeScreen;
            if (isPortrait() && !isContent && mVideoCellCount > 2) {
                largeScreen = true;
            }
            if (callMeetingViewModel.isMutilContentLayout()) {
                return true;
            } else {
                return largeScreen;
            }
        } else {
            return true;
        }
    }

    private int getPhoneCallText() {
        boolean largeText;
        // Uses the same small-or-large rule as computeStateReasonSize, except that landscape grid
        // cells always get the full-screen text here, whatever the cell count.
        if (mIsActiveSpeakPage) {
            largeText = mLargeScreen;
        } else {
            if (isForceLayout) {
                largeText = true;
            } else {
                if (!isPortrait()) {
                    largeText = true;
                } else if (mCurrentIndex <= 2 && mVideoCellCount <= 3) {
                    largeText = true;
                } else {
                    largeText = false;
                }
            }

        }
        if (largeText) {
            return R.string.xy_call_str_phone_call_remote_full_screen;
        } else {
            return R.string.xy_call_str_phone_call_remote_tiny_mode;
        }
    }

    /**
     * Decides whether the round avatar shows. It shows for content that is still loading, or for a
     * loaded cell with no video; small or floating cells also hide it during a phone call. For
     * example, a large muted cell that has finished loading shows the avatar.
     */
    private void refreshProfilePicture() {
        boolean noVideo = isNoVideoState();
        boolean isLargeForActiveSpeaker = false;
        if (mIsActiveSpeakPage) {
            isLargeForActiveSpeaker = mLargeScreen;
            if (isPortrait() && !isContent && mVideoCellCount > 2) {
                isLargeForActiveSpeaker = true;
            }
        } else {
            isLargeForActiveSpeaker = true;
        }
        boolean show = false;
        if (isLargeForActiveSpeaker && !isFloatWindowCell) {
            show = (isLoading && isContent) || (!isLoading && noVideo);
        } else {
            show = (isLoading && isContent) || (!isLoading && noVideo && !isPhoneCalling());
        }
        // Content-only mode overrides the rules above: every non-content cell outside a floating
        // window shows the avatar, which then holds the content-only icon.
        if (contentOnlyMode) {
            show = !isContent && !isFloatWindowCell;
        }
        //布局需要
        if (callMeetingViewModel.isMutilContentLayout() && mVideoCellCount >= 4 && isPortrait()
                && (mCurrentIndex == 1) && isLoading && isContent && !isFloatWindowCell) {
            show = false;
        }
        // A full-cell background picture always wins over the round avatar.
        if (showBgImage()) {
            show = false;
        }
        int visibility = show ? VISIBLE : GONE;
        if (visibility != mProfileImage.getVisibility()) {
            setVisibility(mProfileImage, visibility);
            // Hiding the avatar also hides the letter placeholder drawn over it.
            if (visibility == GONE) {
                tvPictureName.setVisibility(View.INVISIBLE);
            }
        }
        computeProfilePictureSize();
        if (visibility == VISIBLE) {
            loadProfilePicture();
        } else {
            if (showBgImage()) {
                loadBgProfilePicture();
            }
        }
    }


    /**
     * Re-measures and lays out synchronously at the cached exact size, rather than waiting for the
     * parent, so new params apply at once. The flag makes the nested onLayout skip layoutInternal.
     */
    private void relayoutChildren() {
        if (cacheWidth > 0 && cacheHeight > 0) {
            isRequestLayout = true;
            measure(MeasureSpec.makeMeasureSpec(cacheWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cacheHeight, MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    }

    private void computeProfilePictureSize() {
        if (mProfileImage.getVisibility() != VISIBLE) {
            return;
        }
        // The large-or-small rule is shared with updateLoadingImageTextSize. In a landscape grid,
        // for example, 6 displayable endpoints, 4 cells and index 2 give a 74 dp avatar, while
        // index 3 gives 44 dp. Floating-window cells are always small.
        boolean isLargeForActiveSpeaker = false;
        if (!isFloatWindowCell) {
            if (mIsActiveSpeakPage) {
                isLargeForActiveSpeaker = mLargeScreen;
            } else {
                if (isForceLayout) {
                    isLargeForActiveSpeaker = true;
                } else {
                    if (!isPortrait()) {
                        isLargeForActiveSpeaker = displayableEpCount <= 6 && mVideoCellCount <= 4 && mCurrentIndex <= 2;
                    } else {
                        isLargeForActiveSpeaker = mCurrentIndex <= 2 && mVideoCellCount <= 3;
                    }
                }
            }
        }

        int expectSize = isLargeForActiveSpeaker ? normalPictureSize : smallPictureSize;
        // Placeholder letters are 13 sp only in a small cell whose name is neither letter-filtered
        // nor a number. All other cases get 24 sp.
        int textSize = videoInfo != null && !isLargeForActiveSpeaker && !avatorNameRepository.isLetterFilterRemoteName(videoInfo.remoteName) && !avatorNameRepository.isNumber(videoInfo.remoteName) ? 13 : 24;
        int measureW = mProfileImage.getMeasuredWidth();
        int measureH = mProfileImage.getMeasuredHeight();
        int nameMeasureW = tvPictureName.getMeasuredWidth();
        int nameMeasureH = tvPictureName.getMeasuredHeight();
        // The params are rewritten only on a mismatch, because setLayoutParams requests a new
        // layout.
        if (expectSize != measureW || expectSize != measureH) {
            ViewGroup.LayoutParams params = mProfileImage.getLayoutParams();
            params.width = expectSize;
            params.height = expectSize;
            mProfileImage.setLayoutParams(params);
        }
        if (expectSize != nameMeasureW || expectSize != nameMeasureH) {
            ViewGroup.LayoutParams params = tvPictureName.getLayoutParams();
            params.width = expectSize;
            params.height = expectSize;
            tvPictureName.setLayoutParams(params);
        }
        tvPictureName.setTextSize(textSize);
    }

    private void refreshProfileContainer() {
        boolean isSuperChair = isSuperChair();
        // The name bar is hidden for a video preview, for a non-content cell in content-only mode,
        // and for the super-chair cell. The network icon has its own rule.
        int visibility = isVideoPreview || (contentOnlyMode && !isContent) || isSuperChair ? GONE : VISIBLE;
        setVisibility(mFlUserContainer, visibility);
        setVisibility(mNetWorkIndicator, getNetworkIndicatorVisibility());
        updateNetworkIndicator();
        setVisibility(mProfileName, visibility);
        setVisibility(mImageAudio, isAudioVisible() ? View.VISIBLE : View.GONE);
        if (visibility == VISIBLE) {
            if (mImageAudio.getVisibility() == VISIBLE) {
                mImageAudio.setImageDrawable(isMuteAudio ? muteAudioDrawable : unmuteAudioDrawable);
            }
            mProfileName.setTextSize(10);
            mProfileName.setText(profileName);
            computeProfileContainerSize();
        }
    }

    /**
     * Shows only for a low network level, and not when the user muted video or the cell is
     * audio-only. A null mNetwork hides it.
     */
    private int getNetworkIndicatorVisibility() {
        return mNetwork != null && mNetwork.isLowLevel() && !muteVideoByUser() && !isOnlyAudio() ? VISIBLE : View.GONE;
    }

    private boolean isOnlyAudio() {
        return isOnlyAudio || Objects.equals(mVideoState,
                "SDKVideoState_AudioOnly") || (!isContent && Objects.equals(mVideoState, "SDKVideoState_AudioOnly"));
    }

    /**
     * The name bar is 22 dp high at the top of the cell and 16 dp at the bottom. It compares
     * against the laid-out height, then fixes the name constraints and the bar position.
     */
    private void computeProfileContainerSize() {
        boolean top = isAtTop();
        int containerHeight = top ? SizeConvert.dp2px(22) : SizeConvert.dp2px(16);
        if (mFlUserContainer.getHeight() != containerHeight) {
            ViewGroup.LayoutParams containerParams = mFlUserContainer.getLayoutParams();
            containerParams.height = containerHeight;
            mFlUserContainer.setLayoutParams(containerParams);
        }
        computeProfileNameSize();
        layoutProfileContainer(top);
    }

    private boolean isNeedMeasure() {
        // True before the first measure, or after a resize that has not been measured yet. For
        // example, if the measured width is 200 but the laid-out width is 300, refreshes wait.
        return getMeasuredWidth() == 0 || getMeasuredHeight() == 0 || getMeasuredWidth() != getWidth() || getMeasuredHeight() != getHeight();
    }

    private void loadProfilePicture() {
        // Picks the avatar source in priority order: content-only icon, PSTN icon plus label,
        // shared-audio icon, content icon, then the user's picture. Icon cases clear the tag, so a
        // later user picture is always loaded again.
        if (showBgImage()) {
            return;
        }
        if (contentOnlyMode) {
            mProfileImage.setImageDrawable(contentOnlyDrawable);
            mProfileImage.setTag(null);
        } else if (isUsingPstn()) {
            mProfileImage.setImageDrawable(pstnDrawable);
            mProfileImage.setTag(null);
            layoutPstnlable.setVisibility(View.VISIBLE);
        } else if (isShareAudio()) {
            mProfileImage.setImageResource(R.drawable.xy_call_icon_audio_share);
            mProfileImage.setTag(null);
        } else if (isContent) {
            mProfileImage.setImageResource(R.drawable.xy_call_icon_share_content);
            mProfileImage.setTag(null);
        } else {
            if (avatarInfo != null) {
                userAvatarMode = avatarInfo.getUserAvatarMode();
            }
            L.i(TAG, "userAvatarMode: " + userAvatarMode);
            // Casts the context to FragmentActivity and returns without starting a load once the
            // activity is destroyed.
            if (((FragmentActivity) getContext()).isDestroyed()) {
                L.i(TAG, "loadProfilePicture activity is destroy: ");
                return;
            }
            // Reads the map again because it may have changed since setVideoInfo.
            if (enableExtraUserInfo && !TextUtils.isEmpty(videoInfo.extUserId)) {
                ExtraUserInfo extraUserInfo = callMeetingViewModel.getExtraUserInfoMap().get(videoInfo.extUserId);
                if (extraUserInfo != null) {
                    this.profilePictureUrl = extraUserInfo.userPicture;
                }
            }
            // With no URL and a blank name there are no letters to draw, so only the type icon is
            // set.
            if (TextUtils.isEmpty(profilePictureUrl) && (TextUtils.isEmpty(videoInfo.remoteName) || " ".equals(videoInfo.remoteName))) {
                setDefaultProfilePicture(mProfileImage);
                mProfileImage.setTag(null);
            } else if (TextUtils.isEmpty(profilePictureUrl) || (profilePictureUrl.contains("noicon.png") || profilePictureUrl.contains("nemo.png") || profilePictureUrl.contains("bruce.png")
                    || profilePictureUrl.contains("tvbox.png") || profilePictureUrl.contains("pstn.png") || profilePictureUrl.contains("pstngw.png") || profilePictureUrl.contains("h323.png") || profilePictureUrl.contains("hard.png"))) {
                profilePictureUrl = "";
                mProfileImage.setTag(null);
                setUpdateEmptyAvatar(true);
            } else {
                tvPictureName.setVisibility(View.INVISIBLE);
                // A matching tag means this URL was already requested. The load is skipped, and
                // the letter placeholder comes back only if it was showing before.
                if (Objects.equals(mProfileImage.getTag(), profilePictureUrl)) {
                    tvPictureName.setVisibility(showAvatarName ? VISIBLE : View.INVISIBLE);
                } else {
                    if (mOptions == null) {
                        mOptions = new RequestOptions().transform(new CircleCrop());
                    }
                    log("load url: " + profilePictureUrl);
                    // The tag is set before loading, so repeated refreshes while the request is in
                    // flight do not start it again.
                    mProfileImage.setTag(profilePictureUrl);
                    Context context = isFloatWindowCell ? getContext().getApplicationContext() : getContext();
                    ImageLoader.getInstance().load(context, profilePictureUrl, mProfileImage, mOptions, new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // The listener work is posted to the handler's thread. A failure falls
                            // back to the letter avatar, and a success hides the letters.
                            // Returning false leaves Glide's own handling of the target in place.
                            if (cellStateHandler != null) {
                                cellStateHandler.post(() -> {
                                    setUpdateEmptyAvatar(false);
                                });
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (cellStateHandler != null) {
                                cellStateHandler.post(() -> {
                                    showAvatarName = false;
                                    tvPictureName.setVisibility(View.INVISIBLE);
                                });
                            }
                            return false;
                        }
                    });
                }
            }
        }

    }

    private void setUpdateEmptyAvatar(boolean init) {
        // Returns early when a background picture shows, when remoteType is empty, or when
        // remoteType maps to a device icon. Only other non-empty types go on, and their generic
        // user icon is already set at this point.
        if (showBgImage() || setDefaultProfilePicture(mProfileImage)) {
            return;
        }

        if (userAvatarMode == 0) {
            String showName = avatorNameRepository.getAvatarName(videoInfo.remoteName);
            // The letters show for muted video, or for a cell with no video that has finished
            // loading. showAvatarName records this so that loadProfilePicture can restore it
            // without a new load.
            tvPictureName.setVisibility((isVideoMute && !showBgImage()) || (isNoVideoState() && !isLoading && !showBgImage()) ? View.VISIBLE : View.GONE);
            showAvatarName = !showBgImage();
            tvPictureName.setText(showName);

            if (!avatorNameRepository.isNumber(videoInfo.remoteName) && (avatorNameRepository.containLetter(videoInfo.remoteName) || avatorNameRepository.containChinese(videoInfo.remoteName))) {
                if (!TextUtils.isEmpty(showName)) {
                    mProfileImage.setImageDrawable(avatorDrawable);
                } else {
                    mProfileImage.setImageDrawable(avatorDrawable);
                }
            } else {
                mProfileImage.setImageDrawable(avatorDrawable);
            }
        } else {
            setDefaultProfilePicture(mProfileImage);
        }
    }

    /**
     * Returns true when it handled the type: either a known device type got its icon, or
     * remoteType was empty and no drawable changed. It returns false after setting the generic
     * user icon, so the caller can draw letters over it.
     */
    private boolean setDefaultProfilePicture(ImageView mProfileImage) {
        if (!TextUtils.isEmpty(remoteType)) {
            if ("H323".equals(remoteType)) {
                mProfileImage.setImageDrawable(h323Drawable);
            } else if ("TVBOX".equals(remoteType)) {
                mProfileImage.setImageDrawable(meDrawable);
            } else if ("BRUCE".equals(remoteType)) {
                mProfileImage.setImageDrawable(ceDrawable);
            } else if ("SHUTTLE".equals(remoteType)) {
                mProfileImage.setImageDrawable(ipcDrawable);
            } else if ("HARD".equals(remoteType)) {
                mProfileImage.setImageDrawable(neDrawable);
            } else if ("PSTN".equals(remoteType) || "PSTNGW".equals(remoteType) || "TEL".equals(remoteType)) {
                mProfileImage.setImageDrawable(pstnDrawable);
            } else {
                mProfileImage.setImageDrawable(userDrawable);
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * A top bar is pinned 14 dp from the top and 10 dp from the left, with a smaller start padding
     * when the mic icon precedes the name. A bottom bar sits flush against the bottom-left corner
     * with 4 dp padding. The mic icon is always 11x12 dp.
     */
    private void layoutProfileContainer(boolean topProfileVideoCell) {
        mConstraintSet.clone(NewCellStateView.this);
        if (topProfileVideoCell) {
            mConstraintSet.clear(mFlUserContainer.getId(), ConstraintSet.BOTTOM);
            mConstraintSet.connect(mFlUserContainer.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, SizeConvert.dp2px(14));
            mConstraintSet.connect(mFlUserContainer.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, SizeConvert.dp2px(10));
            int paddingSize = SizeConvert.dp2px(6);
            int endPadding = isAudioVisible() ? SizeConvert.dp2px(4) : SizeConvert.dp2px(6);
            mProfileName.setPadding(endPadding, 0, paddingSize, 0);
        } else {
            mConstraintSet.clear(mFlUserContainer.getId(), ConstraintSet.TOP);
            mConstraintSet.connect(mFlUserContainer.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
            mConstraintSet.connect(mFlUserContainer.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);
            mProfileName.setPadding(SizeConvert.dp2px(4), 0, SizeConvert.dp2px(4), 0);
        }
        mConstraintSet.applyTo(NewCellStateView.this);
        //Update param
        ConstraintLayout.LayoutParams lParams = (ConstraintLayout.LayoutParams) mImageAudio.getLayoutParams();
        lParams.width = SizeConvert.dp2px(11);
        lParams.height = SizeConvert.dp2px(12);
        lParams.setMarginStart(topProfileVideoCell ? SizeConvert.dp2px(6) : SizeConvert.dp2px(4));
        mImageAudio.setLayoutParams(lParams);
    }

    private void computeProfileNameSize() {
        if (mProfileName.getVisibility() != VISIBLE) {
            return;
        }
        boolean topProfileVideoCell = isAtTop();
        mConstraintSet.clone(NewCellStateView.this);
        // A clipped name gets a right edge (the top-right space for a top bar, or the parent
        // otherwise) that bounds the trimmed text. An unclipped name loses its right edge and
        // wraps its content.
        if (profileNameClip) {
            if (topProfileVideoCell) {
                mConstraintSet.connect(mProfileName.getId(), ConstraintSet.RIGHT, vTopRightBorder.getId(), ConstraintSet.RIGHT);
            } else {
                mConstraintSet.connect(mProfileName.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            }
        } else {
            mConstraintSet.clear(mProfileName.getId(), ConstraintSet.RIGHT);
        }
        mConstraintSet.applyTo(NewCellStateView.this);
        mFlUserContainer.setBackground(topProfileVideoCell ? fullContainerTopDrawable : fullContainerDrawable);
    }

    private void setVisibility(View view, int visibility) {
        // Skips calls that would not change anything, since each real visibility change requests a
        // layout.
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    private boolean isLoadingState(String videoState) {
        return Objects.equals(videoState, "SDKVideoState_Requesting") ||
                Objects.equals(videoState, "SDKVideoState_Idle");
    }

    public boolean isNoVideoState() {
        // Requesting counts as no video as well, so a cell still waiting for its stream shows the
        // avatar path. So do PSTN and audio-only cells.
        return isVideoMute || Objects.equals(mVideoState, "SDKVideoState_NoDecoder") ||
                Objects.equals(mVideoState, "SDKVideoState_NoBandwidth")
                || Objects.equals(mVideoState, "SDKVideoState_VideoMute") || Objects.equals(mVideoState, "SDKVideoState_Requesting") || isUsingPstn() || isOnlyAudio();
    }

    private boolean isUsingPstn() {
        return Objects.equals(mVideoState, "SDKVideoState_Telephone");
    }

    private boolean isShareAudio() {
        return isContent && Objects.equals(mVideoState, "SDKVideoState_AudioOnly");
    }

    private boolean isPhoneCalling() {
        return isMuteAudio && Objects.equals(mReason, "MuteByPhoneCall");
    }

    private boolean isObserving() {
        return Objects.equals(mVideoState, "SDKVideoState_Observing");
    }

    private boolean muteVideoByUser() {
        // The reason is checked only in the VideoMute state. The isVideoMute flag alone is also
        // enough.
        return isVideoMute || (Objects.equals(mVideoState, "SDKVideoState_VideoMute") && (Objects.equals(mReason, "MuteByUser")));
    }

    private String getString(int resId, Object... args) {
        return getResources().getString(resId, args);
    }

    private String getProfileName(VideoInfo videoInfo) {
        // A non-empty remote name wins. Otherwise the URI part before the first "@" is used, so
        // "1234@host" gives "1234". With neither, the result is "".
        String uri = videoInfo.remoteUri;
        String name = videoInfo.remoteName;
        boolean validRemoteName = !TextUtils.isEmpty(name);
        if (validRemoteName) {
            return name;
        } else if (uri != null && uri.contains("@")) {
            String[] split = uri.split("@");
            return split[0];
        } else {
            return "";
        }
    }

    public void log(String msg) {
        // Lines are dropped until a name exists. The hash code tells apart cells that share the
        // same name.
        if (!TextUtils.isEmpty(profileName)) {
            L.i(TAG, profileName + "-->" + hashCode() + "<--->" + msg);
        }
    }

    public void setRemoteNetWork(ReceiveRemoteNetwork.Network network) {
        mNetwork = network;
        // A change in visibility needs a full refresh. If visibility is unchanged, a low level
        // only swaps the indicator icon.
        if (mNetWorkIndicator.getVisibility() != getNetworkIndicatorVisibility()) {
            requestRefreshView();
        } else {
            if (mNetwork.isLowLevel()) {
                updateNetworkIndicator();
            }
        }
    }

    private void updateNetworkIndicator() {
        if (mNetWorkIndicator.getVisibility() == VISIBLE) {
            int newIndicatorRes = R.drawable.xy_call_ic_remote_network_level_1;
            // Level 2 picks the level-2 icon, and every other level picks the level-1 icon.
            if (mNetwork.getRemoteNetworkLevel() == 2) {
                newIndicatorRes = R.drawable.xy_call_ic_remote_network_level_2;
            }
            if (mIndicatorRes != newIndicatorRes) {
                mIndicatorRes = newIndicatorRes;
                mNetWorkIndicator.setImageResource(mIndicatorRes);
            }
        }
    }

    public void setRemoteProfilePicture(String profilePicture, String profileBgPicture) {
        log("setRemoteProfilePicture avatar: " + profilePicture + ",bgAvatar: " + profileBgPicture);
        // On any change, the tag and showAvatarName are cleared so that the load is not skipped.
        // It then loads straight away, without a full refresh of visibility.
        if (!Objects.equals(profilePicture, this.profilePictureUrl) || !Objects.equals(profileBgPicture, profileBgPictureUrl)) {
            showAvatarName = false;
            mProfileImage.setTag(null);
            this.profilePictureUrl = profilePicture;
            this.profileBgPictureUrl = profileBgPicture;
            if (showBgImage()) {
                loadBgProfilePicture();
            } else {
                loadProfilePicture();
            }
        }
    }

    private boolean showBgImage() {
        ConfPropertyInfo confPropertyInfo = callMeetingViewModel.getConfPropertyInfo();
        // Needs a background URL, a conference avatar mode of 2, no video, and finished loading.
        // With user type 1 it applies to every such cell, with user type 0 only to PSTN cells, and
        // with any other type never.
        if (!TextUtils.isEmpty(profileBgPictureUrl) && confPropertyInfo != null && (confPropertyInfo.userAvatarModeInMeeting == 2)
                && isNoVideoState() && !isLoading) {
            if (confPropertyInfo.userAvatarModeUserType == 0) {
                return isUsingPstn();
            } else if (confPropertyInfo.userAvatarModeUserType == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Swaps the round avatar and letters for the full-cell picture, and shows the loading text
     * until either Glide callback hides it.
     */
    private void loadBgProfilePicture() {
        if (isUsingPstn()) {
            layoutPstnlable.setVisibility(View.VISIBLE);
        }
        mProfileImage.setVisibility(View.GONE);
        tvPictureName.setVisibility(View.GONE);
        cellBgImage.setVisibility(View.VISIBLE);
        tvBgLoadingImage.setVisibility(View.VISIBLE);
        updateLoadingImageTextSize();
        Context context = isFloatWindowCell ? getContext().getApplicationContext() : getContext();
        RequestOptions options = new RequestOptions();
        ImageLoader.getInstance().load(context, profileBgPictureUrl, cellBgImage, options, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                tvBgLoadingImage.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                tvBgLoadingImage.setVisibility(View.GONE);
                return false;
            }
        });
    }

    private void updateLoadingImageTextSize() {
        boolean isLargeForActiveSpeaker = false;
        if (!isFloatWindowCell) {
            if (mIsActiveSpeakPage) {
                isLargeForActiveSpeaker = mLargeScreen;
            } else {
                if (isForceLayout) {
                    isLargeForActiveSpeaker = true;
                } else {
                    if (!isPortrait()) {
                        isLargeForActiveSpeaker = displayableEpCount <= 6 && mVideoCellCount <= 4 && mCurrentIndex <= 2;
                    } else {
                        isLargeForActiveSpeaker = mCurrentIndex <= 2 && mVideoCellCount <= 3;
                    }
                }
            }
        }
        // Uses the same large-or-small rule as computeProfilePictureSize: 14 sp text for large
        // cells and 8 sp for small ones.
        int textSizeResId = isLargeForActiveSpeaker ? 14 : 8;
        tvBgLoadingImage.setTextSize(textSizeResId);
    }

    /**
     * Stores the value without refreshing, so it takes effect on the next refresh.
     * setActiveSpeakPage, forceLayout and setContentOnlyMode work the same way.
     */
    public void setFloatWindow(boolean floatWindow) {
        isFloatWindowCell = floatWindow;
    }

    public void setActiveSpeakPage(boolean activeSpeakPage) {
        mIsActiveSpeakPage = activeSpeakPage;
    }

    /**
     * Overloads View.forceLayout() with a boolean parameter. It only stores the flag and does not
     * request a layout.
     */
    public void forceLayout(boolean forceLayout) {
        isForceLayout = forceLayout;
    }

    /**
     * Always refreshes, because the index and count feed almost every size decision.
     */
    public void setVideoCellAndCurrentIndex(int videoCellCount, int currentIndex) {
        mVideoCellCount = videoCellCount;
        mCurrentIndex = currentIndex;
        requestRefreshView();
    }

    public void setDisplayableEpCount(int count) {
        if (displayableEpCount != count) {
            displayableEpCount = count;
            requestRefreshView();
        }
    }

    public void setContentOnlyMode(boolean contentOnlyMode) {
        this.contentOnlyMode = contentOnlyMode;
    }

    public void setLocalVideoState(String videoState) {
        // An unchanged state is ignored, so repeated reports do not re-measure the cell.
        if (Objects.equals(videoState, mVideoState)) {
        } else {
            mVideoState = videoState;
            requestRefreshView();
        }
    }

    /**
     * Runs 3 s after loading began. It resets the guard so a later loading spell can schedule it
     * again. If the cell is still loading, it ends the spinner and refreshes, so a cell stuck in
     * Requesting falls back to its no-video avatar.
     */
    private final Runnable cancelLoadRunnable = new Runnable() {
        @Override
        public void run() {
            isCancelLoading.set(false);
            if (!isLoading) {
                return;
            }
            isLoading = false;
            requestRefreshView();
        }
    };

    public void updateEnergyAverage(int level) {
        // A pending level is dropped first, so only the newest value reaches the mic icon.
        cellStateHandler.removeMessages(MSG_UPDATE_MIC_ENERGY);
        cellStateHandler.sendMessage(Message.obtain(cellStateHandler, MSG_UPDATE_MIC_ENERGY, level));
    }

    /**
     * Applies mic levels to the mic drawable on the thread that created this view. After each
     * level it sends level 0 a second later, so the meter drops to zero unless a new level
     * arrives, and it keeps resending 0 every second. The message is dropped, and the cycle stops,
     * whenever the mic drawable is not a LayerDrawable.
     */
    private static class CellStateHandler extends Handler {
        private NewCellStateView cellStateView;

        public CellStateHandler(NewCellStateView cellStateView) {
            this.cellStateView = cellStateView;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == NewCellStateView.MSG_UPDATE_MIC_ENERGY) {
                int micLevel = (int) msg.obj;
                Drawable imageResource = cellStateView.mImageAudio.getDrawable();
                if (imageResource instanceof LayerDrawable) {
                    imageResource.setLevel(micLevel);
                    sendMessageDelayed(Message.obtain(this, NewCellStateView.MSG_UPDATE_MIC_ENERGY, 0), 1000);
                }
            }
        }
    }

    /**
     * 计算显示文本逻辑
     *
     * @param profileMode
     * @param profileName
     * @param alias
     * @return
     */
    private String calculateDisplayName(int profileMode, String profileName, String alias) {
        // Returns null until the measuring view has a width. Top bars use a limit of 170 dp minus
        // the name's left offset, with 10 or 12 dp padding. Bottom bars use the measuring view's
        // width with 8 dp padding. Content cells wrap the name in the sharing-screen string before
        // it is measured.
        int limitWidth = mMeasureProfileName.getMeasuredWidth();
        if (limitWidth == 0) {
            //重新测量
            return null;
        }
        int padding;
        if (isAtTop()) {
            limitWidth = topLimitWidth - mProfileName.getLeft();
            padding = isAudioVisible() ? SizeConvert.dp2px(10) : SizeConvert.dp2px(12);
        } else {
            padding = SizeConvert.dp2px(8);
        }
        // This is reset on every call and set when trimming is needed. computeProfileNameSize
        // reads it to give the name a right edge.
        profileNameClip = false;
        String showName = TextUtils.isEmpty(alias) ? profileName : profileName + " " + alias;
        showName = isContent ? getString(R.string.xy_call_str_sharing_screen, showName) : showName;
        TextPaint textPaint = mProfileName.getPaint();
        float measureText = textPaint.measureText(showName);
        if (measureText + padding > limitWidth) {
            profileNameClip = true;
            if (profileMode == PROFILE_MODE_DISPLAY) {
                // Removes one character per pass until the text plus padding fits or one character
                // is left. For example, "Alexander" with alias "Dev" becomes "Alexande... Dev",
                // then "Alexand... Dev", and so on.
                while (measureText + padding > limitWidth && !TextUtils.isEmpty(profileName) && profileName.length() > 1) {
                    //截取并添加特定的符号
                    profileName = profileName.substring(0, profileName.length() - 1);
                    showName = TextUtils.isEmpty(alias) ?
                            profileName + "..." : profileName + "... " + alias;
                    showName = isContent ? getString(R.string.xy_call_str_sharing_screen, showName) : showName;
                    measureText = textPaint.measureText(showName);
                }
            } else if (profileMode == PROFILE_MODE_NAME) {
                String clipName = showName;
                // Trims the combined string and keeps the last candidate that had "..." added. If
                // the text never needed a cut inside the loop, the untrimmed string is returned.
                while (measureText + padding > limitWidth && !TextUtils.isEmpty(showName) && showName.length() > 1) {
                    showName = showName.substring(0, showName.length() - 1);
                    clipName = showName + "...";
                    measureText = textPaint.measureText(clipName);
                }
                showName = clipName;
            }
        }
        return showName;
    }

    private boolean isAtTop() {
        // Floating cells always put the name bar at the bottom. So does a portrait cell at least
        // as wide as it is tall: a 1080x600 cell, for example, returns false. An active-speaker
        // cell is otherwise at the top when large, unless it is portrait, not content, and one of
        // more than 2 cells.
        if (isFloatWindowCell) {
            return false;
        }
        if (mIsActiveSpeakPage) {
            if (isPortrait()) {
                boolean superChairMatchWidth = cacheWidth >= cacheHeight;
                if (superChairMatchWidth) {
                    return false;
                }
            }
            boolean isLargeForActiveSpeaker = mLargeScreen;
            if (isPortrait() && !isContent && mVideoCellCount > 2) {
                isLargeForActiveSpeaker = false;
            }
            return isLargeForActiveSpeaker;
        } else {
            if (isPortrait()) {
                boolean superChairMatchWidth = cacheWidth >= cacheHeight;
                if (superChairMatchWidth) {
                    return false;
                }
            }
            return mLargeScreen;
        }
    }

    private boolean isAudioVisible() {
        // The mic icon is hidden for previews, content, content-only mode and the super-chair
        // cell.
        return !isVideoPreview && !isContent && !contentOnlyMode && !isSuperChair();
    }

    private boolean isSuperChair() {
        // True when a sync call URL is set and the cell's remote name equals its remote number.
        // This path reads videoInfo.
        return !TextUtils.isEmpty(callMeetingViewModel.getSyncCallUrl()) && Objects.equals(videoInfo.remoteName, videoInfo.remoteNumber);
    }

    public void destroy() {
        // Cancels the loading timeout and every handler message, which ends the repeating
        // mic-level cycle and drops any posted image callbacks.
        mCellStateLoading.removeCallbacks(cancelLoadRunnable);
        if (cellStateHandler != null) {
            cellStateHandler.removeCallbacksAndMessages(null);
        }
    }
}
