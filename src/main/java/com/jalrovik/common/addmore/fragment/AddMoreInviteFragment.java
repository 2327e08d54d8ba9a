/*
 * Shows the invite panel for the current meeting and lets the user copy its join link or share the
 * invitation through a bottom sheet of targets. onCreate gets the AddMoreCallback and two
 * activity-scoped view models. onViewCreated binds the views and only then observes the
 * InviteConfViewModel share info, so inflateCopyLinkModel always writes into bound views. That
 * method caches contentModel, shareUrl, meetingNumber and loginUserDisplayName, which every share
 * method reads. Flags on AddMoreCallback decide which sections and share targets appear, and
 * several of them blank the link inside the shared text.
 */
package com.jalrovik.common.addmore.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.base.uikit.button.BlueButton;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.Base64Utils;
import com.jalrovik.base.uikit.utils.DateUtils;
import com.jalrovik.base.uikit.utils.JsonUtil;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.base.xyapp.data.MenuConfigItem;
import com.jalrovik.base.xyapp.dialog.invite.InviteShareBottomSheetDialog;
import com.jalrovik.base.xyapp.dialog.invite.InviteType;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.InviteConfViewModel;
import com.jalrovik.common.addmore.api.AddMoreCallback;
import com.jalrovik.common.addmore.api.AddMoreEngine;
import com.jalrovik.common.addmore.api.AddMoreFactory;
import com.jalrovik.common.addmore.util.AddMoreUtil;
import com.jalrovik.meetingkit.distribution.R;

import org.jetbrains.annotations.NotNull;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.http.ShareConfResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Registers itself as the bottom sheet's listener, so the invite target the user picks comes back
 * through onInviteChose.
 */
public class AddMoreInviteFragment extends Fragment implements InviteShareBottomSheetDialog.onInviteEvent {
    private final String TAG = "AddMoreInviteFragment";
    private TextView phoneCallTip;
    private BlueButton btnCopymsg;
    private TextView btnCopylink;
    private TextView txtConfName;
    private RoundedImageView imgAvatar;
    /**
     * Both view models are fetched with hostActivity as owner, so this fragment sees the same
     * instances, and the data already loaded, as the activity and its other fragments.
     */
    private CallMeetingViewModel callMeetingViewModel;
    private InviteConfViewModel callDataModel;
    /**
     * Set in onAttach and cleared in onDestroy; the dialog, toasts, clipboard and every
     * AddMoreCallback share call use it, so those paths run only while the fragment is between
     * these two callbacks.
     */
    private FragmentActivity hostActivity;
    private AddMoreEngine addMoreEngine;
    private AddMoreCallback addMoreCallback;
    private String loginUserDisplayName;
    /**
     * Either the callback's custom invite URL or the server's share URL, chosen in
     * inflateCopyLinkModel; shown in the link field and used by the copy, SMS, email and other
     * share paths.
     */
    private String shareUrl;
    private String meetingNumber;
    /**
     * Kept so that onDestroy and onConfigurationChanged can dismiss the sheet that is currently
     * showing.
     */
    private InviteShareBottomSheetDialog bottomInviteDialog;
    private long startTime;//会议开始时间戳
    private long endTime;//会议结束时间戳
    /**
     * Latest share info from the view model; it stays null until the first non-null emission, and
     * onInviteChose ignores every choice while it is null.
     */
    private ShareConfResponse contentModel;
    private TextView tvP2;
    private LinearLayout llShareLink;
    private LinearLayout llShareNemo;
    private LinearLayout llSharePstn;
    private TextView addCallMeetnumber;
    private TextView addRecordAddmeetTxt;
    private TextView addOrcallValue;
    private TextView addRecordOrcallValue;
    private TextView addClickMeetnumberPwd;
    private TextView addClickMeetnumberPwdVal;
    private TextView addMeetingLink;
    private TextView copyLinkTitle;

    public ImageLoader imageLoader;

