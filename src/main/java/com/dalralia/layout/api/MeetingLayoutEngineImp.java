/*
 * Builds and drives a paged in-meeting video layout: it inflates a container into a host view,
 * wires a ViewPager2 to an XYMeetingAdapter and a dot indicator, and forwards most engine calls to
 * that adapter or to XYLayoutViewModel. registerMeetingLayoutCallback must run before
 * addMeetingLayoutGroup, because setup reads the callback's user info and uses the view models
 * fetched there. Every other engine method dereferences the pager, adapter or indicator that setup
 * creates. Activity-scoped view models are the shared state: their LiveData toggles swiping and
 * triggers a watermark recompute when watermark settings, drive mode or whiteboard sharing change.
 */
package com.dalralia.layout.api;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.dalralia.unify.adapter.XYMeetingAdapter;
import com.dalralia.unify.fragment.XYMeetingFragment;
import com.dalralia.unify.viewmodel.XYLayoutViewModel;
import com.dalralia.unify.widget.XYLayoutContainView;
import com.dalralia.unify.widget.indicator.ScrollingPagerIndicator;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.view.FaceView;
import com.jalrovik.base.xyapp.view.watermark.WatermarkView;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.SortLayoutInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.List;
import java.util.logging.Logger;

/**
 * Package-private, so callers outside this package reach it only through the MeetingLayoutEngine
 * interface, as MeetingLayoutFactory hands it out.
 */
class MeetingLayoutEngineImp implements MeetingLayoutEngine {

    /**
     * LOGGER_NAME is a compile-time constant, so it is already set here even though it is declared
     * on the next line.
     */
    private final Logger logger = Logger.getLogger(LOGGER_NAME);
    private static final String LOGGER_NAME = "MeetingLayoutEngineImp";

    /**
     * Set in registerMeetingLayoutCallback and stays null until then; page selection, the index
     * icon and the container callback all call into it.
     */
    private MeetingLayoutCallback meetingLayoutCallback;
    private ScrollingPagerIndicator pagerIndicator;

    private ViewPager2 mViewPager2;
    private CallMeetingViewModel callViewModel;
    private WhiteboardViewModel whiteboardViewModel;
    private ShareContentViewModel contentViewModel;
    private MenuBarViewModel menuBarViewModel;
    private XYLayoutViewModel mXYLayoutViewModel;
    private XYMeetingAdapter mXYMeetingAdapter;
    /**
     * Created once from the first activity passed in and reused for every later lookup.
     */
    private ViewModelProvider viewModelProvider;
    /**
     * Built per user id in initUnifyLayout and shared with the indicator; it stores whether the
     * index tip is still shown.
     */
    private MeetingPreference meetingPreference;

    private WatermarkView watermarkView;

    @Override
    public MeetingLayoutCallback getMeetingLayoutCallback() {
        return meetingLayoutCallback;
    }

    /**
     * Fetches the five view models from one provider and seeds the layout view model with the
     * callback's user and avatar info and the tablet flag.
     */
    @Override
    public void registerMeetingLayoutCallback(FragmentActivity activity, MeetingLayoutCallback meetingLayoutCallback) {
        this.meetingLayoutCallback = meetingLayoutCallback;
        callViewModel = getViewModelProvider(activity).get(CallMeetingViewModel.class);
        whiteboardViewModel = getViewModelProvider(activity).get(WhiteboardViewModel.class);
        contentViewModel = getViewModelProvider(activity).get(ShareContentViewModel.class);
        menuBarViewModel = getViewModelProvider(activity).get(MenuBarViewModel.class);
        mXYLayoutViewModel = getViewModelProvider(activity).get(XYLayoutViewModel.class);
        mXYLayoutViewModel.setUserInfo(this.meetingLayoutCallback.getUserInfo());
        mXYLayoutViewModel.setAvatarInfo(this.meetingLayoutCallback.getAvatarInfo());
        mXYLayoutViewModel.setTabletDevice(DeviceUtis.isTabletDevice(activity));
    }

    /**
     * Any later call returns the cached provider and ignores the activity argument.
     */
    public ViewModelProvider getViewModelProvider(FragmentActivity activity) {
        if (null == viewModelProvider) {
            viewModelProvider = new ViewModelProvider(activity);
        }
        return viewModelProvider;
    }

    @Override
    public void addMeetingLayoutGroup(FragmentActivity activity, ViewGroup parent) {
        initUnifyLayout(activity,parent);
    }

