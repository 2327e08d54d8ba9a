/*
 * Default engine that owns one AddMore view and the host callback, passing the visibility, show,
 * back-press and destroy calls straight to that view.
 */
package com.jalrovik.common.addmore.api;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.common.addmore.AddMore;

class AddMoreImpl implements AddMoreEngine {
    private AddMoreCallback addMoreCallback;
    private AddMore addMore;

    @Override
    public void addAddMore(FragmentActivity activity, ViewGroup container,  int index) {
        // addAddMore must run before any other view call, since every delegating method below
        // dereferences addMore, which stays null until here; a second call replaces the held
        // reference.
        addMore = new AddMore(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inserted at the given child index and sized to fill the container in both directions.
        container.addView(addMore, index, params);
    }

    @Override
    public void setAddMoreCallback(AddMoreCallback callback) {
        addMoreCallback = callback;
    }

    @Override
    public AddMoreCallback getAddMoreCallback() {
        return addMoreCallback;
    }

    @Override
    public boolean isAddMoreVisible() {
        return addMore.isVisible();
    }

    @Override
    public void addMoreDestroy() {
        addMore.destroy();
    }

    @Override
    public void showAddMore() {
        addMore.show();
    }

    @Override
    public boolean dispatchBackPress() {
        return addMore.dispatchBackPress();
    }
}
