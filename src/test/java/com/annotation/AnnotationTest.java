/*
 * Tests the annotation module by showing its palette in a container of a test activity. The host
 * callback comes from ModuleTestSupport.host, which records calls for later reading. One test
 * draws a stroke with synthetic touch events and parses the message the palette sends. One turns
 * drawing off and checks that a short tap reaches the content click listener. One moves the
 * annotation container twice before the main looper runs and checks the palette ends up in the
 * second. The recursive find helper searches the view tree for the palette.
 */
package com.annotation;

import static com.jalrovik.common.ModuleTestSupport.activity;
import static com.jalrovik.common.ModuleTestSupport.container;
import static com.jalrovik.common.ModuleTestSupport.host;
import static com.jalrovik.common.ModuleTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.annotation.api.AnnotationCallback;
import com.annotation.api.AnnotationEngine;
import com.annotation.api.AnnotationFactory;
import com.annotation.draw.PaletteView;
import com.jalrovik.common.ModuleTestSupport.Host;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnnotationTest {

    @Test
    public void strokeOnThePaletteIsSentAsALineMessage() throws Exception {
        Host<AnnotationCallback> host = host(AnnotationCallback.class);
        PaletteView palette = showPalette(host);
        assertEquals(View.VISIBLE, palette.getVisibility());
        // One down time for the whole gesture; events 20 ms apart form a single stroke from
        // (10,10) through (60,40) to (120,90).
        long t = SystemClock.uptimeMillis();
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 120, 90, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 120, 90, 0));
        // Runs queued main-thread work so anything sent from the touch handling is recorded before
        // it is read.
        idle();

        // calls gives one argument array per call; element 1 of the first call is the message as a
        // JSON string.
        JSONObject line = new JSONObject((String) host.calls("sendAnnotationMessage").get(0)[1]);
        assertEquals(1, line.getInt("type"));
        // The stroke's points sit under "p"; at least two shows the moves were kept as a line.
        assertTrue(line.getJSONArray("p").length() >= 2);
    }

    @Test
    public void tapOnThePaletteWithDrawingOffIsAClick() {
        PaletteView palette = showPalette(host(AnnotationCallback.class));
        // With drawing off, touches on the palette are handled as clicks instead of strokes.
        palette.setEnableDraw(false);
        List<Boolean> clicks = new ArrayList<>();
        palette.setOnContentClickListener(clicks::add);
        long t = SystemClock.uptimeMillis();
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // The up comes 60 ms after the down and only 2 and 1 pixels away, which the test expects
        // to count as a tap.
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 52, 51, 0));

        // Exactly one click is reported, carrying false.
        assertEquals(Collections.singletonList(false), clicks);
    }

    /** The annotation palette, shown in a 400 x 300 area of a new container. */
    private static PaletteView showPalette(Host<AnnotationCallback> host) {
        AppCompatActivity activity = activity();
        AnnotationEngine engine = new AnnotationFactory().get(activity);
        engine.registerAnnotationCallback(activity, host.callback);
        ViewGroup container = container(activity);
        // true attaches the annotation views to this container; the same call with false takes
        // them out, as the last test uses.
        engine.updateAnnotationContainer(activity, container, true);
        engine.layoutAnnotationView(0, 0, 400, 300);
        engine.setShowingAnnotation(true);
        // Idles so views added by queued work are in the tree before isAnnotationing and find are
        // checked.
        idle();
        assertTrue(engine.isAnnotationing());
        PaletteView palette = find(container, PaletteView.class);
        assertNotNull(palette);
        return palette;
    }

    @Test
    public void groupMovedToAnotherContainerBeforeItIsBuilt() {
        AppCompatActivity activity = activity();
        Host<AnnotationCallback> host = host(AnnotationCallback.class);
        AnnotationEngine engine = new AnnotationFactory().get(activity);
        engine.registerAnnotationCallback(activity, host.callback);
        ViewGroup first = container(activity);
        FrameLayout second = new FrameLayout(activity);
        first.addView(second);
        // Three calls before any idle: attach to first, detach from first, attach to second. The
        // palette must end in second even though it was never built in first.
        engine.updateAnnotationContainer(activity, first, true);
        engine.updateAnnotationContainer(activity, first, false);
        engine.updateAnnotationContainer(activity, second, true);
        idle();

        // second is a child of first, so a match under second shows the palette went to the inner
        // container.
        assertNotNull(find(second, PaletteView.class));
    }

    /**
     * Depth-first search in child order that returns the first match, counting the root itself, or
     * null when none is found.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
