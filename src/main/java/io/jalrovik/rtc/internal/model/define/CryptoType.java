/*
 * String tags for crypto scope: none, login-related, or HTTP-related.
 */
package io.jalrovik.rtc.internal.model.define;

public @interface CryptoType {

    String NONE = "NONE";
    String UAA_LOGIN = "UAA_LOGIN"; // 登录相关加解密
    String UAA_HTTP = "UAA_HTTP"; // http 相关加解密
}
