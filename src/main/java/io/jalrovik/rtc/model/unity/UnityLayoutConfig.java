/*
 * Screen size the unified layout is computed for.
 */
package io.jalrovik.rtc.model.unity;

/**
 * Both sizes default to 0 and the setters accept any int, including zero or negative values. A
 * fresh instance reports 0 by 0 until both setters are called.
 */
public class UnityLayoutConfig {
    private int screenWidth;
    private int screenHeight;

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }
}
