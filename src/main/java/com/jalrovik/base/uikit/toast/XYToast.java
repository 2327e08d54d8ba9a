/*
 * Builds and shows styled toasts. Each static helper makes a fresh XYToast, whose constructor
 * creates a centered short Toast from the application context. On Android 7.0 and 7.1 the
 * constructor also reflectively swaps the toast's internal handler for a ToastSafeHandler, so a
 * bad window token is swallowed. The helper then inflates a text or icon layout, styles its views
 * in code, attaches it with setView, sets gravity and duration, and shows it. The instance methods
 * forward straight to the wrapped Toast, so a constructed XYToast can also be driven by hand.
 */
package com.jalrovik.base.uikit.toast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.distribution.R;

import java.lang.reflect.Field;
import java.util.logging.Logger;

public class XYToast {

    private static final String TAG = "XYToast";
    private Toast toast;
    private static Toast lastToast;
    private static final Logger logger = Logger.getLogger(TAG);

    /**
     * Toast.makeText receives the application context rather than the caller's; the empty text is
     * replaced later by setText or a custom view.
     */
    public XYToast(Context context) {
        if (lastToast != null) {
            logger.info("cancel toast");
            lastToast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        lastToast = toast;
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Only API 24 and 25 get the handler swap; every other version uses the stock toast.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            compatibleAndroidNougat(toast);
        }
    }

    /**
     * Reads the Toast's mTN field, then that object's mHandler, and writes back a ToastSafeHandler
     * forwarding to the original. If either field is missing or inaccessible, the exception is
     * logged and the toast keeps its original handler.
     */
    private void compatibleAndroidNougat(Toast toast) {
        try {
            Field field = Toast.class.getDeclaredField("mTN");
            field.setAccessible(true);
            Object tn = field.get(toast);
            field = tn.getClass().getDeclaredField("mHandler");
            field.setAccessible(true);
            Handler handler = (Handler) field.get(tn);
            Handler safeHandler = new ToastSafeHandler(handler);
            field.set(tn, safeHandler);
        } catch (Exception e) {
            e.printStackTrace();
            logger.info("hook toast fail");
        }
    }

    public void show() {
        toast.show();
    }

    public void cancel() {
        toast.cancel();
    }

    public void setText(String text) {
        toast.setText(text);
    }

