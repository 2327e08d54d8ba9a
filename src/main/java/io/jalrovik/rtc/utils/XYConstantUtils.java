package io.jalrovik.rtc.utils;

/**
 * 说明：常量管理
 */

public class XYConstantUtils {

    //音量分贝阈值
    public static final int AudioDecibel = 40;

}
