/*
 * Shows a one-button, non-cancellable message dialog as a DialogFragment, with content rendered
 * from HTML. The static factories remove any fragment already tagged FLAG, store content, button
 * text and optional title in the arguments Bundle, and add the new fragment in the same
 * transaction. The overridden setArguments copies those values into fields, which onCreateDialog
 * then reads. A nonzero rootid selects a caller-supplied layout built with
 * NemoSocketDialogBuilder, while zero uses xy_dialog_alert with NemoDialogBuilder.
 */
package com.jalrovik.base.xyapp.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrovik.meetingkit.distribution.R;

/**
 *  定制 AlertDialog 样式
 */
public class NemoAlertDialog extends DialogFragment {

    private String content;
    private String title;
    private TextView contentText;
    /**
     * Tag used both to add and to find the dialog; NemoPromptDialog.FLAG has the same value, so
     * showing either dialog removes a visible instance of the other.
     */
    public static final String FLAG = "dialog_prompt";
    private int okButtonText;
    /**
     * Layout resource id for the custom view; it is 0 after the no-argument constructor, and
     * showPopDialog also stores it in the arguments Bundle.
     */
    private int rootid;

    /**
     * 显示
     */
    public static DialogFragment newInstance(FragmentManager frgManager,
                                             String content, int okButtonText) {

        // Removing the old tagged fragment and adding the new one in one transaction leaves at
        // most one dialog under FLAG after commit.
        FragmentTransaction ft = frgManager.beginTransaction();
        Fragment prev = frgManager.findFragmentByTag(FLAG);
        if (prev != null) {
            ft.remove(prev);
        }

        NemoAlertDialog newFragment = new NemoAlertDialog();
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putInt("okButtonText", okButtonText);
        newFragment.setArguments(args);
        ft.add(newFragment, FLAG);
        // commitAllowingStateLoss runs even after the host has saved its state, but the
        // transaction may then be lost when that state is restored.
        ft.commitAllowingStateLoss();
        return newFragment;
    }

    public NemoAlertDialog() {

    }

    public NemoAlertDialog(int rootid) {
        super();
        this.rootid = rootid;
    }

    /**
     * The custom layout must contain btn_sure and input_dialog_prompt_content, and okButtonText
     * must be a string resource id, because onCreateDialog passes it to Button.setText(int).
     */
    public static DialogFragment showPopDialog(FragmentManager fm, int rootid, String content, int okButtonText) {
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(FLAG);
        if (prev != null) {
            ft.remove(prev);
        }

        NemoAlertDialog newFragment = new NemoAlertDialog(rootid);

        Bundle args = new Bundle();
        args.putInt("rootid", rootid);
        args.putString("content", content);
        args.putInt("okButtonText", okButtonText);
        newFragment.setArguments(args);
        ft.add(newFragment, FLAG);
        ft.commitAllowingStateLoss();

        return newFragment;
    }

    public static DialogFragment showPopDialog(FragmentManager fm, int rootid,
                                               String title, String content, int okButtonText) {
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(FLAG);
        if (prev != null) {
            ft.remove(prev);
        }

        NemoAlertDialog newFragment = new NemoAlertDialog(rootid);

        Bundle args = new Bundle();
        args.putString("content", content);
        args.putInt("okButtonText", okButtonText);
        args.putString("title", title);
        args.putInt("rootid", rootid);
        newFragment.setArguments(args);
        ft.add(newFragment, FLAG);
        ft.commitAllowingStateLoss();

        return newFragment;
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        content = bundle.getString("content");
        okButtonText = bundle.getInt("okButtonText");
        title= bundle.getString("title");
        rootid = bundle.getInt("rootid", rootid);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog;
        View customInflatView;
        LayoutInflater factory = LayoutInflater.from(getActivity());
        // Example: showPopDialog with a layout id makes rootid nonzero, so this branch applies the
        // title and button text; newInstance leaves rootid 0, and the button label then comes from
        // xy_dialog_alert.
        if(rootid!=0){
            customInflatView = factory.inflate(rootid, null);
            TextView titleText = (TextView)customInflatView.findViewById(R.id.title);
            if(titleText!=null){
                titleText.setText(title);
            }
            Button button = (Button) customInflatView.findViewById(R.id.btn_sure);
            button.setText(okButtonText);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    getDialog().dismiss();
                }
            });
            dialog = new NemoSocketDialogBuilder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                    .setView(customInflatView)
                    .create();
            // These override the cancelable true that the builder's create sets.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                     KeyEvent event) {
                    // Returning true consumes both the down and up events of back, so only
                    // btn_sure closes the dialog; all other keys pass through.
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                        return true;
                    else
                        return false;
                }
            });
        }else{
            customInflatView = factory.inflate(R.layout.xy_dialog_alert, null);
            customInflatView.findViewById(R.id.btn_sure)
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            getDialog().dismiss();
                        }
                    });

            dialog = new NemoDialogBuilder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                    .setView(customInflatView)
                    .create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                        return true;
                    else
                        return false;
                }
            });
        }
        // Both layouts need this view, otherwise setText throws NullPointerException.
        contentText = (TextView)customInflatView.findViewById(R.id.input_dialog_prompt_content);
        contentText.setText(Html.fromHtml(content));
        // These flags end paragraphs, headings, divs, lists, list items and blockquotes with one
        // line break instead of the blank line of legacy mode.
        contentText.setText(Html.fromHtml(content, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH |
                Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING |
                Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV |
                Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST |
                Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM |
                Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE));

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

}
