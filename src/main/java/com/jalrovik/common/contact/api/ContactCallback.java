/*
 * Lets the host application plug behaviour into the contact module. Every method has a default,
 * either a no-op or a neutral value (false, an empty string or null), so an implementation
 * overrides only what it supports. The engine stores one instance and also reads the current
 * user's info through it via getUserInfo, which comes from BaseCallback.
 */
package com.jalrovik.common.contact.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.xyapp.callback.BaseCallback;

import io.jalrovik.rtc.model.http.IpcFormListData;

public interface ContactCallback extends BaseCallback {

    default boolean enableMonitor() {
        return false;
    }

    default boolean hasNemoDevice() {
        return false;
    }

    default boolean getIsSuperAdmin() {
        return false;
    }

    /**
     * Returns an empty string rather than null when not overridden.
     */
    default String getMonitorIndex() {
        return "";
    }

    default void call(FragmentActivity activity, String number) {
    }

    /**
     * for monitor
     *
     * @param activity
     * @param callNumber
     * @param autoAnswer
     * @param autoPresetMode
     * @param audioMode
     * @param deviceName
     */
    default void callWithSettings(FragmentActivity activity, String callNumber,
                                  boolean autoAnswer, boolean autoPresetMode, boolean audioMode, String deviceName) {

    }

    default void onVideoMonitor(FragmentActivity activity) {

    }

    default void onCreateEnterprise(FragmentActivity activity) {

    }

    default void onSelfNemo(FragmentActivity activity) {
    }

    default void onInviteMemberJoin(FragmentActivity activity) {

    }

    default void shareInvitationEnterprise(Context activity, String url, String attachName, int accountNum, String saveAccount, String expire, String code, long remainDays, String csNumber, long meetingID) {
    }

    /**
     * Returns null by default, so callers must handle a missing picture.
     */
    default String getUserPicture(long userId) {
        return null;
    }

    default void callIPCToMeeting(FragmentActivity activity, String monitorNumber, boolean monitor, boolean enableLiveMode, IpcFormListData ipcFormListData) {
    }

    /**
     * Returns false by default, meaning no red point is shown for the given value.
     */
    default boolean getRedPointState(long ss) {
        return false;
    }

    default boolean getSingleEmailAccount() {
        return false;
    }
}
