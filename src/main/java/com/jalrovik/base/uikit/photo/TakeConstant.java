/*
 * Holds the shared request code, the operator flag strings and the camera mode values. The
 * @StringDef and @IntDef annotations have SOURCE retention, so they only guide lint checks on
 * arguments and leave nothing at run time.
 */
package com.jalrovik.base.uikit.photo;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TakeConstant {

    /**
     * Request code for the camera launch; CameraOperator only handles a result that carries this
     * code.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 0x1001;

    @StringDef({
        FlagTakeOperator.FLAG_CAMERA_OPERATOR,
        FlagTakeOperator.FLAG_SYSTEM_PHOTO_OPERATOR,
        FlagTakeOperator.FLAG_MEDIA_SELECTOR_OPERATOR
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface FlagTakeOperator {
        String FLAG_CAMERA_OPERATOR = "lag_camera_operator";
        String FLAG_SYSTEM_PHOTO_OPERATOR = "flag_system_photo_operator";
        String FLAG_MEDIA_SELECTOR_OPERATOR = "flag_media_selector_operator";

    }

    @IntDef({TakeMode.MODE_GET_THUMBNAIL, TakeMode.MODE_PUBLIC, TakeMode.MODE_PRIVATE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TakeMode {
        int MODE_GET_THUMBNAIL = 0x0001;
        int MODE_PUBLIC = 0x0010;
        int MODE_PRIVATE = 0x0011;
    }
}
