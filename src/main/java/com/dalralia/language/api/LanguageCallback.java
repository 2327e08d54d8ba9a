/*
 * Operations the language module asks its host to perform: audio settings, the meeting language
 * choice reported through an ApiCallback, extra media sessions and a screenshot-policy query.
 */
package com.dalralia.language.api;

import com.jalrovik.base.xyapp.callback.ApiCallback;

public interface LanguageCallback {
    void setAudioCompressLimit(float compressLimit);


    void setMeetingLanguage(String languageType, int languageId, Boolean isCloseTranslate, String zhName, String enName, ApiCallback callback);

    public void setAudioSpeakerMute(boolean mute);

    public void setEnableExtraSession(boolean enabled);

    public boolean isForbidScreenShot();

    public void openExtraMediaSession(int sessionType, boolean isOpen);

    public void closeExtraMediaSession();
}
