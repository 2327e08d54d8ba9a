/*
 * A meeting language change: as pushed (meeting, language id, original-audio flag and the
 * language names) or as the set-language reply (code, -1 on failure, and data).
 */
package io.jalrovik.rtc.model.meeting;

public class UpdateMeetingLanguage {
    private int code;
    private Data data;
    private String meetingId;
    private String conferenceNo;
    private int languageId;
    private boolean originalEnable;
    private String zh_CN;
    private String en_US;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getConferenceNo() {
        return conferenceNo;
    }

    public int getLanguageId() {
        return languageId;
    }

    public boolean isOriginalEnable() {
        return originalEnable;
    }

    public String getZh_CN() {
        return zh_CN;
    }

    public String getEn_US() {
        return en_US;
    }

    public static class Data {
        private int languageId;
        private boolean originalEnable;

        public int getLanguageId() {
            return languageId;
        }

        public boolean isOriginalEnable() {
            return originalEnable;
        }
    }
}
