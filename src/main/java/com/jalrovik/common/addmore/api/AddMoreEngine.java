/*
 * Entry point the host uses to drive the add-more view: insert it into a container, attach the
 * host callback, show it, query visibility, route back presses and destroy it.
 */
package com.jalrovik.common.addmore.api;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

public interface AddMoreEngine {
    void addAddMore(FragmentActivity activity, ViewGroup container, int index);

    void setAddMoreCallback(AddMoreCallback callback);

    AddMoreCallback getAddMoreCallback();

    boolean isAddMoreVisible();

    void addMoreDestroy();

    void showAddMore();

    /**
     * addMore消费返回事件
     */
    boolean dispatchBackPress();
}
