/*
 * Runs the three overlay windows used while the screen is shared: a draggable annotation toolbar,
 * a full-screen palette for drawing, and a small color picker. Construction reads the orientation
 * and gets the annotation engine, the window manager and the meeting view model, then builds the
 * views and their layout params. showFloatView adds the windows once. removeSmallWindow takes them
 * off, keeps the pen and color, and always ends in destroy, which releases the views and clears
 * the context. The instance cannot show its windows again after that. Toolbar callbacks, drag
 * handling and orientation updates all change the same windowMarkToolbarParams, and the
 * color-picker placement reads from them.
 */
package com.annotation.sharescreen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.annotation.api.AnnotationEngine;
import com.annotation.api.AnnotationFactory;
import com.annotation.listener.ShareScreenToolbarListener;
import com.annotation.model.PenType;
import com.annotation.widget.ColorSelectView;
import com.annotation.widget.ShareScreenMarkToolbar;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.uikit.utils.ScreenUtil;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.whiteboard.PageWhiteBoardInfo;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.logging.Logger;

public class ScreenShareFloatWindowManager {

    private static final String LOGGER_NAME = "ScreenShareFloatWindowManager";

    /**
     * Logs lifecycle events through java.util.logging, while drag positions go to android Log.
     */
    private final Logger mLogger = Logger.getLogger(LOGGER_NAME);

    private AnnotationEngine annotationEngine;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowPaletteViewParams, windowMarkToolbarParams, colorParams;
    private Context mContext;
    private ShareScreenMarkToolbar markToolbar;
    private ScreenShareFloatView floatPaletteView;

    private HashMap<String, PageWhiteBoardInfo.PBean> pageInfoMap = new HashMap<>();

    private PageWhiteBoardInfo.PBean pageInfo;
    /**
     * True only after showFloatView has added all three windows and until removeSmallWindow takes
     * them away. It keeps the windows from being added twice or removed when absent.
     */
    private boolean isFloatShow = false;

    private ColorSelectView colorSelectView;

    /**
     * Which screen edge the folded toolbar docks to. The fold and snap code read it to choose the
     * x position and the edge-specific drawables.
     */
    private boolean isMarkToolbarInLeft = true;

    /**
     * Applied to the toolbar when it is built and copied back from it in removeSmallWindow.
     * Callers can read it through the getters and set it through setCurrentPenColorType.
     */
    protected PenType currentPenType = PenType.OPAQUE;
    protected String currentColor = "#ff6666";
    /**
     * Last known orientation. init sets it from the configuration and orientationChanged updates
     * it. Comparing against it tells a real rotation from a repeated report.
     */
    private boolean landscape;
    private CallMeetingViewModel callMeetingViewModel;

    public ScreenShareFloatWindowManager(Context context) {
        init(context);
    }

    /**
     * The order of steps matters. windowManager must exist before initFloatWindow reads display
     * metrics, and callMeetingViewModel must exist before the toolbar reads the initial annotation
     * permission.
     */
    public void init(Context context) {
        this.mContext = context;
        landscape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        annotationEngine = new AnnotationFactory().get(context);

        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        // The cast needs a context that is a ViewModelStoreOwner, or it throws ClassCastException.
        // showFloatView also casts the same context to Activity.
        callMeetingViewModel = new ViewModelProvider((ViewModelStoreOwner) mContext).get(CallMeetingViewModel.class);
        liveDataObserve();

        initFloatWindow();
    }

    private Observer<Boolean> annotationDisableObserver;

    /**
     * observeForever is not tied to any lifecycle, so the observer stays registered until destroy
     * removes it. The null check covers emissions that arrive when no toolbar exists.
     */
    private void liveDataObserve() {
        annotationDisableObserver = disabled -> {
            if (markToolbar == null) {
                return;
            }
            markToolbar.updateAnnotationPermission(disabled);
        };
        callMeetingViewModel.annotionConfMgmtDisableLiveData().observeForever(annotationDisableObserver);

    }

    /**
     * Toolbar params are built before the color params because the color window takes its starting
     * x and y from them. Palette params are built before ScreenShareFloatView because its
     * constructor receives them.
     */
    private void initFloatWindow() {
        initMarToolbarWindowParams();
        initMarkToolbarView();
        initPaletteWindowParams();
        initScreenShareFloatView();

        initColorSelectView();
        initColorWindowParams();

        isMove = false;

        // The handler handles no messages of its own. It only schedules the delayed orientation
        // update. It binds to the Looper of the thread that calls init.
        handler = new FloatHandler(this);

    }


