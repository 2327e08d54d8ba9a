/*
 * Starts native screens from a WebView host and first marks a native transition on the Host found
 * in the context, so that the host can tell the resulting pause and resume came from this launch.
 * Each entry point calls prepare and keeps the registration, then launches. If the launch throws a
 * RuntimeException, the registration is cancelled before the exception is rethrown, so a failed
 * launch leaves no pending transition. A context with no Host in its wrapper chain launches
 * without any registration.
 */
package com.obdevan.smarthydraulic.webUtil.webview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * WebView Host 启动本 App 原生页面的统一入口。
 */
public final class NativeTransitionLauncher {

    private NativeTransitionLauncher() {
    }

    /**
     * The registration happens before startActivity, so the host's pause, which may follow the
     * call, finds the transition already pending.
     */
    public static void startActivity(@NonNull Context context,
                                     @NonNull Intent intent,
                                     @NonNull Source source) {
        TransitionRegistration registration = prepare(context, source);
        try {
            context.startActivity(intent);
        } catch (RuntimeException ex) {
            registration.cancel();
            throw ex;
        }
    }

    public static void startActivityForResult(@NonNull Activity activity,
                                              @NonNull Intent intent,
                                              int requestCode,
                                              @NonNull Source source) {
        TransitionRegistration registration = prepare(activity, source);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException ex) {
            registration.cancel();
            throw ex;
        }
    }

    /**
     * The input is passed to the launcher as given, and it may be null.
     */
    public static <I> void launch(@NonNull Context context,
                                  @NonNull ActivityResultLauncher<I> launcher,
                                  I input,
                                  @NonNull Source source) {
        TransitionRegistration registration = prepare(context, source);
        try {
            launcher.launch(input);
        } catch (RuntimeException ex) {
            registration.cancel();
            throw ex;
        }
    }

    @NonNull
    private static TransitionRegistration prepare(@NonNull Context context, @NonNull Source source) {
        Host host = findHost(context);
        if (host == null) {
            return TransitionRegistration.NONE;
        }
        long transitionId = host.prepareNativeTransition(source.logName());
        return new TransitionRegistration(host, transitionId);
    }

    @Nullable
    private static Host findHost(@Nullable Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Host) {
                return (Host) current;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                break;
            }
            current = base;
        }
        return current instanceof Host ? (Host) current : null;
    }

    /**
     * Each constant's logName is the source string handed to the Host, and it appears in the
     * host's debug logs.
     */
    public enum Source {
        MEDIA_PERMISSION("media_permission"),
        MEDIA_CAMERA("media_camera"),
        MEDIA_VIDEO("media_video"),
        MEDIA_PICKER("media_picker"),
        SCAN("scan"),
        MAP_NAVIGATION("map_navigation"),
        STREAM("stream"),
        PHONE("phone"),
        SUB_WEB("sub_web"),
        LOCATION_SETTINGS("location_settings"),
        APP_MARKET("app_market");

        private final String logName;

        Source(@NonNull String logName) {
            this.logName = logName;
        }

        @NonNull
        String logName() {
            return logName;
        }
    }

    /**
     * prepareNativeTransition returns an id that is later passed back to cancelNativeTransition
     * for the same launch.
     */
    public interface Host {
        long prepareNativeTransition(@NonNull String source);

        void cancelNativeTransition(long transitionId);
    }

    /**
     * Pairs a Host with the id it returned, so a failed launch cancels exactly the transition it
     * created.
     */
    private static final class TransitionRegistration {

        static final TransitionRegistration NONE = new TransitionRegistration(null, 0L);

        private final Host host;
        private final long transitionId;

        TransitionRegistration(@Nullable Host host, long transitionId) {
            this.host = host;
            this.transitionId = transitionId;
        }

        void cancel() {
            if (host != null) {
                host.cancelNativeTransition(transitionId);
            }
        }
    }
}
