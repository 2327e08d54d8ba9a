/*
 * Receives the host's extra information about one user, asked for by the user's id.
 */
package com.jalrovik.base.xyapp.callback;

import com.jalrovik.base.xyapp.data.ExtraUserInfo;

public interface ExtraUserInfoCallback {

    void onExtraUserInfoReady(String uid, ExtraUserInfo extraUserInfo);
}
