/*
 * Source-retained IntDef of content kinds using 0, 2 and 3. Value 1 is not defined, so code that
 * maps these to indexes must not assume a contiguous range.
 */
package io.jalrovik.rtc.model.define;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({ContentType.CONTENT_TYPE_SCREEN,ContentType.EXTRA_STREAM,ContentType.CONTENT_TYPE_PICTURE})
@Retention(RetentionPolicy.SOURCE)
public @interface ContentType {
    int CONTENT_TYPE_SCREEN = 0;
    int EXTRA_STREAM = 2;
    int CONTENT_TYPE_PICTURE = 3;
}
