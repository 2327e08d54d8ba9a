/*
 * Links the add-more (invite) panel engine to the meeting kit. It wraps an AddMoreEngine,
 * forwarding show, destroy, visibility and back-press calls to it, and also serves as that
 * engine's AddMoreCallback. The constructor gathers view models scoped to the meeting activity,
 * contact and meeting engines from their factories, and the host's UI config and REST repository,
 * then registers itself with the engine. Queries from the panel are answered from those sources.
 * User actions go to the UserActionListener as numeric codes, and share requests go to the host's
 * MeetingKitCallback.
 */
package com.jalrovik.meetingkit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.arch.core.util.Function;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.data.MeetingKitUiConfig;
import com.jalrovik.base.xyapp.data.MenuConfigItem;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;
import com.jalrovik.common.addmore.api.AddMoreCallback;
import com.jalrovik.common.addmore.api.AddMoreEngine;
import com.jalrovik.common.addmore.api.AddMoreFactory;
import com.jalrovik.common.contact.api.ContactEngine;
import com.jalrovik.common.contact.api.ContactFactor;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitCallback;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.UserActionListener;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.rest.MeetingKitRest;

import io.jalrovik.rtc.internal.XYRTCEngineEx;

import java.util.ArrayList;
import java.util.List;

public class AddMoreModule implements AddMoreEngine, AddMoreCallback {


    private final AddMoreEngine addMoreEngine;
    private final ContactEngine contactEngine;
    private final MeetingKitEngine meetingKitEngine;
    private final MeetingKitCallback meetingKitCallback;
    private final MeetingKitUiConfig meetingKitUiConfig;
    private final MeetingKitRest meetingKitRest;
    private final UserActionListener actionListener;
    private final WhiteboardViewModel whiteboardViewModel;
    private final CallMeetingViewModel meetingViewModel;

    public AddMoreModule(JalrovikMeetingActivity activity, UserActionListener actionListener){
        // Both providers use the activity as owner, so they return the same WhiteboardViewModel
        // and CallMeetingViewModel instances that other components of that activity get.
        whiteboardViewModel = new ViewModelProvider(activity).get(WhiteboardViewModel.class);
        meetingViewModel = new ViewModelProvider(activity).get(CallMeetingViewModel.class);

        addMoreEngine = new AddMoreFactory().get(activity);
        contactEngine = new ContactFactor().get(activity);
        meetingKitEngine = new MeetingFactory().get(activity);

        // These lookups depend on each other: the UI config comes from the callback, which comes
        // from meetingKitEngine, so they must run in this order after the factory call.
        meetingKitCallback = meetingKitEngine.getMeetingCallback();
        meetingKitUiConfig = meetingKitCallback.getMeetingKitUiConfig();
        meetingKitRest = activity.mApiRepository;

        // Hands this object to the engine as its callback, so the engine's queries are answered by
        // the overrides below from the fields set above.
        setAddMoreCallback(this);

        this.actionListener = actionListener;
    }

    /**
     * Each engine-facing method checks addMoreEngine for null. When the factory gives no engine,
     * the calls do nothing and the boolean queries report false, so callers need no check of their
     * own.
     */
    public void addAddMore(FragmentActivity activity, ViewGroup containerView, int index) {
        if (addMoreEngine != null) {
            addMoreEngine.addAddMore(activity, containerView, index);
        }
    }

    /**
     * The argument is not used: this module itself is always registered, so every callback from
     * the engine reaches the overrides in this class.
     */
    public void setAddMoreCallback(AddMoreCallback addMoreCallback) {
        if (addMoreEngine != null) {
            addMoreEngine.setAddMoreCallback(this);
        }
    }

    public boolean isAddMoreVisible() {
        return addMoreEngine != null && addMoreEngine.isAddMoreVisible();
    }

    public void addMoreDestroy() {
        if (addMoreEngine != null) {
            addMoreEngine.addMoreDestroy();
        }
    }

    public void showAddMore() {
        if (addMoreEngine != null) {
            addMoreEngine.showAddMore();
        }
    }

    /**
     * Returns true only when an engine exists and it consumed the back press; false leaves the
     * press to the caller.
     */
    public boolean dispatchBackPress(){
        return addMoreEngine != null && addMoreEngine.dispatchBackPress();
    }


    @Override
    public void onCloseAddMore() {
        // Closing the panel is reported as action code 218 with no payload.
        actionListener.onUserAction(UserActionListener.USER_ACTION_BACK_PRESS, null);
    }

    @Override
    public void onAddOther(ArrayList<AddMoreDataModel> modelList) {
        // The selected participants reach the listener under the key CALL_EVENT_ADDOTHER with
        // action code 200, so the receiver must read that same key.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("CALL_EVENT_ADDOTHER", modelList);
        actionListener.onUserAction(UserActionListener.USER_ACTION_ADD_OTHER, bundle);
    }

    @Override
    public boolean isWhiteBoarding() {
        return whiteboardViewModel.isShareWhiteBoard();
    }

    @Override
    public boolean getUserInEnterprise() {
        // User details are fetched from the host callback's getUserInfo on every call, while the
        // display name comes from the shared meeting view model.
        return meetingKitCallback.getUserInfo().userInEnterprise;
    }


    @Override
    public boolean getShowContact() {
        return meetingKitUiConfig.showContact;
    }

    @Override
    public String getUserAvatar() {
        return meetingKitCallback.getUserInfo().avatar;
    }

    @Override
    public String getUserName() {
        return meetingViewModel.getDisplayUserName();
    }

