/*
 * Shows the in-app SelectMediaFragment inside a host container and relays what the user picks.
 * handleTake adds the fragment with this operator as its callback, so results come back through
 * onResult rather than through an activity result. The count and size limits set before take() are
 * handed to the fragment when it is created.
 */
package com.jalrovik.base.uikit.photo;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.jalrovik.base.uikit.photo.selectmedia.fragment.SelectMediaFragment;

public class MediaSelectorOperator extends AbsTakeOperator implements AbsTakeOperator.Callback {

    private static final int MAX_SELECT_COUNT = 9;

    /**
     * 10 * 1024 * 1024 = 10485760 bytes, the default per-file limit.
     */
    private static final long SINGLE_FILE_MAX_SIZE = 10 * 1024 * 1024;
    private final int mFragmentContainerId;
    private int mMaxSelectCount = MAX_SELECT_COUNT;

    private long mMaxSize = SINGLE_FILE_MAX_SIZE;

    private boolean isCloseHostPage;


    protected MediaSelectorOperator(TakeMedia takePhoto, int fragmentContainerId) {
        super(takePhoto);
        mFragmentContainerId = fragmentContainerId;
    }

    protected MediaSelectorOperator(TakeMedia takePhoto, int fragmentContainerId,
        boolean isCloseHostPage) {
        super(takePhoto);
        mFragmentContainerId = fragmentContainerId;
        this.isCloseHostPage = isCloseHostPage;
    }

    public MediaSelectorOperator count(int count) {
        mMaxSelectCount = count;
        return this;
    }

    public MediaSelectorOperator maxSize(long maxSize) {
        mMaxSize = maxSize;
        return this;
    }


    @Override
    protected void handleTake(Context context) {
        if (mTakeMedia.isOwnerInActive()) {
            return;
        }

        FragmentManager fragmentManager = mTakeMedia.getContext()
            .getSupportFragmentManager();

        SelectMediaFragment selectMediaFragment = SelectMediaFragment.newInstance(mMaxSize,
            mMaxSelectCount, isCloseHostPage, this);

        // commitAllowingStateLoss lets the add go through even after the host has saved its state,
        // at the risk of the fragment being missing if that state is later restored.
        fragmentManager.beginTransaction()
            .add(mFragmentContainerId, selectMediaFragment)
            .commitAllowingStateLoss();
    }

    @Override
    protected String getFlag() {
        return TakeConstant.FlagTakeOperator.FLAG_MEDIA_SELECTOR_OPERATOR;
    }

    @Override
    protected void reset() {
        // Only the two limits go back to their defaults; the container id and isCloseHostPage keep
        // the values given at construction.
        mMaxSelectCount = MAX_SELECT_COUNT;
        mMaxSize = SINGLE_FILE_MAX_SIZE;
    }

    @Override
    public void onResult(Object result, TakeException e) {
        mTakeMedia.onResult(result, e);
    }

    /**
     * Has no body because selection results arrive through the fragment callback, not through
     * onActivityResult.
     */
    @Override
    protected void onTakeResult(int requestCode, Intent data) {

    }
}
