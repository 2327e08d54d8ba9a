/*
 * State of a call as NemoSDKListener reports it, from idle through connected to disconnected.
 */
package com.valvirex.sdk.otf;

public enum CallState {
    IDLE,
    INIT,
    WAITING,
    OFFERING,
    INCOMING,
    PROCESSING,
    EARLY_MEDIA,
    CONNECTED,
    DISCONNECTED
}
