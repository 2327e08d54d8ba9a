/*
 * Source-retained StringDef naming the three host page kinds. The check exists only at compile
 * time, so strings that arrive at runtime must be compared with equals against these constants.
 */
package io.jalrovik.rtc.model.define;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 分会场主持人等候室
 */
@StringDef({HostPageType.NormalHost,HostPageType.WaiteRoom,HostPageType.MeetingControlInvieMember})
@Retention(RetentionPolicy.SOURCE)
public @interface HostPageType {
    String MeetingControlInvieMember = "MeetingControlInvieMember";
    String NormalHost = "NormalHost";
    String WaiteRoom = "WaiteRoom ";
}
