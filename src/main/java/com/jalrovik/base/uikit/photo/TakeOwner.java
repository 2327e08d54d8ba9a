/*
 * Holds the activity or fragment that TakeMedia works for through weak references and tracks its
 * lifecycle. On construction it observes the activity, or the fragment's view lifecycle. On
 * ON_DESTROY it clears all references, after which isActive is false and getContext returns null.
 * Launches always go through the hosting activity, so results arrive in the activity's
 * onActivityResult even for a fragment owner.
 */
package com.jalrovik.base.uikit.photo;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.ref.WeakReference;

/**
 * 负责管理 activity 生命周期或者持有 fragment ，用于启动takePhoto
 */
class TakeOwner implements LifecycleObserver {

    private WeakReference<AppCompatActivity> mActivityWeakReference;

    private WeakReference<Fragment> mFragmentWeakReference;

    private LifecycleOwner mLifecycleOwner;

    private FragmentActivity mContext;


    public TakeOwner(AppCompatActivity activity) {
        clear();
        mActivityWeakReference = new WeakReference<>(activity);
        init();
    }

    public TakeOwner(Fragment fragment) {
        clear();
        mFragmentWeakReference = new WeakReference<>(fragment);
        init();
    }

    private void init() {
        LifecycleOwner owner = getLifecycleOwner();
        if (owner != null) {
            owner.getLifecycle().addObserver(this);
        }
    }


    /**
     * For a fragment it uses the view lifecycle owner, which androidx refuses while the fragment
     * has no view. A fragment-based TakeMedia must therefore be created while the view exists, and
     * ON_DESTROY then fires at onDestroyView.
     */
    private LifecycleOwner getLifecycleOwner() {
        if (mLifecycleOwner == null) {
            FragmentActivity activity = getActivity();
            Fragment fragment = getFragment();
            if (activity != null) {
                mLifecycleOwner = activity;
            } else if (fragment != null) {
                mLifecycleOwner = fragment.getViewLifecycleOwner();
            }
        }
        return mLifecycleOwner;
    }

    Fragment getFragment() {
        return mFragmentWeakReference != null ? mFragmentWeakReference.get() : null;
    }

    FragmentActivity getActivity() {
        return mActivityWeakReference != null ? mActivityWeakReference.get() : null;
    }

    /**
     * Active while the activity is not finishing or, for a fragment owner, while the fragment is
     * not detached; it is false once clear() has dropped the references.
     */
    boolean isActive() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            return true;
        }

        Fragment f = getFragment();
        return f != null && !f.isDetached();
    }

    /**
     * Cached on the first call; for a fragment owner, requireActivity throws if the fragment is
     * not attached at that moment.
     */
    FragmentActivity getContext() {
        if (mContext == null) {
            FragmentActivity activity = getActivity();
            Fragment f = getFragment();
            if (activity != null) {
                mContext = activity;
            } else if (f != null) {
                mContext = f.requireActivity();
            }
        }
        return mContext;
    }

    void startActivityForResult(Intent intent, int requestCode) {
        Activity activity = getActivity();
        Fragment fragment = getFragment();

        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else if (fragment != null) {
            // Started on the fragment's activity rather than on the fragment, so the result is
            // delivered to the activity.
            fragment.getActivity().startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Removes the observer before dropping the references so that the owner's lifecycle no longer
     * holds this object; it runs on its own at ON_DESTROY.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void clear() {

        if (mLifecycleOwner != null) {
            mLifecycleOwner.getLifecycle().removeObserver(this);
            mLifecycleOwner = null;
        }

        if (mActivityWeakReference != null) {
            mActivityWeakReference.clear();
            mActivityWeakReference = null;
        }

        if (mFragmentWeakReference != null) {
            mFragmentWeakReference.clear();
            mFragmentWeakReference = null;
        }

        mContext = null;
    }

}
