/*
 * Lets the host decide screenshot blocking and handle back presses during network tests.
 */
package com.jalrovik.common.nettest.api;

/**
 * 网络测试回调接口
 */
public interface NetTestCallback {
    boolean isForbidScreenShot();
    void onBackPressed();
}
