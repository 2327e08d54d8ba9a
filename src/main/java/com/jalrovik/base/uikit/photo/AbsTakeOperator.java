/*
 * Base for the media-taking operators. The public take methods hand over to the shared TakeMedia,
 * which stores the callback and then calls back into handleTake. TakeMedia later passes successful
 * activity results to onTakeResult, and calls reset when the same operator type is requested
 * again.
 */
package com.jalrovik.base.uikit.photo;

import android.content.Context;
import android.content.Intent;

public abstract class AbsTakeOperator {

    protected final TakeMedia mTakeMedia;

    public AbsTakeOperator(TakeMedia takePhoto) {
        mTakeMedia = takePhoto;
    }

    public void take(Callback callback) {
        mTakeMedia.take(callback);
    }

    public void take(PermissionCallback callback) {
        mTakeMedia.take(callback);
    }

    public void take() {
        mTakeMedia.take();
    }

    protected abstract void handleTake(Context context);

    protected abstract String getFlag();


    protected abstract void onTakeResult(int requestCode, Intent data);

    protected abstract void reset();

    public interface Callback {
        /**
         * result holds what the operator produced, such as a file path, a Bitmap or the selector's
         * result; e carries a failure.
         */
        void onResult(Object result, TakeException e);
    }

    public interface PermissionCallback {

        void onResult(boolean isSuccess);
    }
}
