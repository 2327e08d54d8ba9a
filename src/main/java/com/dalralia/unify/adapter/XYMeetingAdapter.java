/*
 * Supplies the ViewPager2 pages of a meeting screen and routes meeting events to them. Page 0 is
 * drive mode, page 1 is the speaker page, and pages 2 and up are gallery pages. Fragments sit in a
 * list of weak references whose index equals the page position; createFragment fills or refills
 * those slots. Most forwarding methods send their call to the fragment at currentPosition and drop
 * it if that fragment is gone. The page count is capped by updateLayoutPageCount, and
 * setScrollDriveSpeaker can cut it to two pages and later restore the saved count.
 */
package com.dalralia.unify.adapter;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dalralia.layout.api.MeetingLayoutCallback;
import com.dalralia.layout.api.MeetingLayoutFactory;
import com.dalralia.unify.fragment.XYDriveModeFragment;
import com.dalralia.unify.fragment.XYGalleryFragment;
import com.dalralia.unify.fragment.XYMeetingFragment;
import com.dalralia.unify.fragment.XYSpeakerFragment;
import com.dalralia.unify.viewmodel.XYLayoutViewModel;
import com.jalrovik.base.xyapp.view.FaceView;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;

import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * 会议适配器
 */
public class XYMeetingAdapter extends FragmentStateAdapter {
    /**
     * LOGGER_NAME is a static compile-time constant, so using it in this instance initializer
     * before its declaration compiles and yields the name.
     */
    private final Logger mLogger = Logger.getLogger(LOGGER_NAME);
    private static final String LOGGER_NAME = "XYMeetingAdapter";
    private final XYLayoutViewModel mXYLayoutViewModel;
    private CallMeetingViewModel callMeetingViewModel;
    private final MeetingLayoutCallback meetingLayoutCallback;
    private RecyclerView mAttachedRecycleView;
    private boolean scrollDriveSpeaker;//为true时只保留前两页，取消后恢复之前的页数
    private int beforeScrollCount;//切换前的页数，用于恢复

    /**
     * Slot i holds page i; a slot whose referent was collected yields null until createFragment
     * replaces it, and every reader null-checks the referent.
     */
    private final List<WeakReference<XYMeetingFragment>> xyFragments = new ArrayList<>();
    /**
     * Assumes the speaker page is showing until onPageSelected or setCurrentPosition says
     * otherwise, so early forwarded calls go to slot 1.
     */
    private int currentPosition = 1;
    /**
     * Starts with only the drive-mode and speaker pages exposed; gallery pages appear once
     * updateLayoutPageCount raises this.
     */
    private int pageCount = 2;


    public XYMeetingAdapter(FragmentManager fm, FragmentActivity fragmentActivity) {
        super(fm, fragmentActivity.getLifecycle());
        // Both view models are activity-scoped, so any other requester using this activity gets
        // the same instances.
        mXYLayoutViewModel = new ViewModelProvider(fragmentActivity).get(XYLayoutViewModel.class);
        callMeetingViewModel = new ViewModelProvider(fragmentActivity).get(CallMeetingViewModel.class);
        meetingLayoutCallback = new MeetingLayoutFactory().get(fragmentActivity).getMeetingLayoutCallback();
        // Prefilling slots 0 to 2 lets the speaker-only methods read slot 1 before the pager has
        // asked for any page.
        initFragment();
    }

