/*
 * Callbacks that carry the results of asynchronous chat API requests. Every method has an empty
 * default, so a caller overrides only the result it waits for, as connectChat does with
 * meetingControlIMSwitch.
 */
package com.api;

import com.chat.enity.PreFileUploadResponse;

public interface ChatApiCallback {
    default void imHasControlPwdApi(boolean isHasControlPwd) {}
    default void getChatPermissionApi(int getChatPermission) {}
    default void checkMeeingPwd(boolean isNeedPwd) {}
    default void preUploadFile(PreFileUploadResponse preFileUploadResponse) {}
    default void getFileDownloadPath(String filePath) {}
    default void getRSAPubKey(String pubKey){}
    default void meetingControlIMSwitch(Boolean isOn) {}
}
