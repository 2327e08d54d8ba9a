/*
 * Facade that a page creates once to pick or capture media. One of takeCamera, takeSystemPicture
 * or takeMedia must be called first, since it sets the single current operator that dispatchTake
 * and onTakeResult use. The caller configures that operator and calls take, which comes back here
 * to store the callback and start the operator. The host must forward onActivityResult to
 * onTakeResult and permission outcomes to dispatchPermissionResult. Operators report through
 * onResult to the stored callback, and every entry point does nothing once TakeOwner reports the
 * owner inactive.
 */
package com.jalrovik.base.uikit.photo;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class TakeMedia {

    private final TakeOwner mTakeOwner;

    private AbsTakeOperator mOperator;

    private AbsTakeOperator.Callback mCallback;
    private AbsTakeOperator.PermissionCallback permissionCallback;

    private int mMediaContainerId;
    private boolean mMediaCloseHostPage;


    private TakeMedia(AppCompatActivity activity) {
        mTakeOwner = new TakeOwner(activity);
    }

    private TakeMedia(Fragment fragment) {
        mTakeOwner = new TakeOwner(fragment);
    }

    public static TakeMedia create(AppCompatActivity activity) {
        return new TakeMedia(activity);
    }

    public static TakeMedia create(Fragment fragment) {
        return new TakeMedia(fragment);
    }

    /**
     * Reuses the operator when it is already a CameraOperator, resetting its mode; otherwise it
     * replaces whatever operator was current.
     */
    public CameraOperator takeCamera() {
        if (mOperator instanceof CameraOperator) {
            mOperator.reset();
            return (CameraOperator) mOperator;
        }
        mOperator = new CameraOperator(this);
        return (CameraOperator) mOperator;
    }

    public SystemPhotoOperator takeSystemPicture() {
        if (mOperator instanceof SystemPhotoOperator) {
            mOperator.reset();
            return (SystemPhotoOperator) mOperator;
        }
        mOperator = new SystemPhotoOperator(this);
        return (SystemPhotoOperator) mOperator;
    }

    public MediaSelectorOperator takeMedia(int fragmentContainerId, boolean isCloseHostPage) {
        if (mOperator instanceof MediaSelectorOperator
            && mMediaContainerId == fragmentContainerId
            && mMediaCloseHostPage == isCloseHostPage) {
            mOperator.reset();
            return (MediaSelectorOperator) mOperator;
        }
        mMediaContainerId = fragmentContainerId;
        mMediaCloseHostPage = isCloseHostPage;
        mOperator = new MediaSelectorOperator(this, fragmentContainerId, isCloseHostPage);
        return (MediaSelectorOperator) mOperator;
    }

    void take(AbsTakeOperator.Callback callback) {
        if (isOwnerInActive()) {
            return;
        }

        mCallback = callback;
        dispatchTake();
    }

    /**
     * Stores only the permission callback and leaves mCallback as it was, so results still go to
     * any Callback set before, or to none.
     */
    void take(AbsTakeOperator.PermissionCallback callback) {
        if (isOwnerInActive()) {
            return;
        }

        this.permissionCallback = callback;
        dispatchTake();
    }

    /**
     * Needs a Callback from callback() or an earlier take(Callback); without one it throws
     * IllegalStateException.
     */
    void take() {
        if (isOwnerInActive()) {
            return;
        }
        if (mCallback == null) {
            throw new IllegalStateException("未设置callback");
        }
        dispatchTake();
    }

    public TakeMedia callback(AbsTakeOperator.Callback callback) {
        mCallback = callback;
        return this;
    }


    void dispatchTake() {
        mOperator.handleTake(mTakeOwner.getContext());
    }

    TakeOwner getTakePhotoOwner() {
        return mTakeOwner;
    }

    /**
     * Cancelled or failed results are dropped without any callback; request codes are not checked
     * here but left to the current operator.
     */
    public void onTakeResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        mOperator.onTakeResult(requestCode, data);
    }

    void onResult(Object result, TakeException e) {
        if (mCallback != null) {
            mCallback.onResult(result, e);
        }
    }

    boolean isOwnerInActive() {
        return !mTakeOwner.isActive();
    }

    void startActivityForResult(Intent intent, int requestCode) {
        mTakeOwner.startActivityForResult(intent, requestCode);
    }

    FragmentActivity getContext() {
        return mTakeOwner.getContext();
    }

    public boolean isTakeCamera() {
        return mOperator instanceof CameraOperator;
    }

    /**
     * Both the system picker and the in-app selector count as gallery.
     */
    public boolean isTakeGallery() {
        return mOperator instanceof SystemPhotoOperator
            || mOperator instanceof MediaSelectorOperator;
    }

    /**
     * Called by the host once the permission outcome is known; it is ignored if no
     * PermissionCallback was set.
     */
    public void dispatchPermissionResult(boolean isSuccess) {
        if (permissionCallback != null) {
            permissionCallback.onResult(isSuccess);
        }
    }
}
