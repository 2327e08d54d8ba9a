/*
 * Events raised by the notice widgets (closing panels, clicks, media dump settings, lock-screen
 * actions), plus one query on whether the message bubble may be shown.
 */
package com.jalrovik.common.noticelayer.api;

public interface NoticeLayerCallback {

    void onCloseMessageBubble();

    void onClickMessageBubble();

    boolean enableShowMessageBubble();

    void onClickWaitingRoomBubble();

    void onSlideGotIt();

    void onCloseMediaDump();

    void onSetMediaDumpMask(int dumpMask);

    void onSetMediaCacheSize(String mediaCacheSize);

    void onCloseStatisticsInfo();

    void onCloseRosterInfo();

    void onLockScreenAction();

    void onClickMeetingControlInviteBubble();
}
