/*
 * Hosts an annotation overlay that is shown in a system window during screen sharing. It holds a
 * PaletteView that draws remote LineMessage strokes through a PaletteManager and takes local pen
 * input, plus a dialog that asks before clearing. The two-argument constructor inflates the
 * layout, keeps the window layout params and measures the navigation bar once. showAnnotationView,
 * hideAnnotationView and orientationChanged all lead into one resize step, which closes an open
 * dialog and pushes new window dimensions to the WindowManager. The dialog buttons report back
 * with cleanDialogState(false), and release must come last.
 */
package com.annotation.sharescreen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.log.L;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.annotation.draw.PaletteView;
import com.annotation.listener.ScreenPattleListener;
import com.annotation.model.PenType;
import com.annotation.repository.PaletteManager;
import com.jalrovik.base.uikit.button.BlueDialogButton;
import com.jalrovik.base.uikit.button.GreyDialogButton;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.annotation.LineMessage;

import java.util.List;

public class ScreenShareFloatView extends RelativeLayout {
    private static final String TAG = "ScreenShareFloatView";

    private FrameLayout dialog;
    private PaletteView paletteView;
    private PaletteManager paletteManager;
    private WindowManager windowManager;
    private WindowManager.LayoutParams wmLayoutParam;
    /**
     * Holds the last orientation given to orientationChanged; hideAnnotationView reuses it because
     * it takes no argument.
     */
    private boolean landscape;
    /**
     * hasNav and navHeight are measured once at construction and are not refreshed on rotation.
     */
    private boolean hasNav;
    private int navHeight;

    private ScreenPattleListener mListener;

    /**
     * This constructor leaves every field null, so only the two-argument constructor prepares the
     * view for the other methods.
     */
    public ScreenShareFloatView(Context context) {
        super(context);
    }

    public ScreenShareFloatView(Context context, WindowManager.LayoutParams layoutParams) {
        super(context);
        initView(context);
        wmLayoutParam = layoutParams;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The context must be an Activity, or this cast throws ClassCastException.
        hasNav = isNavigationBarExist((Activity) context);
        navHeight = getNavigationBarHeight(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.xy_annotation_layout_screen_share_float, this);
        paletteView = findViewById(R.id.toolbar_float_pv);
        paletteView.setMode(PaletteView.RECEIVE_MODE);
        // Drawing stays off until showAnnotationView or a dialog button turns it on.
        paletteView.setEnableDraw(false);

        paletteManager = new PaletteManager(paletteView);

        dialog = findViewById(R.id.dialog_fl);
        TextView titleTv = findViewById(R.id.dialog_title_tv);
        titleTv.setText(R.string.xy_annotation_clear_title);
        TextView contextTv = findViewById(R.id.dialog_content_tv);
        contextTv.setText(R.string.xy_annotation_clear_content);

        GreyDialogButton cancel = findViewById(R.id.dialog_second_button);
        cancel.setText(R.string.xy_annotation_cancel);
        BlueDialogButton sure = findViewById(R.id.dialog_primary_button);
        sure.setText(R.string.xy_annotation_sure);
        // Confirm wipes the canvas and turns drawing back on after showClearDialog paused it. It
        // tells the listener the dialog is gone, then calls forceSendIdr(1) on the engine
        // singleton to force an IDR frame after the clear.
        sure.setOnClickListener(v -> {
            paletteView.clearAll();
            dialog.setVisibility(GONE);
            paletteView.setEnableDraw(true);
            if (mListener != null) {
                mListener.cleanDialogState(false);
            }
            XYRTCEngineEx.getInstance().forceSendIdr(1);
        });
        // Cancel does the same as confirm, except for the wipe and the IDR request.
        cancel.setOnClickListener(v -> {
            dialog.setVisibility(GONE);
            paletteView.setEnableDraw(true);
            if (mListener != null) {
                mListener.cleanDialogState(false);
            }
        });
    }

    public void drawLineMessage(LineMessage lineMessage) {
        paletteManager.drawLineMessage(lineMessage);
    }

    public void drawLineMessages(List<LineMessage> lineMessageList) {
        paletteManager.drawLineMessages(lineMessageList);
    }

    /**
     * Drawing is paused while the dialog is up; a button or an orientation update turns it back
     * on.
     */
    public void showClearDialog() {
        if (dialog != null) {
            dialog.setVisibility(VISIBLE);
        }
        paletteView.setEnableDraw(false);
    }

    /**
     * Only hides the dialog and leaves drawing as it was, unlike the button handlers.
     */
    public void dismissClearDialog() {
        if (dialog != null) {
            dialog.setVisibility(GONE);
        }
    }

    public void clearAll() {
        paletteView.clearAll();
    }

