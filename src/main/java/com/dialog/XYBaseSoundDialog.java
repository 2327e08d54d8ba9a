/*
 * Bottom-sheet base dialog that fixes the setup order for its subclasses. The constructor inflates
 * the layout from getLayoutId and passes it to initView before setting it as content. onCreate
 * then runs initData, handleLiveDataObserve and handleListenerEvent in that order, so the last two
 * can rely on what initData prepares, such as viewModel. The listener set through
 * setOnSoundDialogCallback is shared with subclasses as mCallback and gets onClose when the dialog
 * is cancelled.
 */
package com.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModel;

import com.jalrovik.base.uikit.dialog.ExpandedBottomSheetDialog;
import com.jalrovik.meetingkit.distribution.R;

public abstract class XYBaseSoundDialog<VM extends ViewModel> extends ExpandedBottomSheetDialog {
    protected VM viewModel;
    protected OnSoundDialogCallback mCallback;

    /**
     * Every method defaults to a no-op, so a listener overrides only the events it needs.
     */
    public interface OnSoundDialogCallback {
        default void onStartRecordingSound() {
        }

        default void onFinishRecordingSound() {
        }

        default void onClose() {
        }

        default void onUpdateSoundInfo() {
        }

        default void onDeleteSoundInfo() {
        }
    }

    protected abstract int getLayoutId();

    protected void initView(View contentView) {
    }

    protected abstract void initData();

    protected void handleLiveDataObserve() {
    }

    protected void handleListenerEvent() {
    }


    public XYBaseSoundDialog(Context context) {
        this(context, R.style.XYBottomSheetTransparentDialog);
    }

    /**
     * This runs before any subclass constructor body or field initializer, so subclass overrides
     * of getLayoutId and initView must use only the view passed in, not their own fields.
     */
    public XYBaseSoundDialog(Context context, int themeResId) {
        super(context, themeResId);
        int layoutId = getLayoutId();
        View contentView = LayoutInflater.from(context).inflate(layoutId, null);
        initView(contentView);
        setContentView(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        handleLiveDataObserve();
        handleListenerEvent();
    }

    @Override
    public void cancel() {
        // onClose fires once per callback: clearing mCallback means a second cancel, or a later
        // subclass click that checks mCallback, does nothing.
        super.cancel();
        if (mCallback != null) {
            mCallback.onClose();
            mCallback = null;
        }
    }

    public void setOnSoundDialogCallback(OnSoundDialogCallback callback) {
        this.mCallback = callback;
    }
}
