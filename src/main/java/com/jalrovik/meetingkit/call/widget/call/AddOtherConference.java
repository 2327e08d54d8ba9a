/*
 * Shows an invitation to another conference in a dimmed popup with accept and reject buttons, and
 * reports the choice. The owner must call setInvitationInfo, then showAddOtherConference, then
 * setVisible(true): initView reads invitationInfo, and layoutByOrientation needs the popup and an
 * anchor view. setInvitationInfo also starts a lookup by remote number whose result updates the
 * invitation, the shared view model and the header. A button press reports to the meeting callback
 * and to UserActionListener (202 accept, 201 reject), then fades the view out. When the fade ends,
 * the popup is dismissed, and its dismiss listener sets the window alpha back to 1.
 */
package com.jalrovik.meetingkit.call.widget.call;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.log.L;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding4.view.RxView;
import com.jalrovik.base.uikit.easypop.EasyPopup;
import com.jalrovik.base.uikit.utils.Base64Utils;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.UserActionListener;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.distribution.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.jalrovik.rtc.model.http.CallUrlInfoRestData;
import io.jalrovik.rtc.model.meeting.InvitationInfo;

import java.util.concurrent.TimeUnit;

public class AddOtherConference extends RelativeLayout {
    private String TAG = "AddOtherConference";

    private UserActionListener mUserActionListener;
    /**
     * Records the last value given to setVisible, which getVisible returns, even while the hide
     * fade is still running.
     */
    private boolean mVisible = false;

    /**
     * The show fade goes from 0 to 1 in 150 ms. The hide fade goes from 1 to 0 in 300 ms and keeps
     * its end state, so the view stays transparent until onAnimationEnd hides it.
     */
    private AlphaAnimation mAlphShowaAnimation = null;
    private AlphaAnimation mAlphHideAnimation = null;

    private ImageView mProfilePicture;
    private TextView mTextViewIncomingAddress;
    private View mButtonAccept;
    private View mButtonReject;
    private TextView inviteUText;
    private String displayConferName;
    public ImageLoader imageLoader;
    private JalrovikMeetingActivity mActivity;

    private InvitationInfo invitationInfo;

    private Animation operatingAnim;

    private MeetingKitEngine meetingEngine;
    private CallMeetingViewModel callMeetingViewModel;

    private EasyPopup easyPopup;

    private View anchorView;

    /**
     * Set to true after accept or reject and back to false on setVisible(true), so the owner can
     * tell a button hide from any other hide.
     */
    private boolean isClickButton;

    private MeetingPreference meetingPreference;
    public static final int ANIMATION_DURATION_SHOW = 150;
    public static final int ANIMATION_DURATION_HIDE = 300;

    public AddOtherConference(Context context) {
        super(context);
        initAnimations();
        // The context must be an JalrovikMeetingActivity, or this cast throws.
        mActivity = (JalrovikMeetingActivity) context;
        imageLoader = ImageLoader.getInstance();
        callMeetingViewModel = new ViewModelProvider(mActivity).get(CallMeetingViewModel.class);
        meetingEngine = new MeetingFactory().get(context);
        // Preferences are stored under the current user's id as a string.
        meetingPreference = new MeetingPreference(getContext(), String.valueOf(meetingEngine.getMeetingCallback().getUserInfo().userId));
    }


