/*
 * Beauty effect names passed as strings. StringDef lint limits annotated values to the three
 * effect keys.
 */
package io.jalrovik.rtc.model.define;

import androidx.annotation.StringDef;

@StringDef({BeautyType.DERMABRASION, BeautyType.RUDDY, BeautyType.WHITENING})
public @interface BeautyType {
    String NONE = "BeautyNone";
    String DERMABRASION = "Smooth";
    String RUDDY = "Blush";
    String WHITENING = "Whiten";
}
