/*
 * Carries the encrypted-call login status code and token as public fields; toString renders both
 * and quotes the token.
 */
package io.jalrovik.rtc.model.crypto;

import java.io.Serializable;

/**
 * 加密通话 登录SDK返回信息
 */
public class CryptoLoginToken implements Serializable {

    // 加密通话登录状态码
    public int secLoginCode;
    // 加密通话登录token
    public String secLoginToken;


    @Override
    public String toString() {
        return "CryptoLoginToken{" +
                "secLoginCode=" + secLoginCode +
                ", secLoginToken='" + secLoginToken + '\'' +
                '}';
    }
}
