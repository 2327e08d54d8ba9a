/*
 * Conference properties from SigCommonInfo.confAuxProperties: watermark settings and display switches.
 */
package io.jalrovik.rtc.model.meeting;

public class SigCommonPropery {
    public int watermark;
    public int watermarkRange;
    public boolean displayConfNo;
    public boolean inoutReminder;

}
