/*
 * Callback that the record service receives; the repository starts the content stream from
 * onStartShare.
 */
package com.norrezo;

public interface RecordCallBack {
    void onStartShare();
}
