/*
 * Adds and removes the network test fragment under a fixed tag and keeps the host callback,
 * falling back to a no-op callback when none is set.
 */
package com.jalrovik.common.nettest.api;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jalrovik.common.nettest.nettest.NetworkTestFragment;

/**
 * 网络测试接口实现
 */
class NetTestImpl implements NetTestEngine {

    private NetTestCallback callback;

    @Override
    public void showNetTest(FragmentActivity activity, int containerViewId) {
        NetworkTestFragment fragment = new NetworkTestFragment();
        // Each call adds a new fragment, so two calls leave two fragments under the same tag.
        // commitAllowingStateLoss lets this run even after the activity has saved its state.
        activity.getSupportFragmentManager().beginTransaction().add(containerViewId, fragment, "NetworkTestingActivity").commitAllowingStateLoss();
    }

    @Override
    public void removeNetTest(FragmentActivity activity) {
//        移除网络测试 fragment
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("NetworkTestingActivity");
        if (fragment instanceof NetworkTestFragment) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            // Runs the removal at once, so the fragment is gone when this method returns.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public void setNetTestCallback(NetTestCallback callback) {
        this.callback = callback;
    }

    @Override
    public NetTestCallback getNetTestCallback() {
        if (callback != null) {
            return callback;
        }
        return EmptyNetTestCallback.getInstance();
    }
}
