/*
 * Pairs the encrypted-call service type code with its token as public fields; toString renders
 * both and quotes the token.
 */
package io.jalrovik.rtc.model.crypto;

import java.io.Serializable;

/**
 * 加密通话 上下行返回信息
 */
public class CryptoSecToken implements Serializable {

    // 加密通服务类型
    public int secStatus;
    // 加密通信以及流加密token
    public String secToken;

    @Override
    public String toString() {
        return "CryptoSecToken{" +
                "secStatus=" + secStatus +
                ", secToken='" + secToken + '\'' +
                '}';
    }
}
