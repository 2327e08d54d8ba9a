/*
 * Supplies a do-nothing NoticeLayerCallback that NoticeLayerImpl returns when no real callback has
 * been set, so callers can invoke callback methods without a null check.
 */
package com.jalrovik.common.noticelayer.api;

class EmptyNoticeLayerCallback implements NoticeLayerCallback {

    /**
     * Created lazily on the first getInstance call and reused for every later call.
     */
    private static EmptyNoticeLayerCallback mInstance;

    private EmptyNoticeLayerCallback() {
    }

    public static EmptyNoticeLayerCallback getInstance() {
        if (mInstance == null) {
            mInstance = new EmptyNoticeLayerCallback();
        }
        return mInstance;
    }

    @Override
    public void onCloseMessageBubble() {

    }

    @Override
    public void onClickMessageBubble() {

    }

    @Override
    public boolean enableShowMessageBubble() {
        // The only method that returns a value; it answers false, so any caller asking through the
        // fallback is told the message bubble should not be shown.
        return false;
    }

    @Override
    public void onClickWaitingRoomBubble() {

    }

    @Override
    public void onSlideGotIt() {

    }

    @Override
    public void onCloseMediaDump() {

    }

    @Override
    public void onSetMediaDumpMask(int mask) {

    }

    @Override
    public void onSetMediaCacheSize(String size) {

    }

    @Override
    public void onCloseStatisticsInfo() {

    }

    @Override
    public void onCloseRosterInfo() {

    }

    @Override
    public void onLockScreenAction() {

    }

    @Override
    public void onClickMeetingControlInviteBubble() {

    }
}
