/*
 * Checks that the effect engine stores a picked image as a virtual background file and deletes it
 * again. A 64×48 PNG is written to the cache directory and its file Uri is passed to
 * saveConfigVirtualBg, which returns the path of a saved file with content. clearConfigVirtualBg
 * must then return true, and the file at that path must be gone.
 */
package com.jalrovik.common.effect;

import static com.jalrovik.common.ModuleTestSupport.activity;
import static com.jalrovik.common.ModuleTestSupport.host;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrovik.common.effect.api.EffectCallback;
import com.jalrovik.common.effect.api.EffectEngine;
import com.jalrovik.common.effect.api.EffectFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectTest {

    @Test
    public void pickedImageBecomesAVirtualBackgroundAndIsCleared() throws Exception {
        AppCompatActivity activity = activity();
        EffectEngine engine = new EffectFactory().get(activity);
        engine.setEffectCallback(host(EffectCallback.class).callback);
        engine.init(activity, "u7");

        File picked = new File(activity.getCacheDir(), "beach.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            // PNG is lossless, so the quality of 100 is ignored; try-with-resources closes the
            // stream, so the file is complete before the engine reads it.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String saved = engine.saveConfigVirtualBg(Uri.fromFile(picked));
        assertNotNull(saved);
        assertTrue(new File(saved).length() > 0);

        assertTrue(engine.clearConfigVirtualBg());
        // The path checked here is the one saveConfigVirtualBg returned, so clearing has to delete
        // that file itself.
        assertFalse(new File(saved).exists());
    }
}