    /**
     * Sizes the toolbar to DEFAULT_VIEW_WIDTH by 75dp and places it 20dp from the left and 200dp
     * above the bottom of the real display. For example, a 2400px-high display at density 3 gives
     * y = 2400 - 600 = 1800.
     */
    private void initMarToolbarWindowParams() {
        windowMarkToolbarParams = new WindowManager.LayoutParams();
        // overlay window that never takes focus and lets touches outside it pass through
        windowMarkToolbarParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_SCALED
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;

        // API 26 and later require TYPE_APPLICATION_OVERLAY for overlay windows, and older
        // releases use TYPE_SYSTEM_ERROR. Either type needs the draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowMarkToolbarParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowMarkToolbarParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }

        windowMarkToolbarParams.format = PixelFormat.RGBA_8888;

        windowMarkToolbarParams.gravity = Gravity.START | Gravity.TOP;

        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics measures the whole display, including the system bars, so the heights
        // here are larger than the app window.
        windowManager.getDefaultDisplay().getRealMetrics(dm);

        // Despite their names, these values hold the toolbar's own size in pixels, not the screen
        // size.
        int screenWidth = SizeConvert.dp2px(mContext, DEFAULT_VIEW_WIDTH);
        int screenHeight = SizeConvert.dp2px(mContext, DEFAULT_VIEW_HEIGHT);

        windowMarkToolbarParams.width = screenWidth;
        windowMarkToolbarParams.height = screenHeight;
        windowMarkToolbarParams.x = SizeConvert.dp2px(20);
        windowMarkToolbarParams.y = dm.heightPixels - SizeConvert.dp2px(200);
    }

