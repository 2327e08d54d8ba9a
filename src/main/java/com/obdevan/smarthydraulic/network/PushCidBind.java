/*
 * Binds the device's push client id to the signed-in user on the app API.
 */
package com.obdevan.smarthydraulic.network;

import java.util.HashMap;
import java.util.Map;

public final class PushCidBind {

    private PushCidBind() {
    }

    public static <T> void bindCid(String xToken, String cid, Class<T> type, HttpClient.ApiCallback<T> cb) {
        Map<String, String> form = new HashMap<>();
        form.put("cid", cid);
        HttpClient.post("app/push/bindCid", form, xToken, type, cb);
    }
}