    public void setText(int resId) {
        toast.setText(resId);
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    /**
     * Resolves the string with the given context before delegating, so the resource must exist for
     * that context.
     */
    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }
    public static void showToast(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_SHORT);
    }
    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(Context context, String text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, String text, int duration) {
        logger.info("showToast : " + text + ",context: " + context);
        // && binds tighter than ||, so the toast appears for a non-finishing Activity or for an
        // Application. Any other Context, such as a Service, shows nothing and returns silently.
        if (context instanceof Activity && !((Activity) context).isFinishing() || context instanceof Application) {
            XYToast toastWrapper = new XYToast(context);
            Toast toast = toastWrapper.toast;
            // Views are inflated with the caller's context, so an Activity's theme applies when an
            // Activity is passed.
            View toastRoot = View.inflate(context, R.layout.xy_layout_text_toast, null);
            toastRoot.setBackgroundResource(R.drawable.xy_bg_toast_view);
            TextView toastTV = toastRoot.findViewById(R.id.toast_tv);
            toastTV.setTextColor(Color.WHITE);
            toastTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            toastTV.setText(text);
            // Text color, a 14sp size, a 144dp minimum width and 20dp padding are set in code on
            // top of the layout.
            toastTV.setMinWidth(SizeConvert.dp2px(context, 144));
            int padding = SizeConvert.dp2px(context, 20);
            toastTV.setPadding(padding, padding, padding, padding);
            toast.setView(toastRoot);
            toast.setDuration(duration);
            toastWrapper.show();
        }
    }

    /**
     * Same flow as showToast, but it keeps the layout's own background, uses 10dp padding and
     * places the toast 90dp above the bottom edge.
     */
    public static void showBottomToast(Context context, String text,int duration) {
        logger.info("showBottomToast : " + text);
        if (context instanceof Activity && !((Activity) context).isFinishing() || context instanceof Application) {
            XYToast toastWrapper = new XYToast(context);
            Toast toast = toastWrapper.toast;
            View toastRoot = View.inflate(context, R.layout.xy_layout_text_toast, null);
            TextView toastTV = toastRoot.findViewById(R.id.toast_tv);
            toastTV.setTextColor(Color.WHITE);
            toastTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            toastTV.setText(text);
            toastTV.setMinWidth(SizeConvert.dp2px(context, 144));
            int padding = SizeConvert.dp2px(context, 10);
            toastTV.setPadding(padding, padding, padding, padding);
            toast.setView(toastRoot);
            toast.setDuration(duration);
            toast.setGravity(Gravity.BOTTOM, 0, SizeConvert.dp2px(context, 90));
            toastWrapper.show();
        }
    }

    //分享会议成功
    public static void showConferenceCopySuccessToast(Context context, int resId) {
        // Runs without the Activity or Application check, and the duration stays the short default
        // set in the constructor.
        logger.info("showConferenceCopySuccessToast : " + resId);
        XYToast toastWrapper = new XYToast(context);
        Toast toast = toastWrapper.toast;
        View toastRoot = View.inflate(context, R.layout.xy_layout_text_toast, null);
        TextView toastTV = toastRoot.findViewById(R.id.toast_tv);
        toastTV.setTextColor(Color.WHITE);
        toastTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        toastTV.setText(context.getString(resId));
        toastTV.setPadding(
                SizeConvert.dp2px(context, 20),
                SizeConvert.dp2px(context, 16.5f),
                SizeConvert.dp2px(context, 20),
                SizeConvert.dp2px(context, 16.5f)
        );
        toastTV.setGravity(Gravity.CENTER);
        toast.setView(toastRoot);
        // Portrait places the toast 200dp above the bottom; landscape and undefined orientations
        // center it.
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            toast.setGravity(Gravity.BOTTOM, 0, SizeConvert.dp2px(context, 200));
        }else {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }

        toastWrapper.show();
    }

    /**
     * 屏蔽界面操作提示toast
     */
    public static void showUiInterceptBottomToast(Context context, String text,int duration) {
        // Matches showBottomToast except for the xy_bg_bottom_toast background; the log message
        // also reads showBottomToast.
        logger.info("showBottomToast : " + text);
        if (context instanceof Activity && !((Activity) context).isFinishing() || context instanceof Application) {
            XYToast toastWrapper = new XYToast(context);
            Toast toast = toastWrapper.toast;
            View toastRoot = View.inflate(context, R.layout.xy_layout_text_toast, null);
            toastRoot.setBackgroundResource(R.drawable.xy_bg_bottom_toast);
            TextView toastTV = toastRoot.findViewById(R.id.toast_tv);
            toastTV.setTextColor(Color.WHITE);
            toastTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            toastTV.setText(text);
            toastTV.setMinWidth(SizeConvert.dp2px(context, 144));
            int padding = SizeConvert.dp2px(context, 10);
            toastTV.setPadding(padding, padding, padding, padding);
            toast.setView(toastRoot);
            toast.setDuration(duration);
            toast.setGravity(Gravity.BOTTOM, 0, SizeConvert.dp2px(context, 90));
            toastWrapper.show();
        }
    }


    public static void showIconToast(Context context, int iconRes, int messageId, int duration) {
        showIconToast(context, iconRes, context.getString(messageId), duration);
    }

    /**
     * Uses the icon layout and, like the copy-success toast, skips the context check. It calls
     * show on the Toast directly, which is what XYToast.show does too.
     */
    public static void showIconToast(Context context, int iconRes, String message, int duration) {
        XYToast toastWrapper = new XYToast(context);
        Toast toast = toastWrapper.toast;
        View toastRoot = View.inflate(context, R.layout.xy_layout_icon_ext_toast, null);
        TextView toastTV = toastRoot.findViewById(R.id.toast_message_tv);
        ImageView ivIcon = toastRoot.findViewById(R.id.toast_icon_iv);
        ivIcon.setImageResource(iconRes);
        toastTV.setText(message);

        toast.setDuration(duration);
        toast.setView(toastRoot);
        toast.show();
    }


}
