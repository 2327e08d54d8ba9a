// Stand-in for the Getui push SDK's PushManager (not served by any registry): keeps a client id per install.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final String PREFS = "getui_standin";
    private static final String KEY_CID = "cid";
    private static final PushManager INSTANCE = new PushManager();

    private Context appContext;
    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void preInit(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Registers this install: the client id is made once and kept, as the push service would keep it. */
    public synchronized void initialize(Context context) {
        preInit(context);
        if (clientId != null) {
            return;
        }
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        clientId = prefs.getString(KEY_CID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CID, clientId).apply();
        }
    }

    /** The client id once initialize has run in this process, else null. */
    public synchronized String getClientid(Context context) {
        return clientId;
    }
}
