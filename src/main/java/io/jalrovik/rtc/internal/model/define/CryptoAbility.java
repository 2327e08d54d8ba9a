/*
 * Distinct power-of-two flags that can be OR-ed into one int mask.
 */
package io.jalrovik.rtc.internal.model.define;

public interface CryptoAbility {
    int CryptoAbilityUaaLogin = 1;
    int CryptoAbilityUaaHttp = 2;
    int CryptoAbilityUaAaccessWS = 4;
    int CryptoAbilityMmsWS = 8;
}
