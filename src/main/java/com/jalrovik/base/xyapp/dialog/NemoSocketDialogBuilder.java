/*
 * AlertDialog.Builder for NemoAlertDialog's custom-layout dialogs. On show it gives the positive
 * button xy_weixin_title_bg text, the xy_round_corner_clicked background and full-width layout
 * params with fixed margins; create also makes the dialog cancelable.
 */
package com.jalrovik.base.xyapp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalrovik.meetingkit.distribution.R;

/**
 *  定制 AlertDialog 样式
 */
public class NemoSocketDialogBuilder extends AlertDialog.Builder{

    private final Context mContext;

    public NemoSocketDialogBuilder(Context context){
        super(context);
        this.mContext = context;
    }

    public NemoSocketDialogBuilder(Context context, int theme){
        super(context, theme);
        this.mContext = context;
    }

    @Override
    public AlertDialog create() {
        AlertDialog alertDialog =  super.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                AlertDialog alertDialog = (AlertDialog) dialogInterface;
                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

                if(button != null){
                    button.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xy_alertdialog_button_background));
                    button.setTextColor(mContext.getResources().getColor(R.color.xy_weixin_title_bg));
                    button.setBackgroundResource(R.drawable.xy_round_corner_clicked);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The margins are raw pixels (left 80, top 33, right 80, bottom 30), so their
                    // visible size varies with screen density; with MATCH_PARENT width the button
                    // spans the parent minus 160 px.
                    llp.setMargins(80, 33, 80, 30);
                    button.setLayoutParams(llp);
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
