/*
 * Holds a colour swatch's hex string and its selection flag.
 */
package com.jalrovik.whiteboard.color;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ColorItem {
    /**
     * SOURCE retention keeps this annotation out of the compiled class. It only marks parameters
     * for source checks and does nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ColorType {

        /**
         * Each value must be a string Color.parseColor accepts, because ColorView parses it
         * directly. ColorAdapter also compares these strings with equals to decide which item is
         * selected.
         */
        String COLOR_DDDDDD = "#F4F4F4";
        String COLOR_1F1F1F = "#1F1F1F";
        String COLOR_8265F6 = "#8265F6";
        String COLOR_D585FB = "#D585FB";
        String COLOR_ED1B1B = "#ED1B1B";
        String COLOR_1C98F1 = "#1C98F1";
        String COLOR_1DC341 = "#1DC341";
        String COLOR_FFC700 = "#FFC700";
        String COLOR_1DDBB0 = "#1DDBB0";
        String COLOR_FF7F37 = "#FF7F37";
    }
    private String colorType;
    private boolean isSelect;

    public ColorItem(@ColorType String colorType) {
        this.colorType = colorType;
    }

    public String getColorType() {
        return colorType;
    }

    public void setColorType(@ColorType String colorType) {
        this.colorType = colorType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
