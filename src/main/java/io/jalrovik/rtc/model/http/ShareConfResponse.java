/*
 * Sharing details of a meeting: number, password, links and dial-in numbers, and the host name
 * (Base64).
 */
package io.jalrovik.rtc.model.http;

/**
 * No setter or constructor assigns these fields, so each string is null until it is filled by
 * reflection. Callers must null-check before showing a link or a dial-in number.
 */
public class ShareConfResponse {
    private String number;
    private String password;
    private String shareUrl;
    private String inviteAppUrl;
    private String linkNumber;
    private String pstnNumber;
    private String voiceNumber;
    /**
     * getDisplayName returns the stored encoded text as it is, without decoding, so the caller
     * must decode it before showing it.
     */
    private String displayName;

    public String getNumber() {
        return number;
    }

    public String getPassword() {
        return password;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getInviteAppUrl() {
        return inviteAppUrl;
    }

    public String getLinkNumber() {
        return linkNumber;
    }

    public String getPstnNumber() {
        return pstnNumber;
    }

    public String getVoiceNumber() {
        return voiceNumber;
    }

    public String getDisplayName() {
        return displayName;
    }
}
