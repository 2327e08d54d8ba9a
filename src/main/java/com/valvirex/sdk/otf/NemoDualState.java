/*
 * State of the dual (content) stream as NemoSDKListener reports it.
 */
package com.valvirex.sdk.otf;

public enum NemoDualState {
    IDLE,
    RECEIVING,
    SENDING
}
