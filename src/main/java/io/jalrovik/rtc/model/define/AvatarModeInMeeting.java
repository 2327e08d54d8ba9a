/*
 * Source-retained IntDef limited to Default (1) and BgImage (2). No 0 is defined, so an
 * uninitialized int lies outside the set.
 */
package io.jalrovik.rtc.model.define;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({AvatarModeInMeeting.Default,AvatarModeInMeeting.BgImage})
@Retention(RetentionPolicy.SOURCE)
public @interface AvatarModeInMeeting {
    int Default = 1;
    int BgImage = 2;
}
