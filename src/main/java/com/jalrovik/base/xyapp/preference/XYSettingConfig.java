/*
 * Meeting settings a host may preset; a null field leaves that setting as it is.
 */
package com.jalrovik.base.xyapp.preference;

public class XYSettingConfig {
    public Boolean enableLocalVideoFlip;
    public Boolean enableMuteMic;
    public Boolean enableMuteCamera;
    public Boolean enableVideoPreview;
    public Boolean enableForbidScreenShot;
}
