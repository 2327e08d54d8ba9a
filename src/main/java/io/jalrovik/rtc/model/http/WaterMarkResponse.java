/*
 * Watermark text of a meeting; code 200 on success, else the error code and messages.
 */
package io.jalrovik.rtc.model.http;

/**
 * code and watermarkContent have getters and setters; userMessage and developerMessage have
 * setters only. A caller can therefore fill in a local failure reply but cannot read its messages
 * back from this class.
 */
public class WaterMarkResponse {
    /**
     * code defaults to 0, not 200, so a reply that was never filled counts as unsuccessful when it
     * is checked against 200.
     */
    private int code;
    private String watermarkContent;
    private String userMessage;
    private String developerMessage;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getWatermarkContent() {
        return watermarkContent;
    }

    public void setWatermarkContent(String watermarkContent) {
        this.watermarkContent = watermarkContent;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    public void setDeveloperMessage(String developerMessage) {
        this.developerMessage = developerMessage;
    }
}
