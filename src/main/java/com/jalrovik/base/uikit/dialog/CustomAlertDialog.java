/*
 * A plain alert: title, message and up to two buttons, set in a chain after builder(). Either
 * button closes the dialog, then runs its listener; a button given no text stays hidden.
 */
package com.jalrovik.base.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.distribution.R;

/**
 * Holds one platform Dialog and its four views. builder() must run before any setter, show or
 * dismiss, since they all use the fields it fills. Each setter returns this so calls chain.
 */
public class CustomAlertDialog {

    private final Context context;
    private Dialog dialog;
    private TextView titleTv;
    private TextView msgTv;
    private Button positiveBtn;
    private Button negativeBtn;

    public CustomAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Inflates the layout and hides all four views, so only the parts a setter touches appear. A
     * second call makes a fresh Dialog and views, leaving earlier settings behind. The window is
     * then fixed at 288dp wide, with its height following the content.
     */
    public CustomAlertDialog builder() {
        View view = View.inflate(context, R.layout.xy_dialog_custom_alert, null);
        titleTv = view.findViewById(R.id.dialog_title_tv);
        msgTv = view.findViewById(R.id.dialog_content_tv);
        positiveBtn = view.findViewById(R.id.dialog_primary_button);
        negativeBtn = view.findViewById(R.id.dialog_second_button);
        titleTv.setVisibility(View.GONE);
        msgTv.setVisibility(View.GONE);
        positiveBtn.setVisibility(View.GONE);
        negativeBtn.setVisibility(View.GONE);
        dialog = new Dialog(context);
        // Comes before setContentView because the platform requires window features to be
        // requested before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.xy_bg_dialog);
            window.setLayout(SizeConvert.dp2px(context, 288f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public CustomAlertDialog setTitle(String title) {
        titleTv.setText(title);
        titleTv.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomAlertDialog setMsg(String msg) {
        msgTv.setText(msg);
        msgTv.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomAlertDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public CustomAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        bind(positiveBtn, text, listener);
        return this;
    }

    public CustomAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        bind(negativeBtn, text, listener);
        return this;
    }

    /**
     * Shared by both buttons, so calling a setter again replaces that button's text and listener.
     * A click closes the dialog first, so the listener runs with it already dismissed; a null
     * listener just closes it.
     */
    private void bind(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Returns false before builder() has made the dialog, where the other methods would need it.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
