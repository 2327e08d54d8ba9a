/*
 * Holds the outcome of encrypted-call SDK initialization as four public mutable fields.
 */
package io.jalrovik.rtc.model.crypto;

import java.io.Serializable;

/**
 * 加密通话 SDK初始化信息
 */
public class CryptoInitInfo implements Serializable {
    // 是否成功
    public boolean result;
    // 是否开启加密
    public int secStatus;
    // 加密通话 token
    public String ssToken;
    // 兼容基础加密
    public boolean enableV1Crypto;

    @Override
    public String toString() {
        // toString prints all four fields, with ssToken in single quotes; a null token prints as
        // the text null inside them.
        return "CryptoInitInfo{" +
                "result=" + result +
                ", secStatus=" + secStatus +
                ", ssToken='" + ssToken + '\'' +
                ", enableV1Crypto=" + enableV1Crypto +
                '}';
    }
}
