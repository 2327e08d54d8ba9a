/*
 * Callback that an application implements to be told of a camera error, identified by a stream id.
 */
package com.valvirex.sdk.otf.mode;

public interface MediaEventCallback {
    /**
     * 应用层控制摄像头时出现异常
     * @param streamId
     */
    void onCameraError(String streamId);
}
