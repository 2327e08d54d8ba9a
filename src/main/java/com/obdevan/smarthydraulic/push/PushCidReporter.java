/*
 * Reports the device's Getui client id (cid) to the backend for a logged-in user, skipping the
 * call when the same user and cid were already bound. The last user and cid are cached in
 * push_prefs only after the server call succeeds, so a failed bind is tried again on the next
 * call.
 */
package com.obdevan.smarthydraulic.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.obdevan.smarthydraulic.network.HttpClient;
import com.obdevan.smarthydraulic.network.PushCidBind;

/**
 * 负责把当前设备的个推 cid 上报给后台，用户与 cid 均未变化时跳过。
 */
public final class PushCidReporter {

    private static final String TAG = "ahzhsl-push";
    private static final String PREFS = "push_prefs";
    private static final String KEY_LAST_USER = "last_user";
    private static final String KEY_LAST_CID = "last_cid";

    private PushCidReporter() {
    }

    public static void reportIfUserChanged(Context appContext, String userCode, String xToken) {
        if (TextUtils.isEmpty(userCode) || TextUtils.isEmpty(xToken)) {
            return;
        }
        final SharedPreferences prefs = appContext.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        // The SDK is initialized first, and only when privacy consent was given, so that a cid can
        // be read. If no cid is available, the method returns without binding or touching the
        // cache.
        PushClient.initializeIfConsented(appContext);
        final String cid = PushClient.getClientId(appContext);
        Log.d(TAG, "cid 获取为: " + cid);
        if (TextUtils.isEmpty(cid)) {
            Log.w(TAG, "cid empty, skip cid bind");
            return;
        }

        final String lastUser = prefs.getString(KEY_LAST_USER, null);
        final String lastCid = prefs.getString(KEY_LAST_CID, null);
        // For example, the same userCode and cid as the last success skips the call, while a
        // different user logging in on the same device with the same cid triggers a new bind.
        if (userCode.equals(lastUser) && cid.equals(lastCid)) {
            Log.d(TAG, "same user and cid, skip cid bind");
            return;
        }

        PushCidBind.bindCid(xToken, cid, String.class, new HttpClient.ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                prefs.edit()
                        .putString(KEY_LAST_USER, userCode)
                        .putString(KEY_LAST_CID, cid)
                        .apply();
                Log.d(TAG, "cid bind ok");
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "cid bind fail: " + e.getMessage());
            }
        });
    }
}
