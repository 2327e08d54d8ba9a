/*
 * Renders one audio-only or shared-content cell of a meeting layout: an avatar or name initials,
 * the display name, a microphone icon, a low-network badge and the stream-state hints for content
 * cells. setMeetingLayoutCallback must run before setVideoInfo, because it fetches the view models
 * that most refresh paths read. setVideoInfo, setAudioCellCount, setCellWindowType and
 * setIsActiveSpeakPage feed the fields that updateSetLayoutParams turns into sizes and
 * visibilities. updateRemoteProfilePicture and setUpdateEmptyAvatar choose between a loaded
 * picture, a terminal-type icon and initials. CellStateHandler applies microphone energy levels on
 * the thread that built the view.
 */
package com.dalralia.layout.audio.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.base.xyapp.data.AvatarInfo;
import com.jalrovik.base.xyapp.data.ExtraUserInfo;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.Objects;
import java.util.logging.Logger;

public class AudioStateView extends RelativeLayout {
    private static final String LOGGER_NAME = "AudioStateView";
    private final Logger logger = Logger.getLogger(LOGGER_NAME);

    /**
     * Message code used both for a new microphone level and for the delayed reset to level 0 that
     * CellStateHandler queues after each update.
     */
    public static final int MSG_UPDATE_MIC_ENERGY = 17;
    /**
     * Stored as the avatar view's tag after a failed picture load, so a later call with the same
     * URL redraws the fallback avatar instead of reloading.
     */
    private static final String FLAG_PROFILE_IMAGE_FAIL = "profile_image_fail";
    /**
     * Last info passed to setVideoInfo, or null. The sizing helpers and avatar code read its
     * fields directly, so it must be non-null before they run.
     */
    private VideoInfo mVideoInfo;
    private Drawable avatorDrawable, muteAudioDrawable, unmuteAudioDrawable;
    private Drawable pstnDrawable, userDrawable, contentOnlyDrawable, meDrawable, ceDrawable, neDrawable;

    private Drawable ipcDrawable, h323Drawable;
    /**
     * Copied from avatarInfo in setUpdateEmptyAvatar; a value of 0 makes a cell without a picture
     * show name initials rather than load an image.
     */
    private float userAvatarMode;

    /**
     * True when the cell sits on the active-speaker page. Top-label placement, the network badge,
     * the speaking label and the small and active-speaker sizes apply only then.
     */
    private boolean activeSpeakPage;
    private CellStateHandler mHandler;
    private String remoteType;
    private AvatarInfo avatarInfo;
    /**
     * Built once, on the first picture load that needs it, so its placeholder is the default icon
     * for the remoteType current at that moment.
     */
    private RequestOptions mOptions;

    /**
     * Resource id last set on the network badge, kept so an unchanged level does not reset the
     * image.
     */
    private int mIndicatorRes;
    private ReceiveRemoteNetwork.Network mNetwork;
    /**
     * URL of the last picture request, compared with new requests so the same URL is never loaded
     * twice.
     */
    private String userAvatorUrl;
    private XYLayoutViewModel layoutViewModel;
    private CallMeetingViewModel callMeetingViewModel;
    private ShareContentViewModel shareContentViewModel;
    private CallNameRepository avatorNameRepository;
    /**
     * Set before setVideoInfo to show the extra display text and prefer the extra picture from the
     * meeting's extra-user map; the setter alone refreshes nothing.
     */
    private boolean enableExtraUserInfo;

    private RelativeLayout layoutRoot;
    private ImageView imageAsCircle, imageAudio;
    private ConstraintLayout layoutAudioOnly, layoutTopLabel;
    private TextView tvName, tvWhoShareing, tvStreamState, tvSpeaking, tvDisplayExtra;
    private ImageView imageNetworkIndicator, imageAvator, cellStateBg;
    private ImageView imageStreamState;
    private TextView imageName;
    private LinearLayout layoutNameAuido;
    /**
     * Number of audio cells in the current layout; sizing compares it with 1, 2, 3 and 4.
     */
    private int cellCount;

    /**
     * Avatar, circle and cell sizes in pixels, converted from dp once per instance.
     */
    private final int normalIconSize = SizeConvert.dp2px(72);
    /**
     * Text sizes are passed to TextView.setTextSize(float), so they are in sp. Of each pair, the
     * larger one is used when isLetterFilterRemoteName is true for the remote name.
     */
    private final int normalCntxtSize = 22;
    private final int normalEntxtSize = 28;
    private final int asIconSize = SizeConvert.dp2px(88);
    private final int asCntxtSize = 28;
    private final int asEntxtSize = 38;
    private final int fullAsCircleIconSize = SizeConvert.dp2px(120);
    private final int normalAsCircleIconSize = SizeConvert.dp2px(90);
    /**
     * Fixed width budget for the "sharing" label; calculateContentDisplayName subtracts the
     * label's left offset from it.
     */
    private final int contentWidth = SizeConvert.dp2px(160);
    /**
     * Width budgets that calculateDisplayName receives for the normal, small and active-speaker
     * sizes.
     */
    private final int normalCellWidth = SizeConvert.dp2px(110);
    private final int smallCellWidth = SizeConvert.dp2px(100);
    private final int largeCellWidth = SizeConvert.dp2px(236);
    private final int smallIconSize = SizeConvert.dp2px(48);
    private final int smallCntxtSize = 16;
    private final int smallEntxtSize = 22;
    /**
     * Cell size mode. A value of 1 selects the small sizes on the active-speaker page and hides
     * the speaker circle. A value of 2 selects the active-speaker sizes when there are at least
     * three cells. Any other value uses the normal sizes.
     */
    private int cellType = 0;
    /**
     * Size from the last onLayout; both stay 0 until the first layout, which makes
     * refreshViewLayout do nothing.
     */
    private int cacheWidth;
    private int cacheHeight;


