/*
 * Carries the text and display settings of one scrolling on-screen message, all kept as strings
 * that the class never parses or checks.
 */
package io.jalrovik.rtc.model.meeting;

public class DanMuKuInfo {

    public String content;
    public String backgroundAlpha;
    public String backgroundRGB;
    public String fontRGB;
    public String scrollSpeed;
    public String fontSize;
    public String location;
    public String scrollSpeedLevel;
    public String scroll;
    public String action;
    public String i18nKey;
}
