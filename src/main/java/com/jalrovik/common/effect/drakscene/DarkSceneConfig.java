/*
 * Holds the dark scene settings that the fragment edits and persists: the on/off flag, an
 * adjustment level, and automatic or manual mode.
 */
package com.jalrovik.common.effect.drakscene;

import androidx.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DarkSceneConfig implements Serializable {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({AUTO_MODE, MANUAL_MODE})
    public @interface DarkSceneMode {
    }

    public boolean enable;
    /**
     * Offset from the slider's midpoint: the fragment maps slider progress p to level p - 50.
     */
    public int level = 0;
    //1：自动模式 2：手动模式
    public int mode = AUTO_MODE;
    public static final int AUTO_MODE = 1;
    public static final int MANUAL_MODE = 2;
}
