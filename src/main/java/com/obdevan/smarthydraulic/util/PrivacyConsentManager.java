/*
 * Remembers whether the user agreed to the privacy policy and user agreement, in private
 * preferences, so that the consent dialog shows only until the user agrees.
 */
package com.obdevan.smarthydraulic.util;

import android.content.Context;

public final class PrivacyConsentManager {

    private static final String PREFS = "privacy_prefs";
    private static final String KEY_AGREED = "user_agreed";

    private PrivacyConsentManager() {
    }

    public static boolean hasUserAgreed(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_AGREED, false);
    }

    public static void setUserAgreed(Context context, boolean agreed) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_AGREED, agreed).apply();
    }
}
