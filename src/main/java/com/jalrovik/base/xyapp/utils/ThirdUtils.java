package com.jalrovik.base.xyapp.utils;

public class ThirdUtils {

    //判断是否支持第三方登录 true 支持  false 不支持
    public static boolean supportThirdCustomLogin() {
        return isCnnooc() || isJtyh();
    }

    //是否是对应的第三方定制版本 true 是  false 否
    public static boolean isCnnooc() {
        return "cnooc".equals("");
    }

    //是否是对应的第三方定制版本 true 是  false 否
    public static boolean isJtyh() {
        return "jtyh".equals("");
    }
}
