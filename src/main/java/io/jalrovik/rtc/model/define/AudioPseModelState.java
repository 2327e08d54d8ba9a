/*
 * StringDef for audio PSE model state. The values are the strings -1, 0 and 1, not ints, so
 * compare them with equals.
 */
package io.jalrovik.rtc.model.define;

import androidx.annotation.StringDef;

@StringDef({AudioPseModelState.NotSupportAudioPseModel, AudioPseModelState.DownloadingAudioPseModel, AudioPseModelState.hasLoadAudioPseModel})
public @interface AudioPseModelState {
    String NotSupportAudioPseModel = "-1";

    String DownloadingAudioPseModel= "0";

    String hasLoadAudioPseModel = "1";
}
