/*
 * Shows the gallery grid page of a paged meeting layout. One gallery view receives the view models
 * and callbacks, and observers then feed it audio-only, network, participant audio and local mic
 * energy updates. Cell taps come back here: a double tap locks or unlocks the page on the tapped
 * participant, and a single tap is forwarded as a cell-group click. Becoming visible, or a unified
 * request, asks the layout view model for the Galley layout of this page and keeps any locked
 * participant.
 */
package com.dalralia.unify.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.jalrovik.base.uikit.utils.StringUtils;
import com.dalralia.layout.video.XYVideoCell;
import com.dalralia.unify.viewmodel.XYLayoutViewModel;
import com.dalralia.unify.widget.XYGalleryView;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.logging.Logger;

public class XYGalleryFragment extends XYMeetingFragment<XYLayoutViewModel> {

    private static final String LOGGER_NAME = "XYGalleryFragment";
    private final Logger logger = Logger.getLogger(LOGGER_NAME);

    private XYGalleryView layoutGallery;

    @Override
    protected int getLayoutId() {
        return R.layout.xy_call_fragment_gallery;
    }

    @Override
    protected void initView(View root) {
        // Assigned to both the inherited xyMeetingView and the local field, so the two name the
        // same view.
        xyMeetingView = layoutGallery = root.findViewById(R.id.layout_gallery);
    }

    @Override
    protected void initData() {
        super.initData();
        // In an abnormal process the view is left unwired; setFragmentUserVisible makes the same
        // check and skips its layout work.
        if(meetingPreference.isAbnormalProcess()){
            return;
        }
        //内部初始化视图数据逻辑
        layoutGallery.setViewModel(callMeetingViewModel,mXYLayoutViewModel, menuBarViewModel, shareContentViewModel,whiteboardViewModel);
        layoutGallery.setMeetingLayoutCallback(meetingLayoutCallback);
        // Registers this fragment as the cell callback, so taps on cells reach onDoubleTap and
        // onSingleTapConfirmed below.
        layoutGallery.setVideoCellCallback(this);
    }

    @Override
    protected void subscribeLiveDataObserve() {
        super.subscribeLiveDataObserve();

        //加锁分屏
        viewModel.lockedUidLiveData().observe(getViewLifecycleOwner(), lockedUids -> {
            // Locked uids are read at this page's position, and only the visible page reports
            // them.
            if (userVisible) {
                meetingLayoutCallback.onLockLayoutChanged(lockedUids.get(position));
            }
        });

        //纯音频场景
        callMeetingViewModel.audioOnlyLiveData().observe(getViewLifecycleOwner(),audioOnly -> {
            layoutGallery.setBackgroundResource(audioOnly?R.color.xy_call_color_audio_only:R.color.xy_call_color_video_cell_group);
            layoutGallery.setAudioOnlyMode(audioOnly);
        });

        //网络状态
        callMeetingViewModel.getLocalNetworkLevelLiveData().observe(getViewLifecycleOwner(),remoteNetwork -> {
            setRemoteNetwork(remoteNetwork);
        });
        //参会者音频状态
        callMeetingViewModel.getParticipantAudioInfoLiveData().observe(getViewLifecycleOwner(),participantAudioInfos -> {
            layoutGallery.onParticipantAudioChanged(participantAudioInfos);
        });

        callMeetingViewModel.micEnergyLiveData().observe(getViewLifecycleOwner(), energy -> {
            layoutGallery.setLocalMicEnergy(energy);
        });
    }

    @Override
    public boolean onDoubleTap(MotionEvent e,XYVideoCell cell) {

        // Returning true without touching locks consumes the double tap in audio-only mode.
        if(callMeetingViewModel.isAudioOnlyMode()){
            //纯语音模式下，不处理双击
            return true;
        }
        VideoInfo videoInfo = cell.getVideoInfo();

        //需要做解锁还是加锁处理
        if(StringUtils.equals(videoInfo.remoteID,viewModel.getLockedUid(position))){
            unlockLayout();
        }else{
            viewModel.lockLayout("Galley",position,videoInfo.remoteID,callMeetingViewModel.isAudioOnlyMode(),false,0);
        }

        return super.onDoubleTap(e,cell);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e,XYVideoCell cell) {
       //单击或者其它操作，回调到页面实现
        meetingLayoutCallback.onCellGroupClicked(cell);
        return super.onSingleTapConfirmed(e,cell);
    }

    @Override
    public void setFragmentUserVisible(boolean visible,int pos) {
        super.setFragmentUserVisible(visible,pos);
        // Stops after the base call when the base flag says not to continue or the process is
        // abnormal.
        if(!runFragmentUserVisibleSuperMethod || meetingPreference.isAbnormalProcess()) return;

        logger.info("setFragment visible: " + visible+",position: "+pos);
        // Speaker mode is turned off and the page position is stored even when hidden; only a
        // visible page requests a layout, passing its existing locked uid.
        layoutGallery.setSpeakerMode(false);
        mXYLayoutViewModel.setPosition(pos);
        if (visible) {
            layoutGallery.setPosition(pos);
            viewModel.requestLayout("Galley", pos,viewModel.getLockedUid(pos),callMeetingViewModel.isAudioOnlyMode(), false,0);
        }
    }


    @Override
    public void unlockLayout() {
        super.unlockLayout();
        // Unlocking passes an empty uid.
        viewModel.unlockLayout("Galley", position,"",callMeetingViewModel.isAudioOnlyMode(), false,0);
    }

    @Override
    public void unityRequestLayout() {
        if(this.viewModel != null){
            this.viewModel.requestLayout("Galley", position,viewModel.getLockedUid(position),callMeetingViewModel.isAudioOnlyMode(),false,0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the gallery view after the base teardown.
        layoutGallery.destroy();
    }
}
