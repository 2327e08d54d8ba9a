package com.obdevan.smarthydraulic.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.startup.InitializationProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.obdevan.smarthydraulic.network.HttpClient;
import com.obdevan.smarthydraulic.network.Login;
import com.obdevan.smarthydraulic.util.DeviceIdManager;
import com.obdevan.stubserver.AppApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared by the app's screen tests and StartApp: the API stand-in, waiting for answers, screenshots. */
public final class UiTestSupport {
    public static final String USER = "demo", PASSWORD = "demo123", PHONE = "13800000000";

    private UiTestSupport() {
    }

    /**
     * Starts the app API stand-in with one user and points the app's API client at it. Also creates
     * the manifest's start-up provider (WorkManager), as Android does at process start and
     * Robolectric does not; WorkManager outlives a test, so later tests give it this test's app.
     */
    public static AppApiServer startServer() throws Exception {
        try {
            WorkManager.getInstance(RuntimeEnvironment.getApplication());
            Configuration configuration = new Configuration.Builder().build();
            WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration,
                    new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        } catch (IllegalStateException notYet) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.obdevan.smarthydraulic.androidx-startup");
        }
        AppApiServer server = new AppApiServer().addUser(USER, PASSWORD, PHONE);
        server.start();
        System.setProperty(HttpClient.BASE_URL_PROPERTY, server.baseUrl());
        return server;
    }

    /** A token the stand-in issued to the user, got through the app's own password login call. */
    public static String loginToken() throws InterruptedException {
        String[] token = new String[1];
        Login.passwordLogin(USER, PASSWORD, DeviceIdManager.getAppId(), String.class, new HttpClient.ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                token[0] = result;
            }

            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        });
        waitUntil(() -> token[0] != null);
        return token[0];
    }

    /** Runs the main looper until the condition holds (answers of the stand-in arrive on it). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        waitUntil(condition, 10_000);
    }

    /** The same, at most the given milliseconds. */
    public static void waitUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The activity the given one started next (waiting for it), created and resumed. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!expected.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("started " + next[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    /** Draws the activity's window, and the dialog over it when given, into target/screenshots/NAME.png (the build directory's). */
    public static File screenshot(Activity activity, Dialog dialog, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            canvas.drawColor(0x99000000);
            View d = dialog.getWindow().getDecorView();
            d.measure(View.MeasureSpec.makeMeasureSpec(w * 9 / 10, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            d.layout(0, 0, d.getMeasuredWidth(), d.getMeasuredHeight());
            canvas.save();
            canvas.translate(w / 20f, (h - d.getMeasuredHeight()) / 2f);
            canvas.drawColor(Color.TRANSPARENT);
            d.draw(canvas);
            canvas.restore();
        }
        return save(bitmap, name);
    }

    /** Writes the picture to target/screenshots/NAME.png (the build directory's). */
    public static File save(Bitmap bitmap, String name) throws Exception {
        // under the build directory (target/ by default): test-classes/.. of this run
        File buildDir = new File(ClassLoader.getSystemResource("robolectric.properties").toURI()).getParentFile().getParentFile();
        File png = new File(buildDir, "screenshots/" + name + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
