/*
 * Wraps one LabelLayer view. addLabelLayer creates it at full size inside a parent FrameLayout,
 * and every other method forwards to one of its child widgets, mostly turning a boolean into
 * VISIBLE or GONE. mLabelLayer is set only in addLabelLayer, so every label method depends on that
 * call having run first. The callback is kept apart from the view and read back through
 * getLabelLayerCallback, which substitutes the shared do-nothing callback when none is set. In/out
 * meeting records are turned into danmu entries before posting.
 */
package com.jalrovik.common.labellayer.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.common.labellayer.LabelLayer;
import com.jalrovik.common.labellayer.widget.reminder.DanmuInfo;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.DanMuKuInfo;
import io.jalrovik.rtc.model.meeting.InOutMeetingInfo;
import io.jalrovik.rtc.model.meeting.Information;
import io.jalrovik.rtc.model.meeting.SubtitleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签层提供了3种服务
 * 1、添加标签层
 * 2、控制各个标签的显示和状态
 * 3、对外保留的一些Callback，供调用的方法监听处理
 */
class LabelLayerImpl implements LabelLayerEngine {

    /**
     * Assigned only by addLabelLayer. A second call replaces the reference, and later calls act on
     * the newer view.
     */
    private LabelLayer mLabelLayer;
    /**
     * May stay null; callers should read it through getLabelLayerCallback.
     */
    private LabelLayerCallback layerCallback;

    @Override
    public void addLabelLayer(FragmentActivity context, FrameLayout parentContainer, int index) {
        mLabelLayer = new LabelLayer(context);
        // A fixed resource id, so the layer can be found by id in the activity's view hierarchy.
        mLabelLayer.setId(R.id.xy_id_label_layer);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions makes the layer cover the whole container. index sets
        // its drawing order among siblings; for example, 0 places it before existing children, so
        // they draw over it.
        parentContainer.addView(mLabelLayer, index, layoutParams);
    }

    @Override
    public void setLabelLayerCallback(LabelLayerCallback labelLayerCallback) {
        layerCallback = labelLayerCallback;
    }

    @Override
    public LabelLayerCallback getLabelLayerCallback() {
        if (layerCallback != null) {
            return layerCallback;
        }
        // The shared fallback lets callers invoke callback methods without a null check.
        return EmptyLabelLayerCallback.getInstance();
    }

    @Override
    public void setLiveLabelVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden label frees its layout space; the other boolean
        // setters use the same mapping.
        mLabelLayer.liveContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVideoStatusLabelVisible(boolean visible) {
        mLabelLayer.videoStatusBar.setVisible(visible);
    }

    @Override
    public boolean isVideoStatusLabelVisible() {
        return mLabelLayer.videoStatusBar.isVisible();
    }

    @Override
    public void setVideoStatus(int status) {
        mLabelLayer.videoStatusBar.updateVideoStatus(status);
    }

    @Override
    public int getCurrentVideoStatus() {
        return mLabelLayer.videoStatusBar.getCurrentVideoStatus();
    }

    @Override
    public void setSpeakerLabelText(String text) {
        // text fills the xy_str_speakers format string, resolved from the layer's context so it
        // follows the current locale.
        mLabelLayer.tvSpeakers.setText(mLabelLayer.getContext().getString(R.string.xy_str_speakers, text));
    }