    @Override
    public String getCopyInviteUrl() {
        return meetingKitUiConfig.copyInviteUrl;
    }

    @Override
    public boolean isAddMoreRecentFragment(Object fragment) {
        return contactEngine.isAddMoreRecentFragment(fragment);
    }

    @Override
    public boolean isAddMoreContactFragment(Object fragment) {
        return contactEngine.isAddMoreContactFragment(fragment);
    }

    /**
     * The engine asks which invite items to hide, but the config stores which to show, so each
     * getHide method negates its show flag. For example, showCopyInvite true gives false, which
     * keeps the copy link visible.
     */
    @Override
    public boolean getHideInviteCopyLink() {
        return !meetingKitUiConfig.showCopyInvite;
    }

    @Override
    public boolean getShowJoinMeetingNemo() {
        return meetingKitUiConfig.showNemoInvite;
    }

    @Override
    public boolean getShowJoinMeetingPstn() {
        return meetingKitUiConfig.showPstnInvite;
    }

    @Override
    public boolean getHideInviteTypeQywx() {
        return !meetingKitUiConfig.showQywxInvite;
    }

    @Override
    public boolean getHideInviteTypeMore() {
        return !meetingKitUiConfig.showShareMore;
    }

    @Override
    public boolean getHideInviteTypeDd() {
        return !meetingKitUiConfig.showDDInvite;
    }

    @Override
    public boolean getHideInviteTypeEmail() {
        return !meetingKitUiConfig.showEmailInvite;
    }

    @Override
    public boolean getHideInviteTypeSms() {
        return !meetingKitUiConfig.showSmsInvite;
    }

    @Override
    public boolean getHideInviteTypeWx() {
        return !meetingKitUiConfig.showWxInvite;
    }

    @Override
    public boolean getHideInviteQrCode() {
        return !meetingKitUiConfig.showQrCodeShare;
    }

    @Override
    public boolean getEnableMeetingShare() {
        return meetingKitUiConfig.enableMeetingShare;
    }

    /**
     * These two flags come from the XYRTCEngineEx singleton, not from the UI config.
     */
    @Override
    public boolean isCustomApp() {
        return XYRTCEngineEx.getInstance().isCustomApp();
    }

    @Override
    public boolean isPublicServer() {
        return XYRTCEngineEx.getInstance().isPublicServer();
    }

    @Override
    public void shareToWeixin(Context context, String page, String shareUrl, String subject,
                              String desc) {
        // The share methods from here on add no logic: each passes its arguments, including page,
        // unchanged to the matching MeetingKitCallback handler, which performs the share.
        meetingKitCallback.onShareMeetingToWeixin(context, page, shareUrl, subject
                , desc);
    }

    @Override
    public void onShareToQrCode(Context context, String page) {
            meetingKitCallback.onShareMeetingToQrCode(context, page);
    }

    @Override
    public void sendSMS(Context context, String page, String phone, String message) {
            meetingKitCallback.onShareMeetingToSms(context, page, phone
                    , message);
    }

    @Override
    public void sendEmail(Context context, String page, String email, String title, String shareStr) {
            meetingKitCallback.onShareMeetingToEmail(context, page, email
                    , title, shareStr);
    }

    @Override
    public void copyLink(Context context, String page, String shareUrl) {
            meetingKitCallback.onShareMeetingToCopy(context, page, shareUrl);
    }

    @Override
    public void shareEnterpriseWx(Activity activity, String page, String message, String shareUrl) {
            meetingKitCallback.onShareMeetingToEnterpriseWx(activity, page, message, shareUrl);
    }

    @Override
    public void shareDD(FragmentActivity activity, String page, String shareUrl, String title, String message, String imgUrl) {
            meetingKitCallback.onShareMeetingToDD(activity, page, shareUrl, title
                    , message, imgUrl);
    }

    @Override
    public void getCallUrlInfos(String[] numbers, String areaCode, Function<Object, Void> callback) {
            // Goes through the REST repository taken from the activity; results are handed to
            // callback rather than returned.
            meetingKitRest.getCallUrlInfos(numbers, areaCode, callback);
    }

    @Override
    public AddMoreCallback getAddMoreCallback() {
        return null;
    }

    @Override
    public Fragment getAddMoreRecentFragment() {
        // The contact engine creates these fragments, and the isAddMore...Fragment checks above
        // let the panel engine recognise them.
        return contactEngine.getAddMoreRecentFragment();
    }

    @Override
    public Fragment getAddMoreContactFragment() {
        return contactEngine.getAddMoreContactFragment();
    }

    @Override
    public boolean onShareMeetingInvite(FragmentActivity activity, String shareArgs) {
        // The host's boolean answer is returned to the engine unchanged.
        return meetingKitCallback.onShareMeetingInvite(activity, shareArgs);
    }

    @Override
    public List<MenuConfigItem> getConfigMeetingInvite() {
        // The invite menu items come straight from the UI config, so the host controls which
        // entries appear and in what order. A chosen entry comes back through
        // onConfigMeetingInvite with its type.
        return meetingKitUiConfig.meetingInviteConfig;
    }

    @Override
    public void onConfigMeetingInvite(FragmentActivity activity, int type, String shareArgs) {
        meetingKitCallback.onConfigMeetingInvite(activity, type, shareArgs);
    }

    @Override
    public boolean privateCloudApp() {
        return meetingKitUiConfig.privateCloudApp;
    }

    @Override
    public void shareToMore(Activity activity, String page, String message, String shareUrl) {
        meetingKitCallback.shareToMore(activity, page, message, shareUrl);
    }

}
