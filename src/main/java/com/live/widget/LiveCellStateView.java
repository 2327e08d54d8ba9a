/*
 * Draws the status overlay for one remote video cell in a live meeting: a no-video background, a
 * spinning loading indicator, an avatar, a state icon with a reason text, and a name bar with a
 * network quality indicator. Public setters store state taken from VideoInfo or from the hosting
 * layout, and most of them call requestRefreshView. That method reruns the refresh chain and then
 * forces a synchronous measure and layout at the cached size. onLayout either retries a pending
 * refresh or calls layoutInternal, which resizes the children for the current cell size. Several
 * methods rewrite ConstraintSet connections at runtime through one shared set, and the flags
 * isRequestRefresh, isRequestLayout and isLayoutInternal stop these self-started layout passes
 * from recursing.
 */
package com.live.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.log.L;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.utils.AppCompat;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class LiveCellStateView extends ConstraintLayout {
    private static final String TAG = "CellStateView";

    /**
     * Shared scratch set: every user clones the current constraints first and applies them at the
     * end, so nothing from an earlier call carries over.
     */
    private final ConstraintSet mConstraintSet=new ConstraintSet();
    private ImageView mCellStateBg;
    private ImageView mCellStateLoading;
    private FrameLayout mFlUserContainer;
    private ImageView mImageAudio;
    private ImageView mNetWorkIndicator;
    private TextView mProfileName;
    private ImageView mCellStateIcon;
    private TextView mCellMuteReason;
    private ImageView mProfileImage;
    private RequestOptions mOptions;

    private boolean isLoading;
    private boolean isOnlyAudio;
    private boolean isMuteAudio;
    private boolean isContent;
    private boolean isVideoMute;
    private boolean isVideoPreview;
    private boolean isChangeProfileConstraint;
    private boolean fullScreen;
    /**
     * Pixel sizes fixed at construction: the state icon is 12 dp small or 18 dp large, and the
     * avatar is 26 dp small or 64 dp large.
     */
    private final int smallStateIconSize=SizeConvert.dp2px(12);
    private final int normalStateIconSize=SizeConvert.dp2px(18);
    private final int smallPictureSize=SizeConvert.dp2px(26);
    private final int normalPictureSize=SizeConvert.dp2px(64);

    private VideoInfo videoInfo;
    private String mVideoState;
    private ReceiveRemoteNetwork.Network mNetwork;
    private Animation operatingAnim;
    private String mReason;
    /**
     * Last known size, set in onSizeChanged and onLayout; relayoutChildren does nothing while
     * either value is zero.
     */
    private int cacheWidth;
    private int cacheHeight;
    /**
     * Set by requestRefreshView and cleared only when refreshView actually runs, so a refresh
     * skipped before measurement is retried in onLayout.
     */
    private boolean isRequestRefresh;
    /**
     * Alternates so that the pass after a full layoutInternal is skipped once; onSizeChanged
     * resets it so a new size is always recomputed.
     */
    private boolean isLayoutInternal;
    private int mVideoCellCount;
    /**
     * True while relayoutChildren drives its own measure and layout, so that onLayout does not
     * start layoutInternal from inside it.
     */
    private boolean isRequestLayout;
    private int mCurrentIndex;
    private boolean isFloatWindowCell;
    private boolean mLargeScreen=true;
    private String profilePictureUrl;
    private boolean isForceLayout;
    private String profileName;
    /**
     * Makes sure at most one loading timeout runnable is pending; refreshLoading sets it with
     * compareAndSet and cancelLoadRunnable clears it.
     */
    private final AtomicBoolean isCancelLoading = new AtomicBoolean(false);
    /**
     * Last drawable applied to the network indicator, kept to skip repeated setImageResource
     * calls; it starts at 0.
     */
    private int mIndicatorRes;
    private String remoteType;
    private boolean mIsActiveSpeakPage=true;
    private boolean contentOnlyMode;
    /**
     * Last applied reason text size and top margin; both start at 0, so a computed margin of 0 on
     * first use changes nothing.
     */
    private float reasonTextSize;
    private int reasonTopMargin;
    private int displayableEpCount;
    /**
     * The untruncated name last passed to setProfileName, used for its equality check, while
     * profileName holds the shortened display text.
     */
    private String cacheFullName;

    public LiveCellStateView(Context context) {
        super(context);
        initView();
    }

    public LiveCellStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates the layout into this view and loads the rotate animation with a linear interpolator
     * so it spins at a constant speed. In dark mode, forced dark is turned off on the name bar and
     * the indicator so the system does not recolor them automatically.
     */
    private void initView(){
        inflate(getContext(), R.layout.xy_live_state_view_new,this);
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
        if(AppCompat.isDarkMode(getContext())){
            mFlUserContainer.setForceDarkAllowed(false);
            mNetWorkIndicator.setForceDarkAllowed(false);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cacheWidth=w;
        cacheHeight=h;
        int widthSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        measure(widthSpec,heightSpec);
        isLayoutInternal=false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Takes the size from the real bounds, so the cache follows every layout pass and not only
        // size changes.
        cacheWidth=right-left;
        cacheHeight=bottom-top;
        log("onLayout: cacheWidth: "+cacheWidth+", cacheHeight: "+cacheHeight+ ", isRequestRefresh: "+isRequestRefresh
                + " ,isLayoutInternal: " + isLayoutInternal +", mIsActiveSpeakPage"+mIsActiveSpeakPage
                +", videoCellCount: "+mVideoCellCount+ " ,isPortrait: " + isPortrait()+",isProfileImageConstraint: "
                + isChangeProfileConstraint+ ", isRequestLayout: "+isRequestLayout
                + ", currentIndex: " + mCurrentIndex + ", mLargeScreen: " + mLargeScreen
                + " ,isVideoState: " + mVideoState);
        // Example: a setter called before the first layout finds a measured width of 0, so
        // refreshView returns early and isRequestRefresh stays true; this branch then reruns the
        // refresh once the view has a size. A pass started by relayoutChildren skips
        // layoutInternal.
        if(isRequestRefresh || isNeedMeasure()){
            requestRefreshView();
        }else if(!isRequestLayout){
            layoutInternal();
        }
        // Cleared here so only the single pass started by relayoutChildren skips layoutInternal.
        isRequestLayout=false;
    }

    /**
     * Recomputes the name bar, the avatar and the reason for the current size, then relayouts
     * synchronously. The flag is set before relayoutChildren so the next call returns early and
     * clears it instead of recomputing again.
     */
    private void layoutInternal() {
        if(isLayoutInternal){
            isLayoutInternal=false;
            return;
        }
        computeProfileContainerSize();
        refreshProfilePicture();
        refreshMuteStateAndReason();
        isLayoutInternal=true;
        relayoutChildren();
    }

    /**
     * Chooses between the large and small look and applies the reason text size (14 or 10 sp), the
     * reason top margin and the icon size. It returns early when neither the reason nor the icon
     * is visible.
     */
    private void computeStateReasonSize(){
        if(mCellMuteReason.getVisibility()!=VISIBLE&&mCellStateIcon.getVisibility()!=VISIBLE){
            return;
        }

        boolean largeUi;
        // A float window is always small. The active speaker page follows fullScreen. In the
        // gallery, the cell is large when forced, or in portrait when the index is at most 1 and
        // there are at most 3 cells, or in landscape when there are at most 4 cells. Example:
        // portrait, 4 cells, index 0 gives the small look.
        if(isFloatWindowCell){
            largeUi=false;
        }else if(mIsActiveSpeakPage){
            largeUi=fullScreen;
        }else{
            largeUi=isForceLayout||(isPortrait()
            ?mCurrentIndex<=1&&mVideoCellCount<=3:mVideoCellCount<=4);
        }

        if(mCellMuteReason.getVisibility()==VISIBLE) {
            float reasonTextSize=largeUi?14:10;
            if (this.reasonTextSize != reasonTextSize) {
                this.reasonTextSize = reasonTextSize;
                mCellMuteReason.setTextSize(TypedValue.COMPLEX_UNIT_SP, reasonTextSize);
            }

            // A gap above the reason is added only when the avatar is visible; otherwise the
            // margin stays 0.
            int reasonTopMargin=0;
            if(mProfileImage.getVisibility()==VISIBLE){
                if(mIsActiveSpeakPage){
                    reasonTopMargin=largeUi? SizeConvert.dp2px(16):SizeConvert.dp2px(6);
                }else{
                    if(isPortrait()) {
                        reasonTopMargin=largeUi?SizeConvert.dp2px(12):SizeConvert.dp2px(6);
                    }else{
                        reasonTopMargin=SizeConvert.dp2px(6);
                    }
                }
            }
            // The constraints are rebuilt only when the margin changes, so an unchanged refresh
            // does not clone and apply the constraint set.
            if(this.reasonTopMargin!=reasonTopMargin){
                this.reasonTopMargin = reasonTopMargin;
                constraintReasonLayout();
                LayoutParams layoutParams = (LayoutParams) mCellMuteReason.getLayoutParams();
                layoutParams.topMargin=reasonTopMargin;
                mCellMuteReason.setLayoutParams(layoutParams);
            }
        }

        if(mCellStateIcon.getVisibility()==VISIBLE) {
            int widthSize=largeUi ?normalStateIconSize:smallStateIconSize;
            int measuredWidth = mCellStateIcon.getMeasuredWidth();
            int measuredHeight = mCellStateIcon.getMeasuredHeight();
            if (measuredWidth != widthSize && measuredHeight != widthSize) {
                ViewGroup.LayoutParams layoutParams = mCellStateIcon.getLayoutParams();
                layoutParams.width = widthSize;
                layoutParams.height = widthSize;
                mCellStateIcon.setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * Rebuilds the vertical constraints of the avatar and the reason. On a large active speaker
     * cell, the two form a packed chain that is centered as a group. Otherwise a visible avatar is
     * centered with the reason hanging below it, and without an avatar the reason is centered
     * alone. The flag it sets tells refreshMuteStateAndReason to restore the default chain later.
     */
    private void constraintReasonLayout() {
        mConstraintSet.clone(LiveCellStateView.this);
        mConstraintSet.clear(mProfileImage.getId(), ConstraintSet.BOTTOM);
        mConstraintSet.clear(mProfileImage.getId(), ConstraintSet.TOP);
        mConstraintSet.clear(mCellMuteReason.getId(),ConstraintSet.TOP);
        mConstraintSet.clear(mCellMuteReason.getId(), ConstraintSet.BOTTOM);
        if(mIsActiveSpeakPage&&mLargeScreen){
            mConstraintSet.connect(mProfileImage.getId(), ConstraintSet.TOP,ConstraintSet.PARENT_ID,ConstraintSet.TOP);
            mConstraintSet.connect(mProfileImage.getId(), ConstraintSet.BOTTOM,mCellMuteReason.getId(),ConstraintSet.TOP);

            mConstraintSet.connect(mCellMuteReason.getId(), ConstraintSet.TOP,mProfileImage.getId(),ConstraintSet.BOTTOM);
            mConstraintSet.connect(mCellMuteReason.getId(), ConstraintSet.BOTTOM,ConstraintSet.PARENT_ID,ConstraintSet.BOTTOM);

            mConstraintSet.setVerticalChainStyle(mProfileImage.getId(), ConstraintSet.CHAIN_PACKED);
        }else{
            if(mProfileImage.getVisibility()==VISIBLE){
                mConstraintSet.removeFromVerticalChain(mProfileImage.getId());
                mConstraintSet.connect(mProfileImage.getId(), ConstraintSet.TOP,ConstraintSet.PARENT_ID,ConstraintSet.TOP);
                mConstraintSet.connect(mProfileImage.getId(), ConstraintSet.BOTTOM,ConstraintSet.PARENT_ID,ConstraintSet.BOTTOM);

                mConstraintSet.connect(mCellMuteReason.getId(), ConstraintSet.TOP,mProfileImage.getId(),ConstraintSet.BOTTOM);
            }else{
                mConstraintSet.removeFromVerticalChain(mProfileImage.getId());
                mConstraintSet.connect(mCellMuteReason.getId(), ConstraintSet.BOTTOM,ConstraintSet.PARENT_ID,ConstraintSet.BOTTOM);
                mConstraintSet.connect(mCellMuteReason.getId(), ConstraintSet.TOP,ConstraintSet.PARENT_ID,ConstraintSet.TOP);
            }
        }
        isChangeProfileConstraint=true;
        mConstraintSet.applyTo(LiveCellStateView.this);
    }

    /**
     * Restores the default packed chain, with the avatar above the reason, the pair centered
     * vertically in the parent, and clears the flag.
     */
    private void constraintProfileImage() {
        mConstraintSet.clone(LiveCellStateView.this);
        mConstraintSet.clear(mProfileImage.getId(), ConstraintSet.BOTTOM);
        mConstraintSet.clear(mProfileImage.getId(), ConstraintSet.TOP);
        mConstraintSet.clear(mCellMuteReason.getId(), ConstraintSet.TOP);
        mConstraintSet.clear(mCellMuteReason.getId(), ConstraintSet.BOTTOM);

        mConstraintSet.connect(mProfileImage.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        mConstraintSet.connect(mProfileImage.getId(), ConstraintSet.BOTTOM, mCellMuteReason.getId(), ConstraintSet.TOP);

        mConstraintSet.connect(mCellMuteReason.getId(), ConstraintSet.TOP, mProfileImage.getId(), ConstraintSet.BOTTOM);
        mConstraintSet.connect(mCellMuteReason.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

        mConstraintSet.setVerticalChainStyle(mProfileImage.getId(), ConstraintSet.CHAIN_PACKED);
        isChangeProfileConstraint=false;
        mConstraintSet.applyTo(LiveCellStateView.this);
    }

    public void setContent(boolean content) {
        isContent = content;
    }

    /**
     * Copies every field at once and always refreshes, unlike the single-value setters that return
     * early on unchanged input. Only here are the states Requesting and Idle turned into
     * isLoading. info must not be null, and setProfileName may trigger a second refresh.
     */
    public void setVideoInfo(VideoInfo info) {
        this.videoInfo = info;
        setContent(info.isContent);
        setProfileName(getProfileName(info));
        profilePictureUrl = info.remoteAvatar;
        isLoading = isLoadingState(info.videoState);
        mVideoState = info.videoState;
        isVideoMute = info.isVideoMute;
        mReason = info.videoMuteReason;
        isMuteAudio = info.isAudioMute;
        remoteType=info.remoteType;
        log(" setVideoInfo: "+info);
        requestRefreshView();
    }

    /**
     * 设置图声音状态和原因
     * @param state 图声音状态
     * @param reason 原因
     */
    public void setVideoStateAndReason(String state, String reason) {
        // Changing the state here leaves isLoading as it is; only setVideoInfo and
        // cancelLoadRunnable set it.
        if(Objects.equals(state, mVideoState)&&Objects.equals(reason, mReason)){
            return;
        }
        mVideoState = state;
        mReason = reason;
        requestRefreshView();
    }

    public void setVideoMuteAndReason(boolean isVideoMute, String reason) {
        if(Objects.equals(isVideoMute, this.isVideoMute)&&Objects.equals(reason,mReason)){
            return;
        }
        this.isVideoMute = isVideoMute;
        this.mReason=reason;
        requestRefreshView();
    }

    /**
     * 大小屏
     * @param large 是否大
     */
    public void setLargeScreen(boolean large) {
        if(Objects.equals(large,mLargeScreen)){
            return;
        }
        mLargeScreen = large;
        requestRefreshView();
    }

    /**
     * The check is against the full name, so passing the same long name again does nothing. Names
     * longer than 13 characters keep their first 12 plus "...": a 15-character name shows 12
     * characters and the dots, and a 13-character name is shown whole.
     */
    public  void setProfileName(String profileName){
        if(Objects.equals(cacheFullName,profileName)){
            return;
        }
        cacheFullName=profileName;
        if(!TextUtils.isEmpty(profileName)&&profileName.length()>13){
            profileName=profileName.substring(0,12)+"...";
        }
        this.profileName=profileName;
        requestRefreshView();
    }

    public void setMuteAudio(boolean mute) {
        if(isMuteAudio ==mute){
            return;
        }
        isMuteAudio = mute;
        requestRefreshView();
    }

    public void setAudioOnly(boolean audioOnly) {
        if (isOnlyAudio == audioOnly) {
            return;
        }
        isOnlyAudio = audioOnly;
        requestRefreshView();
    }

    public void setVideoPreview(boolean videoPreview) {
        if (isVideoPreview == videoPreview) {
            return;
        }
        isVideoPreview = videoPreview;
        requestRefreshView();
    }

    /**
     * Marks a refresh as pending, attempts it (it is skipped until measured), then forces a
     * measure and layout at the cached size so new layout params take effect at once.
     */
    public void requestRefreshView() {
        isRequestRefresh=true;
        refreshView();
        relayoutChildren();
    }

    private void refreshView() {
        boolean needMeasure = isNeedMeasure();
        // Returns while the measured size does not match the laid-out size, leaving
        // isRequestRefresh set so onLayout can retry.
        if ( needMeasure || !isRequestRefresh) {
            log("refreshView:  mLarge: " + mLargeScreen + ", isNeedMeasure: " + needMeasure + ", isRequestRefresh: " + isRequestRefresh);
            return;
        }
        isRequestRefresh=false;
        // Order matters: refreshProfilePicture sets the avatar visibility, which
        // refreshMuteStateAndReason reads to choose the reason margin and constraints.
        refreshProfileContainer();
        refreshProfilePicture();
        refreshMuteStateAndReason();
        refreshBackground();
        refreshLoading();
    }

    /**
     * 更新无视频信号背景图
     */
    private void refreshBackground() {
        if (isNoVideoState()){
            // The Observing state gets a translucent black overlay instead of the default
            // background drawable.
            int imgRes = isObserving() ? R.color.xy_black_alpha_40 : R.drawable.xy_live_cell_bg_default;
            mCellStateBg.setImageResource(imgRes);
            setVisibility(mCellStateBg, VISIBLE);
        }else{
            setVisibility(mCellStateBg, GONE);
        }
    }

    private void refreshLoading() {
        if(isLoading){
            // Content cells never show the spinner. A 3000 ms timeout is posted once per loading
            // period; when it fires it clears isLoading and refreshes, so the spinner hides even
            // if the state stays Requesting or Idle.
            if(!isContent) {
                setVisibility(mCellStateLoading, VISIBLE);
                mCellStateLoading.startAnimation(operatingAnim);
                if (isCancelLoading.compareAndSet(false, true)) {
                    mCellStateLoading.postDelayed(cancelLoadRunnable, 3000);
                }
            }
        }else{
            setVisibility(mCellStateLoading, GONE);
            mCellStateLoading.clearAnimation();
        }
    }

    public boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
    /**
     * 刷新静音状态和原因
     * */
    private void refreshMuteStateAndReason() {
        // Priority: phone call first, then shared audio or content, then content-only mode;
        // otherwise the icon and the reason are hidden.
        if (isPhoneCalling()) {
            setVisibility(mCellStateIcon, VISIBLE);
            mCellStateIcon.setImageResource(R.drawable.xy_live_ic_phone_call);
            int tipsStr = getPhoneCallText();
            mCellMuteReason.setText(tipsStr);
            setVisibility(mCellMuteReason, VISIBLE);
            computeStateReasonSize();
        } else if (isShareAudio()||isContent) {
            mCellMuteReason.setText(isShareAudio() ? R.string.xy_live_str_only_audio_remote_tiny_mode : R.string.xy_live_str_share_content_request);
            setVisibility(mCellStateIcon, GONE);
            if (isShareAudio()) {
                // The shared audio reason needs a large active speaker view and a cell that is not
                // a float window; the content reason also needs isLoading.
                setVisibility(mCellMuteReason, isLargeInActiveSpeakContent()&&!isFloatWindowCell ? VISIBLE:GONE);
            }else{
                setVisibility(mCellMuteReason,isLargeInActiveSpeakContent()&&isLoading&&!isFloatWindowCell ? VISIBLE: GONE);
            }
            computeStateReasonSize();
        } else  if(contentOnlyMode){
            setVisibility(mCellStateIcon,GONE);
            setVisibility(mCellMuteReason,VISIBLE);
            mCellMuteReason.setText(R.string.xy_live_str_content_only_share_txt);
            computeStateReasonSize();
        }else{
            setVisibility(mCellStateIcon, GONE);
            setVisibility(mCellMuteReason, GONE);
            // When the reason is hidden, the default avatar chain is restored once after
            // constraintReasonLayout changed it.
            if(isChangeProfileConstraint) {
                constraintProfileImage();
                isChangeProfileConstraint = false;
            }
        }
    }

    private boolean isLargeInActiveSpeakContent(){
        // Outside the active speaker page the result is always true. On it, the result is true for
        // a large screen, or in portrait for a cell that is not content when there are more than 2
        // cells. Example: small screen, portrait, 3 cells, not content gives true.
        boolean reasonVisible=mIsActiveSpeakPage?mLargeScreen:true;
        if(mIsActiveSpeakPage){
            reasonVisible = isPortrait() && !isContent && mVideoCellCount > 2 ? true : reasonVisible;
        }
        return reasonVisible;
    }

    private int getPhoneCallText() {
        // On the active speaker page this follows fullScreen. In the gallery, landscape is always
        // large here, unlike in computeStateReasonSize, and portrait needs an index of at most 1
        // with at most 3 cells.
        boolean largeUi = mIsActiveSpeakPage
                ? fullScreen
                : (isForceLayout||!isPortrait()||(mCurrentIndex<= 1&& mVideoCellCount <= 3));
        return  largeUi? R.string.xy_live_str_phone_call_remote_full_screen
                : R.string.xy_live_str_phone_call_remote_tiny_mode;
    }

    /**
     * 刷新头像
     */
    private void refreshProfilePicture() {
        boolean noVideoState = isNoVideoState();
        // Large non-float cells show the avatar in a no-video state even during a phone call;
        // small cells hide it in that case. Content shows its avatar only while loading, and other
        // cells only when not loading.
        boolean largeUi = mIsActiveSpeakPage? (fullScreen||(isPortrait() && !isContent && mVideoCellCount > 2)):true;
        boolean show;
        if(largeUi&&!isFloatWindowCell) {
            show = (isLoading && isContent) || (!isLoading && noVideoState);
        }else {
            show = (isLoading && isContent) || (!isLoading && noVideoState && !isPhoneCalling());
        }
        // Content-only mode overrides the above: content cells never show the avatar, and other
        // cells show it unless they are a float window.
        show=contentOnlyMode ? (isContent ? false:!isFloatWindowCell) : show;

        int visibility = show?VISIBLE:GONE;
        if(visibility!=mProfileImage.getVisibility()){
            setVisibility(mProfileImage,visibility);
        }

        computeProfilePictureSize();

        // The image is loaded only when visible; loadProfilePicture skips a URL that is already
        // shown by checking the tag.
        if(visibility==VISIBLE) {
            loadProfilePicture();
        }
    }

    /**
     * Measures at exactly the cached size and lays out at the current bounds synchronously,
     * without waiting for the parent's pass. isRequestLayout marks the nested onLayout as
     * self-started.
     */
    private void relayoutChildren() {
        if(cacheWidth==0||cacheHeight==0){
            return;
        }
        isRequestLayout=true;
        int widthSpec = MeasureSpec.makeMeasureSpec(cacheWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(cacheHeight, MeasureSpec.EXACTLY);
        measure(widthSpec,heightSpec);
        layout(getLeft(), getTop(), getRight(), getBottom());
    }

    private void computeProfilePictureSize() {
        int visibility=mProfileImage.getVisibility();
        if(visibility!=VISIBLE){
            return;
        }

        // The avatar size depends only on fullScreen: 64 dp in full screen, 26 dp otherwise.
        int widthHeightSize=fullScreen?normalPictureSize :smallPictureSize;
        int measuredWidth = mProfileImage.getMeasuredWidth();
        int measuredHeight = mProfileImage.getMeasuredHeight();
        if (widthHeightSize != measuredWidth || widthHeightSize != measuredHeight) {
            ViewGroup.LayoutParams layoutParams = mProfileImage.getLayoutParams();
            layoutParams.width = widthHeightSize;
            layoutParams.height = widthHeightSize;
            mProfileImage.setLayoutParams(layoutParams);
        }

    }

    /**
     * 更新资料区域
     */
    private void refreshProfileContainer() {
        // Cells in video preview, and non-content cells in content-only mode, return early after
        // the name bar parts are hidden.
        int show = isVideoPreview||(contentOnlyMode&&!isContent)?GONE:VISIBLE;
        setVisibility(mFlUserContainer, show);
        //网络指示器显隐
        setVisibility(mNetWorkIndicator, getNetworkIndicatorVisibility());
        // This must follow the visibility update: updateNetworkIndicator reads mNetwork only when
        // the indicator is visible, and it is visible only when mNetwork is not null.
        updateNetworkIndicator();

        setVisibility(mProfileName, show);
        setVisibility(mImageAudio, show);
        if (show != VISIBLE) {
            return;
        }
        if(mImageAudio.getVisibility()==VISIBLE) {
            mImageAudio.setImageResource(isMuteAudio ? R.drawable.xy_live_icon_mute : R.drawable.xy_live_icon_unmute);
        }
        //更新用户信息
        String profileName=this.profileName;
        // For a content cell, the name is formatted into the sharing-screen string resource.
        if(isContent){
            profileName=getString(R.string.xy_live_str_sharing_screen,profileName);
        }
        mProfileName.setText(profileName);

        computeProfileContainerSize();
    }

    private int getNetworkIndicatorVisibility() {
        // The indicator shows only for a low-level network, when video is not muted by the user
        // and the cell is not audio only.
        boolean show = mNetwork!=null&&mNetwork.isLowLevel()&&!muteVideoByUser()&&!isOnlyAudio();
        return show?VISIBLE:GONE;
    }

    private boolean isOnlyAudio(){
        return isOnlyAudio || Objects.equals(mVideoState, "SDKVideoState_AudioOnly")
                ||(!isContent && Objects.equals(mVideoState, "SDKVideoState_AudioOnly"));
    }

    private void computeProfileContainerSize() {
        // A float window is always small. In portrait, a cell at least as wide as it is tall is
        // small. On the active speaker page in portrait, a non-content cell with more than 2 cells
        // is also small. Otherwise mLargeScreen decides: 23 dp height at the top left, or 16 dp at
        // the bottom left.
        boolean largeUi;
        if(isFloatWindowCell){
            largeUi=false;
        }else if(mIsActiveSpeakPage){
            largeUi=isPortrait() && cacheWidth >= cacheHeight ? false :
                    isPortrait() && !isContent && mVideoCellCount > 2 ? false : mLargeScreen;
        }else{
            largeUi=isPortrait() && cacheWidth >= cacheHeight ? false : mLargeScreen;
        }
        int dp2px=largeUi? SizeConvert.dp2px(23):SizeConvert.dp2px(16);
        // This compares against the laid-out height, so before the first layout (height 0) the
        // params are always written.
        if(mFlUserContainer.getHeight()!=dp2px){
            ViewGroup.LayoutParams layoutParams = mFlUserContainer.getLayoutParams();
            layoutParams.height=dp2px;
            mFlUserContainer.setLayoutParams(layoutParams);
        }

        computeProfileNameSize();

        layoutProfileContainer(largeUi);
    }

    private int getUserProfileContainerRealWidth(){
        // Natural width of the name bar contents including horizontal margins; the indicator
        // counts only when visible.
        return  getViewWithContainLFMargin(mImageAudio)
                +(mNetWorkIndicator.getVisibility()==VISIBLE?getViewWithContainLFMargin(mNetWorkIndicator):0)
                +getViewWithContainLFMargin(mProfileName);
    }

    private boolean isNeedMeasure() {
        // True before the first measure, or when measured and actual sizes differ, as right after
        // a setter changed layout params.
        return getMeasuredWidth() ==0 || getMeasuredHeight() == 0
                ||getMeasuredWidth()!=getWidth()
                ||getMeasuredHeight()!=getHeight();
    }

    /**
     * Priority: content-only image, PSTN image, shared audio icon, content icon, then the avatar
     * URL, then the default icon. Local drawables clear the tag, so a later URL load is not
     * skipped by the tag check.
     */
    private void loadProfilePicture() {
        if(contentOnlyMode){
            mProfileImage.setImageResource(R.drawable.xy_live_image_content_only);
            mProfileImage.setTag(null);
            return;
        }
        if(isUsingPstn()){
            mProfileImage.setImageResource(R.drawable.xy_live_pstn_incall);
            mProfileImage.setTag(null);
            return;
        }
        if(isShareAudio()) {
            mProfileImage.setImageResource(R.drawable.xy_live_icon_audio_share);
            mProfileImage.setTag(null);
            return;
        }

        if(isContent){
            mProfileImage.setImageResource(R.drawable.xy_live_icon_share_content);
            mProfileImage.setTag(null);
            return;
        }

        if(!TextUtils.isEmpty(profilePictureUrl)){
            // The tag holds the URL last requested, so the same URL is not loaded twice.
            if(Objects.equals(mProfileImage.getTag(),profilePictureUrl)){
                return;
            }
            int defaultProfilePicture = getDefaultProfilePicture();
            // Built once and reused; the placeholder and error drawables come from remoteType at
            // that first build. CircleCrop crops the image into a circle.
            if(mOptions==null) {
                mOptions = new RequestOptions().transform(new CircleCrop())
                        .placeholder(defaultProfilePicture)
                        .error(defaultProfilePicture);
            }
            log("load url: "+profilePictureUrl);
            ImageLoader.getInstance().load(profilePictureUrl,mProfileImage,mOptions);
            mProfileImage.setTag(profilePictureUrl);
        }else{
            ImageLoader.getInstance().load(mProfileImage,getDefaultProfilePicture());
            mProfileImage.setTag(null);
        }
    }

    private int getDefaultProfilePicture() {
        // Maps the endpoint type to its default icon; BRUCE and TVBOX share one, and an empty or
        // unknown type gets the generic user icon.
        if(!TextUtils.isEmpty(remoteType)){
            switch (remoteType){
                case "H323":
                    return R.drawable.xy_live_ic_meeting_icon_323;
                case "HARD":
                    return R.drawable.xy_live_ic_meeting_icon_ne;
                case "BRUCE":
                case "TVBOX":
                    return R.drawable.xy_live_ic_meeting_icon_me;
                default:
                    break;
            }
        }
        return R.drawable.xy_live_ic_meeting_icon_user;
    }

    private void layoutProfileContainer(boolean largeUi) {
        // Large: the bar's top is free and it sits 5 dp from the top and 7 dp from the left.
        // Small: the bar is pinned to the bottom left with no margin.
        mConstraintSet.clone(LiveCellStateView.this);
        if(largeUi){
            mConstraintSet.clear(mFlUserContainer.getId(),ConstraintSet.BOTTOM);
            mConstraintSet.connect(mFlUserContainer.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID,ConstraintSet.TOP,SizeConvert.dp2px(5));
            mConstraintSet.connect(mFlUserContainer.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID,ConstraintSet.LEFT,SizeConvert.dp2px(7));
        }else{
            mConstraintSet.clear(mFlUserContainer.getId(),ConstraintSet.TOP);
            mConstraintSet.connect(mFlUserContainer.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,ConstraintSet.BOTTOM,0);
            mConstraintSet.connect(mFlUserContainer.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID,ConstraintSet.LEFT,0);
        }
        mConstraintSet.applyTo(LiveCellStateView.this);
    }

    private void computeProfileNameSize(){
        if(mProfileName.getVisibility()!=VISIBLE){
            return;
        }
        // When the bar contents are at least as wide as this view, the name's right edge is tied
        // to the parent to keep it within the cell; otherwise that constraint is removed.
        boolean isRightEnd=getUserProfileContainerRealWidth()>=getMeasuredWidth();
        mConstraintSet.clone(LiveCellStateView.this);
        if(isRightEnd){
            mConstraintSet.connect(mProfileName.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID,ConstraintSet.RIGHT);
        }else{
            mConstraintSet.clear(mProfileName.getId(),ConstraintSet.RIGHT);
        }
        mConstraintSet.applyTo(LiveCellStateView.this);
    }

    private int getViewWithContainLFMargin(View child){
        // measure(0,0) uses UNSPECIFIED in both directions, which gives the natural size; the cast
        // requires ConstraintLayout params.
        child.measure(0,0);
        LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth()+layoutParams.leftMargin+layoutParams.rightMargin;
    }

    private void setVisibility(View view, int visibility) {
        // Visibility is set only on a real change, to avoid needless invalidation.
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    private boolean isLoadingState(String videoState) {
        return Objects.equals(videoState, "SDKVideoState_Requesting") || Objects.equals(videoState, "SDKVideoState_Idle");
    }

    /**
     * 根据图声音状态和原因推断，是否处于无视频状态
     */
    public boolean isNoVideoState() {
        // Requesting counts as both loading and no video, so refreshProfilePicture shows the
        // avatar for it only after loading ends.
        return isVideoMute
                || Objects.equals(mVideoState, "SDKVideoState_NoDecoder")
                ||Objects.equals(mVideoState, "SDKVideoState_NoBandwidth") || Objects.equals(mVideoState, "SDKVideoState_VideoMute")
                ||Objects.equals(mVideoState, "SDKVideoState_Requesting")
                ||isUsingPstn()||isOnlyAudio();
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
        // && binds tighter than ||: video mute alone counts, or the VideoMute state together with
        // the MuteByUser reason.
        return isVideoMute || Objects.equals(mVideoState, "SDKVideoState_VideoMute") && Objects.equals(mReason, "MuteByUser");
    }

    private String getString(int resId, Object... formattedArgs) {
        return getResources().getString(resId, formattedArgs);
    }

    private String getProfileName(VideoInfo info) {
        // remoteName comes first; otherwise the part of the URI before the first "@", so
        // "1001@host" gives "1001"; otherwise an empty string.
        String remoteUri = info.remoteUri;
        String remoteName = info.remoteName;
        if(!TextUtils.isEmpty(remoteName)){
            return remoteName;
        }
        if (remoteUri != null && remoteUri.contains("@")) {
            return remoteUri.split("@")[0];
        }
        return "";
    }

    public void log( String msg) {
        // Logs only once a name is set; hashCode tells apart cells that share a name.
        if(!TextUtils.isEmpty(profileName)){
            L.i(TAG, profileName+"-->"+hashCode()+"<--->"+msg);
        }
    }

    private final Runnable cancelLoadRunnable=new Runnable() {
        @Override
        public void run() {
            // The guard is cleared first so a later loading period can post a new timeout; if
            // loading already ended, nothing changes.
            isCancelLoading.set(false);
            if(!isLoading){
                return;
            }
            isLoading=false;
            requestRefreshView();
        }
    };

    public void setRemoteNetWork(ReceiveRemoteNetwork.Network network) {
        mNetwork = network;
        // A change in the needed indicator visibility needs a full refresh; otherwise only the
        // drawable is updated for a low-level network.
        if(mNetWorkIndicator.getVisibility()!=getNetworkIndicatorVisibility()){
            requestRefreshView();
            return;
        }
        if(mNetwork!=null&&mNetwork.isLowLevel()) {
            updateNetworkIndicator();
        }
    }

    private void updateNetworkIndicator() {
        if(mNetWorkIndicator.getVisibility()==VISIBLE) {
            int indicatorRes = R.drawable.xy_live_ic_remote_network_level_1;
            // Level 2 selects the second drawable; any other level keeps the first.
            if (mNetwork.getRemoteNetworkLevel() == 2) {
                indicatorRes = R.drawable.xy_live_ic_remote_network_level_2;
            }
            if (mIndicatorRes != indicatorRes) {
                mIndicatorRes = indicatorRes;
                mNetWorkIndicator.setImageResource(indicatorRes);
            }
        }
    }

    /**
     * Updates and loads the avatar at once without a full refresh, so the priorities in
     * loadProfilePicture still apply even when the avatar is hidden.
     */
    public void setRemoteProfilePicture(String avatarPicture) {
        if(Objects.equals(avatarPicture,profilePictureUrl)) {
            return;
        }
        profilePictureUrl=avatarPicture;
        loadProfilePicture();
    }

    /**
     * This setter and the next four only store their value; it takes effect at the next refresh or
     * layout.
     */
    public void setFloatWindow(boolean floatWindow) {
        isFloatWindowCell=floatWindow;
    }

    public void setActiveSpeakPage(boolean activeSpeakPage) {
        mIsActiveSpeakPage=activeSpeakPage;
    }

    /**
     * Overloads View.forceLayout() with a boolean and only sets the flag read by the size
     * decisions.
     */
    public void forceLayout(boolean forceLandscape) {
        isForceLayout=forceLandscape;
    }

    public void setVideoCellAndCurrentIndex(int videoCellCount,int currentIndex) {
        mVideoCellCount=videoCellCount;
        mCurrentIndex=currentIndex;
    }

    public void setDisplayableEpCount(int displayableEpCount) {
        this.displayableEpCount=displayableEpCount;
        requestRefreshView();
    }

    public void setContentOnlyMode(boolean contentOnlyMode) {
        this.contentOnlyMode=contentOnlyMode;
    }

    /**
     * Always refreshes, even when the value is unchanged.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        requestRefreshView();
    }
}