    /**
     * This constructor sets the animations, activity and loader, and also the engine, view model
     * and preferences, which the buttons and lookup use.
     */
    public AddOtherConference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
        mActivity = (JalrovikMeetingActivity) context;
        imageLoader = ImageLoader.getInstance();
        callMeetingViewModel = new ViewModelProvider(mActivity).get(CallMeetingViewModel.class);
        meetingEngine = new MeetingFactory().get(context);
        meetingPreference = new MeetingPreference(getContext(), String.valueOf(meetingEngine.getMeetingCallback().getUserInfo().userId));
    }

    public void setActionListener(UserActionListener actionListener) {
        mUserActionListener = actionListener;
    }

    /**
     * invitationInfo must not be null, since its remoteNumber is read at once. The lookup's result
     * arrives later, through a callback.
     */
    public void setInvitationInfo(InvitationInfo invitationInfo) {
        this.invitationInfo = invitationInfo;
        //获取帐号头像
        getCallUrlInfo(invitationInfo.remoteNumber);
    }

    private void initAnimations() {
        mAlphShowaAnimation = new AlphaAnimation(0.0f, 1.0f);
        mAlphShowaAnimation.setDuration(ANIMATION_DURATION_SHOW);

        mAlphHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        mAlphHideAnimation.setDuration(ANIMATION_DURATION_HIDE);
        mAlphHideAnimation.setFillEnabled(true);
        mAlphHideAnimation.setFillAfter(true);

        mAlphHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // clearAnimation drops the filled-after transparent state before the view goes
                // GONE. Dismissing the popup fires its listener, which sets the window alpha back
                // to 1.
                clearAnimation();
                setVisibility(GONE);
                easyPopup.dismiss();
                L.i(TAG, "onAnimationEnd set gone");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void initView() {
        // Inflating with this as the root adds the layout into this view. The same root is then
        // used as the popup's content.
        View layoutRoot = View.inflate(getContext(), R.layout.xy_layer_incomming_third_call, this);
        // Focus and outside touches are turned off, so tapping outside doesn't close the popup.
        // The background is dimmed black at 0.6, and screenshot blocking follows the activity's
        // setting.
        easyPopup = EasyPopup.create()
                .setContentView(layoutRoot)
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.6f)
                .setDimColor(Color.BLACK)
                .setFocusable(true)
                .setForbidScreenShot(mActivity.forbidScreenShot())
                .apply();

        // Whatever closes the popup, the window alpha is set back to 1.
        easyPopup.setOnDismissListener(() -> {
            backgroundAlpha(1f);
        });
        mButtonAccept = layoutRoot.findViewById(R.id.conn_mt_answer_btn);
        mButtonReject = layoutRoot.findViewById(R.id.conn_mt_endcall_btn);
        mProfilePicture = layoutRoot.findViewById(R.id.user_capture);
        operatingAnim = AnimationUtils.loadAnimation(mActivity, R.anim.xy_rotate);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        operatingAnim.setInterpolator(linearInterpolator);
        mTextViewIncomingAddress = layoutRoot.findViewById(R.id.conn_mt_dial_from_text);
        inviteUText  = (TextView) layoutRoot.findViewById(R.id.invite_u_text);

        // A non-empty groupvc marks a group call, which shows the remote name and a group icon.
        // Otherwise default header data is used, and title stays empty, so the address text is
        // blank until the lookup fills it in.
        String title = "";
        if(!TextUtils.isEmpty(invitationInfo.groupvc)){
            title = invitationInfo.remoteName;
            imageLoader.loadAsCircle(mProfilePicture, R.drawable.xy_ic_nemo_group);
            mTextViewIncomingAddress.setText(title);
        } else {
            updateHeaderPicture(null);
        }
        // This checks for null, not empty, so a HARD remote with an empty groupvc keeps its
        // earlier icon.
        if("HARD".equals(invitationInfo.remoteType) && invitationInfo.groupvc==null) {
            imageLoader.loadAsCircle(mProfilePicture, R.drawable.xy_ic_nemo_online);
        }
        mTextViewIncomingAddress.setText(title);

        //如果有会议双，区别显示
        if(invitationInfo.confUri!=null && invitationInfo.confName!=null){
            // The invite wording with the conference name is used only when both confUri and
            // confName are present.
            inviteUText.setText(String.format(mActivity.getString(R.string.xy_invite_call), invitationInfo.confName));
        }else{
            inviteUText.setText(R.string.xy_incoming_call);
        }

        // throttleFirst drops any further taps within one second, so a double tap reports only
        // once. confName is preferred over remoteName, and displayNum over remoteNumber.
        RxView.clicks(mButtonAccept)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unit -> {
                    String confTitle = TextUtils.isEmpty(invitationInfo.confName) ?invitationInfo.remoteName : invitationInfo.confName;
                    String num = TextUtils.isEmpty(invitationInfo.displayNum) ? invitationInfo.remoteNumber : invitationInfo.displayNum;
                    meetingEngine.getMeetingCallback().onMeetingInviteAction(true, confTitle, num);
                    sendAction(UserActionListener.USER_ACTION_ADD_OTHER_ACCEPT, null);
                    isClickButton = true;
                    setVisible(false);

                });
        // Same as accept, but reports false and action 201.
        RxView.clicks(mButtonReject)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unit -> {
                    String confTitle = TextUtils.isEmpty(invitationInfo.confName) ?invitationInfo.remoteName : invitationInfo.confName;
                    String num = TextUtils.isEmpty(invitationInfo.displayNum) ? invitationInfo.remoteNumber : invitationInfo.displayNum;
                    meetingEngine.getMeetingCallback().onMeetingInviteAction(false, confTitle, num);
                    sendAction(UserActionListener.USER_ACTION_ADD_OTHER_REJECT, null);
                    isClickButton = true;
                    setVisible(false);

                });
    }

    /**
     * With lookup data, a non-empty avatar URL is loaded circle-cropped, with the contact icon as
     * placeholder and on error; an empty URL falls back to the remote type's icon. With null, it
     * shows the type icon and the current user's display name.
     */
    private void updateHeaderPicture(CallUrlInfoRestData callUrlInfoRestData) {

        String remoteName = "";
        if(callUrlInfoRestData!=null){

            remoteName = callUrlInfoRestData.getDisplayName();
            if(TextUtils.isEmpty(callUrlInfoRestData.getAvatar())){
                setDefaultHeaderMsg();
            } else {
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.xy_ic_contact_big)
                        .error(R.drawable.xy_ic_contact_big)
                        .transform(new CircleCrop());

                imageLoader.load(callUrlInfoRestData.getAvatar(), mProfilePicture, requestOptions);
            }
        } else {
            setDefaultHeaderMsg();
            remoteName = meetingEngine.getMeetingCallback().getUserInfo().displayName;
        }

        displayConferName = Base64Utils.encode(remoteName);
        mTextViewIncomingAddress.setText(remoteName);
    }

    private void setDefaultHeaderMsg() {
        // The icon is chosen by remoteType: "H323", "BRUCE"/"TVBOX", the soft-client group and
        // "CONFNO" each have their own. Any other non-empty type gets the nemo icon, and a missing
        // type gets the contact icon.
        if (invitationInfo != null && !TextUtils.isEmpty(invitationInfo.remoteType)) {

            switch (invitationInfo.remoteType) {
                case "H323":
                    imageLoader.loadAsCircle(mProfilePicture, R.drawable.xy_ic_h323_big);
                    break;
                case "BRUCE":
                case "TVBOX":
                    imageLoader.loadAsCircle(mProfilePicture, R.drawable.xy_ic_me_small);
                    break;
                case "WEBRTC":
                case "SOFT":
                case "DESK":
                case "WECHAT":
                    imageLoader.loadAsCircle(mProfilePicture, R.drawable.xy_ic_contact_big);
                    break;
                case "CONFNO":
                    imageLoader.loadAsCircle(mProfilePicture, R.drawable.xy_ic_conference_pic);
                    break;
                default:
                    imageLoader.loadAsCircle(mProfilePicture, R.drawable.xy_ic_nemo_circle_nemo);
                    break;

            }
        } else {
            imageLoader.loadAsCircle(mProfilePicture, R.drawable.xy_ic_contact_big);
        }
    }

    /**
     * A listener must be set before a button is pressed, since it is called without a null check.
     */
    private synchronized void sendAction(int action, Bundle extra) {
        mUserActionListener.onUserAction(action, extra);
    }

    public void showAddOtherConference() {
        // Each call drops any earlier content and builds a new popup. This overload keeps the
        // anchor view that was stored before.
        removeAllViews();
        initView();
        invalidate();
    }

    public void showAddOtherConference(View anchorView) {
        this.anchorView = anchorView;
        removeAllViews();
        initView();
        invalidate();
    }

    public boolean getVisible() {
        return mVisible;
    }

    /**
     * Showing makes the view visible, places the popup and resets isClickButton before the
     * fade-in. Hiding only starts the fade-out; the view goes GONE when it ends.
     */
    public void setVisible(final boolean visible) {
        L.i(TAG, "setVisible: " + visible);
        mVisible = visible;
        if (visible) {
            setVisibility(View.VISIBLE);
            layoutByOrientation();
            isClickButton = false;
        }
        startAnimation(visible ? mAlphShowaAnimation : mAlphHideAnimation);
    }

    public void layoutByOrientation() {
        // 2 is landscape: the popup sits at the right edge, 320 dp wide on tablets and 280 dp
        // otherwise, 450 dp tall on tablets and full height otherwise. Dismissing first, which
        // sets the alpha back to 1, lets the popup be resized and shown again.
        if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (easyPopup.isShowing()) {
                easyPopup.dismiss();
            }
            easyPopup.getPopupWindow().setWidth(SizeConvert.dp2px(getContext(),  DeviceUtis.isTabletDevice(getContext())? 320 : 280));
            easyPopup.getPopupWindow().setHeight(DeviceUtis.isTabletDevice(getContext())?  SizeConvert.dp2px(getContext(), 450): ViewGroup.LayoutParams.MATCH_PARENT);
            easyPopup.getPopupWindow().showAtLocation(anchorView, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
            backgroundAlpha(0.6f);
        } else if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (easyPopup.isShowing()) {
                easyPopup.dismiss();
            }
            easyPopup.getPopupWindow().setWidth(SizeConvert.dp2px(getContext(), 320));
            easyPopup.getPopupWindow().setHeight(SizeConvert.dp2px(getContext(), 450));
            easyPopup.getPopupWindow().showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            backgroundAlpha(0.6f);
        }
    }


    public boolean isClickButton(){
        return isClickButton;
    }


    public void backgroundAlpha(float bgAlpha)
    {
        // The context must be an Activity. Lowering the alpha of the whole window gives the dimmed
        // look behind the popup.
        WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) getContext()).getWindow().setAttributes(lp);
    }

    public void destroy() {
        // The popup is dismissed only when the hide fade ends.
        setVisible(false);
    }


    private void getCallUrlInfo(String num) {
        // With no number there is no lookup, so the header keeps its default icon and text.
        if(TextUtils.isEmpty(num)){
            return;
        }
        mActivity.mApiRepository.getCallUrlInfoApi(num, o -> {
            // Results that are not CallUrlInfoRestData are ignored. Otherwise the avatar and name
            // are written into the invitation, which is shared through the view model and then
            // shown in the header.
            if (o instanceof CallUrlInfoRestData) {
                CallUrlInfoRestData callUrlInfoRestData = (CallUrlInfoRestData) o;
                invitationInfo.setRemoteAvatar(callUrlInfoRestData.getAvatar());
                invitationInfo.setRemoteName(callUrlInfoRestData.getDisplayName());
                callMeetingViewModel.setInvitationInfo(invitationInfo);
                updateHeaderPicture(callUrlInfoRestData);
            }
            return null;
        });
    }


}
