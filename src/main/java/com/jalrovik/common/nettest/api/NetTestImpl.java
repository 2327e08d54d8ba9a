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
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("NetworkTestingActivity") instanceof NetworkTestFragment) {
            return;
        }
        NetworkTestFragment fragment = new NetworkTestFragment();
        // A fragment already under the tag is kept, so only one is ever shown.
        // commitAllowingStateLoss lets this run even after the activity has saved its state.
        fragmentManager.beginTransaction().add(containerViewId, fragment, "NetworkTestingActivity").commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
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