    @Override
    public void setSpeakerLabelVisible(boolean visible) {
        mLabelLayer.tvSpeakers.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSubtitleLanguage(String language) {
        mLabelLayer.subtitleView.setSubtitleLanguage(language);
    }

    @Override
    public void setSubtitleLabelVisible(boolean visible) {
        // Calls the subtitle view's own boolean overload instead of View.setVisibility(int).
        mLabelLayer.subtitleView.setVisibility(visible);
    }

    @Override
    public void backSubtitleVisibleState() {
        // Restores whatever visibility the subtitle view recorded earlier; the saving is handled
        // inside that view.
        mLabelLayer.subtitleView.backVisibleState();
    }

    @Override
    public void setSubtitleInfo(SubtitleInfo subtitleInfo) {
        mLabelLayer.subtitleView.updateSubtitleDate(subtitleInfo);
    }


    @Override
    public void setLockPeopleLabelVisible(boolean visible) {
        mLabelLayer.lockPeopleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    //锁会场的模式
    @Override
    public void setLockPeopleMode(boolean lockPeople) {
        // true selects xy_locked_people and false selects xy_locked_content_str. Only the text
        // changes; visibility is left to setLockPeopleLabelVisible.
        mLabelLayer.tvLockedLabel.setText(lockPeople ? R.string.xy_locked_people : R.string.xy_locked_content_str);
    }

    //有没有辅流
    @Override
    public void setContentLabelVisible(boolean visible) {
        // Goes through LabelLayer.setContentShare instead of setting a view's visibility directly.
        mLabelLayer.setContentShare(visible);
    }

    @Override
    public void showDanmakuLabel() {
        mLabelLayer.danmakuView.show();
    }

    @Override
    public void hideDanmakuLabelAndSaveState() {
        mLabelLayer.danmakuView.hideAndSaveState();
    }

    @Override
    public void hideDanmakuLabel() {
        mLabelLayer.danmakuView.hide();
    }

    @Override
    public void clearDanmakuLabel() {
        mLabelLayer.danmakuView.clear();
    }

    @Override
    public void showDanmakuLabelAndRestoreState() {
        mLabelLayer.danmakuView.showAndRestoreState();
    }

    @Override
    public void updateDanmakuCommand(DanMuKuInfo danMuKuInfo) {
        mLabelLayer.danmakuView.updateDanmaku(danMuKuInfo);
    }

    @Override
    public void setMuteSpeakerLabelVisible(boolean visible) {
        mLabelLayer.tvMuteSpeaker.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isMuteSpeakerLabelVisible() {
        // Only VISIBLE counts, so both INVISIBLE and GONE report false.
        return mLabelLayer.tvMuteSpeaker.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setChairmanModeLabelVisible(boolean visible) {
        mLabelLayer.tvChairmanMode.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean chairmanModeLabelVisible() {
        return mLabelLayer.tvChairmanMode.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setRecordingLabelVisible(boolean visible) {
        mLabelLayer.recordingBar.setVisible(visible);
    }

    @Override
    public boolean isRecordingLabelVisible() {
        return mLabelLayer.recordingBar.isVisible();
    }

    @Override
    public void setRecordingLabelState(String state, String labelText, String icon) {
        mLabelLayer.recordingBar.setRecordingState(state, labelText, icon);
    }

    @Override
    public void setRequestSpeakerLabelVisible(boolean visible) {
        mLabelLayer.requestSpeakBar.setVisible(visible);
    }

    @Override
    public List<Information> getRequestSpeakList() {
        return mLabelLayer.requestSpeakBar.getRequestSpeakList();
    }

    @Override
    public boolean isRequestSpeakerLabelVisible() {
        // The bar keeps its own visibility flag, which is returned as it stands.
        return mLabelLayer.requestSpeakBar.getIsVisible();
    }

    @Override
    public void setRequestSpeakerInformation(Information information) {
        mLabelLayer.requestSpeakBar.setRequestSpeakInformation(information);
    }

    @Override
    public void setRequestSpeakerList(List<Information> informationList) {
        mLabelLayer.requestSpeakBar.setRequestSpeakList(informationList);
    }

    @Override
    public void clearRequestSpeakerLabel() {
        mLabelLayer.requestSpeakBar.cleanRequestSpeakList();
    }

    @Override
    public void setAudioOnlyLabelVisible(boolean visible) {
        mLabelLayer.audioOnlyModeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setInviteCallNum(int num) {
        // num is formatted into xy_calling_number; for example, 3 yields that string with 3
        // substituted.
        mLabelLayer.inviteCallNum.setText(mLabelLayer.getContext().getString(R.string.xy_calling_number, num));
    }

    @Override
    public void setInviteCallLabelVisible(boolean visiable) {
        mLabelLayer.inviteCallingLayout.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setInOutReminderInfo(List<InOutMeetingInfo> infoList) {
        // A null or empty list does nothing, so the reminder never receives an empty batch.
        if (infoList != null && infoList.size() > 0) {
            // Sized to the input, with one DanmuInfo per record and the input order kept.
            List<DanmuInfo> danmuInfos = new ArrayList<>(infoList.size());
            for (InOutMeetingInfo infoModel : infoList) {
                DanmuInfo danmuInfo = new DanmuInfo();
                danmuInfo.title = infoModel.name;
                // equals on the literal tolerates a null type. A type other than in or out leaves
                // desc unset, and that entry is still posted with only its title.
                if ("in".equals(infoModel.type)) {
                    //加入会议
                    danmuInfo.desc = mLabelLayer.getContext().getString(R.string.xy_danmu_join_meeting);
                } else if ("out".equals(infoModel.type)) {
                    //离开会议
                    danmuInfo.desc = mLabelLayer.getContext().getString(R.string.xy_danmu_left_meeting);
                }
                danmuInfos.add(danmuInfo);
            }

            // The whole batch is posted in one call.
            mLabelLayer.inOutReminder.postDanmu(danmuInfos);
        }
    }

    @Override
    public void setInOutReminderLabelVisible(boolean visible) {
        mLabelLayer.inOutReminder.setVisible(visible);
    }

    @Override
    public void inOutReminderLabelRelease() {
        // Hands cleanup to the reminder widget; this object keeps its reference to the layer.
        mLabelLayer.inOutReminder.release();
    }

    @Override
    public void setNotifyUxLabelVisible(boolean visible) {
        mLabelLayer.llNotifyUx.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNotificationLabelVisible(boolean visible) {
        // Independent of llNotifyUx; each container has its own setter.
        mLabelLayer.notificationContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
