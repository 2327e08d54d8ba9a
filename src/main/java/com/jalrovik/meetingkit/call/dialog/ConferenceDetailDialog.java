/*
 * Shows a bottom sheet with meeting details: room name, encryption text, network quality, and a
 * two-tab pager holding info and statistics fragments. The constructor inflates the layout and
 * requires a JalrovikMeetingActivity context, because it casts the context and uses it for the
 * engine, view models and lifecycle owner. onCreate installs the pager adapter and restores the
 * last tab from CallMeetingViewModel. It also observes LiveData that keeps the name, encryption
 * and network views current. onStart expands the sheet and sizes the window by orientation through
 * layoutByOrientation, which is public and can also be called from outside.
 */
package com.jalrovik.meetingkit.call.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.tablyout.XYTabLayoutMediator;
import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.InviteConfViewModel;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.activity.UserActionListener;
import com.jalrovik.meetingkit.call.fragment.ConferenceDetailFragment;
import com.jalrovik.meetingkit.call.fragment.ConferenceStaticsFragment;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.http.ShareConfResponse;
import io.jalrovik.rtc.utils.Base64Utils;

/**
 * @ClassName ConferenceDetailDialog
 */
public class ConferenceDetailDialog extends BottomSheetDialog {
    private TextView tvRoomDisplayName;
    private TextView tvRoomDecode;
    private TextView tvRoomNetStatus;
    private ImageView ivRoomNetwork;

    private TabLayout tabLayout;
    private ViewPager2 vpConferenceInfo;
    /**
     * Holds the cast context; any Context that is not a JalrovikMeetingActivity makes the
     * constructor throw ClassCastException.
     */
    private JalrovikMeetingActivity activity;

    /**
     * Format string that receives the encryption text as its argument; filled with an empty value
     * until statistics arrive.
     */
    private final String encryptStr;
    /**
     * Created once and reused for network level 4, while the other levels set drawable resources
     * directly.
     */
    private final Drawable netFourDrawable;
    private final Drawable shieldDrawable;

    public interface ConferenceDetailCallback {

        void qrShare();

    }

    private ConferenceDetailCallback conferenceDetailCallback;
    private CallMeetingViewModel meetingViewModel;
    private final MeetingKitEngine meetingEngine;

    public void setConferenceDetailCallback(ConferenceDetailCallback conferenceDetailCallback) {
        this.conferenceDetailCallback = conferenceDetailCallback;
    }
    public ConferenceDetailDialog(@NonNull Context context) {
        this(context, R.style.XYBottomSheetTransparentDialog);
    }

