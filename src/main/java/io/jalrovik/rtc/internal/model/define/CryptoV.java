/*
 * Two crypto version tags; ordinal 0 is CryptoV1, ordinal 1 is CryptoV2.
 */
package io.jalrovik.rtc.internal.model.define;

public enum CryptoV {
    CryptoV1, CryptoV2
}
