/*
 * Carries conference-control actions between the meeting activity, the meeting engine and the
 * shared call view model. Hand-raise, hand-lower and end-speech requests go to the activity's API
 * repository, and their result callbacks return null, so no outcome is handled here. Incoming
 * events are written into CallMeetingViewModel: danmaku, lock, host, co-chair, rename, forced
 * hand-down and layout order. Chat permission goes to a ChatModule instead. The constructor must
 * run first, since every handler uses the view model, engine or chat module it creates.
 */
package com.jalrovik.meetingkit.call.repository;

import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.meetingkit.ChatModule;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;

import io.jalrovik.rtc.model.meeting.ChatPermission;
import io.jalrovik.rtc.model.meeting.DanMuKuInfo;
import io.jalrovik.rtc.model.meeting.SortLayoutInfo;

import java.util.logging.Logger;

public class ConfCtrlRepository {
    private final static String LOGGER_NAME = "ConfCtrlRepository";
    private final Logger logger = Logger.getLogger(LOGGER_NAME);
    private JalrovikMeetingActivity activity;
    private ChatModule chatModule;
    private XYUserInfo userInfo;
    private ViewModelProvider viewModelProvider;
    private MeetingKitEngine meetingEngine;
    private CallMeetingViewModel callMeetingViewModel;

    /**
     * Order matters here: userInfo is read from the engine's callback, so meetingEngine must
     * already exist. The view model comes from the activity-scoped provider before anything else
     * can use it.
     */
    public ConfCtrlRepository(JalrovikMeetingActivity activity) {
        this.activity = activity;
        callMeetingViewModel = getViewModelProvider().get(CallMeetingViewModel.class);
        meetingEngine = new MeetingFactory().get(activity);
        userInfo = meetingEngine.getMeetingCallback().getUserInfo();
        chatModule = new ChatModule(activity);
        liveDataObserve();
    }

    /**
     * Built on first use and then reused. Because it is scoped to the activity, view models
     * obtained through it live as long as that activity's ViewModelStore.
     */
    public ViewModelProvider getViewModelProvider() {
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider(activity);
        }
        return viewModelProvider;
    }

    private void liveDataObserve() {
    }

    /**
     * Arguments pass through unchanged. The lambda returns null, so a failed hand-raise is not
     * reported back from this method.
     */
    public void handUp(String meetingId, long userId, String deviceType, String conferenceNo, String mpvc) {
        activity.mApiRepository.handUpApi(meetingId, userId, deviceType, conferenceNo, mpvc, integerXYHttpResult -> null);
    }

    public void handDown(String meetingId, long userId, String deviceType, String conferenceNo, String mpvc) {
        activity.mApiRepository.handDownApi(meetingId, userId, deviceType, conferenceNo, mpvc, integerXYHttpResult -> null);
    }

    public void endSpeech(String meetingId, long userId, String deviceType, String conferenceNo, String mpvc) {
        activity.mApiRepository.endSpeechApi(meetingId, userId, deviceType, conferenceNo, mpvc, integerXYHttpResult -> null);
    }

    /**
     * When an i18nKey is present, its localized text replaces content unless the lookup comes back
     * empty. For example, a key that resolves to "" leaves the original content in place. The
     * lookup runs twice, once for the log and once for the value.
     */
    public void handleDanmakuCommannd(DanMuKuInfo command) {
        if (!TextUtils.isEmpty(command.i18nKey)) {
            logger.info("handleDanmakuCommannd: Content  " + meetingEngine.getMeetingCallback().getErrorCodeByLanguage(activity, command.i18nKey));
            String s = meetingEngine.getMeetingCallback().getErrorCodeByLanguage(activity, command.i18nKey);
            command.content = TextUtils.isEmpty(s) ? command.content : s;
        }
        // The command reaches the view model whatever its action is. Only the tracking callback
        // below is restricted to push commands with text.
        callMeetingViewModel.setDanmakuCommand(command);
        if (!TextUtils.isEmpty(command.content) && !TextUtils.isEmpty(command.action) && "push".equalsIgnoreCase(command.action)) {
            meetingEngine.getMeetingCallback().onBuriedDanmaku();
        }
    }

    public void handleMeetingLocked(boolean lock) {
        callMeetingViewModel.setMeetingLocked(lock);
    }

    public void handleChatPermission(ChatPermission command) {
        chatModule.setMeetingChatPermission(command);
    }

    public void meetingHost(boolean isMeetingHost) {
        callMeetingViewModel.setMeetingHost(isMeetingHost);
    }

    /**
     * Both the co-chair flag and the chair flag always receive the same value.
     */
    public void setChairHost(boolean chairHost) {
        callMeetingViewModel.setConfCtrlCoChairHost(chairHost);
        callMeetingViewModel.setChairHost(chairHost);
    }

    public void setEnableRename(boolean enableRename) {
        callMeetingViewModel.setEnableRename(enableRename);
    }

    /**
     * This only ever sets the flag to true. Nothing in this class sets it back to false.
     */
    public void handleForceHanddown() {
        callMeetingViewModel.setForceHanddown(true);
    }

    public void sortLayout(SortLayoutInfo sortLayoutInfo) {
        callMeetingViewModel.sortLayout(sortLayoutInfo);
    }
}
