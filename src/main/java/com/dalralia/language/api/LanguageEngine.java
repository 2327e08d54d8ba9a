/*
 * Entry point of the language module: a host registers a LanguageCallback with a lifecycle owner,
 * then forwards meeting language events and dialog requests through these methods.
 */
package com.dalralia.language.api;

import androidx.lifecycle.LifecycleOwner;

import io.jalrovik.rtc.model.meeting.MeetingLanguage;
import io.jalrovik.rtc.model.meeting.OriginalMeetingLanage;
import io.jalrovik.rtc.model.meeting.UpdateMeetingLanguage;

public interface LanguageEngine {
    /**
     * In LanguageEngineImp the other methods have no effect until this has been called.
     */
    public void registerLanguageCallback(LifecycleOwner lifecycleOwner, LanguageCallback callback);

    public LanguageCallback getLanguageCallback();

    public void handleMeetingLanguage(MeetingLanguage meetingLanguage);
    public void handleMeetingOriginalLanguage(OriginalMeetingLanage meetingLanguage);

    public void showLanguageSelectDialog();

    public void restLanguageSelectDialog();

    public int getLanguageCount();

    public void handleUpdateMeetingLanguage(UpdateMeetingLanguage updateMeetingLanguage);

    public void checkLanguageDialog();
}
