/*
 * Response model that adds a conference number, device URI and transcription name to the
 * RestMessage fields it inherits, exposed through plain getters and setters, and Serializable so
 * these fields travel with Java serialization.
 */
package io.jalrovik.rtc.model.http;

import io.jalrovik.rtc.internal.http.model.RestMessage;

import java.io.Serializable;

public class AiMeetingResponse extends RestMessage implements Serializable {

    private String confNo;

    private String deviceUri;

    private String transcriptionName;

    public String getConfNo() {
        return confNo;
    }

    public String getDeviceUri() {
        return deviceUri;
    }

    public String getTranscriptionName() {
        return transcriptionName;
    }

    public void setConfNo(String confNo) {
        this.confNo = confNo;
    }

    public void setDeviceUri(String deviceUri) {
        this.deviceUri = deviceUri;
    }

    public void setTranscriptionName(String transcriptionName) {
        this.transcriptionName = transcriptionName;
    }
}
