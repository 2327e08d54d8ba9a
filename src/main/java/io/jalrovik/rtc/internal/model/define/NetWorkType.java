/*
 * Integer constants labelling network connection kinds, numbered 0 for none through 10 for
 * cellular, each value distinct.
 */
package io.jalrovik.rtc.internal.model.define;

public interface NetWorkType {
    int NetWorkType_None = 0;
    int NetWorkType_Wifi = 1;
    int NetWorkType_Wired = 2;
    int NetWorkType_3G = 3;
    int NetWorkType_2G = 4;
    int NetWorkType_4G = 5;
    int NetWorkType_5G = 6;
    int NetWorkType_WWAN = 7;
    int NetWorkType_3G_China_Mobile = 8;
    int NetWorkType_Disconnected =9;
    int NetWorkType_Cellular=10;
}
