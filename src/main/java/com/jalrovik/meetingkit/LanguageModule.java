/*
 * Connects the meeting activity to a language engine from LanguageFactory. Meeting-language,
 * updated-language and original-language events are handed to the engine, and dialog requests are
 * forwarded to it. The constructor registers an inner callback against the activity's lifecycle.
 * Through that callback the engine drives the XYRTCEngineEx singleton (extra media sessions,
 * speaker mute, audio compression) and saves the chosen language through the activity's API
 * repository. The lifecycle owner must be an JalrovikMeetingActivity, because it is cast both to
 * that type and to Context.
 */
package com.jalrovik.meetingkit;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.dalralia.language.api.LanguageCallback;
import com.dalralia.language.api.LanguageEngine;
import com.dalralia.language.api.LanguageFactory;
import com.jalrovik.base.xyapp.callback.ApiCallback;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.MeetingLanguage;
import io.jalrovik.rtc.model.meeting.OriginalMeetingLanage;
import io.jalrovik.rtc.model.meeting.UpdateMeetingLanguage;

import java.util.logging.Logger;

public class LanguageModule {

    /**
     * Using LOGGER_NAME above its declaration compiles because it is a static final constant,
     * available before any instance field is set.
     */
    private final Logger logger = Logger.getLogger(LOGGER_NAME);
    private static final String LOGGER_NAME = "LanguageModule";
    private JalrovikMeetingActivity activity;
    private CallMeetingViewModel callMeetingViewModel;
    private LanguageEngine languageEngine;
    private MeetingKitEngine meetingEngine;

    public LanguageModule(LifecycleOwner lifecycleOwner) {
        activity = (JalrovikMeetingActivity) lifecycleOwner;
        callMeetingViewModel = activity.getViewModelProvider().get(CallMeetingViewModel.class);
        meetingEngine = new MeetingFactory().get((Context) lifecycleOwner);

        languageEngine = new LanguageFactory().get((Context) lifecycleOwner);
        // Runs once per module instance. The lifecycle owner is passed with the callback so the
        // engine can tie the registration to the activity.
        registerLanguageCallback(lifecycleOwner, new XyLanguageCallback());
    }

    private void registerLanguageCallback(LifecycleOwner lifecycleOwner, LanguageCallback xyLanguageCallback) {
        languageEngine.registerLanguageCallback(lifecycleOwner,xyLanguageCallback);
    }

    public void handleMeetingLanguage(MeetingLanguage meetingLanguage) {
        languageEngine.handleMeetingLanguage(meetingLanguage);
    }

    /**
     * A non-static inner class, so it can reach the enclosing activity field. Each method either
     * calls the XYRTCEngineEx singleton directly or goes through the activity.
     */
    class XyLanguageCallback implements LanguageCallback{

        @Override
        public void setAudioCompressLimit(float audioCompressLimit) {
            XYRTCEngineEx.getInstance().setAudioCompressLimit(audioCompressLimit);
        }

        @Override
        public void closeExtraMediaSession() {
            XYRTCEngineEx.getInstance().closeExtraMediaSession();
        }

        @Override
        public void setEnableExtraSession(boolean enable) {
            XYRTCEngineEx.getInstance().setEnableExtraSession(enable);
        }

        @Override
        public void setAudioSpeakerMute(boolean mute) {
            XYRTCEngineEx.getInstance().setAudioSpeakerMute(mute);
        }

        @Override
        public void openExtraMediaSession(int groupId, boolean openDefault) {
            XYRTCEngineEx.getInstance().openExtraMediaSession(groupId,openDefault);
        }

        /**
         * Relays the request to the activity's repository with every argument unchanged. The
         * lambda hands the repository's result straight to callback.onSuccess and returns null
         * because the repository's callback type expects a return value.
         */
        @Override
        public void setMeetingLanguage(String meetingId, int languageId, Boolean originalEnable, String deviceUri, String conferenceNo, ApiCallback callback) {
            activity.mApiRepository.setMeetingLanguage(meetingId,languageId,originalEnable,deviceUri,conferenceNo, it -> {
                callback.onSuccess(it);
                return null;
            });
        }

        /**
         * Lets the engine's dialogs follow the same screenshot setting as the activity.
         */
        @Override
        public boolean isForbidScreenShot() {
            return activity.forbidScreenShot();
        }

    }

    public void showLanguageSelectDialog() {
        languageEngine.showLanguageSelectDialog();
    }

    public void restLanguageSelectDialog() {
        languageEngine.restLanguageSelectDialog();
    }

    /**
     * The count comes from the engine on each call; this class keeps no copy of the language list.
     */
    public int getLanguageCount() {
       return languageEngine.getLanguageCount();
    }

    public void handleUpdateMeetingLanguage(UpdateMeetingLanguage updateMeetingLanguage) {
        languageEngine.handleUpdateMeetingLanguage(updateMeetingLanguage);
    }

    public void checkLanguageDialog() {
        languageEngine.checkLanguageDialog();
    }

    public void handleMeetingOriginalLanguage(OriginalMeetingLanage originalMeetingLanage) {
        languageEngine.handleMeetingOriginalLanguage(originalMeetingLanage);
    }

}
