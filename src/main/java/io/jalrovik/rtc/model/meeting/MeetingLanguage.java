/*
 * Describes the language setup of one meeting: its id, a list of Language entries and a flag that
 * disables the translator channel. Each entry has an id, Chinese and English labels and a selected
 * flag. Both the outer object and the nested entries are plain mutable beans. Language is static,
 * so entries can be created without an outer instance.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;
import java.util.List;

/**
 * 会议语言设置
 */
public class MeetingLanguage implements Serializable {

    private String meetingId;
    /**
     * Null until setLanguages is called. The list is kept by reference, not copied.
     */
    private List<Language> languages;

    private boolean disableTranslatorChannel;

    public List<Language> getLanguages() {
        return languages;
    }

    public void setLanguages(List<Language> languages) {
        this.languages = languages;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public boolean isDisableTranslatorChannel() {
        return disableTranslatorChannel;
    }

    public void setDisableTranslatorChannel(boolean disableTranslatorChannel) {
        this.disableTranslatorChannel = disableTranslatorChannel;
    }

    public static class Language {

        /**
         * Nothing in this class assigns this constant. A new entry starts with id 0 until setId is
         * called.
         */
        public static final int INVALID_ID = -1;

        private int id;
        private String zh_CN;
        private String en_US;
        private boolean selected;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getZh_CN() {
            return zh_CN;
        }

        public void setZh_CN(String zh_CN) {
            this.zh_CN = zh_CN;
        }

        public String getEn_US() {
            return en_US;
        }

        public void setEn_US(String en_US) {
            this.en_US = en_US;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Leaves out selected, so two entries that differ only in that flag print the same.
         */
        @Override
        public String toString() {
            return "Language{" +
                    "id=" + id +
                    ", zh_CN='" + zh_CN + '\'' +
                    ", en_US='" + en_US + '\'' +
                    '}';
        }
    }
}
