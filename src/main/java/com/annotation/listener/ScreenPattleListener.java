/*
 * Callback that reports whether the clear-marks dialog is being shown or hidden.
 */
package com.annotation.listener;

public interface ScreenPattleListener {

    void cleanDialogState(boolean isShow);


}
