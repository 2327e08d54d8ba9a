/*
 * AlertDialog.Builder whose create styles the positive and negative buttons with
 * xy_dialog_button_background and xy_nemo_black_70 text once the dialog is shown, and makes the
 * dialog cancelable by back and by outside touch. NemoPromptDialog builds its dialogs with it.
 */
package com.jalrovik.base.xyapp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import com.jalrovik.meetingkit.distribution.R;

public class NemoAlertDialogBuilder extends AlertDialog.Builder{

    /**
     * Kept so that the show listener can load drawables and colors after create has returned.
     */
    private final Context mContext;

    public NemoAlertDialogBuilder(Context context){
        super(context);
        this.mContext = context;
    }

    public NemoAlertDialogBuilder(Context context, int theme){
        super(context, theme);
        this.mContext = context;
    }

    @Override
    public AlertDialog create() {
        AlertDialog alertDialog =  super.create();
        // Styling waits for onShow because AlertDialog sets up its button views only when the
        // dialog is first prepared for display, and before that getButton can return null.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button negButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                Button posButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

                // Each button is styled only when getButton returns one.
                if(negButton != null){
                    negButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xy_dialog_button_background));
                    negButton.setTextColor(mContext.getResources().getColor(R.color.xy_nemo_black_70));

                    negButton.invalidate();
                }


                if(posButton != null){
                    posButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xy_dialog_button_background));
                    posButton.setTextColor(mContext.getResources().getColor(R.color.xy_nemo_black_70));

                    posButton.invalidate();
                }

            }
        });

        // These are defaults; NemoPromptDialog overrides both after create.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);

        return alertDialog;
    }
}
