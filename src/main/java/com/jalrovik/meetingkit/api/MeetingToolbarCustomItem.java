/*
 * Holds one custom toolbar button's action id, title and icon resource ids, and enabled flag. All
 * are set at construction and checked by validate when a MeetingToolbarConfig is built.
 */
package com.jalrovik.meetingkit.api;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * Immutable value describing one custom meeting toolbar button.
 */
public final class MeetingToolbarCustomItem {
    private final String actionId;
    @StringRes
    private final int titleRes;
    @DrawableRes
    private final int iconRes;
    private final boolean enabled;

    /**
     * Convenience form that creates the button enabled.
     */
    public MeetingToolbarCustomItem(String actionId, @StringRes int titleRes, @DrawableRes int iconRes) {
        this(actionId, titleRes, iconRes, true);
    }

    public MeetingToolbarCustomItem(String actionId, @StringRes int titleRes,
                                    @DrawableRes int iconRes, boolean enabled) {
        this.actionId = actionId;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.enabled = enabled;
    }

    public String getActionId() {
        return actionId;
    }

    @StringRes
    public int getTitleRes() {
        return titleRes;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Package-private; it is called from MeetingToolbarConfig.Builder.build. A whitespace-only
     * actionId such as two spaces counts as blank. Resource ids must be positive, so 0 is
     * rejected.
     */
    void validate() {
        if (actionId == null || actionId.trim().isEmpty()) {
            throw new IllegalArgumentException("actionId must not be blank");
        }
        if (titleRes <= 0) {
            throw new IllegalArgumentException("titleRes must be a valid string resource for " + actionId);
        }
        if (iconRes <= 0) {
            throw new IllegalArgumentException("iconRes must be a valid drawable resource for " + actionId);
        }
    }
}
