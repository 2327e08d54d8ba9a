/*
 * AlertDialog.Builder whose create restyles only the positive button, with the
 * xy_alertdialog_button_background drawable and jalrovik_main_blue text, each time the dialog is
 * shown, and makes the dialog cancelable. NemoAlertDialog uses it for its default layout.
 */
package com.jalrovik.base.xyapp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import com.jalrovik.meetingkit.distribution.R;

/**
 *  定制 AlertDialog 样式
 */
public class NemoDialogBuilder extends AlertDialog.Builder{

    private final Context mContext;

    public NemoDialogBuilder(Context context){
        super(context);
        this.mContext = context;
    }

    public NemoDialogBuilder(Context context, int theme){
        super(context, theme);
        this.mContext = context;
    }

    @Override
    public AlertDialog create() {
        AlertDialog alertDialog =  super.create();
        // The listener fires on every show, so the style is applied again if the same dialog is
        // shown again.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                AlertDialog alertDialog = (AlertDialog) dialogInterface;
                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

                if(button != null){
                    button.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xy_alertdialog_button_background));
                    button.setTextColor(mContext.getResources().getColor(R.color.jalrovik_main_blue));

                    button.invalidate();
                }


            }
        });

        // These are defaults; NemoAlertDialog sets both to false after create.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);

        return alertDialog;
    }
}
