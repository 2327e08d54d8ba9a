/*
 * Asks for runtime permissions through a headless fragment of the activity and emits one result:
 * true when every permission is granted. Permissions already granted are not asked for again.
 */
package com.jalrovik.base.uikit.rxpermission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

public class RxPermissions {

    /**
     * The tag finds the fragment again, so each activity reuses one PermissionsFragment.
     */
    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only permissions not yet granted are asked for. For example, with CAMERA granted and
     * RECORD_AUDIO not, only RECORD_AUDIO is asked, and the result is true only if it is granted.
     * An empty argument list emits true at once.
     */
    public Observable<Boolean> request(final String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        PermissionsFragment fragment = getFragment();
        return fragment.request(missing.toArray(new String[0]));
    }

    private PermissionsFragment getFragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(TAG);
        if (fragment instanceof PermissionsFragment) {
            return (PermissionsFragment) fragment;
        }
        PermissionsFragment created = new PermissionsFragment();
        // Committing now attaches the fragment before requestPermissions is called on it, which
        // needs an attached fragment. Allowing state loss lets this work after the activity has
        // saved its state.
        fm.beginTransaction().add(created, TAG).commitNowAllowingStateLoss();
        return created;
    }

    public static class PermissionsFragment extends Fragment {

        /**
         * Results with any other code are ignored in onRequestPermissionsResult.
         */
        private static final int REQUEST_CODE = 42;

        /**
         * Non-null exactly while a request is waiting for its result.
         */
        private PublishSubject<Boolean> subject;

        Observable<Boolean> request(String[] permissions) {
            if (subject != null) {
                // A request made while another is pending is not queued; it emits false at once.
                return Observable.just(false);
            }
            subject = PublishSubject.create();
            requestPermissions(permissions, REQUEST_CODE);
            // A PublishSubject emits only to current subscribers. The caller must subscribe before
            // the system delivers the result, which arrives later through
            // onRequestPermissionsResult.
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || subject == null) {
                return;
            }
            // Empty results, as when the request is interrupted, count as denied, and any single
            // denial makes the whole result false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // Cleared before emitting, so a request made by a subscriber is not taken as pending.
            PublishSubject<Boolean> pending = subject;
            subject = null;
            pending.onNext(granted);
            pending.onComplete();
        }
    }
}
