/*
 * Defines the hooks the host application supplies to the meeting kit: sharing, navigation, login
 * state, meeting lifecycle notifications, toolbar customisation and activity configuration. Every
 * method has a default body that is empty or returns null, false or another neutral value, so a
 * host implements only what it needs. The interface also extends DataBuried, MeetingRestApi and
 * BaseCallback, so a single implementer carries the analytics hooks and those other contracts too.
 */
package com.jalrovik.meetingkit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.xyapp.callback.BaseCallback;
import com.jalrovik.base.xyapp.callback.ExtraUserInfoCallback;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.MeetingKitUiConfig;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.meetingkit.call.activity.MkMeetingActivity;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.InvitationInfo;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;
import io.jalrovik.rtc.model.meeting.TokenInfo;

public interface MeetingKitCallback extends DataBuried, MeetingRestApi, BaseCallback {


    default void onMeetingToolbarCustomAction(FragmentActivity mActivity, String id) {

    }

    default void onMeetingCallToolBarInit(FragmentActivity mActivity) {

    }

    /**
     * Returns null by default, so a host that does not override this provides no live page
     * address.
     */
    default String getNativeLivePageUrl() {
        return null;
    }

    default void loadInternalWebPage(FragmentActivity activity, String url) {
    }

    default void loadBrowserWebPage(FragmentActivity activity, String url) {
    }

    /**
     * Returns null by default, meaning no toolbar configuration is supplied unless the host
     * overrides this.
     */
    default MeetingToolbarConfig getMeetingToolbarConfig() {
        return null;
    }

    default void onFaceRecognizeEnable(boolean isEnable) {
    }

    /**
     * Unlike most hooks here, this defaults to true, so virtual background setup stays on unless a
     * host overrides it to return false.
     */
    default boolean isInitVirtualBg() {
        return true;
    }

    default void onShareMeetingToQrCode(Context context, String shareUrl) {

    }

    default void onShareMeetingToCopy(Context context, String shareTitle, String shareUrl) {

    }

    default void onShareMeetingToSms(Context context, String shareTitle, String shareContent, String shareUrl) {

    }

    default void shareToWeixin(FragmentActivity mActivity, int type, Bitmap thumb, boolean isImageType, String shareUrl, String shareTitle, String shareDesc) {

    }

    default void shareToMore(Activity mActivity, String shareTitle, String shareContent, String shareUrl) {

    }

    default void onShareMeetingToEmail(Context context, String shareTitle, String email, String emailTitle, String shareContent) {

    }

    default void onShareMeetingToDD(FragmentActivity mActivity, String shareUrl, String accNumber, String msg, String from, String shareUrlOpen) {

    }

    default void onShareMeetingToEnterpriseWx(Activity mActivity, String shareTitle, String shareContent, String shareUrl) {

    }

    default void onShareMeetingToWeixin(Context context, String shareUrl, String shareTitle, String shareDesc, String shareType) {

    }

    default void onConfigMeetingInvite(FragmentActivity mActivity, int itemId, String shareUrl) {

    }

    default boolean onShareMeetingInvite(FragmentActivity mActivity, String shareUrl) {
        return false;
    }

    default void shareImageToWx(FragmentActivity mActivity, Bitmap bitmap, boolean useCircleShare) {

    }

    default void deleteLoginData() {

    }

    /**
     * The default getter always returns false, and the default setter below discards its argument.
     * Watch-live state is therefore kept only if a host overrides both.
     */
    default boolean isInWatchLive() {
        return false;
    }

    default void setInWatchLive(boolean isWatchLiving) {

    }

    default String getErrorCodeByLanguage(Context context, String msgCode) {
        return null;
    }

    default void clearIpcDevicesList() {

    }

    default void logOut(Context context, boolean is401Logout) {

    }

    /**
     * The engine's isJalrovikApp flag chooses which class to compare against: JalrovikMeetingActivity
     * when the flag is true, MkMeetingActivity otherwise. The match uses the fully qualified class
     * name, so a simple name or null never matches. For example, MkMeetingActivity's name returns
     * false while the flag is true.
     */
    default boolean isMeetingTask(String activityName) {
        if (XYRTCEngineEx.getInstance().isJalrovikApp()) {
            return JalrovikMeetingActivity.class.getName().equals(activityName);
        }
        return MkMeetingActivity.class.getName().equals(activityName);
    }

    default void gotoNetworkUnavailable(Activity activity, Intent back) {
    }

    default boolean isLogin() {
        return false;
    }

    /**
     * Overrides BaseCallback's declaration with a null default, so no user is known unless the
     * host supplies one.
     */
    @Override
    default XYUserInfo getUserInfo() {
        return null;
    }

    /**
     * A new MeetingKitUiConfig is built on every call, so the default never shares one instance
     * between callers.
     */
    default MeetingKitUiConfig getMeetingKitUiConfig() {
        return new MeetingKitUiConfig();
    }

    default void getExtraUserInfo(String subCorp, ExtraUserInfoCallback callback) {
        
    }

    default void goMainActivity(FragmentActivity mActivity, Intent data) {

    }

    default void onCopyMeetingShareUrl(FragmentActivity activity, String from) {
        
    }

    default void onCopyMeetingNumber(FragmentActivity activity, String from, String qrCodeResult) {
        
    }

    /**
     * This method is overloaded. This form takes call parameters plus anonymous and invite flags,
     * while the other takes an InvitationInfo and a rejection flag. Both default to doing nothing.
     */
    default void saveMeetingRecord(FragmentActivity mActivity, CallMeetingParam meetingParam, boolean isAnonymousCall, boolean isInvite) {

    }

    default void anonymousCall(FragmentActivity mActivity, Intent intent) {

    }

    default void saveMeetingRecord(FragmentActivity mActivity, InvitationInfo invitationInfo, boolean rejectInvitation) {

    }

    default void onJoinMeetingSuccess() {

    }

    default void onMeetingFinished(String confNo, String confType, long startTime, long inMeetingDuration) {

    }

    default void quitWhenCallFinish(FragmentActivity mActivity) {

    }

    default void onJoinMeetingFail(String code, String errMsg) {

    }

    default void makeMeetingCall(FragmentActivity mActivity, String meetingNo, boolean isBusy, boolean isAnonymousCall, boolean forbidScreenShot) {

    }

    default void makeSystemPhoneCall(FragmentActivity mActivity, String phoneNo, boolean forbidScreenShot) {

    }

    default void onMeetingInviteAction(boolean isAccept, String confId, String confName) {
        
    }

    default void onMeetingDisconnect(MeetingStateInfo meetingStateInfo) {
        
    }

    default void onSetDebugConfig(FragmentActivity activity, boolean isDebug) {
        
    }

    default void onMenuConfigShareItemAction(FragmentActivity activity, int i) {
    }
    default void onMenuConfigMoreItemAction(FragmentActivity activity, int i) {
    }

    /**
     * Returns the given context unchanged by default, so the meeting activity attaches its
     * original base context unless a host substitutes another.
     */
    default Context onMeetingActivityAttachBaseContext(Context newBase) {
        return newBase;
    }
    default void onMeetingActivityConfigurationChanged(FragmentActivity meetingActivity, Configuration newConfig) {

    }

    default void onRefreshTokenSuccess(TokenInfo tokenInfo) {
        
    }
}