    private final Logger logger = Logger.getLogger(TAG);

    /**
     * Whichever attach overload the framework calls, hostActivity is assigned before onCreate uses
     * it to build the engine and view models.
     */
    @Override
    public void onAttach(@NonNull @NotNull Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // The cast assumes the host extends FragmentActivity, which ViewModelProvider needs as a
        // ViewModelStoreOwner.
        hostActivity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback obtained here supplies nearly every visibility flag and share action below,
        // so it must exist before initView runs in onViewCreated.
        addMoreEngine = new AddMoreFactory().get(hostActivity);
        addMoreCallback = addMoreEngine.getAddMoreCallback();
        // InviteConfViewModel is created through the application-bound AndroidViewModelFactory,
        // while CallMeetingViewModel uses the default factory.
        callDataModel = new ViewModelProvider(hostActivity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(hostActivity.getApplication())).get(InviteConfViewModel.class);
        callMeetingViewModel = new ViewModelProvider(hostActivity).get(CallMeetingViewModel.class);
        imageLoader = ImageLoader.getInstance();
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.xy_call_addmore_copylink_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

        // Null emissions are skipped, so the fields keep whatever values the last non-null
        // response wrote.
        callDataModel.getShareConfInfoLiveData().observe(getViewLifecycleOwner(), shareConfResponse -> {
            if (shareConfResponse != null) {
                inflateCopyLinkModel(shareConfResponse);
            }
        });
    }

