/*
 * Shows a non-cancellable prompt with a title, text content and one or two buttons, each of which
 * dismisses the dialog and then calls its optional callback. newInstance replaces any fragment
 * tagged FLAG and puts the title, content and button-text resource ids in the arguments Bundle. It
 * stores the callbacks directly on the instance and commits only when an OK label is given.
 * onCreateDialog reads the fields cached by setArguments and builds the dialog with
 * NemoAlertDialogBuilder.
 */
package com.jalrovik.base.xyapp.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrovik.meetingkit.distribution.R;

/**
 * 显示提示信息，可设定标题内容及按钮，可以设定“确定”回调
 */
public class NemoPromptDialog extends DialogFragment {

    private String content;       //内容
    private String title;         //标题
    private int okButtonText;    //“确定”按钮文字
    private int cancelButtonText;  //"取消"按钮文字
    private TextView contentText; //提示内容
    public static final String FLAG = "dialog_prompt";
    /**
     * The callbacks are held only in fields, not in the Bundle; the click handlers check for null,
     * so a missing callback leaves the click as a plain dismiss.
     */
    private DialogCallback okCallback;  //“确定”回调
    private DialogCallback cancelCallback;  //“取消”回调

    /**
     * 显示
     */
    public static DialogFragment newInstance(final FragmentManager frgManager,
                                             DialogCallback okCallback, DialogCallback cancelCallback,
                                             String title, String content, int okButtonText, int cancelButtonText) {
        // FLAG has the same value as in NemoAlertDialog, so either dialog replaces the other.
        FragmentTransaction ft = frgManager.beginTransaction();
        Fragment prev = frgManager.findFragmentByTag(FLAG);
        if (prev != null) {
            ft.remove(prev);
        }

        NemoPromptDialog newFragment = new NemoPromptDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putInt("okButtonText", okButtonText);
        args.putInt("cancelButtonText", cancelButtonText);
        newFragment.setArguments(args);
        newFragment.setOkCallback(okCallback);
        newFragment.setCancelCallback(cancelCallback);
        //未设置“确定”按钮文字时不显示
        if(okButtonText!=0){
            ft.add(newFragment, FLAG);
            ft.commitAllowingStateLoss();
        }
        return newFragment;
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        title = bundle.getString("title");
        content = bundle.getString("content");
        okButtonText = bundle.getInt("okButtonText");
        cancelButtonText = bundle.getInt("cancelButtonText");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater factory = LayoutInflater.from(getActivity());
        View customInflatView  = factory.inflate(R.layout.xy_dialog_prompt, null);
        // xy_dialog_prompt must provide title_text and input_dialog_prompt_content; unlike
        // NemoAlertDialog, the content here is set as plain text, not HTML.
        TextView titleText = (TextView)customInflatView.findViewById(R.id.title_text);
        titleText.setText(title);
        contentText = (TextView)customInflatView.findViewById(R.id.input_dialog_prompt_content);
        contentText.setText(content);

        Dialog dialog;
        // Example: cancelButtonText 0 gives a dialog with only the positive button; any positive
        // resource id adds a negative button wired to cancelCallback.
        if (cancelButtonText>0) {
            dialog = new NemoAlertDialogBuilder(getActivity())
                    .setView(customInflatView)
                    .setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            if (okCallback != null) {
                                okCallback.onButtonClicked();
                            }
                        }
                    }).setNegativeButton(cancelButtonText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            if (cancelCallback != null) {
                                cancelCallback.onButtonClicked();
                            }
                        }
                    })
                    .create();
        } else {
            dialog = new NemoAlertDialogBuilder(getActivity())
                    .setView(customInflatView)
                    .setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            if (okCallback != null) {
                                okCallback.onButtonClicked();
                            }
                        }
                    })
                    .create();
        }
        // These are set after create so that they replace the builder's cancelable defaults; with
        // back consumed below, only a button closes the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                // Consuming back on both key events keeps it from closing the dialog; other keys
                // pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return true;
                else
                    return false;
            }
        });

        //去掉 dialog 默认的标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    /**
     * 对话框消除后回调
     */
    public interface DialogCallback {
        void onButtonClicked();
    }

    public void setOkCallback(DialogCallback okCallback) {
        this.okCallback = okCallback;
    }

    public void setCancelCallback(DialogCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }
}
