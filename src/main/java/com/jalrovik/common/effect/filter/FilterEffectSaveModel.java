/*
 * Saved filter settings, stored as JSON through the effect callback: the filter selected, its
 * level, and each filter's level.
 */
package com.jalrovik.common.effect.filter;

import android.util.ArrayMap;

public class FilterEffectSaveModel {
    public String effectType;
    public int effectLevel;
    public ArrayMap<String, Integer> effectLevelMap = new ArrayMap<>();

    public FilterEffectSaveModel() {
    }
}