    private void initFragment() {
        XYDriveModeFragment driveModeFragment = new XYDriveModeFragment();
        xyFragments.add(new WeakReference<>(driveModeFragment));

        XYSpeakerFragment speakerFragment = new XYSpeakerFragment();
        xyFragments.add(new WeakReference<>(speakerFragment));

        XYGalleryFragment galleryFragment = new XYGalleryFragment();
        xyFragments.add(new WeakReference<>(galleryFragment));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept only so updateLayoutPageCount can tell whether a layout pass is running before it
        // notifies.
        this.mAttachedRecycleView = recyclerView;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Each case reuses a live fragment in the slot, replaces a collected one in place, or
        // appends a new one when the slot does not exist yet; a gallery page appended past the
        // end is preceded by empty slots so it lands at its position.
        XYMeetingFragment fragment = fragmentAlreadyInLists(position) ? xyFragments.get(position).get() : null;
        switch (position) {
            case 0:
                if (fragmentAlreadyInLists(position)) {
                    // A collected referent fails the instanceof test too, so in practice this
                    // replaces dead fragments.
                    if (xyFragments.get(position).get() == null || !(xyFragments.get(position).get() instanceof XYMeetingFragment)) {
                        xyFragments.set(position, new WeakReference<>(fragment = new XYDriveModeFragment()));
                    }
                } else {
                    xyFragments.add(new WeakReference<>(fragment = new XYDriveModeFragment()));
                }
                break;
            case 1:
                if (fragmentAlreadyInLists(position)) {
                    if (xyFragments.get(position).get() == null || !(xyFragments.get(position).get() instanceof XYMeetingFragment)) {
                        xyFragments.set(position, new WeakReference<>(fragment = new XYSpeakerFragment()));
                    }
                } else {
                    xyFragments.add(new WeakReference<>(fragment = new XYSpeakerFragment()));
                }
                break;
            case 2:
                if (fragmentAlreadyInLists(position)) {
                    if (xyFragments.get(position).get() == null || !(xyFragments.get(position).get() instanceof XYMeetingFragment)) {
                        xyFragments.set(position, new WeakReference<>(fragment = new XYGalleryFragment()));
                    }
                } else {
                    xyFragments.add(new WeakReference<>(fragment = new XYGalleryFragment()));
                }
                break;
            // Every position past 2 is another gallery page; with infinite page flipping there can
            // be up to 1000 of them.
            default:
                if (fragmentAlreadyInLists(position)) {
                    if (xyFragments.get(position).get() == null || !(xyFragments.get(position).get() instanceof XYMeetingFragment)) {
                        xyFragments.set(position, new WeakReference<>(fragment = new XYGalleryFragment()));
                    }
                } else {
                    while (xyFragments.size() < position) {
                        xyFragments.add(new WeakReference<>(null));
                    }
                    xyFragments.add(new WeakReference<>(fragment = new XYGalleryFragment()));
                }
                break;
        }
        // Returns a strong reference to the fragment just checked or stored, so it cannot be
        // collected before the pager takes it.
        return fragment;
    }

    @Override
    public int getItemCount() {
        return pageCount;
    }

