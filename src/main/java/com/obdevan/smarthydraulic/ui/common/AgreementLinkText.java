/*
 * Turns the privacy-policy and user-agreement titles inside a text into tappable links that open
 * fixed policy pages through SubWebActivity.startPublic, so no login is needed. bind lays the
 * spans over the raw text and sets LinkMovementMethod, which the TextView needs in order to pass
 * taps to the spans.
 */
package com.obdevan.smarthydraulic.ui.common;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.obdevan.smarthydraulic.R;
import com.obdevan.smarthydraulic.ui.SubWebActivity;

public final class AgreementLinkText {
    private AgreementLinkText() {
    }

    public static void bind(Activity activity, TextView textView, String rawText) {
        String privacyTitle = activity.getString(R.string.privacy_policy_title);
        String userTitle = activity.getString(R.string.user_agreement_title);
        SpannableString spannableString = new SpannableString(rawText);

        applyLinkSpan(activity, spannableString, privacyTitle, "https://static.example/public/webpage/privacy.html", privacyTitle);
        applyLinkSpan(activity, spannableString, userTitle, "https://static.example/public/webpage/user.html", userTitle);

        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void applyLinkSpan(Activity activity, SpannableString spannableString,
                                      String targetText, String url, String title) {
        // Only the first match of each title gets a link, and a title missing from the text is
        // skipped quietly. Example: for "Read A and B" and title "A", start is 5 and end is 6.
        int start = spannableString.toString().indexOf(targetText);
        if (start < 0) {
            return;
        }
        int end = start + targetText.length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SubWebActivity.startPublic(activity, url, title);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