    /**
     * Order matters here: the pager and adapter must exist before setCurrentLayoutPage and the
     * indicator attach, and the listeners below reference the adapter and preference set up first.
     */
    private void initUnifyLayout(FragmentActivity activity,ViewGroup parent) {
        //inflate layout
        View layoutView = LayoutInflater.from(activity)
                .inflate(R.layout.xy_call_unify_container_layout,null);
        parent.addView(layoutView);

        //获取Layout
        XYLayoutContainView mXyLayoutContainView = layoutView.findViewById(R.id.layout_contain);
        mXyLayoutContainView.setViewModel(callViewModel,whiteboardViewModel,contentViewModel,menuBarViewModel);

        ImageView iconIndex = layoutView.findViewById(R.id.icon_index);
        ConstraintLayout indexTip = layoutView.findViewById(R.id.layout_index_tip);
        mViewPager2 = layoutView.findViewById(R.id.viewPager2);
        watermarkView = layoutView.findViewById(R.id.water_mark);
        // Reads the registered callback's user id, so this fails if registerMeetingLayoutCallback
        // was not called first.
        meetingPreference = new MeetingPreference(activity, String.valueOf(getMeetingLayoutCallback().getUserInfo().userId));

        //设置Adapter
        mXYMeetingAdapter = new XYMeetingAdapter(activity.getSupportFragmentManager(),activity);
        mViewPager2.setAdapter(mXYMeetingAdapter);
        // A new pager starts on item 0, so this always jumps, without animation, to page 1, the
        // same page the index icon returns to.
        setCurrentLayoutPage(1);
        //初始化ScrollingPagerIndicator
        pagerIndicator = layoutView.findViewById(R.id.pager_indicator2);
        pagerIndicator.attachToPager(mViewPager2);
        pagerIndicator.attachToIconIndex(iconIndex);
        pagerIndicator.attachToIndexTip(indexTip);
        pagerIndicator.setMeetingPreference(meetingPreference);
        // At most 9 dots are drawn however many pages exist.
        pagerIndicator.setVisibleDotCount(9);
        //设置ViewPager监听事件
        mViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // If the page's fragment is not attached yet, only the position is recorded;
                // otherwise the adapter runs its full selection handling. Either way, the callback
                // is notified and the current orientation is reapplied so the new page lays out
                // for it.
                XYMeetingFragment f = mXYMeetingAdapter.getXYFragment(position);
                if (f == null || !f.isAdded()) {
                    // fragment not added yet, only record the position
                    mXYMeetingAdapter.setCurrentPosition(position);
                } else {
                    mXYMeetingAdapter.onPageSelected(position);
                }
                meetingLayoutCallback.onLayoutPageSelected(position);
                setLandscape(mXYLayoutViewModel.isLandscape());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        // setCallScrollLayoutPage and setScrollLayoutPage write this LiveData, so swiping is
        // enabled or disabled through this observer rather than directly.
        mXYLayoutViewModel.viewPage2EnableLiveData().observe(activity, enable ->
                mViewPager2.setUserInputEnabled(enable));

        // Notifies the callback and permanently hides the index tip. It then returns to page 1,
        // except in drive mode while a whiteboard is shared.
        iconIndex.setOnClickListener(v -> {
            //进Focus页
            meetingLayoutCallback.onScrollSpeakerPage();
            meetingPreference.setShowIndexTip(false);
            if(callViewModel.isDriveMode() && whiteboardViewModel.isShareWhiteBoard()){
                return;
            }
            setCurrentLayoutPage(1);
        });

        // Lets the container ask whether a touch hit the speaker's small video cell and report
        // when paging is forbidden.
        mXyLayoutContainView.setOnLayoutContainerCallback(new XYLayoutContainView.OnLayoutContainerCallback() {
            @Override
            public void enableScrollPage() {
                meetingLayoutCallback.onScrollForbidTurnPage();
            }

            @Override
            public boolean isTouchSpeakerSmallVideoCell(MotionEvent event) {
                return mXYMeetingAdapter.isTouchSpeakerSmallVideoCell(event);
            }
        });

        //观察水印变化
        liveDataObserve(activity);

    }

