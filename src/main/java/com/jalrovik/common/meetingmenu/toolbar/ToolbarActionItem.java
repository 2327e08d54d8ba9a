/*
 * Describes one toolbar action: either a preset named by one of the constant keys, or a custom
 * action with its own title, icon and enabled flag. Instances are immutable and are made only
 * through the two factory methods.
 */
package com.jalrovik.common.meetingmenu.toolbar;

public final class ToolbarActionItem {
    public static final String CUSTOM_PREFIX = "custom:";
    public static final String PARTICIPANTS = "preset.participants";
    public static final String SHARE = "preset.share";
    public static final String MICROPHONE = "preset.microphone";
    public static final String CAMERA = "preset.camera";

    private final String stableKey;
    private final String customActionId;
    private final int titleRes;
    private final int iconRes;
    private final boolean enabled;

    private ToolbarActionItem(String stableKey, String customActionId, int titleRes, int iconRes, boolean enabled) {
        this.stableKey = stableKey;
        this.customActionId = customActionId;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.enabled = enabled;
    }

    /**
     * Presets carry no custom id, have zero title and icon resources, and are always enabled.
     */
    public static ToolbarActionItem preset(String stableKey) {
        return new ToolbarActionItem(stableKey, null, 0, 0, true);
    }

    /**
     * The key gets the custom prefix, so custom("record", ...) yields the key custom:record. A
     * null id yields custom:null, and isCustom then reports false.
     */
    public static ToolbarActionItem custom(String customActionId, int titleRes, int iconRes, boolean enabled) {
        return new ToolbarActionItem(CUSTOM_PREFIX + customActionId, customActionId, titleRes, iconRes, enabled);
    }

    public String getStableKey() {
        return stableKey;
    }

    public boolean isCustom() {
        return customActionId != null;
    }

    public String getCustomActionId() {
        return customActionId;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
