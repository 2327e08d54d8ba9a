/*
 * Holds one selectable pen color as a "#RRGGBB" string together with its selected flag, and
 * declares the allowed color strings as a source-only string definition.
 */
package com.annotation.model;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ColorItem {
    private String colorType;
    /**
     * Starts false, so a new item is unselected until setSelect(true) is called.
     */
    private boolean isSelect;

    public ColorItem(String colorType) {
        this.colorType = colorType;
    }

    public String getColorType() {
        return colorType;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * With SOURCE retention this annotation only guides lint checks on String parameters and
     * fields; it does not exist at runtime and nothing stops other strings being passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ColorType.COLOR_FFC700, ColorType.COLOR_ED1B1B, ColorType.COLOR_DDDDDD, ColorType.COLOR_FF7F37, ColorType.COLOR_8265F6, ColorType.COLOR_D585FB, ColorType.COLOR_1C98F1, ColorType.COLOR_1DC341, ColorType.COLOR_1DDBB0, ColorType.COLOR_1F1F1F})
    public @interface ColorType {
        String COLOR_FFC700 = "#FFC700";//黄色

        String COLOR_ED1B1B = "#ED1B1B";//红色

        String COLOR_DDDDDD = "#F4F4F4";//白色


        String COLOR_FF7F37 = "#FF7F37";

        String COLOR_8265F6 = "#8265F6";

        String COLOR_D585FB = "#D585FB";

        String COLOR_1C98F1 = "#1C98F1";

        String COLOR_1DC341 = "#1DC341";

        String COLOR_1DDBB0 = "#1DDBB0";

        String COLOR_1F1F1F = "#1F1F1F";
    }
}