    /**
     * Both the view model and the adapter are updated so that isLandscape reports what the adapter
     * laid out.
     */
    @Override
    public void setLandscape(boolean landscape) {
        mXYLayoutViewModel.setLandscape(landscape);
        mXYMeetingAdapter.setLandscape(landscape);
    }

    @Override
    public void unityRequestLayout() {
        mXYMeetingAdapter.unityRequestLayout();
    }

    @Override
    public void setCurrentLayoutPage(int index) {
        // Skips the call when already on that page, and jumps without animation when it is not.
        if(index != mViewPager2.getCurrentItem()) {
            mViewPager2.setCurrentItem(index,false);
        }
    }

    @Override
    public void setPagerIndicatorVisible(boolean visible) {
        pagerIndicator.setVisible(visible);
    }

    @Override
    public int getCurrentLayoutPage() {
        // Reads the adapter's recorded position, which onPageSelected sets even before the page's
        // fragment is attached.
        return mXYMeetingAdapter.getCurrentPosition();
    }

    @Override
    public void setCallScrollLayoutPage(boolean enableScroll) {
        mXYLayoutViewModel.setViewPage2Enable(enableScroll);
    }

    @Override
    public void startWhiteboard(boolean driveMode) {
        mXYMeetingAdapter.startWhiteboard(driveMode);
    }

    @Override
    public void stopWhiteboard() {
        mXYMeetingAdapter.stopWhiteboard();
    }

    @Override
    public int getLayoutPageCount() {
        return mXYMeetingAdapter.getPageCount();
    }

    @Override
    public String getLockedPid() {
        // The lock is looked up for the adapter's current page, not the pager's item.
        int position = mXYMeetingAdapter.getCurrentPosition();
        return mXYLayoutViewModel.getLockedUid(position);
    }

    @Override
    public void setDisplayableEpCount(int epCount) {
        mXYMeetingAdapter.setDisplayableEpCount(epCount);
    }

    @Override
    public VideoInfo getLocalVideoInfo() {
        return mXYMeetingAdapter.getLocalVideoInfo();
    }

    @Override
    public void unlockLayout() {
        mXYMeetingAdapter.unlockLayout();
    }

    @Override
    public boolean isLandscape() {
        return mXYLayoutViewModel.isLandscape();
    }

    @Override
    public boolean isShowingPip() {
        return mXYLayoutViewModel.isShowingPip();
    }

    @Override
    public String getContentPid() {
        return mXYLayoutViewModel.getFullScreenContentUid();
    }


    @Override
    public void updateLayoutPageCount(int pageCount) {
        // Runs only when the current item equals the new count, meaning the current page has just
        // been removed. Example: on item 3 and the count drops to 3, so the valid items are 0 to 2
        // and the pager steps back to 2. A count of 0 or 1 never moves the pager.
        if(pageCount >= 2 && pageCount == mViewPager2.getCurrentItem()){
            // 删除了当前页，回退到上一页
            int position = mXYLayoutViewModel.getPosition();
            String lockedUid = mXYLayoutViewModel.getLockedUid(position);
            // The lock is cleared to an empty string only if one is set, and it is keyed by the
            // view model's position.
            if (!TextUtils.isEmpty(lockedUid)) {
                mXYLayoutViewModel.setLockedPid(position, "");
            }
            setCurrentLayoutPage(pageCount - 1);
        }
        // The adapter shrinks only after the pager has left the removed page.
        mXYMeetingAdapter.updateLayoutPageCount(pageCount);
    }

    @Override
    public void setMuteLocalVideo(boolean isMute, String uid) {
        mXYMeetingAdapter.setMuteLocalVideo(isMute, uid);
    }

    @Override
    public void setMuteLocalAudio(boolean isMute, String uid) {
        mXYMeetingAdapter.setMuteLocalAudio(isMute, uid);
    }

    @Override
    public void setRemoteVideoInfos(List<VideoInfo> infos, boolean isOnlyNumberChange, boolean fromRefreshVideo) {
        // Only the list reaches the adapter; the two flags are not used here.
        mXYMeetingAdapter.setRemoteVideoInfos(infos);
    }

    @Override
    public void updateRemoteProfilePicture(String uid, String urlPath, String videoFileName) {
        mXYMeetingAdapter.updateRemoteProfilePicture(uid,urlPath,videoFileName);
    }

    @Override
    public void setShowingPip(boolean isShowingPip) {
        mXYMeetingAdapter.setShowingPip(isShowingPip);
    }