    /**
     * Binds every view, styles the section headings and copy button, wires both click handlers,
     * loads the avatar and conference name, then applies the section visibility flags.
     */
    protected void initView(View view) {
        copyLinkTitle = view.findViewById(R.id.copy_link_title);
        tvP2 = view.findViewById(R.id.tv_p_2);
        phoneCallTip = view.findViewById(R.id.phoneCallTip);
        btnCopylink = view.findViewById(R.id.btn_copylink);
        addMeetingLink = view.findViewById(R.id.add_meeting_link);
        btnCopymsg = view.findViewById(R.id.btn_copymsg);
        txtConfName = view.findViewById(R.id.txtConfName);
        imgAvatar = view.findViewById(R.id.imgAvatar);
        llShareLink = view.findViewById(R.id.ll_share_link);
        llShareNemo = view.findViewById(R.id.ll_share_nemo);
        llSharePstn = view.findViewById(R.id.ll_share_pstn);
        addCallMeetnumber = view.findViewById(R.id.add_call_meetnumber);
        addRecordAddmeetTxt = view.findViewById(R.id.add_record_addmeet_txt);
        addOrcallValue = view.findViewById(R.id.add_orcall_value);
        addRecordOrcallValue = view.findViewById(R.id.add_record_orcall_value);
        addClickMeetnumberPwd = view.findViewById(R.id.add_click_meetnumber_pwd);
        addClickMeetnumberPwdVal = view.findViewById(R.id.add_click_meetnumber_pwd_val);

        // One 4 dp dot tinted with color key B1 is built once and shared as the leading drawable
        // of all three section headings.
        Drawable dotDrawable = XYDrawable.getDotDrawable(SizeConvert.dp2px(4.0F), XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
        copyLinkTitle.setCompoundDrawables(dotDrawable, null, null, null);
        tvP2.setCompoundDrawables(dotDrawable, null, null, null);
        phoneCallTip.setCompoundDrawables(dotDrawable, null, null, null);

        btnCopylink.setTextColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
        // setCompoundDrawables draws with the drawable's own bounds, so the copy icon is given
        // 14×14 dp bounds first; if create returns null, the button shows only its text.
        XYVectorDrawableCompat drawable = XYVectorDrawableCompat.create(
                getResources(), R.drawable.xy_ic_conference_detail_copy, getContext().getTheme());
        if (drawable != null) {
            drawable.setBounds(0, 0, SizeConvert.dp2px(14.0F), SizeConvert.dp2px(14.0F));
            btnCopylink.setCompoundDrawables(drawable, null, null, null);
        }

        btnCopylink.setOnClickListener(v -> {
            // Copies whatever the link field currently shows, which is shareUrl once a model has
            // arrived.
            copyMessage(addMeetingLink.getText().toString());
        });

        btnCopymsg.setOnClickListener(v -> {
            // A locked meeting blocks inviting entirely, and the user only sees a toast.
            if (callDataModel.isMeetingLocked()) {
                XYToast.showToast(hostActivity, hostActivity.getString(R.string.xy_str_meeting_locked));
                return;
            }
            // Outside the Jalrovik app the host is first offered JSON holding the meeting number,
            // the password decoded with Base64Utils and shareUrl; a false return means the host
            // did not handle it, so the built-in sheet opens instead.
            if (!XYRTCEngineEx.getInstance().isJalrovikApp()) {
                if (contentModel == null) {
                    return;
                }
                Map<String, Object> data = new HashMap<>();
                data.put("confNumber", contentModel.getNumber());
                data.put("confPwd", Base64Utils.decode(contentModel.getPassword(), ""));
                data.put("shareUrl", shareUrl);

                boolean result = addMoreCallback.onShareMeetingInvite(hostActivity, JsonUtil.toJson(data));
                if (!result) {
                    showBottomInviteDialog();
                }
            } else {
                showBottomInviteDialog();
            }
        });

        // The avatar is cropped to a circle, and the same contact image serves as both placeholder
        // and error image.
        RequestOptions requestOptions = new RequestOptions().transform(new CircleCrop())
                .placeholder(R.drawable.xy_ic_contact_detail_user_capture)
                .error(R.drawable.xy_ic_contact_detail_user_capture);

        imageLoader.load(addMoreCallback.getUserAvatar(), imgAvatar, requestOptions);
        txtConfName.setText(callMeetingViewModel.getConferenceName());



        // Runs last, after all views are bound, because it changes the visibility of three of
        // them.
        loadUiConfigResource();
    }

    /**
     * The flag that hides the copy-link section also removes LINK from the share sheet and blanks
     * the URL in most shared texts.
     */
    public void loadUiConfigResource(){
        llShareLink.setVisibility(addMoreCallback.getHideInviteCopyLink() ? View.GONE : View.VISIBLE);
        llShareNemo.setVisibility(addMoreCallback.getShowJoinMeetingNemo() ? View.VISIBLE: View.GONE);
        llSharePstn.setVisibility(addMoreCallback.getShowJoinMeetingPstn() ? View.VISIBLE: View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The showing sheet is dismissed before hostActivity is cleared, because the sheet was built
     * on that activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bottomInviteDialog != null && bottomInviteDialog.isShowing()) {
            bottomInviteDialog.dismiss();
        }
        hostActivity = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Stores the model even when it is null, but changes the cached strings and views only for a
     * non-null model. Example: if getCopyInviteUrl returns an empty string, shareUrl falls back to
     * model.getShareUrl().
     */
    public void inflateCopyLinkModel(ShareConfResponse model) {
        contentModel = model;
        if (model != null) {
            // The display name arrives encoded and is decoded once here; SMS, email, WeChat,
            // DingTalk and the More target reuse it.
            loginUserDisplayName = Base64Utils.decode(model.getDisplayName(), "");
            String copyInviteUrl = addMoreCallback.getCopyInviteUrl();
            shareUrl = TextUtils.isEmpty(copyInviteUrl) ? model.getShareUrl() : copyInviteUrl;


            // Cached separately because the WeChat, email and enterprise WeChat paths format it
            // into their share texts.
            meetingNumber = model.getNumber();

            addMeetingLink.setText(shareUrl);
            addCallMeetnumber.setText(model.getNumber());
            // The link number, the trimmed PSTN number and the voice number each fill their own
            // dial-in line; a null PSTN number shows as empty.
            addRecordAddmeetTxt.setText(hostActivity.getString(R.string.jalrovik_click_link_call) + model.getLinkNumber());
            addOrcallValue.setText(model.getPstnNumber() == null ? "" : model.getPstnNumber().trim());
            addRecordOrcallValue.setText(hostActivity.getString(R.string.jalrovik_tip_calladd) + model.getVoiceNumber());

            // With no password, both the label and the value are hidden and the value is cleared,
            // so a password from an earlier model cannot remain on screen.
            if (TextUtils.isEmpty(model.getPassword())) {
                addClickMeetnumberPwd.setVisibility(View.GONE);
                addClickMeetnumberPwdVal.setVisibility(View.GONE);
                addClickMeetnumberPwdVal.setText("");
            } else {
                addClickMeetnumberPwd.setVisibility(View.VISIBLE);
                addClickMeetnumberPwdVal.setVisibility(View.VISIBLE);
                addClickMeetnumberPwdVal.setText(Base64Utils.decode(model.getPassword(), ""));
            }
        }

    }

    /**
     * 显示邀请弹窗
     */
    public void showBottomInviteDialog() {
        // A new sheet is built on every call, so flag changes and custom items always reflect the
        // callback's current answers.
        bottomInviteDialog = new InviteShareBottomSheetDialog(hostActivity, R.style.XYBottomSheetDialogHeight);
        // The height is 375 dp plus the system navigation bar when one is present. Example: at
        // density 2, 375 dp is 750 px; with a 96 px bar the sheet gets 846 px.
        bottomInviteDialog.setWindowGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.END,
                isNavigationBarExist(hostActivity) ? SizeConvert.dp2px(hostActivity, 375.0F) + getNavigationHeight(hostActivity) : SizeConvert.dp2px(hostActivity, 375.0F)

        );
        // In the Jalrovik app, third-party platforms are disabled unless the engine is on the public
        // server and the callback does not report a private-cloud app.
        if (XYRTCEngineEx.getInstance().isJalrovikApp()) {
            if (!XYRTCEngineEx.getInstance().isPublicServer() || addMoreCallback.privateCloudApp()) {
                bottomInviteDialog.disableShareThirdPlatfom();
            }
        }
        bottomInviteDialog.setOnInviteEvent(this);
        // Built-in targets are removed by their InviteType ordinal, the same number the sheet
        // later passes to onInviteChose.
        if (addMoreCallback.getHideInviteTypeQywx()) {
            bottomInviteDialog.removeInviteType(InviteType.QYWX.ordinal());
        }
        if (addMoreCallback.getHideInviteTypeDd()) {
            bottomInviteDialog.removeInviteType(InviteType.DD.ordinal());
        }
        if (addMoreCallback.getHideInviteTypeEmail()) {
            bottomInviteDialog.removeInviteType(InviteType.EMAIL.ordinal());
        }
        if (addMoreCallback.getHideInviteTypeSms()) {
            bottomInviteDialog.removeInviteType(InviteType.SMS.ordinal());
        }
        if (addMoreCallback.getHideInviteTypeWx()) {
            bottomInviteDialog.removeInviteType(InviteType.WX.ordinal());
        }
        if (addMoreCallback.getHideInviteCopyLink()) {
            bottomInviteDialog.removeInviteType(InviteType.LINK.ordinal());
        }
        if (addMoreCallback.getHideInviteQrCode()) {
            bottomInviteDialog.removeInviteType(InviteType.QRCODE.ordinal());
        }
        if (addMoreCallback.getHideInviteTypeMore()) {
            bottomInviteDialog.removeInviteType(InviteType.More.ordinal());
        }

        // Host-configured targets are added after the built-in removals and keep the order of the
        // list.
        List<MenuConfigItem> items = addMoreCallback.getConfigMeetingInvite();
        if (null != items && !items.isEmpty()) {

            for (MenuConfigItem item : items) {
                // configured items are offset by 20 so they don't collide with the built-in invite types
                InviteShareBottomSheetDialog.InvitationItem invitationItem = new InviteShareBottomSheetDialog.InvitationItem(item.itemText, item.itemIcon, item.itemId + 20);
                bottomInviteDialog.addInviteType(invitationItem);
            }

            logger.info("add config invite type count: " + items.size());
        }

        if (bottomInviteDialog != null) {
            bottomInviteDialog.show();
        }
    }

    /**
     * Scans only the decor view's direct children for one whose id resource is named
     * navigationBarBackground; children without an id are skipped, because getResourceEntryName
     * needs a real id.
     */
    public boolean isNavigationBarExist(@NonNull Activity activity) {
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                if (vp.getChildAt(i).getId() != View.NO_ID && "navigationBarBackground".equals(activity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the platform navigation_bar_height dimension in pixels, or 0 when the context is
     * null or getIdentifier finds no such resource.
     */
    public int getNavigationHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Puts the given text on the clipboard as plain text, then shows a short confirmation toast.
     */
    public void copyMessage(String msg) {
        ClipboardManager cbm = (ClipboardManager) hostActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        cbm.setText(msg);

        XYToast.showToast(getActivity(), getString(R.string.xy_enprise_folder_url_copy), Toast.LENGTH_SHORT);
    }

    /**
     * 分享到微信
     */
    private void shareToWeixin(){
        // The subject defaults to the decoded display name; only a scheduled meeting whose type is
        // 0 replaces it with the meeting title and a start–end time line.
        String shareSubject = loginUserDisplayName;
        String shareSummary;
        if (callDataModel.getScheduleMeetingInfo() != null && callDataModel.getScheduleMeetingInfo().getType() == 0) {
            startTime = callDataModel.getScheduleMeetingInfo().getStartTime();
            endTime = callDataModel.getScheduleMeetingInfo().getEndTime();
            String time;
            // The end-time format depends on how far apart the two stamps are. Different years:
            // both stamps use stringToDate. Same year and same day: the end uses stampToDate. Same
            // year but different days: the end uses longToDate.
            if (!DateUtils.isSampleYear(startTime, endTime)) {
                time = DateUtils.stringToDate(startTime) + "-" + DateUtils.stringToDate(endTime);
            } else {
                if (DateUtils.isSampleDay(startTime, endTime)) {
                    time = DateUtils.stringToDate(startTime) + "-" + DateUtils.stampToDate(endTime);
                } else {
                    time = DateUtils.stringToDate(startTime) + "-" + DateUtils.longToDate(endTime);
                }
            }
            shareSubject = callDataModel.getScheduleMeetingInfo().getTitle();
            shareSummary = getString(R.string.xy_str_meeting_time, time)
                    + "\n" +
                    getString(R.string.xy_str_meeting_conf_number,meetingNumber);
        }else{
            shareSummary = getString(R.string.xy_str_meeting_state_tip) +
                    "\n" +
                    getString(R.string.xy_str_meeting_conf_number, meetingNumber);
        }

        String url;
        // The Jalrovik app, unless the callback reports a custom app, shares the server's app invite
        // URL; every other case shares the cached shareUrl.
        if (XYRTCEngineEx.getInstance().isJalrovikApp() && !addMoreCallback.isCustomApp()) {
            url = contentModel.getInviteAppUrl();
        } else {
            url = shareUrl;
        }
        // This local shareUrl hides the field of the same name and becomes empty when the
        // copy-link flag is set.
        String shareUrl = addMoreCallback.getHideInviteCopyLink() ? "" : url;
        addMoreCallback.shareToWeixin(hostActivity, getClass().getSimpleName(), shareUrl, shareSubject, shareSummary);

    }

    /**
     * 分享到二维码
     */
    private void shareToQrcode(){
        // Sets the view-model flag that shows the QR share, then tells the host which fragment
        // requested it.
        callMeetingViewModel.showQrShareConference(true);
        addMoreCallback.onShareToQrCode(hostActivity, getClass().getSimpleName());
    }

    /**
     * 分享到短信
     */
    private void shareToSms(){
        logger.info("shareToSms shareUrl: " + shareUrl);
        String name = loginUserDisplayName;
        String time = getString(R.string.xy_my_meeting_time_default);
        // Both inviter slots in the message get the display name, and the time is always the
        // default time string, not a scheduled time.
        String shareContent = getString(R.string.xy_cmr_sms_content, loginUserDisplayName, name, time, meetingNumber) + shareUrl;

        String hideShareContent = getString(R.string.xy_cmr_sms_content_whitout_url, loginUserDisplayName, name, time, meetingNumber);
        // When the link is hidden, the variant template without the URL is sent instead of the one
        // with shareUrl appended.
        String shareText = addMoreCallback.getHideInviteCopyLink() ? hideShareContent : shareContent;

        // A missing SMS app raises ActivityNotFoundException, which is caught and printed, so the
        // panel stays usable.
        try {
            addMoreCallback.sendSMS(hostActivity, getClass().getSimpleName(), "", shareText);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到邮件
     */
    private void shareToEmail(){
        logger.info("shareToEmail shareUrl: " + shareUrl);
        String timeDefault = getString(R.string.xy_my_meeting_time_default);

        String title = getString(R.string.xy_cmr_weixin_title_two, timeDefault, loginUserDisplayName);
        // The email body is HTML joined with br tags: theme, time and inviter first, then the link
        // paragraph only when the copy link is not hidden.
        String content = getString(R.string.xy_cmr_share_theme, title) + "<br/>" + getString(R.string.xy_cmr_share_time, timeDefault) + "<br/>" + getString(R.string.xy_cmr_share_user, loginUserDisplayName) + "<br/><br/>";
        if (!addMoreCallback.getHideInviteCopyLink()) {
            content += getString(R.string.xy_cmr_share_link, shareUrl) + "<br/><br/>";
        }
        String conferenceNumber = getString(R.string.xy_cmr_share_cloudnumber,meetingNumber);
        // Null checks on contentModel let this text be built even without a model, although
        // onInviteChose only reaches here after a non-null one.
        String pstnNumber = "</br>" + getString(R.string.xy_cmr_share_voicenumber, contentModel == null ? "" :contentModel.getLinkNumber()) + "<br/>" +
                getString(R.string.jalrovik_or_callnumber) + (contentModel == null ? "" :contentModel.getPstnNumber()) + "<br/>" +
                getString(R.string.jalrovik_tip_calladd)+(contentModel == null ? "" :contentModel.getVoiceNumber());
        // The meeting-number line is added only when the Nemo join section is enabled, and the
        // dial-in block only when the PSTN section is enabled, matching the sections shown on
        // screen.
        if(addMoreCallback.getShowJoinMeetingNemo()){
            content += conferenceNumber;
        }
        if(addMoreCallback.getShowJoinMeetingPstn()){
            content += pstnNumber;
        }

        addMoreCallback.sendEmail(hostActivity, getClass().getSimpleName(), "", title, content);
    }

    /**
     * 分享到复制链接
     */
    private void shareToCopyLink(){
        logger.info("shareToCopyLink shareUrl: " + shareUrl);
        addMoreCallback.copyLink(hostActivity, getClass().getSimpleName(), shareUrl);
        XYToast.showToast(getContext(), R.string.xy_cp_ok, Toast.LENGTH_SHORT);
    }

    /**
     * 分享到企业微信
     */
    private void shareToQyweixin(){
        logger.info("shareToQyweixin shareUrl=" + shareUrl + ",cmrNumber=" + meetingNumber);
        String timeDefault = getString(R.string.xy_my_meeting_time_default);

        String title = loginUserDisplayName;

        // The share code is derived from shareUrl only so it can be logged; the text sent holds
        // just the default time and the display name as theme.
        String number = AddMoreUtil.getShareCode(shareUrl);
        logger.info("shareToQyweixin shareCode=" + number);
        String content = getString(R.string.xy_cmr_share_time, timeDefault) + "\n" + getString(R.string.xy_theme)+":"+title;
        addMoreCallback.shareEnterpriseWx(hostActivity, getClass().getSimpleName(), content, addMoreCallback.getHideInviteCopyLink() ? "" : shareUrl);
    }

    /**
     * 分享到钉钉
     */
    private void shareToDingding(){
        logger.info("shareToDingding shareUrl: " + shareUrl);
        String timeDefault = getString(R.string.xy_my_meeting_time_default);
        String title = loginUserDisplayName;
        String content = getString(R.string.xy_cmr_share_time, timeDefault) + "\n" + getString(R.string.xy_theme)+":"+title;

        // The DingTalk card takes the URL, or an empty string when links are hidden, a fixed
        // join-meeting title, the time and theme text, and a null final argument.
        addMoreCallback.shareDD(hostActivity, getClass().getSimpleName(), addMoreCallback.getHideInviteCopyLink() ? "" : shareUrl,  getString(R.string.xy_click_join_meeting), content, null);
    }

    @Override
    public void onConfigurationChanged(@NonNull @NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A showing sheet is rebuilt after a configuration change, so its height and
        // navigation-bar allowance are worked out again for the new screen.
        if (bottomInviteDialog != null && bottomInviteDialog.isShowing()) {
            bottomInviteDialog.dismiss();
            showBottomInviteDialog();
        }
    }

    @Override
    public void onCancel() {

    }

    /**
     * Built-in targets are matched against InviteType ordinals. Any other number is a
     * host-configured item, reported back with the offset removed: item id 3 arrives as 23, and
     * the host receives 3 with JSON holding the number, the decoded password and shareUrl.
     */
    @Override
    public void onInviteChose(int type) {
        // A choice made before any share info has arrived is dropped silently.
        if(contentModel == null){
            return;
        }
        if(InviteType.WX.ordinal() == type){
            shareToWeixin();
            return;
        }
        if(InviteType.SMS.ordinal() == type){
            shareToSms();
            return;
        }
        if(InviteType.EMAIL.ordinal() == type){
            shareToEmail();
            return;
        }
        if(InviteType.LINK.ordinal() == type){
            shareToCopyLink();
            return;
        }
        if(InviteType.QYWX.ordinal() == type){
            shareToQyweixin();
            return;
        }
        if(InviteType.DD.ordinal() == type){
            shareToDingding();
            return;
        }
        if(InviteType.QRCODE.ordinal() == type){
            shareToQrcode();
            return;
        }
        if(InviteType.More.ordinal() == type){
            shareToMore();
            return;
        }

        Map<String, Object> data = new HashMap<>();
        data.put("confNumber", contentModel.getNumber());
        data.put("confPwd", Base64Utils.decode(contentModel.getPassword(), ""));
        data.put("shareUrl", shareUrl);

        addMoreCallback.onConfigMeetingInvite(hostActivity, type - 20, JsonUtil.toJson(data));
    }

    /**
     * 点击分享到更多
     */
    private void shareToMore(){
        // Sends the same time and theme text as the enterprise WeChat path to the host's generic
        // share; the link is blanked when copy link is hidden.
        logger.info("shareToMore shareUrl=" + shareUrl + ",cmrNumber=" + meetingNumber);
        String timeDefault = getString(R.string.xy_my_meeting_time_default);
        String title = loginUserDisplayName;
        String number = AddMoreUtil.getShareCode(shareUrl);
        logger.info("shareToMore shareCode=" + number);
        String content = getString(R.string.xy_cmr_share_time, timeDefault) + "\n" + getString(R.string.xy_theme)+":"+title;
        addMoreCallback.shareToMore(hostActivity, getClass().getSimpleName(), content, addMoreCallback.getHideInviteCopyLink() ? "" : shareUrl);
    }

}
