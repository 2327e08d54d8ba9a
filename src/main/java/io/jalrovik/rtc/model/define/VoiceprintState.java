/*
 * Three voiceprint states encoded as the digit strings 0, 1 and 2, so they compare as strings, not
 * ints.
 */
package io.jalrovik.rtc.model.define;

import androidx.annotation.StringDef;

@StringDef({VoiceprintState.NotSupport, VoiceprintState.NotExistSound,VoiceprintState.existSound})
public @interface VoiceprintState {
    /**不在白名单*/
    String NotSupport = "0";
    /**白名单中没有频率库*/
    String NotExistSound = "1";
    /**库存*/
    String existSound = "2";
}