    /**
     * Passing false does nothing.
     */
    public void reset(boolean needClearCanvas) {
        if (needClearCanvas) {
            paletteView.clearAll();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void showAnnotationView(boolean landscape) {
        paletteView.setVisibility(VISIBLE);
        paletteView.setEnableDraw(true);
        // Drawing is enabled first, so the resize step applies full-screen dimensions.
        orientationChanged(landscape);
    }

    public void hideAnnotationView() {
        paletteView.setVisibility(GONE);
        paletteView.setEnableDraw(false);
        // Drawing is disabled first, so the resize step keeps the current window size, even when
        // it closes an open clear dialog.
        orientationChanged(landscape);
    }

    public void orientationChanged(boolean landscape) {
        this.landscape = landscape;
        updateShareFloatViewByOrientation();
    }

    private void updateShareFloatViewByOrientation() {
        // An open dialog is closed only when a listener exists to be told; drawing is turned back
        // on along with it while the palette is shown.
        if (dialog.getVisibility() == VISIBLE && mListener != null) {
            paletteView.setEnableDraw(paletteView.getVisibility() == VISIBLE);
            dialog.setVisibility(GONE);
            mListener.cleanDialogState(false);
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Real metrics include the system bars, which is why the bar height is subtracted below
        // when a bar exists.
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        Log.d(TAG, "hasNav : " + hasNav + ", navHeigth : " + navHeight
                + ", widthPixels : " + displayMetrics.widthPixels + ", heightPixels : " + displayMetrics.heightPixels +
                ",landscape: " + landscape);
        // In landscape, width gets the larger real dimension and height the smaller; in portrait
        // it is the reverse. For example, portrait 1080x2340 with a 126 px bar gives 1080 x 2214,
        // and landscape 2340x1080 gives 2340 x 954.
        if (paletteView.isEnableDraw()) {
            int shortEdge = landscape ?
                    displayMetrics.widthPixels < displayMetrics.heightPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels :
                    displayMetrics.widthPixels > displayMetrics.heightPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels;
            int longEdge = landscape ?
                    displayMetrics.widthPixels < displayMetrics.heightPixels ? displayMetrics.widthPixels : displayMetrics.heightPixels :
                    displayMetrics.widthPixels > displayMetrics.heightPixels ? displayMetrics.widthPixels : displayMetrics.heightPixels;
            if (hasNav) {
                wmLayoutParam.width = shortEdge;
                wmLayoutParam.height = longEdge - navHeight;
            } else {
                wmLayoutParam.width = shortEdge;
                wmLayoutParam.height = longEdge;
            }
        }
        // This runs even when drawing is off and then re-applies unchanged params. The view must
        // already be added to this WindowManager, or the call throws IllegalArgumentException.
        windowManager.updateViewLayout(ScreenShareFloatView.this, wmLayoutParam);
    }

    /**
     * Opaque pens are 3 px at full alpha, translucent pens 18 px at alpha 127, and the eraser 30
     * px with color and alpha 0. Any other type leaves the pen unchanged, and a colorVal that
     * Color.parseColor can't read throws IllegalArgumentException.
     */
    public void setPenWidthColor(PenType type, String colorVal) {
        if (type == PenType.OPAQUE) {
            paletteView.setFrontPenWidth(3);
            paletteView.setLocalPenColor(Color.parseColor(colorVal), 255);
        }

        if (type == PenType.TRANSLUCENT) {
            paletteView.setFrontPenWidth(18);
            paletteView.setLocalPenColor(Color.parseColor(colorVal), 127);
        }

        if (type == PenType.ERASER) {
            paletteView.setFrontPenWidth(30);
            paletteView.setLocalPenColor(0, 0);
        }
    }

    /**
     * Looks for a decor-view child whose resource entry name is navigationBarBackground; a null
     * activity gives false.
     */
    public boolean isNavigationBarExist(Activity activity) {
        L.i(TAG, "isNavigationBarExist:" + activity);
        if (activity == null) {
            return false;
        }
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                // Ids of -1 (View.NO_ID) are skipped because they have no resource entry name to
                // look up.
                if (vp.getChildAt(i).getId() != -1 &&
                        "navigationBarBackground".equals(activity.getResources().getResourceEntryName(vp.getChildAt(i).getId())))
                    return true;
            }
        }
        return false;
    }

    public int getNavigationBarHeight(Context context) {
        if (context == null) {
            L.i(TAG, "getNavigationBarHeight context is null¬");
            return 0;
        }
        Resources resources = context.getResources();
        // Returns the platform's nominal bar height whether or not the bar is shown, so hasNav
        // decides whether it is used.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * windowManager and dialog are kept, but with the palette and params null, later draw or
     * resize calls throw NullPointerException.
     */
    public void release() {
        wmLayoutParam = null;
        paletteView = null;
        paletteManager = null;

        mListener = null;
    }

    public void setScreenPaletteListener(ScreenPattleListener listener) {
        this.mListener = listener;
    }
}
