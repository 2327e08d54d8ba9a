/*
 * Wraps a single int subtitle-control flag as a Serializable value with a readable toString.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

public class ConfCtrlSubtitleInfo implements Serializable {

    public int mmsSubtitle;//1:관리자만 자막 설정하도록 설정 0: all 

    @Override
    public String toString() {
        return "ConfCtrlSubtitleInfo{" +
                "mmsSubtitle=" + mmsSubtitle +
                '}';
    }

}
