/*
 * Base activity that spots an instance created from saved state by the system, or created while
 * already finishing or destroyed, and, unless a subclass set canAbnormalProcess, marks it
 * abnormal, relaunches the app's launch activity in a new cleared task and suppresses every
 * subclass lifecycle hook. Subclasses override the onActivityXxx hooks rather than the framework
 * callbacks; each framework override calls super first, then forwards only for normal instances.
 * Saved state is emptied unless canAbnormalProcess is set, and a manualRecreate marker lets a
 * recreation started by onUiModeChanged count as normal. onConfigurationChanged tracks uiMode and
 * recreates on a system-driven night mode change.
 */
package com.jalrovik.base.xyapp.component;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public abstract class XyBaseWrapActivity extends AppCompatActivity {

    /**
     * 标记异常流程
     */
    private boolean abnormalProcess = false;
    /**
     * 可处理的异常流程
     */
    protected boolean canAbnormalProcess = false;

    /**
     * 标记手动重建的页面
     */
    protected boolean manualRecreate = false;

    /**
     * 记录本地对应的UI模式
     */
    protected int localUiMode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and before canAbnormalProcess is read below, so a subclass
        // can set that flag here or in a field initializer; this hook is called even for abnormal
        // instances.
        onActivityCreateBeforeSuper(savedInstanceState);
        super.onCreate(savedInstanceState);

        // Baseline for onConfigurationChanged; updated there each time a UI mode change is
        // handled.
        localUiMode = getResources().getConfiguration().uiMode;

        /*
         * 恢复流程 && 不是手动重建的流程
         *
         * 注：savedInstanceState 仅在两种情况下存在：
         * 1. 由于配置变化（如横竖屏切换、系统语言切换、字体大小切换等）系统为了加载新配置向用户界面Activity重新编排布局流程，此时 savedInstanceState ！ null，且 manualRecreate = false
         * 2. 本应用APP进入后台，然后其他应用占用内存较多而被系统GC了，此时 savedInstanceState ！ null，且 manualRecreate = false
         */
        boolean isRestoreProcess = savedInstanceState != null && !manualRecreateMode(savedInstanceState);
        // 对应页面Activity已finish了或已destroy了，唯独缺少走完onDestroy方法
        boolean isUnusable = isActivityUnusable();

        // 不可处理异常流程 && 恢复流程 || 页面不可使用
        if (!canAbnormalProcess && (isRestoreProcess || isUnusable)) {
            // 标记异常流程
            abnormalProcess = true;
            // 异常流程处理
            onAbnormalProcessHandled();
        } else {
            // Normal path only: an abnormal instance never reaches onActivityCreate, and every
            // later lifecycle hook is skipped too.
            onActivityCreate(savedInstanceState);
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // super is still called, so framework state restore happens even when the subclass hook is
        // skipped.
        super.onRestoreInstanceState(savedInstanceState);

        // 异常流程跳过
        if (abnormalProcess) {
            return;
        } else {
            onActivityRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);

        // 异常流程跳过
        if (abnormalProcess) {
            return;
        } else {
            onActivityRestoreInstanceState(savedInstanceState, persistentState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 异常流程跳过
        if (abnormalProcess) {
            return;
        } else {
            onActivityStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // 异常流程跳过
        if (abnormalProcess) {
            return;
        } else {
            onActivityRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 异常流程跳过
        if (abnormalProcess) {
            return;
        } else {
            onActivityResume();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // 异常流程跳过
        if (abnormalProcess) {
            return;
        } else {
            onActivityWindowFocusChanged(hasFocus);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 异常流程跳过
        if (abnormalProcess) {
            return;
        } else {
            onActivityNewIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 异常流程跳过
        if (abnormalProcess) {
            return;
        } else {
            onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // 异常流程跳过
        if (abnormalProcess) {
            return;
        } else {
            onActivityStop();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

        // 异常流程跳过
        if (abnormalProcess) {
            return;
        } else {

            // Runs after super has written the framework's view and fragment state, so that state
            // is discarded too. The manualRecreate key is added after the clear so it survives,
            // and the subclass hook runs last and can still add entries.
            if(!canAbnormalProcess) {
                // 异常流程不可处理时，清空状态数据
                outState.clear();
            }
            // 标记手动重建的页面
            if (manualRecreate) {
                outState.putBoolean("manualRecreate", true);
            }

            onActivitySaveInstanceState(outState, outPersistentState);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // 异常流程跳过
        if (abnormalProcess) {
            return;
        } else {

            if(!canAbnormalProcess) {
                // 异常流程不可处理时，清空状态数据
                outState.clear();
            }
            // 标记手动重建的页面
            if (manualRecreate) {
                outState.putBoolean("manualRecreate", true);
            }

            onActivitySaveInstanceState(outState);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int defaultMode = AppCompatDelegate.getDefaultNightMode();
        // Only reacts when the app's default night mode follows the system or is unspecified;
        // explicit night or day settings are ignored. Arguments are evaluated left to right, so
        // onUiModeChanged receives the old localUiMode first, and the field is updated to
        // newConfig.uiMode before the call.
        if((defaultMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM || defaultMode == AppCompatDelegate.MODE_NIGHT_UNSPECIFIED) && newConfig.uiMode != localUiMode) {
            // UI Mode changed
            onUiModeChanged(localUiMode, localUiMode = newConfig.uiMode);
        }
    }

    /**
     * UI Mode changed callback.
     * Default recreates the activity
     *
     * @param oldMode old ui mode
     * @param newMode new ui mode
     */
    protected void onUiModeChanged(int oldMode, int newMode) {
        // The flag makes onSaveInstanceState write the marker, so the recreated instance, whose
        // own flag starts false, reads it from the bundle and skips the abnormal path.
        manualRecreate = true;
        recreate();
    }

    @Override
    protected void onDestroy() {
        // Abnormal instances skip onActivityDestroy, since their subclass onActivityCreate never
        // ran.
        super.onDestroy();

        // 异常流程跳过
        if (abnormalProcess) {
            return;
        } else {
            onActivityDestroy();
        }
    }

    /**
     * 是否页面已经不可用了
     *
     * @return true -- finishing || destroy
     * false -- 页面可用
     */
    protected boolean isActivityUnusable() {
        // Also checked in onCreate, so an instance created while already finishing or destroyed is
        // treated as abnormal even with no saved state.
        return isFinishing() || isDestroyed();
    }

    /**
     * 是否手动重建的页面
     *
     * @param savedInstanceState 状态数据
     * @return boolean -- true 是
     * boolean -- false 否
     */
    private boolean manualRecreateMode(@NonNull Bundle savedInstanceState) {
        // True only when the key is present and set to true; a missing key or false counts as a
        // system restore.
        return savedInstanceState.containsKey("manualRecreate") && savedInstanceState.getBoolean("manualRecreate");
    }

    /**
     * 异常流程处理
     */
    protected void onAbnormalProcessHandled() {
        // 重建主页
        @SuppressLint("QueryPermissionsNeeded") Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // CLEAR_TASK together with NEW_TASK removes the activities in the existing task, this one
        // included, before the launch activity starts fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Empty by default, like all the hooks below; subclasses override only the ones they need.
     */
    protected void onActivityCreateBeforeSuper(@Nullable Bundle savedInstanceState) {


    }

    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {

    }

    protected void onActivityStart() {

    }

    protected void onActivityRestart() {

    }

    protected void onActivityResume() {

    }

    protected void onActivityWindowFocusChanged(boolean hasFocus) {

    }

    protected void onActivityNewIntent(Intent intent) {

    }

    protected void onActivityRestoreInstanceState(@NonNull Bundle savedInstanceState) {

    }

    protected void onActivityRestoreInstanceState(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {

    }

    protected void onActivitySaveInstanceState(@NonNull Bundle outState) {

    }

    protected void onActivitySaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {

    }

    protected void onActivityPause() {

    }

    protected void onActivityStop() {

    }

    protected void onActivityDestroy() {

    }
}
