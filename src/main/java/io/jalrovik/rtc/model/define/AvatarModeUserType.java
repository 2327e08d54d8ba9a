/*
 * Source-retained IntDef whose codes start at 0, so an int left at its default already equals
 * Type_Pstn. Checking happens only at lint time.
 */
package io.jalrovik.rtc.model.define;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({AvatarModeUserType.Type_Pstn,AvatarModeUserType.Type_All})
@Retention(RetentionPolicy.SOURCE)
public @interface AvatarModeUserType {
    int Type_Pstn = 0; // 电话呼入接单默认头像
    int Type_All = 1;  // 全局呼叫默认头像
}
