/*
 * Sets up app-wide state when the process starts. The device ID and token managers are initialized
 * first, push is started only if the user has agreed to the privacy policy, and then an activity
 * lifecycle hook is registered. The hook acts only on activities whose class name contains
 * "Meeting" or "jalrovik". On the decor view's next message-loop pass it makes the status bar
 * transparent, draws content edge to edge and pads the content view's top by the system bar inset.
 */
package com.obdevan.smarthydraulic;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.obdevan.smarthydraulic.push.PushClient;
import com.obdevan.smarthydraulic.util.DeviceIdManager;
import com.obdevan.smarthydraulic.util.PrivacyConsentManager;
import com.obdevan.smarthydraulic.util.TokenManager;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so both managers are ready
        // before activities use them.
        DeviceIdManager.init(this);
        TokenManager.init(this);

        // 仅在用户已同意隐私政策时初始化推送
        if (PrivacyConsentManager.hasUserAgreed(this)) {
            // When consent is absent, push is skipped entirely, and nothing in this class retries
            // it later.
            PushClient.initializeIfConsented(this);
        }

        handleMeetingUI();
    }

    private void handleMeetingUI() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            // Runs on every resume, so the styling is reapplied each time. The name match is a
            // case-sensitive substring test on the fully qualified class name, so any class in a
            // package containing jalrovik matches too.
            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // 获取 Activity 类名
                String className = activity.getClass().getName();

                // 只处理会议界面
                if (className.contains("Meeting") || className.contains("jalrovik")) {

                    Window window = activity.getWindow();

                    // 在 onResume 之后再设置一次窗口样式
                    window.getDecorView().post(() -> {

                        // 1. 设置状态栏透明
                        window.setStatusBarColor(Color.TRANSPARENT);

                        // 2. 让内容顶到状态栏
                        WindowCompat.setDecorFitsSystemWindows(window, false);

                        // 3. 解决刘海黑条问题 (针对 Android P 及以上)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            WindowManager.LayoutParams lp = window.getAttributes();
                            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                            // The window is only told of the cutout change through setAttributes.
                            window.setAttributes(lp);
                        }

                        // 4. 给根布局加顶部 Padding，防止顶部内容被状态栏遮挡
                        ViewCompat.setOnApplyWindowInsetsListener(window.getDecorView().findViewById(android.R.id.content), (v, insets) -> {
                            // OR-ing systemBars with displayCutout yields the larger top inset of
                            // the two, so a notch taller than the status bar still pushes content
                            // down.
                            Insets systemBars = insets.getInsets(
                                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                            // Left, right and bottom are forced to 0, discarding any padding the
                            // content view had from its layout.
                            v.setPadding(0, systemBars.top, 0, 0);
                            // The insets are returned unconsumed, so child views still receive
                            // them.
                            return insets;
                        });
                    });
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }
}
