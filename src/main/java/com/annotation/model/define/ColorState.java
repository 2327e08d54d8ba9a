/*
 * Defines the four color names allowed where this source-only string annotation is applied; lint
 * checks them and nothing enforces them at runtime.
 */
package com.annotation.model.define;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({ColorState.COLOR_YELLOW, ColorState.COLOR_RED, ColorState.COLOR_BLACK, ColorState.COLOR_BLUE})
public @interface ColorState {
    String COLOR_YELLOW = "yellow";//黄色

    String COLOR_RED = "red";//红色

    String COLOR_BLACK = "black";

    String COLOR_BLUE = "blue";
}
