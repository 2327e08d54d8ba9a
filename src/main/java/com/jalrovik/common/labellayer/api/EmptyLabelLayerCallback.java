/*
 * A do-nothing LabelLayerCallback kept as one shared instance. Both top-offset getters return 0
 * and every event handler is empty, so code holding it can call any callback method without
 * checking for null.
 */
package com.jalrovik.common.labellayer.api;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

class EmptyLabelLayerCallback implements LabelLayerCallback {

    private static EmptyLabelLayerCallback mInstance;

    private EmptyLabelLayerCallback() {

    }

    public static EmptyLabelLayerCallback getInstance() {
        // Built lazily on the first call and reused after that. The private constructor means no
        // other instance can be created.
        if (mInstance == null) {
            mInstance = new EmptyLabelLayerCallback();
        }
        return mInstance;
    }

    @Override
    public int getFullScreenTop() {
        return 0;
    }

    @Override
    public int getThumbnailTop() {
        return 0;
    }

    @Override
    public void onRequestSpeakDetail() {

    }

    @Override
    public void onUnlockPeople() {

    }

    @Override
    public void onViewInviteDetail() {

    }

    @Override
    public void onExitAudioOnlyMode() {

    }

    @Override
    public void addMelneTroBar(FragmentActivity activity, ViewGroup parent) {

    }
}
