/*
 * Shows the privacy-consent dialog, whose message embeds the agreement titles as links through
 * AgreementLinkText. Both overloads build the same message view: 14sp text in the theme's
 * colorOnSurface, links in colorPrimary, and 24dp padding on every side but the bottom. They
 * differ only in how the buttons act. The first records consent through PrivacyConsentManager and
 * can finish the activity on decline, while the second leaves all button handling to the caller's
 * listeners.
 */
package com.obdevan.smarthydraulic.ui.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.TextView;

import com.obdevan.smarthydraulic.R;
import com.obdevan.smarthydraulic.util.PrivacyConsentManager;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class PrivacyConsentDialog {
    private PrivacyConsentDialog() {
    }

    /**
     * finishOnDecline also sets cancelability: when true, back and outside taps cannot dismiss the
     * dialog, so the user must agree or leave the activity; when false, decline only closes the
     * dialog and nothing is recorded.
     */
    public static void show(Activity activity, boolean finishOnDecline, Runnable onAgreed) {
        String privacyTitle = activity.getString(R.string.privacy_policy_title);
        String userTitle = activity.getString(R.string.user_agreement_title);
        // The two titles fill the message's format arguments, so the exact text that
        // AgreementLinkText searches for appears in the string.
        String message = activity.getString(R.string.privacy_dialog_message,
                privacyTitle, userTitle);

        TextView messageView = new TextView(activity);
        AgreementLinkText.bind(activity, messageView, message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        messageView.setTextColor(MaterialColors.getColor(messageView,
                com.google.android.material.R.attr.colorOnSurface));
        messageView.setLinkTextColor(MaterialColors.getColor(messageView,
                com.google.android.material.R.attr.colorPrimary));
        // 24dp turned into pixels for the screen density, e.g. 72px at density 3.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24f, activity.getResources().getDisplayMetrics());
        messageView.setPadding(padding, padding, padding, 0);

        new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.privacy_dialog_title)
                .setView(messageView)
                .setCancelable(!finishOnDecline)
                .setPositiveButton(R.string.privacy_dialog_agree, (dialog, which) -> {
                    // Consent is saved before onAgreed runs, so the callback sees it already
                    // recorded.
                    PrivacyConsentManager.setUserAgreed(activity, true);
                    if (onAgreed != null) {
                        onAgreed.run();
                    }
                })
                .setNegativeButton(R.string.privacy_dialog_decline, (dialog, which) -> {
                    if (finishOnDecline) {
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * Variant controlled by the caller: nothing is saved here, so onAgreed must record consent
     * itself if that is needed, and a null listener leaves its button only closing the dialog.
     */
    public static void show(Activity activity, boolean cancelable,
                            DialogInterface.OnClickListener onAgreed,
                            DialogInterface.OnClickListener onDecline) {
        String privacyTitle = activity.getString(R.string.privacy_policy_title);
        String userTitle = activity.getString(R.string.user_agreement_title);
        String message = activity.getString(R.string.privacy_dialog_message,
                privacyTitle, userTitle);

        TextView messageView = new TextView(activity);
        AgreementLinkText.bind(activity, messageView, message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        messageView.setTextColor(MaterialColors.getColor(messageView,
                com.google.android.material.R.attr.colorOnSurface));
        messageView.setLinkTextColor(MaterialColors.getColor(messageView,
                com.google.android.material.R.attr.colorPrimary));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24f, activity.getResources().getDisplayMetrics());
        messageView.setPadding(padding, padding, padding, 0);

        new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.privacy_dialog_title)
                .setView(messageView)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.privacy_dialog_agree, onAgreed)
                .setNegativeButton(R.string.privacy_dialog_decline, onDecline)
                .show();
    }
}