    private boolean fragmentAlreadyInLists(int index) {
        // A slot counts as present even when its referent was collected; the callers handle that
        // case themselves.
        return xyFragments.size() > 0 && index < xyFragments.size() && xyFragments.get(index) != null;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void onPageSelected(int position) {
        // Selecting the page that is already current notifies nobody, so repeated callbacks cost
        // nothing.
        if (currentPosition != position) {
            currentPosition = position;
            //通知各页面当前是否可见
            for (int i = 0; i < xyFragments.size(); i++) {
                XYMeetingFragment fragment = xyFragments.get(i).get();
                if (fragment != null) {
                    // Example: selecting page 2 with three live fragments sends (false, 2),
                    // (false, 2), (true, 2); each fragment also learns the new position.
                    fragment.setFragmentUserVisible((i == currentPosition), position);
                }
            }
        }
    }

    public void unityRequestLayout() {
        XYMeetingFragment xyFragment = getXYFragment();
        if (xyFragment != null) {
            xyFragment.unityRequestLayout();
        }
    }

    private XYMeetingFragment getXYFragment() {
        // If the current page has no slot yet, null is returned so every forwarding method quietly
        // does nothing.
        if (currentPosition < xyFragments.size()) {
            return xyFragments.get(currentPosition).get();
        }
        return null;
    }

    public XYMeetingFragment getXYFragment(int position) {
        // A position whose slot was never created gives null, as for a collected fragment.
        if (position < xyFragments.size()) {
            return xyFragments.get(position).get();
        }
        return null;
    }

    /**
     * 设置远端远程视频
     */
    public void setRemoteVideoInfos(List<VideoInfo> videoInfos) {
        // The list goes into the shared view model first, so it is kept even when no live fragment
        // receives it.
        mXYLayoutViewModel.setVideoInfos(videoInfos);
        mLogger.info("setRemoteVideoInfos: " + videoInfos);

        XYMeetingFragment xyFragment = getXYFragment();
        if (xyFragment != null) {
            xyFragment.setRemoteVideoInfos(videoInfos);
        }
    }

    /**
     * 设置横屏模式
     *
     * @param rotation true 横屏 false 竖屏
     */
    public void setLandscape(boolean rotation) {
        // Orientation goes to every live page, not just the current one, so pages off screen match
        // it when shown.
        for (int i = 0; i < xyFragments.size(); i++) {
            XYMeetingFragment xyFragment = xyFragments.get(i).get();
            if (xyFragment != null) {
                xyFragment.setLandscape(rotation);
            }
        }
    }

    public void setShowingPip(boolean showingPip) {
        // Slot 1 is always filled with a speaker fragment, which makes this cast hold; the PiP
        // state goes there even when another page is current.
        XYSpeakerFragment speakerFragment = (XYSpeakerFragment) xyFragments.get(1).get();
        if (speakerFragment != null) {
            speakerFragment.setShowingPip(showingPip);
        }
    }

    public void setToolbarHeight(int height) {
        XYMeetingFragment xyFragment = getXYFragment();
        if (xyFragment != null) {
            xyFragment.setToolbarHeight(height);
        }
    }

    public void unlockLayout() {
        XYMeetingFragment xyFragment = getXYFragment();
        if (xyFragment != null) {
            xyFragment.unlockLayout();
        }
    }

    public void clearLockLayout() {
        XYMeetingFragment xyFragment = getXYFragment();
        if (xyFragment != null) {
            xyFragment.clearLockLayout();
        }
    }

    public void setRemoteNetwork(ReceiveRemoteNetwork receiveRemoteNetwork) {
        XYMeetingFragment xyFragment = getXYFragment();
        if (xyFragment != null) {
            xyFragment.setRemoteNetwork(receiveRemoteNetwork);
        }
    }

    /**
     * 更新远程图片
     */
    public void updateRemoteProfilePicture(String eventSN, String displayName, String imageUrl) {
        XYMeetingFragment xyFragment = getXYFragment();
        if (xyFragment != null) {
            xyFragment.updateRemoteProfilePicture(eventSN, displayName, imageUrl);
        }
    }


    public void startWhiteboard(boolean hasContentPipRunning) {
        // Uses the speaker page whether or not it is the current page.
        XYSpeakerFragment speakerFragment = (XYSpeakerFragment) xyFragments.get(1).get();
        mLogger.info("startWhiteboard speakerFragment: " + speakerFragment);
        if (speakerFragment != null) {
            speakerFragment.startWhiteboard(hasContentPipRunning);
        } else {
            // With no live speaker fragment, a retry flag is stored in the view model instead of
            // dropping the request.
            mXYLayoutViewModel.setNeedRetryShareWhiteboard(true);
        }
    }

    public void stopWhiteboard() {
        XYSpeakerFragment speakerFragment = (XYSpeakerFragment) xyFragments.get(1).get();
        if (speakerFragment != null) {
            speakerFragment.stopWhiteboard();
        }
    }

    public void updateDisplayName(String displayName) {
        XYMeetingFragment xyFragment = getXYFragment();
        if (xyFragment != null) {
            xyFragment.updateDisplayName(displayName);
        }
    }


    /**
     * 更新布局页数
     */
    public void updateLayoutPageCount(int pageCount) {
        //只保留前两页时不允许增加页数（纯语音内容模式除外）
        if (pageCount >= 3 && scrollDriveSpeaker) {
            // Pure-audio content mode may grow past two pages even while the pager is limited;
            // otherwise the request is ignored and pageCount stays as it was.
            if (callMeetingViewModel.audioModeContent()) {
                this.pageCount = pageCount;
            } else {
                mLogger.info("updateLayoutPageCount onlyCanScrollDriveSpeaker");
                return;
            }
        } else {
            this.pageCount = pageCount;
        }
        // The cap applies after the limit check. Example: a request for 15 gives 10, or 15 when
        // infinite page flipping is enabled, whose cap is 1000.
        int maxLimitCount = 10;
        if (meetingLayoutCallback.enableInfinitePageFlip()) {
            maxLimitCount = 1000;
        }
        if (this.pageCount > maxLimitCount) {
            this.pageCount = maxLimitCount;
        }

        mLogger.info("updateLayoutPageCount: " + this.pageCount);
        //计算布局时直接刷新会触发RecyclerView.assertNotInLayoutOrScroll异常，故延后刷新
        if (mAttachedRecycleView != null && mAttachedRecycleView.isComputingLayout()) {
            // Posting runs the refresh after the current layout pass, while pageCount already
            // holds the new value.
            mAttachedRecycleView.post(this::notifyDataSetChanged);
        } else {
            notifyDataSetChanged();
        }
    }

    public void setCurrentPosition(int currentPosition) {
        // Unlike onPageSelected this does not tell fragments about visibility, and a later
        // onPageSelected with the same position will skip notifying them.
        this.currentPosition = currentPosition;
    }

    public void setScrollDriveSpeaker(boolean scrollDriveSpearker) {
        mLogger.info("setScrollDriveSpeaker scrollDriveSpearker : " + scrollDriveSpearker + ",beforeCount: " + beforeScrollCount + ",currentCount: " + pageCount);
        // Returning when nothing changed stops beforeScrollCount from being overwritten with the
        // limited count of 2.
        if (this.scrollDriveSpeaker == scrollDriveSpearker) {
            return;
        }
        this.scrollDriveSpeaker = scrollDriveSpearker;
        if (scrollDriveSpeaker) {
            // Example: with 5 pages, 5 is saved and 2 are shown; turning the limit off restores 5.
            beforeScrollCount = pageCount;
            //只保留前两页
            updateLayoutPageCount(2);
        } else {
            //纯语音内容模式下，以当前页数作为恢复的页数
            if (callMeetingViewModel.audioModeContent()) {
                beforeScrollCount = pageCount;
            }
            // Zero means no count was ever saved (the field default), so the current count is
            // kept.
            updateLayoutPageCount(beforeScrollCount == 0 ? pageCount : beforeScrollCount);
        }
    }


    public int getPageCount() {
        return pageCount;
    }

    public void setDisplayableEpCount(int displayableEpCount) {
        XYMeetingFragment xyFragment = getXYFragment();
        if (xyFragment != null) {
            xyFragment.setDisplayableEpCount(displayableEpCount);
        }
    }

    public void setVideoPreView(boolean enableVideo) {
        XYMeetingFragment xyFragment = getXYFragment();
        if (xyFragment != null) {
            xyFragment.setVideoPreView(enableVideo);
        }
    }

    public void setMuteLocalVideo(boolean state, String reason) {
        XYMeetingFragment xyFragment = getXYFragment();
        if (xyFragment != null) {
            xyFragment.setMuteLocalVideo(state, reason);
        }
    }

    public void setMuteLocalAudio(boolean state, String reason) {
        XYMeetingFragment xyFragment = getXYFragment();
        if (xyFragment != null) {
            xyFragment.setMuteLocalAudio(state, reason);
        }
    }

    public void onDestroy() {
        // Only the current page's fragment gets this call; other live pages are not told.
        XYMeetingFragment xyFragment = getXYFragment();
        if (xyFragment != null) {
            xyFragment.onDestroy();
        }
    }

    public void showFaceView(List<FaceView> faceViews) {
        XYMeetingFragment xyFragment = getXYFragment();
        if (xyFragment != null) {
            xyFragment.showFaceView(faceViews);
        }
    }

    public void meetingConnected() {
        XYMeetingFragment xyFragment = getXYFragment();
        if (xyFragment != null) {
            xyFragment.meetingConnected();
        }
    }

    /**
     * Without a live current fragment the result is false.
     */
    public boolean isContentScale() {
        XYMeetingFragment xyFragment = getXYFragment();
        if (xyFragment != null) {
            return xyFragment.isContentScale();
        }
        return false;
    }

    public VideoInfo getLocalVideoInfo() {
        XYMeetingFragment xyFragment = getXYFragment();
        if (xyFragment != null) {
            return xyFragment.getLocalVideoInfo();
        }
        // Null here means no live current fragment, not a missing local video.
        return null;
    }

    public int getThumbnailTop() {
        XYMeetingFragment meetingFragment = getXYFragment();
        if (meetingFragment == null)
            return 0;
        return meetingFragment.getThumbnailTop();
    }

    public boolean isTouchSpeakerSmallVideoCell(MotionEvent ev) {
        // Hit-testing always uses the speaker slot, even when another page is current.
        XYSpeakerFragment speakerFragment = (XYSpeakerFragment) xyFragments.get(1).get();
        if (speakerFragment != null) {
            return speakerFragment.isTouchSpeakerSmallVideoCell(ev);
        }
        return false;
    }

}
