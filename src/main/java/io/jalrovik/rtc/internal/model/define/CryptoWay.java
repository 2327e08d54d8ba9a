/*
 * Names the direction of a crypto operation: encrypt or decrypt.
 */
package io.jalrovik.rtc.internal.model.define;

public enum  CryptoWay {
    EnCrypt, DeCrypt
}