    private void initMarkToolbarView() {
        markToolbar = new ShareScreenMarkToolbar(mContext);
        markToolbar.init(mContext);

        if (!TextUtils.isEmpty(currentColor)) {
            markToolbar.setCurrentColor(currentColor);
        }
        if (currentPenType != null) {
            markToolbar.setCurrentPen(currentPenType);
        }

        // initial annotation permission from the meeting config
        markToolbar.updateAnnotationPermission(callMeetingViewModel.annotationConfMgmt());

        markToolbar.addAnnotationToolbarListener(new ShareScreenToolbarListener() {
            @Override
            public void onBackApp() {
                // Notifies the engine and takes the windows away without stopping the share (false
                // goes to the palette reset). removeSmallWindow also destroys this manager.
                mLogger.info("removeSmallWindow3");

                // back to app
                annotationEngine.getAnnotationCallback().backToApp();
                removeSmallWindow(false);
            }

            @Override
            public void onStopShare() {
                // stop share screen and back to app
                mLogger.info("stopScreenAndBackApp 1");
                stopScreenAndBackApp();
            }

            @Override
            public void screenShareToolsFold(boolean isScreenShareFold) {
                // isFold is stored before the null check so checkFoldMarktoolbar still sees the
                // fold state on the next touch release.
                isFold = isScreenShareFold;
                if (markToolbar == null) {
                    return;
                }
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getRealMetrics(dm);
                // Folded, the toolbar shrinks to a 30dp strip at x 0 or at the display width, with
                // icons that match the edge. Unfolded, it gets its full width back. On the right
                // edge that is dp2px(DEFAULT_VIEW_WIDTH - 20) in from the edge, for example 1080 -
                // 693 = 387 on a 1080px screen at density 3 and API 29.
                if (isScreenShareFold) {
                    windowMarkToolbarParams.width = SizeConvert.dp2px(30);
                    windowMarkToolbarParams.x = isMarkToolbarInLeft ? 0 : dm.widthPixels;
                    markToolbar.getImageFold().setImageResource(isMarkToolbarInLeft ? R.drawable.xy_annotation_image_fold_show_screen : R.drawable.xy_annotation_icon_screen_share_fold);
                    if (mContext != null) {
                        markToolbar.getShareFunView().setBackground(mContext.getResources().getDrawable(isMarkToolbarInLeft ? R.drawable.xy_annotation_bg_share_screen_toolbar_fold : R.drawable.xy_annotation_bg_share_screen_toolbar_fold_right));
                    }
                } else {
                    windowMarkToolbarParams.width = SizeConvert.dp2px(DEFAULT_VIEW_WIDTH);
                    windowMarkToolbarParams.x = isMarkToolbarInLeft ? SizeConvert.dp2px(20) : dm.widthPixels - SizeConvert.dp2px(DEFAULT_VIEW_WIDTH - 20);
                }
                windowManager.updateViewLayout(markToolbar, windowMarkToolbarParams);
            }

            @Override
            public void hideColorSelector() {
                if (colorSelectView != null) {
                    colorSelectView.setVisibility(View.GONE);
                }
            }

            // Acts as a toggle. It moves the picker 45dp right of the toolbar and then flips its
            // visibility, so a second call hides it.
            @Override
            public void showColorSelector() {
                if (colorSelectView != null) {
                    DisplayMetrics dm = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getRealMetrics(dm);
                    colorParams.x = windowMarkToolbarParams.x + SizeConvert.dp2px(45);
                    // If the toolbar sits in the top 75dp, the picker goes to 83dp, just below the
                    // 75dp-tall toolbar. Otherwise it goes 60dp above the toolbar.
                    if (windowMarkToolbarParams.y < SizeConvert.dp2px(75)) {
                        // workaround: don't let color select view cover markToolbar
                        colorParams.y = SizeConvert.dp2px(83);
                    } else {
                        // The toolbar y is first capped at the display height minus 75dp and minus
                        // the navigation bar (tablets only). For a phone at density 3 and 2400px
                        // high, the cap is 2175, so a toolbar at 2300 puts the picker at 2175 -
                        // 180 = 1995.
                        int screenHeight = dm.heightPixels;
                        int nBarHeight = DeviceUtis.isTabletDevice(mContext) ? getNavigationBarHeight(mContext) : 0;
                        screenHeight = screenHeight - nBarHeight - SizeConvert.dp2px(75);
                        boolean isMarkToolbarTooLow = windowMarkToolbarParams.y > screenHeight;
                        int mark_view_y = isMarkToolbarTooLow ? screenHeight : windowMarkToolbarParams.y;
                        colorParams.y = mark_view_y - SizeConvert.dp2px(60);
                    }
                    windowManager.updateViewLayout(colorSelectView, colorParams);
                    int visibility = colorSelectView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                    colorSelectView.setVisibility(visibility);
                }
            }

            // Shows the drawing surface with the chosen pen, widens the toolbar to a fixed 310dp,
            // then tells the engine that annotation opened.
            @Override
            public void onOpenMark(PenType penType, String colorStr) {
                if (floatPaletteView != null) {
                    floatPaletteView.setVisibility(View.VISIBLE);
                    floatPaletteView.showAnnotationView(landscape);
                    floatPaletteView.setPenWidthColor(penType, colorStr);
                }
                if (markToolbar != null) {
                    windowMarkToolbarParams.width = SizeConvert.dp2px(310);
                    windowManager.updateViewLayout(markToolbar, windowMarkToolbarParams);
                }
                annotationEngine.getAnnotationCallback().onOpenAnnotation();
            }

            // Undoes onOpenMark. It hides the palette and any clear dialog and restores the
            // toolbar to DEFAULT_VIEW_WIDTH.
            @Override
            public void onCloseMark() {
                if (floatPaletteView != null) {
                    floatPaletteView.setVisibility(View.GONE);
                    floatPaletteView.dismissClearDialog();
                    floatPaletteView.hideAnnotationView();
                }
                if (markToolbar != null) {
                    windowMarkToolbarParams.width = SizeConvert.dp2px(DEFAULT_VIEW_WIDTH);
                    windowManager.updateViewLayout(markToolbar, windowMarkToolbarParams);
                }
            }

            @Override
            public void onPenStateChanged(PenType penType, String colorStr) {
                if (floatPaletteView != null) {
                    floatPaletteView.setPenWidthColor(penType, colorStr);
                }
            }

            // The palette shows its confirmation dialog and the toolbar is told it is open. The
            // palette listener set in initScreenShareFloatView reports when it closes.
            @Override
            public void onClearAll() {
                if (floatPaletteView != null) {
                    floatPaletteView.showClearDialog();
                    markToolbar.setShowClearDialog(true);
                }
            }

            @Override
            public void shareScreenAudioCapture(boolean enableAudioCapture) {
                annotationEngine.getAnnotationCallback().enableShareScreenAudioCapture(enableAudioCapture);

            }
        });

        // The toolbar window carries the drag listener, so dragging moves only this window.
        markToolbar.setOnTouchListener(onTouchListener);

    }

    private void initScreenShareFloatView() {
        // Receives the palette params, so initPaletteWindowParams must run first.
        floatPaletteView = new ScreenShareFloatView(mContext, windowPaletteViewParams);
        floatPaletteView.setScreenPaletteListener(isShow -> markToolbar.setShowClearDialog(isShow));
    }

