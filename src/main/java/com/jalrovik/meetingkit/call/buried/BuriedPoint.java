/*
 * Serializable report model and its factory: a BuriedPoint carries a device name, a message
 * version and a list of StatesBean entries, and each StatesBean holds a version, a name and a
 * value string. getBuriedPoint builds a report with exactly one state whose value is either the
 * raw contentType argument or the JSON text of a ValueBean filled in according to the event type.
 * ValueBean can in turn nest Beauty and Filter objects of string settings. DataBuriedPointManger
 * reads back only states.get(0).getValue(), so the device, message version and state name are not
 * part of that report.
 */
package com.jalrovik.meetingkit.call.buried;

import com.jalrovik.meetingkit.call.buried.DataBuriedPointManger.EvenType;

import io.jalrovik.rtc.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BuriedPoint implements Serializable {

    /**
     * Not set by getBuriedPoint, so it stays null unless setDevice is called.
     */
    private String device;
    /**
     * Defaults to 0.0.1 for every new instance, and getBuriedPoint keeps that default.
     */
    private String msgVer = "0.0.1";
    /**
     * Null on a bare instance; getBuriedPoint always replaces it with a one-element list.
     */
    private List<StatesBean> states;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getMsgVer() {
        return msgVer;
    }

    public void setMsgVer(String msgVer) {
        this.msgVer = msgVer;
    }

    public List<StatesBean> getStates() {
        return states;
    }

    public void setStates(List<StatesBean> states) {
        this.states = states;
    }


    /**
     * Builds a one-state report from an event type. Example: evenType callIn with callType
     * passiveJoin, audioMute true and videoMute false gives a value that is the JSON of a
     * ValueBean holding just those three fields, and contentType is ignored; evenType content with
     * contentType image gives JSON holding only contentType; evenType backgroundAndBeauy puts
     * contentType itself into the value. Any other event type, null included, yields the JSON of a
     * ValueBean with no field set, so audioMute, videoMute and callType are read only for callIn.
     */
    public static BuriedPoint getBuriedPoint(String evenType, String contentType, String callType, String audioMute, String videoMute) {
        BuriedPoint buriedPoint = new BuriedPoint();
        List<BuriedPoint.StatesBean> stateBeans = new ArrayList<>();
        BuriedPoint.StatesBean statesBean = new BuriedPoint.StatesBean();
        BuriedPoint.ValueBean valueBean = new BuriedPoint.ValueBean();

        // The constant is on the left so a null evenType compares false instead of throwing.
        if (EvenType.CALLIN.equals(evenType)) {
            valueBean.setAudioMute(audioMute);
            valueBean.setVideoMute(videoMute);
            valueBean.setCallType(callType);
        }
        // Independent of the callIn check, but the event strings differ, so at most one of the two
        // blocks fills the ValueBean.
        if (EvenType.CONTENT.equals(evenType)) {
            valueBean.setContentType(contentType);
        }
        // For this event the ValueBean is discarded and contentType is stored as is, not wrapped
        // in JSON, so the value is exactly the string the caller passed, null included.
        if (EvenType.BACKGROUND_AND_BEAUY.equals(evenType)) {
            statesBean.setValue(contentType);
        } else {
            // Serialized with the io.jalrovik.rtc JsonUtil; DataBuriedPointManger later passes this
            // already-serialized string through a second toJson call from a different JsonUtil.
            statesBean.setValue(JsonUtil.toJson(valueBean));
        }
        // The state's name is never set here and its version stays 1.0.
        stateBeans.add(statesBean);
        buriedPoint.setStates(stateBeans);
        return buriedPoint;
    }

    /**
     * One entry in the report's states list; value carries the event payload as text.
     */
    public static class StatesBean implements Serializable {
        private String version = "1.0";
        private String name;

        /**
         * Holds either JSON text built from a ValueBean or the raw contentType string, depending
         * on the event type given to getBuriedPoint.
         */
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }


    }

    /**
     * Event details that getBuriedPoint serializes into a state's value; the factory fills only
     * callType, audioMute, videoMute and contentType, so the other fields, the nested Beauty and
     * Filter objects and languageSelection are set only through their setters.
     */
    public static class ValueBean implements Serializable {

        private String meetingId;
        private String callUri;
        private String action;
        private String eventType;
        private String callType;
        private String appName;
        private String contentType;
        /**
         * Mute flags are strings, so the JSON carries whatever text the caller passed rather than
         * a boolean.
         */
        private String audioMute;
        private String videoMute;
        private String background;
        /**
         * Null until setBeauty is called; when present it is serialized together with this
         * ValueBean.
         */
        private Beauty beauty;
        private String scene;
        /**
         * Null until setFilter is called, like beauty.
         */
        private Filter filter;

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public Beauty getBeauty() {
            return beauty;
        }

        public void setBeauty(Beauty beauty) {
            this.beauty = beauty;
        }

        public Filter getFilter() {
            return filter;
        }

        public void setFilter(Filter filter) {
            this.filter = filter;
        }

        public String getScene() {
            return scene;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }

        public String getMeetingId() {
            return meetingId;
        }

        public void setMeetingId(String meetingId) {
            this.meetingId = meetingId;
        }

        public String getCallUri() {
            return callUri;
        }

        public void setCallUri(String callUri) {
            this.callUri = callUri;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getEventType() {
            return eventType;
        }

        public void setEventType(String eventType) {
            this.eventType = eventType;
        }

        public String getCallType() {
            return callType;
        }

        public void setCallType(String callType) {
            this.callType = callType;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getAudioMute() {
            return audioMute;
        }

        public void setAudioMute(String audioMute) {
            this.audioMute = audioMute;
        }

        public String getVideoMute() {
            return videoMute;
        }

        public void setVideoMute(String videoMute) {
            this.videoMute = videoMute;
        }

        //语言选择
        public boolean isLanguageSelection() {
            return languageSelection;
        }

        public void setLanguageSelection(boolean languageSelection) {
            this.languageSelection = languageSelection;
        }

        /**
         * Declared after its accessors but still an ordinary instance field; as a primitive it
         * starts false rather than null, unlike every other ValueBean field.
         */
        private boolean languageSelection;


        /**
         * Four beauty settings, each kept as a string rather than a number, so their format is
         * whatever the caller writes.
         */
        public static class Beauty {
            private String original;
            private String whiten;
            private String blush;
            private String smooth;

            public String getOriginal() {
                return original;
            }

            public void setOriginal(String original) {
                this.original = original;
            }

            public String getWhiten() {
                return whiten;
            }

            public void setWhiten(String whiten) {
                this.whiten = whiten;
            }

            public String getBlush() {
                return blush;
            }

            public void setBlush(String blush) {
                this.blush = blush;
            }

            public String getSmooth() {
                return smooth;
            }

            public void setSmooth(String smooth) {
                this.smooth = smooth;
            }
        }

        /**
         * One string field per filter name, twenty in all; each is null until its setter is
         * called.
         */
        public static class Filter {


            private String concise;
            private String natural;
            private String exquisite;
            private String peaceful;
            private String soft;
            private String lightLuxury;
            private String youth;
            private String refreshing;
            private String campus;
            private String warmth;
            private String galaxy;

            private String pure;
            private String dawn;
            private String dream;
            private String highlight;
            private String elegant;
            private String nostalgia;
            private String dark;
            private String retro;
            private String rain;

            public String getConcise() {
                return concise;
            }

            public void setConcise(String concise) {
                this.concise = concise;
            }

            public String getNatural() {
                return natural;
            }

            public void setNatural(String natural) {
                this.natural = natural;
            }

            public String getExquisite() {
                return exquisite;
            }

            public void setExquisite(String exquisite) {
                this.exquisite = exquisite;
            }

            public String getPeaceful() {
                return peaceful;
            }

            public void setPeaceful(String peaceful) {
                this.peaceful = peaceful;
            }

            public String getSoft() {
                return soft;
            }

            public void setSoft(String soft) {
                this.soft = soft;
            }

            public String getLightLuxury() {
                return lightLuxury;
            }

            public void setLightLuxury(String lightLuxury) {
                this.lightLuxury = lightLuxury;
            }

            public String getYouth() {
                return youth;
            }

            public void setYouth(String youth) {
                this.youth = youth;
            }

            public String getRefreshing() {
                return refreshing;
            }

            public void setRefreshing(String refreshing) {
                this.refreshing = refreshing;
            }

            public String getCampus() {
                return campus;
            }

            public void setCampus(String campus) {
                this.campus = campus;
            }

            public String getWarmth() {
                return warmth;
            }

            public void setWarmth(String warmth) {
                this.warmth = warmth;
            }

            public String getGalaxy() {
                return galaxy;
            }

            public void setGalaxy(String galaxy) {
                this.galaxy = galaxy;
            }

            public String getPure() {
                return pure;
            }

            public void setPure(String pure) {
                this.pure = pure;
            }

            public String getDawn() {
                return dawn;
            }

            public void setDawn(String dawn) {
                this.dawn = dawn;
            }

            public String getDream() {
                return dream;
            }

            public void setDream(String dream) {
                this.dream = dream;
            }

            public String getHighlight() {
                return highlight;
            }

            public void setHighlight(String highlight) {
                this.highlight = highlight;
            }

            public String getElegant() {
                return elegant;
            }

            public void setElegant(String elegant) {
                this.elegant = elegant;
            }

            public String getNostalgia() {
                return nostalgia;
            }

            public void setNostalgia(String nostalgia) {
                this.nostalgia = nostalgia;
            }

            public String getDark() {
                return dark;
            }

            public void setDark(String dark) {
                this.dark = dark;
            }

            public String getRetro() {
                return retro;
            }

            public void setRetro(String retro) {
                this.retro = retro;
            }

            public String getRain() {
                return rain;
            }

            public void setRain(String rain) {
                this.rain = rain;
            }
        }
    }
}
