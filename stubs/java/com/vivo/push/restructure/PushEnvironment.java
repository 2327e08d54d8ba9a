// Stand-in for the vivo push SDK (com.vivo.push, not served): feature switches (no vendor config here: all on) and the activity filter (none excluded).
package com.vivo.push.restructure;

import android.app.Activity;

public final class PushEnvironment {
    private static final PushEnvironment INSTANCE = new PushEnvironment();
    private final FeatureConfig featureConfig = new FeatureConfig();
    private final ActivityFilter activityFilter = new ActivityFilter();

    private PushEnvironment() {
    }

    public static PushEnvironment getInstance() {
        return INSTANCE;
    }

    public FeatureConfig getFeatureConfig() {
        return featureConfig;
    }

    public ActivityFilter getActivityFilter() {
        return activityFilter;
    }

    public static final class FeatureConfig {
        public boolean isEnabled(int feature) {
            return true;
        }
    }

    public static final class ActivityFilter {
        public boolean isExcluded(Activity activity) {
            return false;
        }
    }
}
