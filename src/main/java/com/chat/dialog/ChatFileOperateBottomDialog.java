/*
 * Shows a bottom sheet of file actions (open with another app, save to gallery, share to WeChat,
 * cancel) and maps a tap on each row to an OnActionListener code. The save-to-gallery row's
 * visibility is controlled by setOperatePhoto. Tapping a row, including cancel, never dismisses
 * the dialog here; that is left to the listener.
 */
package com.chat.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalrovik.base.uikit.dialog.ExpandedBottomSheetDialog;
import com.jalrovik.meetingkit.distribution.R;

public class ChatFileOperateBottomDialog extends ExpandedBottomSheetDialog
        implements View.OnClickListener {

    private TextView tvOpenFileByOther, tvSaveToGallery;
    private TextView tvShareToWechat, tvCancel;
    private OnActionListener mOnActionListener;

    public ChatFileOperateBottomDialog(Context context) {
        // Uses the transparent bottom-sheet theme when no theme is given.
        this(context, R.style.XYBottomSheetTransparentDialog);
    }

    public ChatFileOperateBottomDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(true);

        initView();
    }

    private void initView() {
        // The view is inflated with no parent; the bottom sheet sets its layout when
        // setContentView installs it.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.xy_pop_chat_file_operate_bottom, null, false);
        tvOpenFileByOther = contentView.findViewById(R.id.tv_open_file_by_other);
        tvSaveToGallery = contentView.findViewById(R.id.tv_save_to_gallery);
        tvShareToWechat = contentView.findViewById(R.id.tv_share_to_wechat);
        tvCancel = contentView.findViewById(R.id.tv_cancel);
        setContentView(contentView);
        tvOpenFileByOther.setOnClickListener(this);
        tvSaveToGallery.setOnClickListener(this);
        tvShareToWechat.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * Call this after construction; it shows the save-to-gallery row only for photos, and until it
     * is called the row keeps its layout visibility.
     */
    public void setOperatePhoto(boolean operatePhoto) {
        tvSaveToGallery.setVisibility(operatePhoto ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The value -1 marks an unmatched view id, so no callback is sent. Cancel only reports
        // ACTION_CANCEL and does not close the dialog.
        int action = -1;
        int id = v.getId();
        if (id == R.id.tv_share_to_wechat) {
            action = OnActionListener.ACTION_SHARE_WECHAT;
        } else if (id == R.id.tv_open_file_by_other) {
            action = OnActionListener.ACTION_OPEN_BY_OTHER;
        } else if (id == R.id.tv_save_to_gallery) {
            action = OnActionListener.ACTION_SAVE_TO_SYSTEM_PHOTO;
        } else if (id == R.id.tv_cancel) {
            action = OnActionListener.ACTION_CANCEL;
        }
        if (action != -1 && mOnActionListener != null) {
            mOnActionListener.onAction(action);
        }
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.mOnActionListener = onActionListener;
    }

    /**
     * These are the codes passed to onAction, one per row.
     */
    public interface OnActionListener {
        int ACTION_SHARE_WECHAT = 1;
        int ACTION_OPEN_BY_OTHER = 2;
        int ACTION_SAVE_TO_SYSTEM_PHOTO = 3;
        int ACTION_CANCEL = 4;

        void onAction(int action);
    }
}
