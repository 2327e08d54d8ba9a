/*
 * Saved beauty settings, stored as JSON through the effect callback: the option selected last, each
 * option's level, and the options switched on.
 */
package com.jalrovik.common.effect.beauty;

import android.util.ArrayMap;

import java.util.HashSet;
import java.util.Set;

public class BeautyEffectSaveModel {
    public String effectType;
    public ArrayMap<String, Integer> effectLevelMap = new ArrayMap<>();
    public Set<String> effectiveEffectTypes = new HashSet<>();

    public BeautyEffectSaveModel() {
    }
}