    /**
     * Order matters: setContentView must come before the findViewById calls, and the activity cast
     * must happen before MeetingFactory and getString use it.
     */
    public ConferenceDetailDialog(@NonNull Context context, int theme) {
        super(context, theme);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        netFourDrawable = XYVectorDrawableCompat.create(getContext().getResources(), R.drawable.xy_network_state_four, getContext().getTheme());
        shieldDrawable = XYVectorDrawableCompat.create(getContext().getResources(), R.drawable.xy_icon_shield, getContext().getTheme());

        View view = View.inflate(context, R.layout.xy_layout_conference_detail, null);
        setContentView(view);
        activity = (JalrovikMeetingActivity) context;
        meetingEngine = new MeetingFactory().get(activity);
        tvRoomDisplayName = view.findViewById(R.id.tv_meeting_room_name);
        tvRoomDecode = view.findViewById(R.id.tv_conference_decode);
        tvRoomNetStatus = view.findViewById(R.id.tv_conference_network);
        ivRoomNetwork = view.findViewById(R.id.iv_conference_network);

        tabLayout = view.findViewById(R.id.tab_conference_info);
        vpConferenceInfo = view.findViewById(R.id.vp_conference_info);

        tabLayout.setSelectedTabIndicatorColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
        tabLayout.setSelectedTabIndicator(XYDrawable.getBlueRoundDrawable(getContext(), SizeConvert.dp2px(1.5f)));
        tabLayout.setSelectedTabIndicatorHeight(SizeConvert.dp2px(3f));

        encryptStr = activity.getString(R.string.xy_str_meeting_decode);
        tvRoomDecode.setText(String.format(encryptStr, ""));
        tvRoomNetStatus.setText(activity.getString(R.string.xy_str_meeting_network_level_4));

        ImageView shareQrcodeView = view.findViewById(R.id.share_qrcode);
        // The QR callback runs and the sheet is dismissed only when a callback is set, but the
        // tracking call onBuriedMeetingQrCode runs on every tap.
        shareQrcodeView.setOnClickListener(v -> {
            if (conferenceDetailCallback != null) {
                conferenceDetailCallback.qrShare();
                dismiss();
            }
            meetingEngine.getMeetingCallback().onBuriedMeetingQrCode();
        });
        // The QR icon is hidden unless the UI config's showQrCodeShare flag is true.
        shareQrcodeView.setVisibility(meetingEngine.getMeetingCallback().getMeetingKitUiConfig().showQrCodeShare ? View.VISIBLE : View.GONE);

        ImageView ivShield = view.findViewById(R.id.iv_shield);
        ivShield.setImageDrawable(shieldDrawable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View models come from the activity's provider, so the dialog shares state with the
        // meeting screen; for example, the remembered tab index survives closing and reopening
        // this dialog.
        InviteConfViewModel inviteConfViewModel = activity.getViewModelProvider().get(InviteConfViewModel.class);
        meetingViewModel = activity.getViewModelProvider().get(CallMeetingViewModel.class);

        // Swiping is off, so pages change only through the tabs, and state saving is off, so the
        // pager is not restored from saved state.
        vpConferenceInfo.setUserInputEnabled(false);
        vpConferenceInfo.setSaveEnabled(false);
        // The adapter is created with the activity, so the pages are hosted by the activity's
        // fragment machinery.
        vpConferenceInfo.setAdapter(new FragmentStateAdapter(activity) {

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if (position == 0) {
                    return new ConferenceDetailFragment();
                } else if (position == 1) {
                    ConferenceStaticsFragment conferenceStaticsFragment = new ConferenceStaticsFragment();
                    conferenceStaticsFragment.setGoToNetworkTestCallback(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // Dismisses the sheet first, then forwards user action 241 with no
                            // payload to the activity's listener and records the network-test
                            // tracking event.
                            ConferenceDetailDialog.this.dismiss();
                            activity.getUserActionListener().onUserAction(UserActionListener.USER_ACTION_NET_TEST, null);
                            //端侧埋点，网络测试
                            meetingEngine.getMeetingCallback().onBuriedNetWorkTest();
                        }
                    });
                    return conferenceStaticsFragment;
                } else {
                    // Unreachable while getItemCount returns 2.
                    return null;
                }
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });

        // Restores the last chosen tab; for example, an index of 1 reopens on the statistics page.
        int index = meetingViewModel.getConferenceDetailTabIndex();
        vpConferenceInfo.setCurrentItem(index);
        // Labels tab 0 as info and tab 1 as statistics.
        XYTabLayoutMediator tabLayoutMediator = new XYTabLayoutMediator(tabLayout, vpConferenceInfo,
                false,
                (tab, position) -> {
                    if (position == 0) {
                        tab.setText(R.string.xy_str_conference_tab_info);
                    } else if (position == 1) {
                        tab.setText(R.string.xy_str_conference_tab_statics);
                    }
                });
        tabLayoutMediator.attach();