    public AudioStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public AudioStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AudioStateView(Context context) {
        super(context);
        initView(context);
    }

    public void setEnableExtraUserInfo(boolean enableExtraUserInfo) {
        this.enableExtraUserInfo = enableExtraUserInfo;
    }

    /**
     * Resolves the three view models from the hosting activity and builds the name helper; the
     * layoutCallback argument is not read. Must precede any call that reaches
     * callMeetingViewModel, shareContentViewModel or avatorNameRepository.
     */
    public void setMeetingLayoutCallback(MeetingLayoutCallback layoutCallback) {
        // The context is cast to ViewModelStoreOwner, so the view must be created with such a
        // context or this cast throws ClassCastException; later code also casts it to
        // FragmentActivity.
        layoutViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(XYLayoutViewModel.class);
        callMeetingViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(CallMeetingViewModel.class);
        shareContentViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(ShareContentViewModel.class);
        avatarInfo = layoutViewModel.getAvatarInfo();

        // avatarInfo is captured here, so setUpdateEmptyAvatar uses the avatar mode of the layout
        // view model's AvatarInfo object.
        avatorNameRepository = new CallNameRepository(getContext(), avatarInfo);
    }

    /**
     * Loads every icon once, inflates the cell layout and caches its child views, so later updates
     * only swap drawables and parameters.
     */
    private void initView(Context context) {

        muteAudioDrawable = ResourcesCompat.getDrawable(getResources(),
                R.drawable.xy_call_icon_as_audio_mute, getContext().getTheme());

        unmuteAudioDrawable = XYDrawable.getAudioCellStateDrawable(getContext());


        avatorDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_call_icon_audio_blue, context.getTheme());
        pstnDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_call_ic_meeting_icon_pstn, getContext().getTheme());
        contentOnlyDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_call_image_content_only, getContext().getTheme());
        userDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_call_ic_meeting_icon_user, getContext().getTheme());
        meDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_call_ic_meeting_icon_me, getContext().getTheme());
        ceDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_call_ic_meeting_icon_ce, getContext().getTheme());
        neDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_call_ic_meeting_icon_ne, getContext().getTheme());

        ipcDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_call_icon_ipc, getContext().getTheme());
        h323Drawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_call_ic_meeting_icon_323, getContext().getTheme());

        // attachToRoot is true, so the inflated views become children of this view and
        // findViewById below can reach them.
        LayoutInflater.from(context).inflate(R.layout.xy_call_audio_cell_state_view, this, true);

        layoutRoot = findViewById(R.id.layout_root);
        imageAsCircle = findViewById(R.id.image_as_circle);
        imageAudio = findViewById(R.id.image_audio);
        layoutAudioOnly = findViewById(R.id.layout_audio_only);
        tvWhoShareing = findViewById(R.id.tv_who_shareing);
        imageNetworkIndicator = findViewById(R.id.image_network_indicator);
        cellStateBg = findViewById(R.id.cell_state_bg);
        tvStreamState = findViewById(R.id.tv_stream_state);
        imageStreamState = findViewById(R.id.image_stream_state);
        tvName = findViewById(R.id.tv_name);
        imageAvator = findViewById(R.id.image_avator);
        imageName = findViewById(R.id.image_name);
        layoutNameAuido = findViewById(R.id.layout_name_auido);
        layoutTopLabel = findViewById(R.id.layout_top_label);
        tvSpeaking = findViewById(R.id.tv_speaking);
        tvDisplayExtra = findViewById(R.id.tv_display_extra);
        // The handler is built with the no-argument Handler constructor, so it runs messages on
        // the looper of the thread creating the view, normally the UI thread.
        mHandler = new CellStateHandler(this);

        // Stroke drawable in the theme's Icon2 colour, shown by the active-speaker circle view
        // that updateSetLayoutParams resizes and toggles.
        Drawable imageBg = XYDrawable.getStrokeDrawable(SizeConvert.dp2px(60), SizeConvert.dp2px(1.5f),
                XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.Icon2));
        imageAsCircle.setImageDrawable(imageBg);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-measures children with exact specs for the new size, so the inflated layout matches
        // the cell before the next onLayout.
        measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout does not call super; the cached size is stored for refreshViewLayout and the root
        // child is placed by hand.
        logger.info("onLayout width: " + (r - l) + "height: " + (b - t));
        cacheWidth = r - l;
        cacheHeight = b - t;
        if (isLandscape()) {
            layoutLandscape(l, t, r, b);
        } else {
            layoutPortrait(l, t, r, b);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Re-runs measure and layout at the cached size after parameters change, so the new sizes
     * apply without waiting for a parent pass. Before the first layout, when the cache is 0x0, it
     * does nothing.
     */
    private void refreshViewLayout() {
        if (cacheWidth != 0 && cacheHeight != 0) {
            measure(MeasureSpec.makeMeasureSpec(cacheWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cacheHeight, MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    }

    private void layoutPortrait(int l, int t, int r, int b) {
        // Child coordinates are relative to this view, so the root fills it from (0,0) to its
        // width and height; the landscape version does the same.
        layoutRoot.layout(0, 0, r - l, b - t);
    }

    private void layoutLandscape(int l, int t, int r, int b) {
        layoutRoot.layout(0, 0, r - l, b - t);
    }

    private boolean isLandscape() {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Swaps the microphone icon only. Energy levels reach the icon only while it is a
     * LayerDrawable, as checked in CellStateHandler.
     */
    public void setMuteLocalAudio(boolean mute) {
        imageAudio.setImageDrawable(mute ? muteAudioDrawable : unmuteAudioDrawable);
    }

    /**
     * Applies a whole VideoInfo: visibilities, texts, icons, avatar and sizes. A null value is
     * stored, but the views keep their previous contents.
     */
    public void setVideoInfo(VideoInfo videoInfo) {
        this.mVideoInfo = videoInfo;
        if (mVideoInfo == null) {
            return;
        }
        remoteType = mVideoInfo.remoteType;

        // Content cells hide the audio-only block and show the "sharing" label; audio cells do the
        // reverse.
        layoutAudioOnly.setVisibility(mVideoInfo.isContent ? View.GONE : View.VISIBLE);
        tvWhoShareing.setVisibility(mVideoInfo.isContent ? View.VISIBLE : View.GONE);
        String extraUserDisplay = "";
        // Extra display text is looked up by extUserId only when enabled and the id is non-empty;
        // a missing entry leaves it empty.
        if (enableExtraUserInfo && !TextUtils.isEmpty(mVideoInfo.extUserId)) {
            ExtraUserInfo info = callMeetingViewModel.getExtraUserInfoMap().get(mVideoInfo.extUserId);
            if (info != null) {
                extraUserDisplay = info.userDisplay;
            }
        }
        String sharePersonValue = calculateContentDisplayName(mVideoInfo.remoteName, extraUserDisplay);
        tvWhoShareing.setText(sharePersonValue);
        // The network badge depends on both the network and the video info, so it is re-evaluated
        // here as well as in setRemoteNetwork.
        if (imageNetworkIndicator.getVisibility() != getNetworkIndicatorVisibility()) {
            imageNetworkIndicator.setVisibility(getNetworkIndicatorVisibility());

        }
        // The background overlay shows only for content cells whose state is not
        // "SDKVideoState_Received", so a received stream stays uncovered.
        cellStateBg.setVisibility(!mVideoInfo.isContent || "SDKVideoState_Received".equals(mVideoInfo.videoState) ? View.GONE : View.VISIBLE);

        setStreamStateVisible();

        // An audio-only content stream gets the audio-only text and icon; every other state shows
        // the share-content request text and icon.
        tvStreamState.setText(mVideoInfo.isContent && Objects.equals("SDKVideoState_AudioOnly", mVideoInfo.videoState) ? R.string.xy_call_str_only_audio_remote_tiny_mode : R.string.xy_call_str_share_content_request);
        imageStreamState.setImageResource(mVideoInfo.isContent && Objects.equals("SDKVideoState_AudioOnly", mVideoInfo.videoState) ? R.drawable.xy_call_icon_audio_share : R.drawable.xy_call_icon_share_content);
        tvName.setText(mVideoInfo.remoteName);
        imageAudio.setImageDrawable(mVideoInfo.isAudioMute ? muteAudioDrawable : unmuteAudioDrawable);


        // Runs before updateSetLayoutParams, because the avatar path can itself trigger a layout
        // refresh and the final sizing must reflect this info.
        updateRemoteProfilePicture(mVideoInfo.remoteAvatar, mVideoInfo.bgAvatar);
        updateSetLayoutParams();
    }

    /**
     * Both stream views hide unless the cell is content not yet received. The tap icon is also
     * hidden in a multi-content layout with 4 or more cells in portrait on the active-speaker
     * page. Example: 4 cells, portrait, active-speaker page, multi-content hides it; the same with
     * 3 cells shows it.
     */
    private void setStreamStateVisible() {
        tvStreamState.setVisibility(mVideoInfo!=null && mVideoInfo.isContent && !Objects.equals("SDKVideoState_Received", mVideoInfo.videoState) ? View.VISIBLE : View.GONE);
        boolean supportClickStream = mVideoInfo!=null && mVideoInfo.isContent && (!callMeetingViewModel.isMutilContentLayout()
                || (cellCount < 4 || !isPortrait() || !activeSpeakPage)) && !Objects.equals("SDKVideoState_Received", mVideoInfo.videoState);
        imageStreamState.setVisibility(supportClickStream ? View.VISIBLE : View.GONE);
    }

    public void setIsActiveSpeakPage(boolean activeSpeakPage) {
        this.activeSpeakPage = activeSpeakPage;
    }

    /**
     * Repeated values return early, so the relayout runs only when the count changes; setVideoInfo
     * must have set a non-null info first.
     */
    public void setAudioCellCount(int current) {
        if (cellCount == current) {
            return;
        }
        cellCount = current;
        updateSetLayoutParams();
    }

    /**
     * Recomputes all size-dependent parameters from cellType, cellCount and activeSpeakPage,
     * writes them back, then forces a relayout at the cached size.
     */
    public void updateSetLayoutParams() {
        ConstraintLayout.LayoutParams iconPramas = (ConstraintLayout.LayoutParams) imageAvator.getLayoutParams();
        ConstraintLayout.LayoutParams circlePramas = (ConstraintLayout.LayoutParams) imageAsCircle.getLayoutParams();

        ConstraintLayout.LayoutParams namePramas = (ConstraintLayout.LayoutParams) imageName.getLayoutParams();
        ConstraintLayout.LayoutParams nameAuidoPramas = (ConstraintLayout.LayoutParams) layoutNameAuido.getLayoutParams();

        ConstraintLayout.LayoutParams streamPramas = (ConstraintLayout.LayoutParams) imageStreamState.getLayoutParams();

        // The speaker circle is GONE in small cells and otherwise VISIBLE only for the active
        // speaker. It stays INVISIBLE for other speakers, so it keeps its space.
        imageAsCircle.setVisibility(cellType != 1 && isAs() ? View.VISIBLE : cellType == 1 ? View.GONE : View.INVISIBLE);

        // Active-speaker sizing needs cellType 2, at least three cells and the active-speaker
        // page. cellType 1 on that page always gets small sizing whatever the count. Everything
        // else, including any cell off that page, gets normal sizing.
        if (cellCount >= 3 && cellType == 2 && activeSpeakPage) {
            setAsIconParams(iconPramas, circlePramas);

        } else if (cellCount >= 3 && cellType == 1 && activeSpeakPage) {
            setSmallIconParams(iconPramas);
        } else if (cellCount < 3 && cellType == 1 && activeSpeakPage) {
            setSmallIconParams(iconPramas);
        } else {
            setNormalIconParams(iconPramas, circlePramas);

        }

        // Runs before the icon parameters are applied, and also resets the "sharing" label padding
        // from the badge visibility.
        updateTopLablePosition();

        imageAvator.setLayoutParams(iconPramas);

        // The initials view copies the avatar size so the letters sit exactly over the avatar.
        namePramas.width = iconPramas.width;
        namePramas.height = iconPramas.height;

        // Small cells on the active-speaker page get a 12dp gap under the avatar; all other cells
        // get 2dp.
        nameAuidoPramas.topMargin = (cellType == 1 && activeSpeakPage) ? SizeConvert.dp2px(12) : SizeConvert.dp2px(2);
        layoutNameAuido.setLayoutParams(nameAuidoPramas);

        imageName.setLayoutParams(namePramas);

        // With several cells in a multi-content layout the stream icon shrinks to 44dp and its
        // text to 12sp; otherwise 74dp and 14sp.
        streamPramas.width = SizeConvert.dp2px(callMeetingViewModel.isMutilContentLayout() && cellCount > 1 ? 44 : 74);
        streamPramas.height = SizeConvert.dp2px(callMeetingViewModel.isMutilContentLayout() && cellCount > 1 ? 44 : 74);
        imageStreamState.setLayoutParams(streamPramas);

        tvStreamState.setTextSize(callMeetingViewModel.isMutilContentLayout() && cellCount > 1 ? 12 : 14);

        setStreamStateVisible();
        // Visibility is recomputed because cellCount and activeSpeakPage, which it reads, may have
        // just changed.
        refreshViewLayout();
    }

    private void updateTopLablePosition() {
        LayoutParams params = (LayoutParams) layoutTopLabel.getLayoutParams();
        if (activeSpeakPage) {
            // On the active-speaker page the label stays at the top for a single cell or outside a
            // multi-content layout, and moves to the bottom otherwise. Each branch removes the
            // opposite rule so both never apply at once.
            if (cellCount < 2 || !callMeetingViewModel.isMutilContentLayout()) {
                params.removeRule(ALIGN_PARENT_BOTTOM);
                params.addRule(ALIGN_PARENT_TOP);
            } else {
                params.removeRule(ALIGN_PARENT_TOP);
                params.addRule(ALIGN_PARENT_BOTTOM);
            }
            params.width = LayoutParams.WRAP_CONTENT;
            // The label is 16dp high when more than one cell is shown, else 23dp. Its left margin
            // is 0 in an unlocked multi-content layout, else 10dp.
            int height =  SizeConvert.dp2px(cellCount > 1 ? 16 : 23);
            params.height = height;
            int marginleft =  SizeConvert.dp2px(callMeetingViewModel.isMutilContentLayout() && !shareContentViewModel.isLockContent() ? 0 : 10);
            params.leftMargin = marginleft;
            layoutTopLabel.setLayoutParams(params);
        }

        // With the network badge before it, the "sharing" text gets 4dp of left padding instead of
        // 6dp.
        if (imageNetworkIndicator.getVisibility() == View.VISIBLE) {
            tvWhoShareing.setPadding(SizeConvert.dp2px(4), 0, SizeConvert.dp2px(6), 0);

        } else {
            tvWhoShareing.setPadding(SizeConvert.dp2px(6), 0, SizeConvert.dp2px(6), 0);
        }
    }

    /**
     * Small sizing changes the avatar only; the circle parameters are left as they are, since
     * small cells hide the circle anyway.
     */
    private void setSmallIconParams(ConstraintLayout.LayoutParams pramas) {
        pramas.height = smallIconSize;
        pramas.width = smallIconSize;

        tvName.setTextSize(12);
        tvDisplayExtra.setTextSize(10);

        // The initials use the larger small size when isLetterFilterRemoteName is true for the
        // name; all three sizing helpers read mVideoInfo, so it must be set.
        imageName.setTextSize(avatorNameRepository.isLetterFilterRemoteName(mVideoInfo.remoteName) ? smallEntxtSize : smallCntxtSize);
        tvSpeaking.setVisibility(View.GONE);
        imageAudio.setImageDrawable(mVideoInfo.isAudioMute ? muteAudioDrawable : unmuteAudioDrawable);

        setTvNameDisplay(smallCellWidth, tvName, 1);
        // The extra-text view shows whenever the feature is enabled, even when no entry is found,
        // in which case it keeps its previous text.
        tvDisplayExtra.setVisibility(enableExtraUserInfo ? View.VISIBLE : View.GONE);
        if (enableExtraUserInfo && !TextUtils.isEmpty(mVideoInfo.extUserId)) {
            ExtraUserInfo info = callMeetingViewModel.getExtraUserInfoMap().get(mVideoInfo.extUserId);
            if (info != null) {
                tvDisplayExtra.setText(info.userDisplay);
            }
        }
    }

    /**
     * Normal sizing: 72dp avatar, 90dp circle, 14sp name, and the name is trimmed to the 110dp
     * budget.
     */
    private void setNormalIconParams(ConstraintLayout.LayoutParams iconPramas, ConstraintLayout.LayoutParams circlePramas) {
        iconPramas.height = normalIconSize;
        iconPramas.width = normalIconSize;

        tvName.setTextSize(14);
        tvDisplayExtra.setTextSize(12);

        imageName.setTextSize(avatorNameRepository.isLetterFilterRemoteName(mVideoInfo.remoteName) ? normalEntxtSize : normalCntxtSize);
        circlePramas.width = normalAsCircleIconSize;
        circlePramas.height = normalAsCircleIconSize;
        imageAsCircle.setLayoutParams(circlePramas);

        tvSpeaking.setVisibility(View.GONE);

        imageAudio.setImageDrawable(mVideoInfo.isAudioMute ? muteAudioDrawable : unmuteAudioDrawable);

        setTvNameDisplay(normalCellWidth, tvName, 0);
        tvDisplayExtra.setVisibility(enableExtraUserInfo ? View.VISIBLE : View.GONE);
        if (enableExtraUserInfo && !TextUtils.isEmpty(mVideoInfo.extUserId)) {
            ExtraUserInfo info = callMeetingViewModel.getExtraUserInfoMap().get(mVideoInfo.extUserId);
            if (info != null) {
                tvDisplayExtra.setText(info.userDisplay);
            }
        }
    }

    /**
     * Active-speaker sizing: 88dp avatar, 120dp circle, 18sp name, and the name is trimmed to the
     * 236dp budget.
     */
    private void setAsIconParams(ConstraintLayout.LayoutParams iconPramas, ConstraintLayout.LayoutParams circlePramas) {
        iconPramas.height = asIconSize;
        iconPramas.width = asIconSize;
        tvName.setTextSize(18);
        tvDisplayExtra.setTextSize(16);
        imageName.setTextSize(avatorNameRepository.isLetterFilterRemoteName(mVideoInfo.remoteName) ? asEntxtSize : asCntxtSize);
        // "Speaking" shows only for the unmuted active speaker; the other two sizing helpers
        // always hide it.
        tvSpeaking.setVisibility(activeSpeakPage && isAs() && !isAudioMute() ? View.VISIBLE : View.GONE);
        circlePramas.width = fullAsCircleIconSize;
        circlePramas.height = fullAsCircleIconSize;
        imageAsCircle.setLayoutParams(circlePramas);
        imageAudio.setImageDrawable(mVideoInfo.isAudioMute ? muteAudioDrawable : unmuteAudioDrawable);

        setTvNameDisplay(largeCellWidth, tvName, 2);
        tvDisplayExtra.setVisibility(enableExtraUserInfo ? View.VISIBLE : View.GONE);
        if (enableExtraUserInfo && !TextUtils.isEmpty(mVideoInfo.extUserId)) {
            ExtraUserInfo info = callMeetingViewModel.getExtraUserInfoMap().get(mVideoInfo.extUserId);
            if (info != null) {
                tvDisplayExtra.setText(info.userDisplay);
            }
        }
    }

    /**
     * These three helpers return false when no info is set, so visibility checks work before
     * setVideoInfo.
     */
    private boolean isAs() {
        return mVideoInfo != null ? mVideoInfo.isActiveSpeaker : false;
    }

    private boolean isAudioMute() {
        return mVideoInfo != null ? mVideoInfo.isAudioMute : false;
    }

    private boolean isContent() {
        return mVideoInfo != null ? mVideoInfo.isContent : false;
    }

    /**
     * Repeated values are ignored; a change resizes the cell at once, so setVideoInfo must already
     * have set a non-null info.
     */
    public void setCellWindowType(int type) {
        if (cellType == type) {
            return;
        }
        this.cellType = type;
        updateSetLayoutParams();
    }

    /**
     * Chooses what the avatar shows. Built-in default icons count as no picture, and an enabled
     * extra-user picture replaces the given URL. An empty result draws the fallback avatar. A URL
     * equal to the last request is not reloaded. Otherwise the picture is loaded with a circle
     * crop. bgProfileImageUrl is not read.
     */
    public void updateRemoteProfilePicture(String profileImageUrl, String bgProfileImageUrl) {
        logger.info("updateRemoteProfilePicture: " + profileImageUrl + ", " + (mVideoInfo == null ? "?" : mVideoInfo.remoteUri));

        String profileImage = profileImageUrl;
        // Matching is by substring, so any URL containing one of these file names is treated as
        // empty.
        if (!TextUtils.isEmpty(profileImage) && (profileImage.contains("noicon.png")
                || profileImage.contains("nemo.png") || profileImage.contains("bruce.png")
                || profileImage.contains("tvbox.png") || profileImage.contains("pstn.png")
                || profileImage.contains("pstngw.png") || profileImage.contains("h323.png")
                || profileImage.contains("hard.png"))) {
            // built-in default icons are treated as no picture
            profileImage = "";
        }

        // Dereferences mVideoInfo, so this must run after a non-null setVideoInfo; the extra
        // picture wins even when it is empty.
        if (enableExtraUserInfo && !TextUtils.isEmpty(mVideoInfo.extUserId)) {
            ExtraUserInfo info = callMeetingViewModel.getExtraUserInfoMap().get(mVideoInfo.extUserId);
            if (info != null) {
                logger.info("find extraUserInfo: " + info.userPicture + ", "
                        + (mVideoInfo == null ? "?" : mVideoInfo.remoteUri));
                profileImage = info.userPicture;
            }
        }

        final String data = profileImage;
        // With no picture the tag is cleared, so a later real URL is never mistaken for a repeat
        // of a failed one.
        if (TextUtils.isEmpty(data)) {
            setUpdateEmptyAvatar(data);

            imageAvator.setTag(null);
            userAvatorUrl = null;
            return;
        }

        Object tag = imageAvator.getTag();
        // The tag holds the URL being loaded or the failure marker, while userAvatorUrl holds the
        // last requested URL. If a new URL equals the current tag, nothing is loaded; the fallback
        // is redrawn only when that tag is the failure marker.
        if (!Objects.equals(data, userAvatorUrl)) {
            userAvatorUrl = data;
            if (Objects.equals(tag, data)) {
                if (Objects.equals(tag, FLAG_PROFILE_IMAGE_FAIL)) {
                    setUpdateEmptyAvatar("");
                    imageAvator.setTag(FLAG_PROFILE_IMAGE_FAIL);
                }
                return;
            }

        } else {
            // same url as before: only fall back to the empty avatar if the last load failed
            if (Objects.equals(tag, FLAG_PROFILE_IMAGE_FAIL)) {
                setUpdateEmptyAvatar("");
                imageAvator.setTag(FLAG_PROFILE_IMAGE_FAIL);
            }
            return;
        }

        // The initials are hidden before loading, so they do not cover the picture while the
        // placeholder shows.
        imageName.setVisibility(View.GONE);
        Drawable defaultProfileImage = getDefaultProfilePicture();
        // Options are created lazily and then reused by every later load of this view, including
        // the fallback branch of setUpdateEmptyAvatar.
        if (mOptions == null) {
            mOptions = new RequestOptions()
                    .transform(new CircleCrop())
                    .placeholder(defaultProfileImage);
        }
        imageAvator.setTag(data);

        // The context is cast to FragmentActivity here, and no load is started for a destroyed
        // activity; the tag has already been set to the URL.
        if (((FragmentActivity) getContext()).isDestroyed()) {
            logger.info("loadProfilePicture activity is destroy: ");
            return;
        }

        ImageLoader.getInstance().load(getContext(), data, imageAvator, mOptions, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Marks the failure so a retry with the same URL redraws the fallback at once
                // instead of reloading.
                imageAvator.setTag(FLAG_PROFILE_IMAGE_FAIL);
                if (mHandler != null) {
                    // The fallback is posted through the handler rather than drawn inside the load
                    // callback; destroy() removes it if it is still queued.
                    mHandler.post(() -> setUpdateEmptyAvatar(""));
                }
                // Returning false in either callback leaves the loader's normal error and result
                // handling in place.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });

    }


    /**
     * Fallback when there is no usable picture. Terminal-type icons come first, then a
     * telephone-state icon, then initials when the avatar mode is 0. Otherwise profileImageUrl is
     * loaded through the shared options.
     */
    private void setUpdateEmptyAvatar(String profileImageUrl) {
        // Without avatarInfo the previous mode is kept, which is 0 on a new view, so initials are
        // shown.
        if (avatarInfo != null) {
            userAvatarMode = avatarInfo.getUserAvatarMode();
        }
        logger.info("userAvatarMode: " + userAvatarMode);

        imageName.setVisibility(userAvatarMode == 0 ? View.VISIBLE : View.GONE);

        // Each terminal-type branch hides the initials, so only the type icon shows; PSTN, PSTNGW
        // and TEL share one icon.
        if (Objects.equals("H323", remoteType)) {
            imageName.setVisibility(View.GONE);
            imageAvator.setImageDrawable(h323Drawable);

        } else if (Objects.equals("TVBOX", remoteType)) {
            imageName.setVisibility(View.GONE);
            imageAvator.setImageDrawable(meDrawable);

        } else if (Objects.equals("BRUCE", remoteType)) {
            imageName.setVisibility(View.GONE);
            imageAvator.setImageDrawable(ceDrawable);

        } else if (Objects.equals("HARD", remoteType)) {
            imageName.setVisibility(View.GONE);
            imageAvator.setImageDrawable(neDrawable);

        } else if (Objects.equals("PSTN", remoteType)
                || Objects.equals("PSTNGW", remoteType)
                || Objects.equals("TEL", remoteType)) {
            imageName.setVisibility(View.GONE);
            imageAvator.setImageDrawable(pstnDrawable);

        } else if (isUsingPstn()) {
            imageName.setVisibility(View.GONE);
            imageAvator.setImageDrawable(pstnDrawable);
        } else if (Objects.equals("SHUTTLE", remoteType) || Objects.equals("SHTL", remoteType)) {
            imageName.setVisibility(View.GONE);
            imageAvator.setImageDrawable(ipcDrawable);

        } else if (userAvatarMode == 0) {
            String remoteName = mVideoInfo.remoteName;
            imageName.setVisibility(View.VISIBLE);
            String profileName = this.avatorNameRepository.getAvatarName(remoteName);
            this.imageName.setText(profileName);
            // Both outcomes use the same avatar drawable behind the initials; only the second also
            // resizes the cell, which resets the initials text size for this name.
            boolean isChineseOrLetter = avatorNameRepository.isNumber(remoteName)
                    || (!avatorNameRepository.containLetter(remoteName) && !avatorNameRepository.containChinese(remoteName))
                    || TextUtils.isEmpty(profileName);
            if (isChineseOrLetter) {
                imageAvator.setImageDrawable(avatorDrawable);
            } else {
                imageAvator.setImageDrawable(avatorDrawable);
                updateSetLayoutParams();
            }

        } else {
            // Reaches here only for non-zero modes; the error drawable is added only if this call
            // is the one that creates mOptions.
            Drawable defaultProfileImage = getDefaultProfilePicture();
            if (mOptions == null) {
                mOptions = new RequestOptions()
                        .transform(new CircleCrop())
                        .placeholder(defaultProfileImage)
                        .error(defaultProfileImage);
            }

            ImageLoader.getInstance().load(getContext(), profileImageUrl, imageAvator, mOptions);
            updateSetLayoutParams();
        }
    }

    /**
     * Maps remoteType to the icon used as the load placeholder; a null, empty or unknown type gets
     * the generic user icon.
     */
    @NonNull
    private Drawable getDefaultProfilePicture() {
        if (!TextUtils.isEmpty(this.remoteType)) {
            switch (remoteType) {
                case "TVBOX":
                    return meDrawable;
                case "BRUCE":
                    return ceDrawable;
                case "SHTL":
                case "SHUTTLE":
                    return ipcDrawable;
                case "PSTN":
                case "PSTNGW":
                case "TEL":
                    return pstnDrawable;
                case "HARD":
                    return neDrawable;
                case "H323":
                    return h323Drawable;
                default:
                    break;
            }
        }
        return userDrawable;
    }


    public int getCellType() {
        return cellType;
    }

    /**
     * Edits the held VideoInfo in place, so the caller's object sees the new name too, then
     * reapplies the whole info. Does nothing before a non-null setVideoInfo.
     */
    public void setProfileName(String profileName) {
        if (mVideoInfo == null) {
            return;
        }
        mVideoInfo.remoteName = profileName;
        setVideoInfo(mVideoInfo);
    }


    private boolean isUsingPstn() {
        return Objects.equals(mVideoInfo.videoState, "SDKVideoState_Telephone");
    }

    /**
     * cellWidth picks the trim budget; the type argument is unused and no extra text is passed, so
     * only the remote name is trimmed.
     */
    private void setTvNameDisplay(int cellWidth, TextView tvName, int type) {
        String display = calculateDisplayName(cellWidth, mVideoInfo.remoteName, "");
        tvName.setText(display);
    }

    /**
     * If the badge must appear or disappear it is toggled and the label padding recomputed. If it
     * stays as it is and the network is low, only the level icon is refreshed.
     */
    public void setRemoteNetwork(ReceiveRemoteNetwork.Network network) {
        mNetwork = network;
        if (imageNetworkIndicator.getVisibility() != getNetworkIndicatorVisibility()) {
            imageNetworkIndicator.setVisibility(getNetworkIndicatorVisibility());
            updateTopLablePosition();
        } else {
            if (mNetwork.isLowLevel()) {
                updateNetworkIndicator();
            }
        }
    }

    /**
     * Level 2 picks the level-2 icon and every other level the level-1 icon. Example: levels 1, 2,
     * 1 set the image three times, while 1, 1 sets it once thanks to mIndicatorRes.
     */
    private void updateNetworkIndicator() {
        if (imageNetworkIndicator.getVisibility() == VISIBLE) {
            int resId = R.drawable.xy_call_ic_remote_network_level_1;
            if (mNetwork.getRemoteNetworkLevel() == 2) {
                resId = R.drawable.xy_call_ic_remote_network_level_2;
            }
            if (mIndicatorRes != resId) {
                mIndicatorRes = resId;
                imageNetworkIndicator.setImageResource(resId);
            }
        }
    }

    /**
     * The badge shows only for a content cell on the active-speaker page whose network is low,
     * whose video is not muted by the user and that is not audio-only; it is GONE before a network
     * or info arrives.
     */
    private int getNetworkIndicatorVisibility() {
        return mNetwork != null && mVideoInfo != null
                && mNetwork.isLowLevel() && !muteVideoByUser() && !isOnlyAudio() && isContent() && activeSpeakPage
                ? VISIBLE : GONE;
    }

    /**
     * Muted by user means the isVideoMute flag, or the video-mute state with the "MuteByUser"
     * reason.
     */
    private boolean muteVideoByUser() {
        return mVideoInfo.isVideoMute
                || (Objects.equals(mVideoInfo.videoState, "SDKVideoState_VideoMute")
                && Objects.equals(mVideoInfo.videoMuteReason, "MuteByUser"));
    }

    /**
     * Audio-only is either the meeting-wide mode from the view model or this stream's
     * "SDKVideoState_AudioOnly" state.
     */
    private boolean isOnlyAudio() {
        return callMeetingViewModel.isAudioOnlyMode()
                || Objects.equals(mVideoInfo.videoState, "SDKVideoState_AudioOnly")
                || (!mVideoInfo.isContent && Objects.equals(mVideoInfo.videoState, "SDKVideoState_AudioOnly"));
    }

    public boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Pending messages, including the delayed reset to 0, are dropped first, so only the newest
     * level is queued and the reset restarts from this update.
     */
    public void updateEnergyAverage(int level) {
        mHandler.removeMessages(MSG_UPDATE_MIC_ENERGY);
        mHandler.sendMessage(Message.obtain(mHandler, MSG_UPDATE_MIC_ENERGY, level));
    }

    /**
     * Builds the "sharing" string and trims the name to fit 160dp minus the label's left offset,
     * keeping a 10dp reserve when the badge shows or 12dp otherwise. The name loses one trailing
     * character per pass and gets "...". If even the empty name is too wide, "..." alone is
     * formatted.
     */
    private String calculateContentDisplayName(String remoteName, String extUserDisplay) {

        // getLeft is 0 before the label is first laid out, so the first call uses the full 160dp
        // budget.
        int leftOffset = tvWhoShareing.getLeft();
        int availWidth = contentWidth - leftOffset;

        String displayName = TextUtils.isEmpty(extUserDisplay)
                ? remoteName : remoteName + " " + extUserDisplay;

        String format = getContext().getString(R.string.xy_call_str_sharing_screen, displayName);
        TextPaint paint = tvWhoShareing.getPaint();
        float textWidth = paint.measureText(format);

        float extraWidth = SizeConvert.dp2px(getNetworkIndicatorVisibility() == VISIBLE ? 10 : 12);
        float overWidth = textWidth + extraWidth - availWidth;
        if (overWidth > 0) {
            // shorten the name one character at a time until the text fits
            float resultWidth = textWidth;
            while (resultWidth + extraWidth > availWidth && !TextUtils.isEmpty(remoteName)) {
                remoteName = remoteName.substring(0, remoteName.length() - 1);
                String newDisplay = TextUtils.isEmpty(extUserDisplay) ? remoteName + "..." : remoteName + "... " + extUserDisplay;
                format = getContext().getString(R.string.xy_call_str_sharing_screen, newDisplay);
                resultWidth = paint.measureText(format);
            }
        }
        return format;
    }

    /**
     * Trims the name to the cell budget minus 30dp. Example: the small 100dp budget leaves 70dp,
     * and a wider name "ABCDEFG" is tried as "ABCDEF...", "ABCDE..." and so on until it fits. It
     * stops at one character plus "...", which can still be wider than the budget.
     */
    private String calculateDisplayName(int cellWidth, String remoteName, String extUserDisplay) {
        int extraWidth = SizeConvert.dp2px(30);
        int availWidth = cellWidth - extraWidth;

        String format = TextUtils.isEmpty(extUserDisplay) ? remoteName : remoteName + " " + extUserDisplay;
        TextPaint paint = tvName.getPaint();
        float textWidth = paint.measureText(format);

        float overWidth = textWidth - availWidth;
        if (overWidth > 0) {
            // shorten the name one character at a time until the text fits
            float resultWidth = textWidth;
            // The loop re-measures with the name view's paint, so the result follows that view's
            // current text size.
            while (resultWidth > availWidth && !TextUtils.isEmpty(remoteName) && remoteName.length() > 1) {
                remoteName = remoteName.substring(0, remoteName.length() - 1);
                String newDisplay = TextUtils.isEmpty(extUserDisplay) ? remoteName + "..." : remoteName + "... " + extUserDisplay;
                format = newDisplay;
                resultWidth = paint.measureText(format);
            }
        }
        return format;
    }

    /**
     * Static nested class holding a direct reference to its view; destroy() clears its queue when
     * the cell is discarded.
     */
    private static class CellStateHandler extends Handler {
        private final AudioStateView audioStateView;

        public CellStateHandler(AudioStateView audioStateView) {
            super();
            this.audioStateView = audioStateView;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what ==
                    MSG_UPDATE_MIC_ENERGY) {
                // The level travels as a boxed Integer in obj, set by updateEnergyAverage, or as
                // the 0 of the reset message.
                int level = (int) msg.obj;
                Drawable drawable = audioStateView.imageAudio.getDrawable();
                if (drawable instanceof LayerDrawable) {
                    // Only a LayerDrawable icon shows energy levels. The muted icon takes neither
                    // the level nor the reset, so energy updates while muted change nothing. Each
                    // applied level schedules a reset to 0 one second later; a newer update
                    // cancels it.
                    drawable.setLevel(level);
                    sendMessageDelayed(Message.obtain(this, MSG_UPDATE_MIC_ENERGY, 0), 1000);
                }
            }
        }
    }

    /**
     * Removes every queued energy update, reset and posted avatar fallback, so none runs after the
     * view has been discarded.
     */
    public void destroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
