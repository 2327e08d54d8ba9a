/*
 * Shows a dialog for picking the audio output: Bluetooth headset, phone earpiece or loudspeaker.
 * The host activity is captured in onAttach, then used in onCreate to scope the shared
 * MenuBarViewModel and to get the menu engine. Once the view exists, the dialog observes the
 * current output device from the view model and marks only the matching row as selected with a
 * check image. A row tap compares against the device the view model holds at that moment and, if
 * it differs, dismisses the dialog and asks the engine's menu bar callback to switch.
 */
package com.jalrovik.common.meetingmenu.toolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.sink.XYColor;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.common.meetingmenu.api.MeetingMenuEngine;
import com.jalrovik.common.meetingmenu.api.MeetingMenuFactory;
import com.jalrovik.meetingkit.distribution.R;

public class SpeakerDeviceDialog extends DialogFragment {

    public static final String TAG = "SpeakerDeviceDialog";
    private FragmentActivity activity;
    private Drawable checkDrawable;
    private MenuBarViewModel menuBarViewModel;
    private MeetingMenuEngine menuEngine;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a FragmentActivity, and onCreate
        // relies on this field already being set.
        this.activity = (FragmentActivity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Older overload that sets the same field, so either attach path leaves the activity ready
        // for onCreate.
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.XYMeetingCallMenuDialogStyle);
        // Scoped to the activity, so this dialog gets the same MenuBarViewModel instance as any
        // other provider call on that activity.
        menuBarViewModel = new ViewModelProvider(activity).get(MenuBarViewModel.class);
        menuEngine = new MeetingMenuFactory().get(activity);
        // One check drawable, built with the current theme, is reused for all three rows.
        checkDrawable = XYVectorDrawableCompat
                .create(getResources(), R.drawable.xy_ic_check, getContext().getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_meeting_dialog_speaker_device, container, false);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        //蓝牙耳机
        TextView titleBt = rootView.findViewById(R.id.tv_speaker_device_bt);
        ImageView imageBt = rootView.findViewById(R.id.iv_speaker_device_bt);
        //电话耳机
        TextView titleEar = rootView.findViewById(R.id.tv_speaker_device_ear);
        ImageView imageEar = rootView.findViewById(R.id.iv_speaker_device_ear);
        //电话扬声器
        TextView titleSpk = rootView.findViewById(R.id.tv_speaker_device_speaker);
        ImageView imageSpk = rootView.findViewById(R.id.iv_speaker_device_speaker);

        imageBt.setImageDrawable(checkDrawable);
        imageEar.setImageDrawable(checkDrawable);
        imageSpk.setImageDrawable(checkDrawable);
        titleBt.setTextColor(XYColor.getSpeakerDeviceTextStateColor(getContext()));
        titleEar.setTextColor(XYColor.getSpeakerDeviceTextStateColor(getContext()));
        titleSpk.setTextColor(XYColor.getSpeakerDeviceTextStateColor(getContext()));
//        观察当前音频输出设备
        menuBarViewModel.getSpeakerDeviceLiveData().observe(this, device -> {
            titleBt.setSelected(menuEngine.getMenuBarCallback().isBlueToothHeadSetSpeakerDevice(device));
            imageBt.setVisibility(menuEngine.getMenuBarCallback().isBlueToothHeadSetSpeakerDevice(device) ? View.VISIBLE : View.GONE);
            titleEar.setSelected(menuEngine.getMenuBarCallback().isPhoneEarSpeakerDevice(device));
            imageEar.setVisibility(menuEngine.getMenuBarCallback().isPhoneEarSpeakerDevice(device) ? View.VISIBLE : View.GONE);
            titleSpk.setSelected(menuEngine.getMenuBarCallback().isPhoneSpeakerDevice(device));
            imageSpk.setVisibility(menuEngine.getMenuBarCallback().isPhoneSpeakerDevice(device) ? View.VISIBLE : View.GONE);
        });

        View bluetoothHeadsetDevice = rootView.findViewById(R.id.csl_speaker_device_bt);
        View phoneEarSpeakerDevice = rootView.findViewById(R.id.csl_speaker_device_ear);
        View switchPhoneSpeakerDevice = rootView.findViewById(R.id.csl_speaker_device_spk);

        bluetoothHeadsetDevice.setOnClickListener(clickListener);
        phoneEarSpeakerDevice.setOnClickListener(clickListener);
        switchPhoneSpeakerDevice.setOnClickListener(clickListener);
        //平板设备上隐藏听筒选项
        phoneEarSpeakerDevice.setVisibility(DeviceUtis.isTabletDevice(activity) ? View.GONE : View.VISIBLE);
    }

    /**
     * A single tap handler is shared by the three rows and tells them apart by view id.
     */
    OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            int viewId = view.getId();
            // The device is read at tap time rather than taken from the last observed value.
            // Tapping the row that is already active falls through every branch and leaves the
            // dialog open.
            int speakerDeviceLiveData = menuBarViewModel.getSpeakerDevice();
            if (viewId == R.id.csl_speaker_device_bt
                    && !menuEngine.getMenuBarCallback().isBlueToothHeadSetSpeakerDevice(speakerDeviceLiveData)) {
                // Dismiss comes first in each branch, so the dialog is already closing when the
                // engine is asked to switch.
                dismiss();
//                蓝牙耳机
                menuEngine.getMenuBarCallback().onSwitchBlueToothHeadSetSpeakerDevice();
            } else if (viewId == R.id.csl_speaker_device_ear
                    && !menuEngine.getMenuBarCallback().isPhoneEarSpeakerDevice(speakerDeviceLiveData)) {
                dismiss();
//                电话耳机
                menuEngine.getMenuBarCallback().onSwitchPhoneEarSpeakerDevice();
            } else if (viewId == R.id.csl_speaker_device_spk
                    && !menuEngine.getMenuBarCallback().isPhoneSpeakerDevice(speakerDeviceLiveData)) {
                dismiss();
//                电话扬声器
                menuEngine.getMenuBarCallback().onSwitchPhoneSpeakerDevice();
            }
        }

    };

}
