/*
 * The body of a report record: device, time, module, content, details and call URI duration.
 */
package io.jalrovik.rtc.model.reportevent;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field changes it, and copies serialized before the change then fail to
 * deserialize.
 */
public class ReportContent implements Serializable {
    private String device;
    /**
     * time is a String, not a number, so its format is whatever the caller passed to setTime.
     * Nothing here parses or checks it.
     */
    private String time;
    private String module;
    private String content;
    private String details;
    /**
     * callUriDuration is the only numeric field and stays 0 if setCallUriDuration is never called;
     * the String fields stay null.
     */
    private long callUriDuration;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public long getCallUriDuration() {
        return callUriDuration;
    }

    public void setCallUriDuration(long callUriDuration) {
        this.callUriDuration = callUriDuration;
    }
}
