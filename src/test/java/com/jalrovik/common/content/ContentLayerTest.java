/*
 * Checks the content layer's DTMF keypad. The layer is added to a container with a recording host
 * callback installed. Once the keypad is shown, a press on each labelled button reaches the host's
 * onDtmf with the key as its second argument. Hiding the keypad then sets the keypad view to GONE.
 */
package com.jalrovik.common.content;

import static com.jalrovik.common.ModuleTestSupport.activity;
import static com.jalrovik.common.ModuleTestSupport.container;
import static com.jalrovik.common.ModuleTestSupport.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrovik.common.ModuleTestSupport.Host;
import com.jalrovik.common.content.api.ContentLayerCallback;
import com.jalrovik.common.content.api.ContentLayerEngine;
import com.jalrovik.common.content.api.ContentLayerFactory;
import com.jalrovik.meetingkit.distribution.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentLayerTest {

    @Test
    public void dtmfKeypadSendsThePressedKeysAndCloses() {
        AppCompatActivity activity = activity();
        Host<ContentLayerCallback> host = host(ContentLayerCallback.class);
        ContentLayerEngine engine = new ContentLayerFactory().get(activity);
        engine.setContentLayerCallback(host.callback);
        engine.addContentLayer(activity, container(activity), 0);

        // dtmfVisible is read back right after the setter, so the engine must report the new state
        // synchronously.
        engine.setDtmfVisible(true);
        assertTrue(engine.dtmfVisible());
        ViewGroup dtmf = activity.findViewById(R.id.view_dtmf);
        press(dtmf, "5");
        press(dtmf, "#");
        // host.calls lists the argument arrays of each onDtmf call in call order; index 1 holds
        // the key, so the first press gives "5" and the second "#".
        assertEquals("5", host.calls("onDtmf").get(0)[1]);
        assertEquals("#", host.calls("onDtmf").get(1)[1]);

        engine.setDtmfVisible(false);
        assertFalse(engine.dtmfVisible());
        assertEquals(View.GONE, dtmf.getVisibility());
    }

    /**
     * Searches depth first for a Button whose text equals key and clicks it; return ends only the
     * current level, so after a recursive call the outer loop goes on to later siblings.
     */
    private static void press(ViewGroup group, String key) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && key.contentEquals(((Button) child).getText())) {
                child.performClick();
                return;
            } else if (child instanceof ViewGroup) {
                press((ViewGroup) child, key);
            }
        }
    }
}