    @Override
    public void setRemoteNetwork(ReceiveRemoteNetwork networkStatus) {
        mXYMeetingAdapter.setRemoteNetwork(networkStatus);
    }

    @Override
    public void showFaceView(List<FaceView> faceViews) {
        mXYMeetingAdapter.showFaceView(faceViews);
    }

    @Override
    public int getThumbnailTop() {
        return mXYMeetingAdapter.getThumbnailTop();
    }


    @Override
    public void setChairmanUri(String chairmanUri) {
        //not handled by this layout
    }

    @Override
    public void setAudioOnlyMode(boolean audioOnly) {
        //not handled by this layout
    }

    @Override
    public void setToolbarHeight(int height) {
        mXYLayoutViewModel.setToolbarHeight(height);
        mXYMeetingAdapter.setToolbarHeight(height);
    }

    @Override
    public void updateDisplayName(String name) {
        mXYMeetingAdapter.updateDisplayName(name);
    }

    @Override
    public void setSortLayoutInfo(SortLayoutInfo sortLayoutInfo) {
        //not handled by this layout
    }

    @Override
    public void setVideoPreView(Boolean isPreview) {
        mXYMeetingAdapter.setVideoPreView(isPreview);
    }

    /**
     * LiveData observers registered here are bound to the activity's lifecycle and are removed
     * with it, so only the adapter is torn down.
     */
    @Override
    public void onDestroy() {
        logger.info("onDestroy");
        mXYMeetingAdapter.onDestroy();
    }

    @Override
    public void setScrollLayoutPage(boolean isDrivingWhiteboard,boolean scrollDriveSpeaker,boolean isShowIndicator) {
        mXYLayoutViewModel.setViewPage2Enable(isDrivingWhiteboard);
        pagerIndicator.setVisibility(isShowIndicator ? View.VISIBLE : View.GONE);
        mXYMeetingAdapter.setScrollDriveSpeaker(scrollDriveSpeaker);
    }

    @Override
    public void meetingConnected() {
        mXYMeetingAdapter.meetingConnected();
    }

    @Override
    public boolean isContentScale() {
        return mXYMeetingAdapter.isContentScale();
    }

    @Override
    public void refreshPagerIndicator() {
        // The null check lets this be called before addMeetingLayoutGroup has created the
        // indicator.
        if (null != pagerIndicator) pagerIndicator.requestLayout();
    }

    /**
     * Each observer ignores its value and triggers the same full recompute from current getters,
     * so the order in which these sources change does not matter.
     */
    private void liveDataObserve(FragmentActivity activity){
        callViewModel.getWatermarkLivedata().observe(activity,status -> updateWatermark());
        callViewModel.getWatermarkRangeLivedata().observe(activity,result -> updateWatermark());
        callViewModel.getWatermarkContentLiveData().observe(activity,content -> updateWatermark());
        callViewModel.driveModeLiveData().observe(activity,drive -> updateWatermark());
        whiteboardViewModel.shareWhiteBoardLiveData().observe(activity,sharing -> updateWatermark());
    }

    /**
     * Shows the watermark only when the status is 1 or 3, the scope is 1, the content is
     * non-empty, and neither whiteboard sharing nor drive mode is on. Example: status 3, scope 1,
     * content "x", no drive or whiteboard shows it; status 2 hides it.
     */
    private void updateWatermark(){
        int waterMarkStatus = callViewModel.getWatermark();
        int waterMarkScope = callViewModel.getWatermarkRange();
        String waterMarkContent = callViewModel.getWaterMarkContent();
        boolean isDriving = callViewModel.isDriveMode();
        boolean isDrawing = whiteboardViewModel.isShareWhiteBoard();

        // show only when enabled, scope matches, content present and not whiteboard/drive mode
        boolean isShow = waterMarkStatus == 1 || waterMarkStatus == 3;
        boolean isReceive = waterMarkScope == 1;
        boolean isContentEmpty = TextUtils.isEmpty(waterMarkContent);
        boolean scene = !(isDrawing || isDriving);
        if(isShow && isReceive && !isContentEmpty && scene){
            watermarkView.setWatemark(waterMarkContent,-30,16,true);
            // Invalidating forces a redraw with the new text even when the view is already
            // visible.
            watermarkView.invalidate();
            watermarkView.setVisibility(View.VISIBLE);
        }else{
            watermarkView.setVisibility(View.GONE);
        }
    }
}
