/*
 * Receives whether every asked-for permission was granted.
 */
package com.jalrovik.base.uikit.rxpermission;

public interface PermissionRequestCallback {
    void onResult(boolean granted);
}
