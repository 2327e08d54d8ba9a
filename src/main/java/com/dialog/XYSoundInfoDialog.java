/*
 * Bottom-sheet menu for updating or deleting the recorded sound info, or cancelling, that also
 * shows the current device name. It gets the shared XYSoundEnhanceViewModel of the hosting
 * XYSoundEnhanceActivity through ViewModelProvider, so the headset label follows the activity's
 * device-name LiveData. Update and delete are passed to the callback and then dismiss the dialog.
 * Cancel and outside touches only close it.
 */
package com.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.activity.XYSoundEnhanceActivity;
import com.dorreria.XYSoundEnhanceViewModel;
import com.jalrovik.meetingkit.distribution.R;

public class XYSoundInfoDialog extends XYBaseSoundDialog<XYSoundEnhanceViewModel> {

    private XYSoundEnhanceActivity mActivity;

    private TextView tvUpdateSound;
    private TextView tvDeleteSound;
    private TextView tvCancel, tvHeadset;

    private final Observer<CharSequence> mDeviceNameObserver = s -> {
        tvHeadset.setText(s);
    };


    public XYSoundInfoDialog(Context context) {
        super(context);
        // mActivity stays null for any other context, yet initData uses it as both the ViewModel
        // owner and the LiveData lifecycle owner.
        if (context instanceof XYSoundEnhanceActivity) {
            mActivity = (XYSoundEnhanceActivity) context;
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xy_sound_info_dialog;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        tvUpdateSound = contentView.findViewById(R.id.tv_update_sound);
        tvDeleteSound = contentView.findViewById(R.id.tv_delete_sound);
        tvCancel = contentView.findViewById(R.id.tv_cancel);
        tvHeadset = contentView.findViewById(R.id.tv_headset);
    }

    @Override
    protected void initData() {
        // Scoping to the activity returns the same ViewModel instance the activity uses. The
        // observer is bound to the activity's lifecycle and removed again when the dialog stops.
        viewModel = new ViewModelProvider(mActivity).get(XYSoundEnhanceViewModel.class);
        viewModel.getShowDeviceNameUIObserve().observe(mActivity, mDeviceNameObserver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (viewModel != null) {
            viewModel.getShowDeviceNameUIObserve().observe(mActivity, mDeviceNameObserver);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (viewModel != null) {
            viewModel.getShowDeviceNameUIObserve().removeObserver(mDeviceNameObserver);
        }
    }

    @Override
    protected void handleLiveDataObserve() {
        super.handleLiveDataObserve();
    }

    @Override
    protected void handleListenerEvent() {
        super.handleListenerEvent();
        tvUpdateSound.setOnClickListener(view -> {
            // With no callback the click is ignored and the dialog stays open.
            if (null == mCallback) {
                return;
            }
            mCallback.onUpdateSoundInfo();
            // dismiss does not go through the cancel override, so onClose is not sent after update
            // or delete.
            dismiss();
        });
        tvDeleteSound.setOnClickListener(view -> {
            if (null == mCallback) {
                return;
            }
            mCallback.onDeleteSoundInfo();
            dismiss();
        });
        tvCancel.setOnClickListener(view -> {
            dismiss();
        });
    }
}
