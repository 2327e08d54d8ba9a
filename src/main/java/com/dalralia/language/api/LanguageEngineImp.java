/*
 * Forwards every LanguageEngine call to a LanguageRepository created on the first
 * registerLanguageCallback, and keeps the most recent callback for getLanguageCallback. Until
 * registration the handle and dialog methods do nothing and getLanguageCount reports 0, so events
 * that arrive earlier are dropped.
 */
package com.dalralia.language.api;

import androidx.lifecycle.LifecycleOwner;

import com.dalralia.language.LanguageRepository;

import io.jalrovik.rtc.model.meeting.MeetingLanguage;
import io.jalrovik.rtc.model.meeting.OriginalMeetingLanage;
import io.jalrovik.rtc.model.meeting.UpdateMeetingLanguage;

class LanguageEngineImp implements LanguageEngine {
    private LanguageRepository languageRepository;
    private LanguageCallback languageCallback;

    @Override
    public LanguageCallback getLanguageCallback() {
        return languageCallback;
    }

    @Override
    public void registerLanguageCallback(LifecycleOwner lifecycleOwner, LanguageCallback callback) {
        this.languageCallback = callback;
        // Later calls replace the callback but keep the first repository, so the lifecycle owner
        // from the first call stays bound to it and later owners are ignored.
        if (this.languageRepository == null) {
            this.languageRepository = new LanguageRepository(lifecycleOwner);
        }
    }

    @Override
    public void handleMeetingLanguage(MeetingLanguage meetingLanguage) {
        if (languageRepository != null) {
            languageRepository.setMeetingLanguage(meetingLanguage);
        }
    }

    @Override
    public void showLanguageSelectDialog() {
        if (languageRepository != null) {
            languageRepository.showLanguageSelectDialog();
        }
    }

    @Override
    public void restLanguageSelectDialog() {
        if (languageRepository != null) {
            languageRepository.restLanguageSelectDialog();
        }
    }

    @Override
    public int getLanguageCount() {
        // Reports 0 before registration instead of failing.
        if (languageRepository != null) {
            return languageRepository.getLanguageCount();
        }
        return 0;
    }

    @Override
    public void handleUpdateMeetingLanguage(UpdateMeetingLanguage updateMeetingLanguage) {
        if (languageRepository != null) {
            languageRepository.updateMeetingLanguage(updateMeetingLanguage);
        }
    }

    @Override
    public void checkLanguageDialog() {
        if (languageRepository != null) {
            languageRepository.checkShowLanguageDialog();
        }
    }

    @Override
    public void handleMeetingOriginalLanguage(OriginalMeetingLanage meetingLanguage) {
        if (languageRepository != null) {
            languageRepository.meetingOriginalLanguage(meetingLanguage);
        }
    }
}