        // Every page change is stored in the view model for the next opening and reported to the
        // tracking callback with its position, 0 or 1.
        vpConferenceInfo.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                meetingViewModel.setConferenceDetailTabIndex(position);
                //端侧埋点，会议详情页-看详情-统计tab页id
                meetingEngine.getMeetingCallback().onBuriedConferenceDetailPage(position);
            }
        });

        // Sets the name from the current value at once, then keeps it updated. The observers use
        // the activity as lifecycle owner, so they stay registered for the activity's lifetime
        // rather than this dialog's.
        setConferenceName(inviteConfViewModel.getShareConfInfo());
        inviteConfViewModel.getShareConfInfoLiveData().observe(activity, shareConfResponse -> {
            setConferenceName(shareConfResponse);
        });

        // Level changes and connectivity changes both lead to updateNetLevel, which reads the
        // current values from the view model and ignores the emitted ones.
        meetingViewModel.getMeetingNetworkLevelLiveData().observe(activity, meetingNetworkLevel -> {
            updateNetLevel();
        });

        meetingViewModel.networkConnectLiveData().observe(activity, aBoolean -> {
            updateNetLevel();
        });

        // A null statistics update is ignored and keeps the previous encryption text.
        meetingViewModel.getStatisticsInfoLiveData().observe(activity, statistics -> {
            if (statistics == null) {
                return;
            }
            tvRoomDecode.setText(String.format(encryptStr, statistics.encrypt));
        });
    }

    /**
     * Disconnection takes precedence: the error icon and text show regardless of level. Levels 1
     * to 4 each choose a matching icon and text; any other value leaves the previous display,
     * whose text starts at level 4 from the constructor.
     */
    private void updateNetLevel() {
        if (!meetingViewModel.isNetworkConnect()) {
            ivRoomNetwork.setImageResource(R.drawable.xy_ic_detail_net_error);
            tvRoomNetStatus.setText(R.string.xy_str_verify_tip_6);
            return;
        }

        int meetingNetworkLevel = meetingViewModel.getMeetingNetworkLevel();
        switch (meetingNetworkLevel) {
            case 1:
                ivRoomNetwork.setImageResource(R.drawable.xy_network_state_one_dialog);
                tvRoomNetStatus.setText(R.string.xy_str_meeting_network_level_1);
                break;
            case 2:
                ivRoomNetwork.setImageResource(R.drawable.xy_network_state_two_dialog);
                tvRoomNetStatus.setText(R.string.xy_str_meeting_network_level_2);
                break;
            case 3:
                ivRoomNetwork.setImageResource(R.drawable.xy_network_state_three_dialog);
                tvRoomNetStatus.setText(R.string.xy_str_meeting_network_level_3);
                break;
            case 4:
                ivRoomNetwork.setImageDrawable(netFourDrawable);
                tvRoomNetStatus.setText(R.string.xy_str_meeting_network_level_4);
                break;
        }
    }

    /**
     * Prefers the share info's display name, decoded with Base64Utils; a null response or an empty
     * name falls back to the view model's conference name.
     */
    private void setConferenceName(ShareConfResponse shareConfInfo) {
        if (shareConfInfo != null) {
            String displayName = shareConfInfo.getDisplayName();
            if (!TextUtils.isEmpty(displayName)) {
                tvRoomDisplayName.setText(Base64Utils.decode(displayName, ""));
                return;
            }
        }
        tvRoomDisplayName.setText(meetingViewModel.getConferenceName());
    }

    @Override
    protected void onStart() {
        // Expands the sheet with a 330 dp peek height before super.onStart shows it; the container
        // is looked up by the material bottom sheet id and skipped if absent.
        FrameLayout bottomSheet =  findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setPeekHeight(SizeConvert.dp2px(330f));
        }
        super.onStart();
        layoutByOrientation();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Anchors the window at bottom center. Portrait fills the width and other orientations use 390
     * dp, while the height always matches the parent.
     */
    public void layoutByOrientation() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        Configuration conf = getContext().getResources().getConfiguration(); //获取设置的配置信息
        int orientation = conf.orientation;

        // 底部居中显示
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        //WindowManager.LayoutParams.MATCH_PARENT 填充屏幕
        int width = orientation == Configuration.ORIENTATION_PORTRAIT ?
                WindowManager.LayoutParams.MATCH_PARENT :
                SizeConvert.dp2px(390f);//自定义宽
        int height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setLayout(width, height);//宽高设置
    }
}
