/*
 * Builds the in-meeting control bar shown while watching an IPC stream, and forwards its invite,
 * record, exit-watch, orientation-swap and float-cell buttons to the menu bar callback of the
 * activity's MeetingMenuEngine. The constructor resolves the engine and the activity-scoped
 * MenuBarViewModel. Once the layout's children exist, initView finds the buttons, attaches one
 * shared click listener and subscribes to view-model LiveData that drives visibility, enablement
 * and the record label. Clicks only call callbacks, so the record button's look follows the view
 * model and not the click itself.
 */
package com.jalrovik.common.meetingmenu.ipc;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.common.meetingmenu.api.MeetingMenuEngine;
import com.jalrovik.common.meetingmenu.api.MeetingMenuFactory;
import com.jalrovik.meetingkit.distribution.R;

import java.util.logging.Logger;

public class IPCControlView extends FrameLayout {
    private static final String LOGGER_NAME = "VideoControlView";
    private final Logger logger = Logger.getLogger(LOGGER_NAME);
    /**
     * Comes from the activity's ViewModelProvider, so it is the same MenuBarViewModel instance
     * that every other activity-scoped user in this activity sees.
     */
    private final MenuBarViewModel menuBarViewModel;

    private ImageView imageRecord;
    private TextView tvRecord;
    private RelativeLayout layoutRecord;
    private ImageButton exOrientationBtn;
    private ImageButton ibFloatCellIv;

    private final FragmentActivity mActivity;
    private final MeetingMenuEngine meetingMenuEngine;

    /**
     * The child views exist only after inflation, which is why lookups and listeners happen here
     * and not in the constructor. The view is therefore meant to be inflated from a layout that
     * supplies these child ids.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public IPCControlView(@NonNull Context context) {
        this(context, null);
    }

    public IPCControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IPCControlView(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast requires a FragmentActivity context, and any other context throws
        // ClassCastException here. The engine and the view model are both keyed to this activity.
        mActivity = (FragmentActivity) context;

        meetingMenuEngine = new MeetingMenuFactory().get(mActivity);

        menuBarViewModel = new ViewModelProvider(mActivity).get(MenuBarViewModel.class);

    }

    public void initView() {
        // layout_invite：邀请 layout_record：录制 layout_exit_monitor：退出观看
        RelativeLayout mInviteButton = findViewById(R.id.layout_invite);
        layoutRecord = findViewById(R.id.layout_record);
        RelativeLayout mExitMonitorButton = findViewById(R.id.layout_exit_monitor);
        imageRecord = findViewById(R.id.image_record);
        tvRecord = findViewById(R.id.tv_record);

        mInviteButton.setOnClickListener(clickListener);
        layoutRecord.setOnClickListener(clickListener);
        mExitMonitorButton.setOnClickListener(clickListener);

        exOrientationBtn = findViewById(R.id.ib_exchange_orientation);
        ibFloatCellIv = findViewById(R.id.ib_float_cell_iv);
        ibFloatCellIv.setOnClickListener(clickListener);
        exOrientationBtn.setOnClickListener(clickListener);

        // The observers use the activity as lifecycle owner, so they stay registered until the
        // activity is destroyed.
        menuBarViewModel.inviteCallButtonVisibleLiveData().observe(mActivity, isVisible -> mInviteButton.setVisibility(isVisible ? VISIBLE : GONE));

        menuBarViewModel.ipcRecordButtonVisibleLiveData().observe(mActivity, isVisible -> layoutRecord.setVisibility(isVisible ? VISIBLE : GONE));

        // Icon, label and clickable container are enabled together so they grey out as one. A
        // disabled container also stops clicks on layoutRecord from reaching the listener.
        menuBarViewModel.recordBtnEnabledLiveData().observe(mActivity, enable -> {
            imageRecord.setEnabled(enable);
            tvRecord.setEnabled(enable);
            layoutRecord.setEnabled(enable);
        });

        // True means recording is running, so the button offers stop. False restores the record
        // label and icon.
        menuBarViewModel.recordingLiveData().observe(mActivity, recording -> {
            if (recording) {
                tvRecord.setText(R.string.xy_meeting_button_text_stop);
                imageRecord.setImageResource(R.drawable.xy_meeting_ic_ipc_record_stop);
            } else {
                tvRecord.setText(R.string.xy_meeting_button_text_record);
                imageRecord.setImageResource(R.drawable.xy_meeting_drawable_record_ipc);
            }
        });

    }


    /**
     * One listener serves all five buttons and dispatches by view id. An id that matches none of
     * them does nothing.
     */
    final OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            int id = v.getId();
            if (id == R.id.layout_invite) {
                meetingMenuEngine.getMenuBarCallback().onMenuInviteAction();
            } else if (id == R.id.layout_record) {
                // Start or stop is chosen from the view model at click time. For example,
                // isRecording() true sends onMenuStopRecordingAction.
                if (menuBarViewModel.isRecording()) {
                    meetingMenuEngine.getMenuBarCallback().onMenuStopRecordingAction();
                } else {
                    meetingMenuEngine.getMenuBarCallback().onMenuStartRecordingAction();
                }

            } else if (id == R.id.layout_exit_monitor) {
                logger.info("exit ipc");
                meetingMenuEngine.getMenuBarCallback().onMenuExitIpcAction();
            } else if (v.getId() == R.id.ib_exchange_orientation) {
                meetingMenuEngine.getMenuBarCallback().onMenuExchangeOrientationAction();
            } else if (id == R.id.ib_float_cell_iv) {
                meetingMenuEngine.getMenuBarCallback().onMenuFloatCellAction();
            }
        }

    };

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newOrientation = newConfig.orientation;
        // exOrientationBtn is only assigned in initView, so a configuration change before
        // inflation is skipped. Orientations other than portrait and landscape keep the current
        // icon.
        if (exOrientationBtn != null) {
            if (Configuration.ORIENTATION_PORTRAIT == newOrientation) {
                exOrientationBtn.setImageResource(R.drawable.xy_meeting_ic_ex_orientation_port);
            } else if (Configuration.ORIENTATION_LANDSCAPE == newOrientation) {
                exOrientationBtn.setImageResource(R.drawable.xy_meeting_ic_ex_orientation_land);
            }
        }
    }


}
