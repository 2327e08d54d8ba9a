/*
 * Host-side contract the add-more module calls for what it cannot decide itself: server and app
 * type flags, which invite channels to hide, the current user's name and avatar, the recent and
 * contact fragments to embed, and the actions that copy, mail, text or share an invite. An
 * implementation is stored on the engine through setAddMoreCallback and read back with
 * getAddMoreCallback. QueryCallUrlLiveData uses it that way to resolve dial numbers through
 * getCallUrlInfos, which answers later through its Function argument rather than by return value.
 */
package com.jalrovik.common.addmore.api;

import android.app.Activity;
import android.content.Context;

import androidx.arch.core.util.Function;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.data.MenuConfigItem;

import java.util.ArrayList;
import java.util.List;

public interface AddMoreCallback {

    boolean isPublicServer();

    void onCloseAddMore();

    /**
     * Receives the chosen participants as AddMoreDataModel items, the same type whose dial numbers
     * QueryCallUrlLiveData resolves.
     */
    void onAddOther(ArrayList<AddMoreDataModel> addMoreDataModels);

    String getUserName();

    String getUserAvatar();

    boolean privateCloudApp();

    boolean getEnableMeetingShare();

    boolean getShowJoinMeetingNemo();

    boolean getShowJoinMeetingPstn();

    boolean getHideInviteCopyLink();

    boolean getHideInviteQrCode();

    boolean getHideInviteTypeEmail();

    boolean getHideInviteTypeSms();

    boolean getHideInviteTypeQywx();

    boolean getHideInviteTypeWx();

    boolean getHideInviteTypeDd();

    boolean getHideInviteTypeMore();

    boolean isCustomApp();

    Fragment getAddMoreRecentFragment();

    Fragment getAddMoreContactFragment();

    /**
     * Takes Object rather than Fragment so a caller can test any instance it holds;
     * isAddMoreContactFragment below works the same way for the contact page.
     */
    boolean isAddMoreRecentFragment(Object fragment);

    boolean isAddMoreContactFragment(Object fragment);

    List<MenuConfigItem> getConfigMeetingInvite();

    void onConfigMeetingInvite(FragmentActivity context, int id, String name);

    boolean getUserInEnterprise();

    boolean getShowContact();

    boolean isWhiteBoarding();

    // 获取会议信息
    void getCallUrlInfos(String[] callUrlString, String uiComponent, Function<Object, Void> callback);

    boolean onShareMeetingInvite(FragmentActivity context, String callUrlString);

    /**
     *返回需要复制的邀请链接
     */
    String getCopyInviteUrl();

    /**
     * copy 系统剪贴板内容
     *
     * @param content
     */
    void copyLink(Context context, String title, String content);

    /**
     * send email
     *
     * @param subject
     */
    void sendEmail(Context context, String subject, String userName, String peopleInvite, String content);

    /**
     * share via SMS
     *
     * @param context
     * @param shareMsg
     * @param title
     * @param shareUrl
     */
    void sendSMS(Context context, String shareMsg, String title, String shareUrl);

    /**
     * share to dingding
     */
    void shareDD(FragmentActivity context, String title, String content, String content_url, String default_url, String callUrl);

    /**
     * 先设置文本分享至wechat,图片为会议二维码
     *
     * @param title
     * @param content
     * @param url
     */
    void shareToWeixin(Context context, String title, String content, String url, String qrImgUrl);

    /**
     * share to others
     *
     * @param context
     * @param title
     * @param url
     * @param content
     */
    void shareToMore(Activity context, String title, String content, String url);

    /*
     * share qrCode to others
     * @param context
     * @param url
     */
    void onShareToQrCode(Context context, String url);

    /*
     * share to qywx
     * @param context
     * @param url
     */
    void shareEnterpriseWx(Activity context, String title, String content, String url);
}
