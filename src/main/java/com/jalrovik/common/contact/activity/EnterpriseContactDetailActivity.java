/*
 * Shows the detail page for one directory entry passed in through the intent, treated as a person
 * when its type is 0 and as a device otherwise, and offers video and voice calls, phone dialing,
 * copying, a favourite switch and, for super admins, removal of the user from the enterprise.
 * onActivityCreate reads the serialized entry, binds the views, branches on the type to pick
 * labels, pictures and the dial number, wires the click listeners, then starts two async requests:
 * the favourite state and the user's cmr data. Their callbacks update the switch, the cmr row and
 * dialnumber, which the cmr row reads only when tapped. Removal goes through a confirm dialog,
 * then a wait dialog around the remove request, and finishes the screen on success.
 */
package com.jalrovik.common.contact.activity;

import android.content.Intent;
import android.graphics.Color;
import android.log.L;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog;
import com.jalrovik.base.uikit.dialog.ProgressDialog;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.BaseUtils;
import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.base.xyapp.callback.ApiCallback;
import com.jalrovik.base.xyapp.data.EnterpriseError;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;
import com.jalrovik.base.xyapp.utils.RequestBodyUtil;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.model.RemoteType;
import io.jalrovik.rtc.model.contact.CmrRestData;
import io.jalrovik.rtc.model.contact.DepartmentsMumber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EnterpriseContactDetailActivity extends ContactBaseActivity {

    /**
     * Intent extra key whose value must be a Serializable DepartmentsMumber; if the extra is
     * missing, onActivityCreate finishes the activity before binding anything.
     */
    public static final String M_ENTERPRISE_CONTACT = "m_enterprise_contact";

    /**
     * The entry shown on this screen, set once in onActivityCreate; its memberType is overwritten
     * there (0 for people, 1 for everything else) before it is sent with the favourite requests.
     */
    private DepartmentsMumber mEnterpriseContact;

    private TextView mNamePromptText;
    private TextView mPhonePromptText;

    private TextView mUserNameText;
    private TextView mUserPhoneText;
    private ImageView mContactPicture;
    private ImageView mContatctBorder;
    private ImageView mPictureBg;
    private ImageView mPictureBgMark;
    private TextView tvPosition;
    private ImageView mNemoPicture;
    /**
     * Global preference that hides the phone row for every entry, whatever the entry's own hide
     * value says.
     */
    private boolean isHidePhone;
    private RelativeLayout mDialCmrLayout;
    private RelativeLayout layoutPosition;
    private RelativeLayout layoutPhone;
    private View viewPhoneLine;
    private TextView contactEmailAddress;

    private TextView mCmrNumberTextView;
    private View mCallButton;
    /**
     * Number dialed by the cmr row: "9" plus the phone for people, replaced by the meeting number
     * from queryUserCmr when one arrives, and never assigned for devices.
     */
    private String dialnumber;
    private boolean isSuperAdmin;
    private ImageView imageClose;
    private TextView tvUserTemp;
    private Gson gson;
    private TextView tvDeleteUser;
    /**
     * Marker inside H.323 device numbers; the display keeps only the text before its last
     * occurrence, so "12345##abc" is shown as "12345".
     */
    public static final String H323_FLAG = "##";
    public ImageLoader imageLoader;
    private NemoAvatarLoader nemoAvatarLoader;
    private ImageView imagePhone;
    private ImageView ivCmr;
    private ImageView ivNemo;
    private ImageView ivPhone;
    /**
     * This flag and isVideoMute are read from preferences once at creation and passed to every
     * call started here, so later preference changes are not seen by an open screen.
     */
    private boolean isAudioMute;
    private boolean isVideoMute;
    private Switch switchFavourite;
    /**
     * Ids sent to removeUserFromEnterprise; cleared and refilled with only the current entry's id
     * on every delete tap.
     */
    private List<String> userIdList = new ArrayList<>();

    @Override protected int getLayoutId() {
        return R.layout.xy_enterprise_contact_detail;
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added to the window, so this
        // runs ahead of the base class setup.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreate(savedInstanceState);
        // A missing extra yields null, which the check below turns into an immediate finish.
        mEnterpriseContact =
                (DepartmentsMumber) getIntent().getSerializableExtra(M_ENTERPRISE_CONTACT);
        if (mEnterpriseContact == null) {
            finish();
            return;
        }

        L.i(TAG, mEnterpriseContact.toString());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mPictureBg = (ImageView) findViewById(R.id.bg_Operation_background);
        mPictureBgMark = (ImageView) findViewById(R.id.bg_Operation_background_black);

        imageClose = (ImageView) findViewById(R.id.image_close);
        imageClose.setVisibility(View.VISIBLE);
        setStatusBarTransparent();
        imageClose.setOnClickListener(view -> finish());
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setTitle("");
        }
        // Preferences and the admin flag are read once here; everything below reads these fields
        // instead of the sources.
        isAudioMute = meetingPreference.enableMuteMic();
        isVideoMute = meetingPreference.enableCloseCamera();
        gson = new Gson();
        imageLoader = ImageLoader.getInstance();
        nemoAvatarLoader = NemoAvatarLoader.getInstance();
        isSuperAdmin = contactCallback.getIsSuperAdmin();
        isHidePhone = meetingPreference.getIsHidePhone();
        mNamePromptText = (TextView) findViewById(R.id.prompt_name);
        mPhonePromptText = (TextView) findViewById(R.id.prompt_phone);

        mUserNameText = (TextView) findViewById(R.id.contact_name);
        mUserPhoneText = (TextView) findViewById(R.id.contact_phone);
        mContactPicture = (ImageView) findViewById(R.id.contact_capture);
        mContatctBorder = (ImageView) findViewById(R.id.contact_border);
        mNemoPicture = (ImageView) findViewById(R.id.nemo_capture);

        tvDeleteUser = (TextView) findViewById(R.id.tv_delete_user);
        mDialCmrLayout = (RelativeLayout) findViewById(R.id.dial_cmr);
        mCmrNumberTextView = (TextView) findViewById(R.id.cmr_number);
        layoutPhone = (RelativeLayout) findViewById(R.id.dial_phone);
        viewPhoneLine = findViewById(R.id.view_phone_line);
        layoutPosition = (RelativeLayout) findViewById(R.id.rela_position);
        tvPosition = (TextView) findViewById(R.id.tv_position);
        tvUserTemp = (TextView) findViewById(R.id.tv_user_temp);
        switchFavourite = (Switch) findViewById(R.id.switch_favourite);
        ivCmr = (ImageView) findViewById(R.id.iv_cmr);
        ivPhone = (ImageView) findViewById(R.id.iv_phone);
        ivNemo = (ImageView) findViewById(R.id.iv_nemo);
        imagePhone = (ImageView) findViewById(R.id.image_phone);

        ivCmr.setImageDrawable(XYVectorDrawableCompat.create(getResources(), R.drawable.xy_ic_dial_cmr, getTheme()));
        ivPhone.setImageDrawable(XYVectorDrawableCompat.create(getResources(), R.drawable.xy_ic_dial_telphone, getTheme()));
        ivNemo.setImageDrawable(XYVectorDrawableCompat.create(getResources(), R.drawable.xy_ic_dial_nemo, getTheme()));
        imagePhone.setImageDrawable(XYVectorDrawableCompat.create(getResources(), R.drawable.xy_ic_dial_telphone, getTheme()));


        contactEmailAddress = (TextView) findViewById(R.id.contact_email_address);
        mCallButton = findViewById(R.id.action_call_gb);
        mCallButton.setOnClickListener(view -> onCallButtonPressed());

        // The literal text "null" is treated the same as an empty email, and the whole email
        // container is then hidden.
        if (TextUtils.isEmpty(mEnterpriseContact.getEmail()) ||
                "null".equals(mEnterpriseContact.getEmail())) {
            findViewById(R.id.layout_email_container).setVisibility(View.GONE);
            findViewById(R.id.email_divider_line).setVisibility(View.INVISIBLE);
        } else {
            contactEmailAddress.setText(mEnterpriseContact.getEmail());
        }

        // Person branch: dialnumber is "9" plus the phone, so phone "12345" gives "912345", shown
        // in the cmr row until queryUserCmr replaces it.
        if (mEnterpriseContact.getType() == 0) {
            mEnterpriseContact.setMemberType(0); //联系人类型为0
            dialnumber = "9" + mEnterpriseContact.getPhone();
            findViewById(R.id.call_button).setVisibility(View.GONE);
            TextView nemoNumber = (TextView) findViewById(R.id.cmr_number);
            nemoNumber.setText(dialnumber);
            TextView phoneNumber = (TextView) findViewById(R.id.phone_number);
            phoneNumber.setText(mEnterpriseContact.getPhone());
            mNamePromptText.setText(R.string.xy_prompt_user_name);
            mUserNameText.setText(mEnterpriseContact.getName());
            mUserPhoneText.setText(mEnterpriseContact.getPhone());
            // The dark mark over the background is shown only when an avatar URL exists; both the
            // round picture and the background load from that URL, each with its own fallback
            // drawable.
            if (StringUtils.isNotEmpty(mEnterpriseContact.getAvatar())) {
                mPictureBgMark.setVisibility(View.VISIBLE);
            }
            imageLoader.load(mEnterpriseContact.getAvatar(), mContactPicture,
                    R.drawable.xy_ic_contact_big);
            imageLoader.load(mEnterpriseContact.getAvatar(), mPictureBg,
                    R.drawable.xy_contact_detail_bg, true);
        } else {
            // Device branch: memberType becomes 1, the person-only picture and dial views are
            // hidden, and the device number is shown in place of the phone.
            mEnterpriseContact.setMemberType(1);
            findViewById(R.id.telphone_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.dial).setVisibility(View.GONE);
            findViewById(R.id.gap15).setVisibility(View.GONE);
            mContactPicture.setVisibility(View.GONE);
            mContatctBorder.setVisibility(View.GONE);

            mUserNameText.setText(mEnterpriseContact.getName());
            mNemoPicture.setVisibility(View.VISIBLE);
            mUserPhoneText.setText(mEnterpriseContact.getNumber());

            mNamePromptText.setText(R.string.xy_cmr_name);
            mPhonePromptText.setText(R.string.xy_prompt_nemo_number);
            // H.323, Bruce and TVBox client types get a fixed picture and the default background;
            // any other device type goes through setNemoAvatar.
            if (RemoteType.isH323(mEnterpriseContact.getClientType())) {

                mNemoPicture.setImageResource(R.drawable.xy_ic_h323_big);
                String number = mEnterpriseContact.getNumber();
                if (!TextUtils.isEmpty(number) && number.contains(H323_FLAG)) {
                    int h323Index = number.lastIndexOf(H323_FLAG);
                    number = number.substring(0, h323Index);
                }
                mUserPhoneText.setText(number);

                setMainDeviceBackgroud();
            } else if (RemoteType.isBruce(mEnterpriseContact.getClientType())) {
                mNemoPicture.setImageResource(R.drawable.xy_ic_me_big);
                setMainDeviceBackgroud();
            } else if (RemoteType.isTVBox(mEnterpriseContact.getClientType())) {
                imageLoader.load(mNemoPicture, R.drawable.xy_ic_ce_big, null);
                setMainDeviceBackgroud();
            } else {
                setNemoAvatar();
            }
        }
        // The global isHidePhone setting wins; only when it is off does the entry's hide value
        // "PHONE" decide whether the row and its divider are hidden.
        if (isHidePhone) {
            layoutPhone.setVisibility(View.GONE);
            viewPhoneLine.setVisibility(View.GONE);
        } else {
            if (mEnterpriseContact != null && "PHONE".equals(mEnterpriseContact.getHide())) {
                layoutPhone.setVisibility(View.GONE);
                viewPhoneLine.setVisibility(View.GONE);
            } else {
                layoutPhone.setVisibility(View.VISIBLE);
                viewPhoneLine.setVisibility(View.VISIBLE);
            }
        }
        // Same rule as the email: an empty position or the literal "null" hides the position row.
        if (TextUtils.isEmpty(mEnterpriseContact.getPosition()) || "null".equals(mEnterpriseContact.getPosition())) {
            layoutPosition.setVisibility(View.GONE);
        } else {
            layoutPosition.setVisibility(View.VISIBLE);
            tvPosition.setText(mEnterpriseContact.getPosition());
        }
        // A positive expiration time marks a temporary user; the same test later hides the cmr row
        // inside queryUserCmr.
        if (mEnterpriseContact.getExpirationTime() > 0) {
            tvUserTemp.setText(getString(R.string.xy_str_user_tmp));
        }

        imagePhone.setOnClickListener(v -> {
            if(!XYRTCEngineEx.getInstance().isPublicServer()) {
                BaseUtils.copy(mEnterpriseContact.getPhone(), getApplicationContext());
                XYToast.showToast(getApplicationContext(), R.string.xy_cp_ok,Toast.LENGTH_SHORT);
            }
        });
        // Opens the system dialer with a tel: URI, and only when some activity resolves the
        // intent; otherwise a toast is shown, and exceptions are only printed. Tapping one's own
        // entry shows a call-self toast instead.
        findViewById(R.id.dial_phone).setOnClickListener(v -> {
            if (!isMyself()) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mEnterpriseContact.getPhone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if(getPackageManager().resolveActivity(intent,0) != null){
                        startActivity(intent);
                    }else{
                        XYToast.showToast(this, getResources().getString(R.string.xy_grant_make_call),Toast.LENGTH_SHORT);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                XYToast.showToast(this, R.string.xy_make_call_hint_call_self);
            }
        });
        // Unlike the video button, tapping this on one's own entry does nothing and shows no
        // toast.
        findViewById(R.id.dial_voice_layout).setOnClickListener(v -> {
            if (!isMyself()) {
                onCallVoiceButtonPressed();
            }
        });
        findViewById(R.id.dial_video).setOnClickListener(v -> {
            if (!isMyself()) {
                onCallButtonPressed();
            } else {
                XYToast.showToast(this, R.string.xy_make_call_hint_call_self);
            }
        });
        // dialnumber is read at tap time, so once queryUserCmr has replaced it this row calls the
        // returned meeting number rather than "9" plus the phone.
        findViewById(R.id.dial_cmr).setOnClickListener(
                v -> contactCallback.callWithSettings(this, dialnumber, isAudioMute, isVideoMute, false, null));
        // The id list is rebuilt before the dialog opens because removeUserFromEnterpriseApi sends
        // whatever userIdList holds when the user confirms.
        tvDeleteUser.setOnClickListener(view -> {
            userIdList.clear();
            userIdList.add(mEnterpriseContact.getId());

            removeUserFromCompanyDialog();
        });

        // Runs after the type branch because memberType is only set there, and the server is asked
        // with that value.
        contactApiManager.getFavouriteContactState(mEnterpriseContact.getId(), mEnterpriseContact.getMemberType(), getFavouriteContactStateCallback);

        // The isPressed check lets only real touches send a request; setChecked calls made from
        // the callbacks fire this listener without the press state, so they do not send another
        // request. Checking the switch sends
        // {"followType":1,"body":[{"memberId":id,"memberType":type}]}, unchecking sends followType
        // 0.
        switchFavourite.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (switchFavourite.isPressed()) {
                // Marks the change as user-made so a 4100 reply reverts the switch and shows the
                // limit toast.
                isUserSwitch = true;
                Map map = new HashMap();
                map.put("memberId",mEnterpriseContact.getId());
                map.put("memberType",mEnterpriseContact.getMemberType());

                List<Map<String, Object>> addFavouriteBodyData = new ArrayList<>();
                addFavouriteBodyData.add(map);

                Map body = new HashMap();
                body.put("followType", isChecked?1:0);
                body.put("body", addFavouriteBodyData);
                contactApiManager.addOrCancelFavourite(RequestBodyUtil.getJSONBody(body), addOrCancelFavouriteCallback);
            }
        });

        // When not on the public server the phone row is relabeled as an account, its icon becomes
        // a copy button guarded against repeated taps, and the row is disabled so a tap on it no
        // longer opens the dialer.
        if(!XYRTCEngineEx.getInstance().isPublicServer()) {
            ((TextView) findViewById(R.id.prompt_phone22)).setText(R.string.xy_str_account);
            imagePhone.setImageResource(R.drawable.xy_ic_contact_copy);
            imagePhone.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    BaseUtils.copy(mEnterpriseContact.getPhone(), EnterpriseContactDetailActivity.this);
                    XYToast.showToast(EnterpriseContactDetailActivity.this, R.string.xy_cp_ok);
                }
            });
            layoutPhone.setEnabled(false);
        }
        // Runs last, after every view it touches (cmr row, delete button, call button) has been
        // bound.
        queryUserCmr();
    }
    /**
     * Set by a user toggle and cleared after a 4100 reply; only the 4100 case reads it.
     */
    private boolean isUserSwitch = false;
    /**
     * Sets the switch from data.isFollow; a missing data object leaves the switch as is, parse
     * errors are only printed, and a failed request is ignored.
     */
    ApiCallback getFavouriteContactStateCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object data) {
            try {
                String response = (String) data;
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonData = jsonObject.optJSONObject("data");
                if (jsonData != null) {
                    boolean isFollow = jsonData.optBoolean("isFollow");
                    switchFavourite.setChecked(isFollow);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(Object error) {

        }
    };

    /**
     * The code defaults to 0, so a body that cannot be parsed is handled like success; a transport
     * failure is mapped to -1.
     */
    ApiCallback addOrCancelFavouriteCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object object) {
            String json = (String) object;
            int code = 0;
            try {
                JSONObject jsonObj = new JSONObject(json);
                code = jsonObj.optInt("code");
            } catch (Exception e) {
            }
            handleAddOrCancelFavouriteResult(code);

        }

        @Override
        public void onFail(Object error) {
            handleAddOrCancelFavouriteResult(-1);
        }
    };

    /**
     * Only 0, 4100 and -1 are handled and any other code leaves the switch untouched. 4100 forces
     * the switch off with the xy_limit_favourites toast when the user made the change; -1 flips
     * the switch back to its state before the tap and shows a connection-failure toast.
     */
    private void handleAddOrCancelFavouriteResult(int code) {
        switch (code) {
            case 0:
                break;
            case 4100:
                if (isUserSwitch) {
                    switchFavourite.setChecked(false);
                    XYToast.showToast(getApplicationContext(), R.string.xy_limit_favourites);
                }
                isUserSwitch = false;
                break;
            case -1:
                //切换失败
                switchFavourite.setChecked(!switchFavourite.isChecked());
                XYToast.showToast(getApplicationContext(), R.string.xy_http_connect_failure_exception);
                break;
        }
    }

    /**
     * People are called with CCode prepended to the phone and devices with their number alone; a
     * hide value of "PHONE" drops the code. No "-" is inserted here, so code "1" and phone "555"
     * give "1555". Nothing happens when the number is empty.
     */
    private void onCallVoiceButtonPressed() {
        String calledNumber = "";
        String phoneCode = "";
        if (mEnterpriseContact.getType() == 0) {
            calledNumber = mEnterpriseContact.getPhone();
            phoneCode = mEnterpriseContact.getCCode();
        } else {
            calledNumber = mEnterpriseContact.getNumber();
            phoneCode = "";
        }

        if (StringUtils.isNotEmpty(calledNumber)) {
            if (mEnterpriseContact != null && "PHONE".equals(mEnterpriseContact.getHide())) {
                contactCallback.call(this,calledNumber);
            } else {
                contactCallback.call(this, phoneCode + calledNumber);
            }
        }
    }

    /**
     * Only people can match the current user; the id must parse as a long or Long.parseLong throws
     * NumberFormatException.
     */
    private boolean isMyself() {
        return mEnterpriseContact.getType() == 0 && Long.parseLong(mEnterpriseContact.getId()) == userInfo.userId;
    }

    /**
     * Runs for people only and does nothing when the id is null: requests the cmr data, decides
     * whether the delete button is shown, and hides the call button on one's own entry.
     */
    private void queryUserCmr() {

        String userId = mEnterpriseContact.getId();
        if (userId != null) {
            if (mEnterpriseContact.getType() == 0) {
                contactApiManager.queryUserCmr(Long.parseLong(userId), new ApiCallback() {
                    @Override public void onSuccess(Object data) {
                        // Only a non-empty List counts as a result, and its first element is used;
                        // the cmr row becomes visible only for a non-empty meeting number, and is
                        // hidden again for temporary users.
                        if (data instanceof List && !((List) data).isEmpty()) {
                            List<CmrRestData> cmrRestDataList = (List<CmrRestData>) data;
                            CmrRestData cmrRestData = cmrRestDataList.get(0);
                            dialnumber = cmrRestData.getMeetingNumber();
                            if (!dialnumber.isEmpty()) {
                                mCmrNumberTextView.setText(dialnumber);

                                mDialCmrLayout.setVisibility(View.VISIBLE);
                            }
                            if (mEnterpriseContact.getExpirationTime() > 0) {
                                mDialCmrLayout.setVisibility(View.GONE);
                            }
                            // When the returned admin id is the current user, the password is
                            // stored in preferences and the should-query flag is set to false.
                            long cmrUserId = cmrRestData.getAdminUserId();
                            if (userInfo.userId == cmrUserId) {
                                meetingPreference.saveMineMeetingPassword(cmrRestData.getPassword());
                                meetingPreference.setShouldQueryMeetingPwd(false);
                            }
                        }
                    }

                    @Override public void onFail(Object error) {

                    }
                });
                //控制删除按钮显示
                if (isSuperAdmin) {
                    // 管理员是自己，不能进行删除
                    if (mEnterpriseContact.getId().equals(String.valueOf(userInfo.userId))) {
                        tvDeleteUser.setVisibility(View.GONE);
                    } else {
                        tvDeleteUser.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvDeleteUser.setVisibility(View.GONE);
                }
            }
            if (mEnterpriseContact.getType() == 0) {
                if (Long.parseLong(userId) == userInfo.userId) {
                    mCallButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * For people the country code is joined to the phone with a single "-": code "86" and phone
     * "12345" give "86-12345", code "86-" gives the same, and an empty code gives "12345". Devices
     * use their number as is, and a hide value of "PHONE" sends the bare number without the code.
     */
    private void onCallButtonPressed() {
        String calledNumber = "";
        String phoneCode = "";
        if (mEnterpriseContact.getType() == 0) {
            calledNumber = mEnterpriseContact.getPhone();
            phoneCode = mEnterpriseContact.getCCode();
        } else {
            calledNumber = mEnterpriseContact.getNumber();
            phoneCode = "";
        }

        if (StringUtils.isNotEmpty(calledNumber)) {
            if (mEnterpriseContact != null && "PHONE".equals(mEnterpriseContact.getHide())) {
                contactCallback.callWithSettings(this, calledNumber, isAudioMute, isVideoMute, false, null);
                return;
            }
            if (TextUtils.isEmpty(phoneCode)) {
                contactCallback.callWithSettings(this, phoneCode + calledNumber, isAudioMute, isVideoMute, false, null);
            } else {
                String callNumber = phoneCode.contains("-")?phoneCode + calledNumber:phoneCode + "-" + calledNumber;
                contactCallback.callWithSettings(this, callNumber, isAudioMute, isVideoMute, false, null);
            }
        }
    }

    /**
     * 设置设备详情界面的默认背景
     */
    private void setMainDeviceBackgroud() {
        mPictureBg.setImageResource(R.drawable.xy_contact_detail_bg);
    }

    /**
     * With an avatar URL the background is loaded blurred through imageLoader's default blur with
     * a gray placeholder and error drawable, and the big round picture through nemoAvatarLoader;
     * without one both views fall back to the default drawables.
     */
    private void setNemoAvatar() {
        String nemoAvatar = mEnterpriseContact.getAvatar();
        if (!TextUtils.isEmpty(nemoAvatar)) {
            mPictureBgMark.setVisibility(View.VISIBLE);

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.xy_bg_contact_top_gray)
                    .error(R.drawable.xy_bg_contact_top_gray);
            requestOptions.transform(imageLoader.getDefaultBlur());

            imageLoader.load(nemoAvatar, mPictureBg, requestOptions);
            RequestOptions requestOptions1 = new RequestOptions();
            requestOptions1.transform(new CircleCrop())
                    .placeholder(R.drawable.xy_ic_nemo_big)
                    .error(R.drawable.xy_ic_nemo_big);
            nemoAvatarLoader.loadNemoBigAvatar(this, nemoAvatar, mNemoPicture, R.drawable.xy_ic_nemo_big, R.drawable.xy_ic_nemo_big);

        } else {
            mNemoPicture.setImageResource(R.drawable.xy_ic_nemo_big);
            mPictureBg.setImageResource(R.drawable.xy_contact_detail_bg);
        }
    }

    /**
     * The wait dialog is dismissed before the toast, and the screen closes because the shown entry
     * is no longer in the enterprise.
     */
    private void removeUserSuccess(Object response) {
        dismissWaitDialog();
        L.i(TAG, "removeUserSuccess: " + response);
        XYToast.showToast(this, R.string.xy_remove_user_success, Toast.LENGTH_SHORT);
        finish();
    }

    /**
     * The failure body is parsed as EnterpriseError with Gson; errorCode 1001 shows
     * xy_request_error, while any other code, a parse failure or a null result shows
     * xy_remove_user_fail.
     */
    private void removeUserFail(String response) {
        dismissWaitDialog();
        EnterpriseError error = null;
        try {
            error = gson.fromJson(response, EnterpriseError.class);
        } catch (Exception e) {
            L.i(TAG, "removeUserFail: " + e.getMessage());
        }
        if (error != null) {
            if (error.getErrorCode() == 1001) {
                XYToast.showToast(this, R.string.xy_request_error, Toast.LENGTH_SHORT);
            } else {
                XYToast.showToast(this, R.string.xy_remove_user_fail, Toast.LENGTH_SHORT);
            }

        } else {
            XYToast.showToast(this, R.string.xy_remove_user_fail, Toast.LENGTH_SHORT);
        }
    }

    /**
     * The dialog names the contact in its content and gets a red rounded confirm button; only the
     * primary button starts the removal. It is added through a fragment transaction with
     * commitAllowingStateLoss, which does not throw when the activity state has already been
     * saved.
     */
    private void removeUserFromCompanyDialog() {
        DoubleButtonDialog.Builder builder = new DoubleButtonDialog.Builder();
        builder.setTitle(getString(R.string.xy_delete_from_enterprise_user))
                .setContent(getString(R.string.xy_confirm_delete_user, mEnterpriseContact.getName()))
                .setPrimaryButton(getString(R.string.xy_remove_string))
                .setForbidScreenShot(forbidScreenShot());
        final DoubleButtonDialog doubleButtonDialog = builder.build();
        doubleButtonDialog.setSureButtonBg(
                XYDrawable.getRedRoundSelectorDrawable(this, SizeConvert.dp2px(22)));
        doubleButtonDialog.setOnDialogCallback(new DoubleButtonDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                removeUserFromEnterpriseApi();
            }

            @Override
            public void onSecondButtonClicked(Button button) {

            }
        });

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        beginTransaction.add(doubleButtonDialog, "Exist");
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * Shows the wait dialog first, then sends the prepared userIdList; the success handler and
     * String failures both dismiss it through their handlers.
     */
    private void removeUserFromEnterpriseApi() {
        showWaitDialog();
        contactApiManager.removeUserFromEnterprise(userIdList, new ApiCallback() {
            @Override public void onSuccess(Object response) {
                removeUserSuccess(response);
            }

            @Override public void onFail(Object response) {
                if (response instanceof String) {
                    removeUserFail((String) response);
                }
            }
        });
    }

    /**
     * Created lazily on first use and reused for later requests.
     */
    private ProgressDialog dialog;

    private void showWaitDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog.Builder()
                    .setForbidScreenShot(forbidScreenShot())
                    .build();
            dialog.setCancelable(true);
        }
        // Adding a fragment that is already added would throw, so a dialog that is visible or
        // added is left as is.
        if (dialog.isVisible() || dialog.isAdded()) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = manager.beginTransaction();
        beginTransaction.add(dialog, "EnterpriseContactDetailActivity");
        beginTransaction.commitAllowingStateLoss();
        L.i(TAG, "show wait dialog");
    }

    public void dismissWaitDialog() {
        L.i(TAG, "dismiss wait dialog");
        // Only a visible dialog is dismissed; a null or hidden one is left alone.
        if (dialog != null && dialog.isVisible()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    private Toolbar toolbar;

    private static final String TAG = "EnterpriseContactDetailActivity";

    /**
     * 设置透明状态栏
     */
    private void setStatusBarTransparent() {
        // Lays the content under a fully transparent status bar; called before setSupportActionBar
        // so the toolbar is drawn beneath the bar.
        Window window = getWindow();
        // 取消状态栏和导航栏透明
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // 内容延伸到状态栏下方
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // 添加Flag把状态栏设为可绘制模式
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The transparent color only takes effect because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS was
        // added and the translucent flags were cleared above.
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