    /**
     * The palette covers the screen size reported by ScreenUtil, anchored at the top-left, and
     * uses the same non-focusable overlay flags as the toolbar.
     */
    private void initPaletteWindowParams() {
        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        int screenHeight = ScreenUtil.getScreenHeight(mContext);
        windowPaletteViewParams = new WindowManager.LayoutParams();
        // overlay window that never takes focus and lets touches outside it pass through
        windowPaletteViewParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_SCALED
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowPaletteViewParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowPaletteViewParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }

        windowPaletteViewParams.format = PixelFormat.RGBA_8888;
        windowPaletteViewParams.gravity = Gravity.START | Gravity.TOP;

        windowPaletteViewParams.width = screenWidth;
        windowPaletteViewParams.height = screenHeight;
    }


    /**
     * The color picker is 200dp by 60dp. It starts 45dp right of the toolbar and exactly its own
     * height above the toolbar's top.
     */
    private void initColorWindowParams() {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        colorParams = new WindowManager.LayoutParams();
        // overlay window that never takes focus and lets touches outside it pass through
        colorParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_SCALED
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            colorParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            colorParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }

        colorParams.format = PixelFormat.RGBA_8888;

        colorParams.gravity = Gravity.START | Gravity.TOP;

        int screenWidth = SizeConvert.dp2px(mContext, 200);
        int screenHeight = SizeConvert.dp2px(mContext, 60);

        colorParams.width = screenWidth;
        colorParams.height = screenHeight;

        // Reads windowMarkToolbarParams, so initMarToolbarWindowParams must have run already.
        colorParams.x = windowMarkToolbarParams.x + SizeConvert.dp2px(45);
        colorParams.y = windowMarkToolbarParams.y - screenHeight;

    }

    private void initColorSelectView() {
        colorSelectView = new ColorSelectView(mContext);
        // Forwards a picked color to the toolbar's onColorSelect when the toolbar still exists.
        colorSelectView.setColorListener(colorStr -> {
            if (markToolbar != null) {
                markToolbar.onColorSelect(colorStr);
            }
        });
    }

    /**
     * Stops the share through the engine, then takes the windows away with a full reset. That
     * destroys this manager.
     */
    public void stopScreenAndBackApp() {
        mLogger.info("stopScreenAndBackApp");
        annotationEngine.getAnnotationCallback().stopShareScreen();
        removeSmallWindow(true);
    }

    private WindowHeadToast windowHeadToast;

    /**
     * Removing the forever-observer keeps the view model from holding this manager. Removing the
     * pending orientation runnable keeps a late rotation update from running. windowManager and
     * annotationEngine are left set.
     */
    private void destroy() {
        mLogger.info("destroy");
        if (annotationDisableObserver != null) {
            callMeetingViewModel.annotionConfMgmtDisableLiveData().removeObserver(annotationDisableObserver);
        }
        if (windowHeadToast != null) {
            windowHeadToast.release();
            windowHeadToast = null;
        }
        if (floatPaletteView != null) {
            floatPaletteView.release();
            floatPaletteView = null;
        }

        if (markToolbar != null) {
            markToolbar.release();
            markToolbar = null;
        }

        if (colorSelectView != null) {
            colorSelectView.release();
            colorSelectView = null;
        }

        if (handler != null) {
            handler.removeCallbacks(orientationFloatRunnable);
            handler = null;
        }

        mContext = null;
    }

    /**
     * Toolbar width in dp depends on the platform: 251 on Android 10 and later, 186 before.
     */
    private static final int DEFAULT_VIEW_WIDTH = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? 251 : 186;
    private static final int DEFAULT_VIEW_HEIGHT = 75;


    /**
     * Shows the floating windows and the head toast.
     *
     * @param context
     */
    public void createSmallWindow(Context context) {
        // Adds the overlay windows first, then creates and shows a new head toast, which destroy
        // later releases.
        showFloatView();
        windowHeadToast = new WindowHeadToast(context);
        windowHeadToast.showCustomToast();
    }

    /**
     * Adds the palette, toolbar and color selector windows.
     */
    public void showFloatView() {
        // Adds the windows only when they are not already shown and the activity is alive. The
        // palette and the picker go in hidden, so only the toolbar appears until annotation opens.
        if (windowManager != null && floatPaletteView != null &&
                (!this.isFloatShow) && !((Activity) mContext).isDestroyed()) {
            windowManager.addView(floatPaletteView, windowPaletteViewParams);
            floatPaletteView.setVisibility(View.GONE);

            windowManager.addView(markToolbar, windowMarkToolbarParams);

            colorSelectView.setVisibility(View.GONE);
            windowManager.addView(colorSelectView, colorParams);
            isFloatShow = true;
        }
    }

    /**
     * Acts only when the context is gone or the device is a tablet. On a real rotation the update
     * is delayed 300ms, and each new report cancels the pending one. Otherwise it runs at once.
     */
    public void orientationChanged(boolean orientationLandscape) {
        if (mContext == null || DeviceUtis.isTabletDevice(mContext)) {
            if (landscape != orientationLandscape && handler != null) {
                handler.removeCallbacks(orientationFloatRunnable);
                handler.postDelayed(orientationFloatRunnable, 300);
            } else {
                updateFloatWindowByOrientation();
            }
            // Updated after scheduling, so the delayed runnable reads the new orientation when it
            // runs.
            landscape = orientationLandscape;
        }
    }

    protected Runnable orientationFloatRunnable = () -> {
        updateFloatWindowByOrientation();
    };

    /**
     * Passes the orientation to the palette only while it is shown. Unless the toolbar has been
     * dragged, the toolbar goes back to 200dp above the bottom edge.
     */
    private void updateFloatWindowByOrientation() {
        if (floatPaletteView != null && isFloatShow) {
            floatPaletteView.orientationChanged(landscape);
        }
        if (!isMove) {
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(dm);
            int screenHeight = 0;
            // Picks the shorter display side in landscape and the longer one in portrait, rather
            // than trusting the reported width and height. For 1080x2400 at density 3 in
            // landscape, y = 1080 - 600 = 480.
            if (landscape) {
                screenHeight = dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
            } else {
                screenHeight = dm.widthPixels > dm.heightPixels ? dm.widthPixels : dm.heightPixels;
            }

            windowMarkToolbarParams.y = screenHeight - SizeConvert.dp2px(200);

            if (markToolbar != null && isFloatShow) {
                windowManager.updateViewLayout(markToolbar, windowMarkToolbarParams);
            }
        }

        // The picker's position was computed for the old layout, so it is hidden here.
        if (colorSelectView != null) {
            colorSelectView.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the floating windows and releases them.
     */
    public void removeSmallWindow(boolean stopScreenShare) {
        // Detaches the windows synchronously only while they are shown. The pen and color are read
        // from the toolbar before destroy sets it to null. destroy runs even when nothing was
        // shown.
        if (floatPaletteView != null && windowManager != null && isFloatShow && markToolbar != null) {
            floatPaletteView.reset(stopScreenShare);
            markToolbar.stopMark();
            windowManager.removeViewImmediate(colorSelectView);
            windowManager.removeViewImmediate(floatPaletteView);
            windowManager.removeViewImmediate(markToolbar);
            isFloatShow = false;
            currentColor = markToolbar.getCurrentColor();
            currentPenType = markToolbar.getCurrentPen();
        }

        destroy();
    }

    public boolean isWindowShowing() {
        return isFloatShow;
    }

    // whether the toolbar has been dragged
    private boolean isMove;
    // last raw touch position on screen
    private float xInScreen;
    private float yInScreen;
    /**
     * Offset of the latest move. checkFoldMarktoolbar also reads it on release to predict the
     * toolbar's resting x.
     */
    private float distanceX;
    private float distanceY;

    /**
     * Returns true to consume the whole gesture, so every MOVE and UP reaches this listener. Each
     * move applies only the change since the previous event.
     */
    private View.OnTouchListener onTouchListener = (view, event) -> {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                isMove = true;
                distanceX = event.getRawX() - xInScreen;
                distanceY = event.getRawY() - yInScreen;
                // hide the color selector while dragging
                if (colorSelectView != null && colorSelectView.getVisibility() == View.VISIBLE) {
                    colorSelectView.setVisibility(View.GONE);
                }

                // Steps of 100px or more on either axis are ignored, so a sudden jump does not
                // throw the toolbar across the screen.
                if (Math.abs(distanceX) < 100 && Math.abs(distanceY) < 100) {
                    // move the toolbar by the drag offset
                    updateWindowXYPosition(windowMarkToolbarParams.x + (int) distanceX, windowMarkToolbarParams.y + (int) distanceY);
                }

                // The reference point moves even when a step is ignored, so the next offset is
                // measured from here.
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                xInScreen = 0;
                yInScreen = 0;
                // On release, a folded toolbar snaps to one edge.
                checkFoldMarktoolbar();
                break;
            default:
                break;
        }
        return true;
    };

    /**
     * Does nothing unless folded. On a 1080px screen the midpoint is 540. A left-docked toolbar
     * whose x plus the last offset passes 540 goes right. A right-docked toolbar at x 300 is 240
     * from the midpoint and left of it, so it goes left. One at x 530 is within 20 and falls
     * through to the left as well.
     */
    private void checkFoldMarktoolbar() {
        if (!isFold) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(dm);

        if ((windowMarkToolbarParams.x + distanceX > dm.widthPixels / 2 && isMarkToolbarInLeft) ||
                (!isMarkToolbarInLeft && Math.abs(dm.widthPixels / 2 - windowMarkToolbarParams.x) > 20)) {

            if (!isMarkToolbarInLeft && dm.widthPixels / 2 > windowMarkToolbarParams.x) {
                setLeftFoldLocation();
                return;
            }
            setRightFoldLocation(dm);
            return;
        }
        setLeftFoldLocation();
    }

    /**
     * Docks the 30dp strip at x equal to the display width and records the right edge so later
     * folds and snaps keep it there.
     */
    private void setRightFoldLocation(DisplayMetrics dm) {
        windowMarkToolbarParams.width = SizeConvert.dp2px(30);
        windowMarkToolbarParams.x = dm.widthPixels;
        windowManager.updateViewLayout(markToolbar, windowMarkToolbarParams);
        isMarkToolbarInLeft = false;
        markToolbar.getImageFold().setImageResource(R.drawable.xy_annotation_icon_screen_share_fold);
        markToolbar.getShareFunView().setBackground(mContext.getDrawable(R.drawable.xy_annotation_bg_share_screen_toolbar_fold_right));
    }

    /**
     * Docks the 30dp strip at x 0 and records the left edge. The background is set only while a
     * context remains.
     */
    private void setLeftFoldLocation() {
        windowMarkToolbarParams.width = SizeConvert.dp2px(30);
        windowMarkToolbarParams.x = 0;
        windowManager.updateViewLayout(markToolbar, windowMarkToolbarParams);
        isMarkToolbarInLeft = true;
        markToolbar.getImageFold().setImageResource(R.drawable.xy_annotation_image_fold_show_screen);
        if (mContext != null) {
            markToolbar.getShareFunView().setBackground(mContext.getResources().getDrawable(R.drawable.xy_annotation_bg_share_screen_toolbar_fold));
        }
    }

    private boolean isFold;

    // moves the toolbar window to the given position
    private synchronized void updateWindowXYPosition(int x, int y) {
        Log.d("ScreenShare", "x:" + x + ", y: " + y);
        if (windowManager != null) {
            windowMarkToolbarParams.x = x;
            windowMarkToolbarParams.y = y;
            windowManager.updateViewLayout(markToolbar, windowMarkToolbarParams);
        }
    }

    /**
     * Looks up the platform's navigation_bar_height dimension by name. It returns 0 once this
     * manager's context is cleared, but reads resources from the argument. If the name is not
     * found, getDimensionPixelSize throws Resources.NotFoundException.
     */
    public int getNavigationBarHeight(Context context) {
        if (mContext == null) {
            return 0;
        }
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public void onAnnotationMsgReceived(WhiteBoardInfo whiteBoardInfo) {
    }

    /**
     * Holds the manager through a WeakReference, so the handler itself does not keep the manager
     * alive. handleMessage only delegates to Handler.
     */
    private static class FloatHandler extends Handler {

        private WeakReference<ScreenShareFloatWindowManager> floatWeakReference;

        FloatHandler(ScreenShareFloatWindowManager floatWindowManager) {
            floatWeakReference = new WeakReference<>(floatWindowManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    private FloatHandler handler;

    /**
     * Always stores both values, but pushes them to the toolbar only if it exists. An empty color
     * or a null pen is stored but not pushed.
     */
    public void setCurrentPenColorType(PenType penType, String colorStr) {
        currentPenType = penType;
        currentColor = colorStr;
        if (markToolbar != null) {
            if (!TextUtils.isEmpty(currentColor)) {
                markToolbar.setCurrentColor(currentColor);
            }
            if (currentPenType != null) {
                markToolbar.setCurrentPen(currentPenType);
            }
        }
    }

    public String getCurrentColor() {
        return currentColor;
    }

    public PenType getCurrentPenType() {
        return currentPenType;
    }

}
