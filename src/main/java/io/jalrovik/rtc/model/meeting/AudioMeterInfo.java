/*
 * Audio peak meters as the media engine reports them.
 */
package io.jalrovik.rtc.model.meeting;

import java.util.ArrayList;

public class AudioMeterInfo {
    private ArrayList<AudioMeter> meterinfo;

    public ArrayList<AudioMeter> getMeterinfo() {
        return meterinfo;
    }
}
