package com.obdevan.smarthydraulic.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Checks a screen as a person sees it: the windows of an activity that show now (its own, and a dialog or pop-up over it) are
 * drawn, each view's size and place is printed, and each control that shows (a view with a word or picture, or one that
 * takes a click) is checked: not 0 px, on the screen and not cut, drawn (it changes the picture; not covered, nor in the
 * colour of what lies behind it), and reached by a touch at its middle. Touches go through {@link #tap}, as a finger's.
 */
public final class ScreenCheck {
    private ScreenCheck() {
    }

    /** The windows of the activity that show now (its own, and a dialog or pop-up over it), bottom first. */
    public static List<View> windows(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        List<View> shown = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown() && root.getWidth() > 0 && root.getHeight() > 0 
                    && (root == activity.getWindow().getDecorView() || owner(root.getContext()) == activity)) {
                shown.add(root);
            }
        }
        // the activity's own window lowest, then the others as they came (a dialog, a pop-up)
        shown.sort(Comparator.comparingInt(root -> ((WindowManager.LayoutParams) root.getLayoutParams()).type
                == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? 0 : 1));
        return shown;
    }

    /** Where the window lies on the screen, as the window manager places it by its gravity. */
    public static Rect frame(View root) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
        DisplayMetrics screen = root.getResources().getDisplayMetrics();
        Rect out = new Rect();
        Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.START : lp.gravity, root.getWidth(), root.getHeight(),
                new Rect(0, 0, screen.widthPixels, screen.heightPixels), lp.x, lp.y, out);
        return out;
    }

    /** The activity's top window. */
    public static View top(Activity activity) {
        List<View> shown = windows(activity);
        return shown.get(shown.size() - 1);
    }

    private static Activity owner(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Lets the screen's animations run, draws the windows that show into target/screenshots/NAME.png, prints each view,
     * and returns the faults of the top window's controls (empty when a person can use it).
     */
    public static List<String> check(Activity activity, String name) throws Exception {
        return check(activity, name, null);
    }

    /** The same for the controls of one part of the top window (a panel open over the screen, which covers the rest). */
    public static List<String> check(Activity activity, String name, View part) throws Exception {
        frames(activity, 400);
        List<View> shown = windows(activity);
        View top = shown.get(shown.size() - 1);
        int screenW = top.getResources().getDisplayMetrics().widthPixels;
        int screenH = top.getResources().getDisplayMetrics().heightPixels;
        Bitmap picture = draw(shown, screenW, screenH);
        UiTestSupport.save(picture, name);
        List<String> faults = new ArrayList<>();
        Rect window = frame(top);
        System.out.println("== " + name + " (window " + window.toShortString() + " on " + screenW + "x" + screenH + ")");
        if (window.left < 0 || window.top < 0 || window.right > screenW || window.bottom > screenH) {
            faults.add(name + ": the window " + window.toShortString() + " is cut by the screen");
        }
        for (View v : all(part != null ? part : top)) {
            if (!v.isShown()) {
                continue;
            }
            Rect r = onScreen(v);
            boolean control = isControl(v);
            System.out.println((control ? "* " : "  ") + describe(v) + " " + r.toShortString());
            if (!control) {
                continue;
            }
            String what = name + ": " + describe(v);
            Rect visible = new Rect();
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                faults.add(what + " is 0 px (" + v.getWidth() + "x" + v.getHeight() + ")");
            } else if (!v.getGlobalVisibleRect(visible) || !offset(visible, window).intersect(0, 0, screenW, screenH)) {
                if (!scrolledAway(v, window, screenW, screenH)) {
                    faults.add(what + " is off the screen or cut away " + r.toShortString());
                }
            } else if (!inScroller(v) && (visible.width() < v.getWidth() - 1 || visible.height() < v.getHeight() - 1)) {
                faults.add(what + " is cut to " + visible.toShortString() + " of " + r.toShortString());
            } else if (!(v instanceof EditText && ((EditText) v).length() == 0 && v.getParent().getParent() instanceof TextInputLayout)
                    && !changesPicture(v, shown, picture, screenW, screenH, visible)) {
                faults.add(what + " does not show (covered, empty, or the colour of what lies behind it)");
            } else if (takesTouch(v)) {
                View hit = hit(top, visible.centerX() - window.left, visible.centerY() - window.top);
                if (hit == null || !(related(hit, v))) {
                    faults.add(what + " is not reached by a touch at its middle: " + (hit == null ? "nothing" : describe(hit)) + " takes it");
                }
            }
        }
        for (String f : faults) {
            System.out.println("FAULT " + f);
        }
        return faults;
    }

    /** A finger's tap at the middle of the view's visible part, sent to its window as the system sends it. */
    public static void tap(View v) {
        Rect visible = new Rect();
        if (!v.isShown() || !v.getGlobalVisibleRect(visible)) {
            throw new AssertionError(describe(v) + " can't be tapped: it does not show");
        }
        tapAt(v.getRootView(), visible.centerX(), visible.centerY());
    }

    /** A tap at the given place of the window (its own px). */
    public static void tapAt(View root, int x, int y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the given word of the first text that shows it in the window (a link in it). */
    public static void tapWord(View root, String word) {
        for (View v : all(root)) {
            if (v.isShown() && v instanceof TextView && ((TextView) v).getText().toString().contains(word)) {
                tapWord((TextView) v, word);
                return;
            }
        }
        throw new AssertionError("no \"" + word + "\" shows");
    }

    /** A tap on the given word of the text view (a link in it). */
    public static void tapWord(TextView v, String word) {
        int mid = v.getText().toString().indexOf(word) + word.length() / 2;
        if (mid < word.length() / 2) {
            throw new AssertionError(describe(v) + " has no " + word);
        }
        android.text.Layout layout = v.getLayout();
        int line = layout.getLineForOffset(mid);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        tapAt(v.getRootView(), at[0] + v.getTotalPaddingLeft() + (int) layout.getPrimaryHorizontal(mid),
                at[1] + v.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2);
    }

    /** The first view in the window whose word (or content description) is the given text, else an error. */
    public static View find(View root, String word) {
        for (View v : all(root)) {
            if (v.isShown() && (v instanceof TextView && word.contentEquals(((TextView) v).getText())
                    || word.contentEquals(String.valueOf(v.getContentDescription())))) {
                return v;
            }
        }
        throw new AssertionError("no \"" + word + "\" shows");
    }

    public static String describe(View v) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = "#" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException none) {
                id = "#" + v.getId();
            }
        }
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        return v.getClass().getSimpleName() + id + text.replace('\n', ' ');
    }

    static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        for (int i = 0; i < out.size(); i++) {
            if (out.get(i) instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) out.get(i);
                for (int c = 0; c < g.getChildCount(); c++) {
                    out.add(g.getChildAt(c));
                }
            }
        }
        return out;
    }

    static Rect onScreen(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return offset(new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight()), frame(v.getRootView()));
    }

    private static Rect offset(Rect r, Rect window) {
        r.offset(window.left, window.top);
        return r;
    }

    /** A view that a person reads, looks at or touches: a word, a picture, or a click of its own. */
    static boolean isControl(View v) {
        if (v instanceof EditText && Color.alpha(((EditText) v).getCurrentTextColor()) == 0 && ((EditText) v).getHint() == null) {
            return false;   // an input kept invisible on purpose: the boxes drawn over it are what a person sees and taps
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText().length() > 0 || ((TextView) v).getHint() != null && v.isFocusable() || takesTouch(v);
        }
        if (v instanceof ImageView) {
            return ((ImageView) v).getDrawable() != null || takesTouch(v);
        }
        return !(v instanceof ViewGroup) && v.getBackground() != null && takesTouch(v)
                || v instanceof ViewGroup && takesTouch(v) && !isScroller(v) && v.getParent() instanceof View;
    }

    static boolean takesTouch(View v) {
        return v.isClickable() || v.isLongClickable() || touchListener(v);
    }

    private static boolean touchListener(View v) {
        try {
            Field info = View.class.getDeclaredField("mListenerInfo");
            info.setAccessible(true);
            Object listeners = info.get(v);
            if (listeners == null) {
                return false;
            }
            Field touch = listeners.getClass().getDeclaredField("mOnTouchListener");
            touch.setAccessible(true);
            return touch.get(listeners) != null;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    static boolean isScroller(View v) {
        return v instanceof ScrollView || v instanceof HorizontalScrollView || v instanceof NestedScrollView
                || v instanceof AbsListView || v instanceof RecyclerView || v instanceof ViewPager;
    }

    /** Whether the view lies outside the viewport of a scroller that itself shows whole on the screen: a swipe brings it in. */
    private static boolean scrolledAway(View v, Rect window, int screenW, int screenH) {
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (isScroller((View) p)) {
                Rect port = new Rect();
                View s = (View) p;
                return s.getGlobalVisibleRect(port) && port.width() == s.getWidth() && port.height() == s.getHeight()
                        && new Rect(0, 0, screenW, screenH).contains(offset(port, window));
            }
        }
        return false;
    }

    private static boolean inScroller(View v) {
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (isScroller((View) p)) {
                return true;
            }
        }
        return false;
    }

    private static boolean related(View a, View b) {
        return a == b || contains(a, b) || contains(b, a);
    }

    private static boolean contains(View parent, View child) {
        for (ViewParent p = child.getParent(); p != null; p = p.getParent()) {
            if (p == parent) {
                return true;
            }
        }
        return false;
    }

    /** The view that takes a touch at (x, y) of the group, as ViewGroup dispatches it: the top child first, by Z. */
    static View hit(View v, float x, float y) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            List<View> children = new ArrayList<>();
            for (int i = 0; i < g.getChildCount(); i++) {
                children.add(g.getChildAt(i));
            }
            Collections.reverse(children);
            children.sort(Comparator.comparingDouble(View::getZ).reversed());
            for (View c : children) {
                if ((c.getVisibility() == View.VISIBLE || c.getAnimation() != null)) {
                    float cx = x + g.getScrollX() - c.getLeft() - c.getTranslationX();
                    float cy = y + g.getScrollY() - c.getTop() - c.getTranslationY();
                    if (cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight()) {
                        View found = hit(c, cx, cy);
                        if (found != null) {
                            return found;
                        }
                    }
                }
            }
        }
        return takesTouch(v) || isScroller(v) ? v : null;
    }

    /** Lets the clock run for the given ms while the windows are drawn each 16 ms, so view animations go on as on a device. */
    public static void frames(Activity activity, long ms) {
        for (long t = 0; t < ms; t += 16) {
            List<View> shown = windows(activity);
            View top = shown.get(shown.size() - 1);
            draw(shown, top.getResources().getDisplayMetrics().widthPixels, top.getResources().getDisplayMetrics().heightPixels);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
    }

    private static Bitmap draw(List<View> windows, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : windows) {
            drawingTime(root);
            Rect at = frame(root);
            if ((((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (255 * ((WindowManager.LayoutParams) root.getLayoutParams()).dimAmount), 0, 0, 0));
            }
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    /** A frame's time, as the system sets it before drawing (Robolectric leaves it 0, and view animations then never run on). */
    private static void drawingTime(View root) {
        try {
            Field info = View.class.getDeclaredField("mAttachInfo");
            info.setAccessible(true);
            Object attach = info.get(root);
            if (attach != null) {
                Field time = attach.getClass().getDeclaredField("mDrawingTime");
                time.setAccessible(true);
                time.setLong(attach, SystemClock.uptimeMillis());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether hiding the view changes what its place looks like by more than a faint shade. */
    private static boolean changesPicture(View v, List<View> windows, Bitmap with, int w, int h, Rect place) {
        int visibility = v.getVisibility();
        v.setVisibility(View.INVISIBLE);
        Bitmap without = draw(windows, w, h);
        v.setVisibility(visibility);
        int differing = 0;
        for (int y = place.top; y < place.bottom; y++) {
            for (int x = place.left; x < place.right; x++) {
                int a = with.getPixel(x, y), b = without.getPixel(x, y);
                int d = Math.max(Math.abs(Color.red(a) - Color.red(b)), Math.max(Math.abs(Color.green(a) - Color.green(b)),
                        Math.abs(Color.blue(a) - Color.blue(b))));
                if (d > 40 && ++differing >= 4) {
                    return true;
                }
            }
        }
        return false;
    }
}
