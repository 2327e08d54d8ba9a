/*
 * Contract for showing and removing the network test screen in an activity container and for
 * setting the callback it consults.
 */
package com.jalrovik.common.nettest.api;

import androidx.fragment.app.FragmentActivity;

/**
 * 网络测试统一接口
 */
public interface NetTestEngine {

    void showNetTest(FragmentActivity activity, int containerViewId);

    void removeNetTest(FragmentActivity activity);

    void setNetTestCallback(NetTestCallback callback);

    NetTestCallback getNetTestCallback();

}
