/*
 * Tests the label layer's request-to-speak bar and its subtitle view. The first test gives the
 * engine one speak request whose name is Base64 text, shows the bar, and checks that the decoded
 * name appears and that the detail button reaches onRequestSpeakDetail once. The second test takes
 * the layer view out of its container between two subtitle updates, puts it back, and checks that
 * the subtitle view is shown afterwards.
 */
package com.jalrovik.common.labellayer;

import static com.jalrovik.common.ModuleTestSupport.activity;
import static com.jalrovik.common.ModuleTestSupport.container;
import static com.jalrovik.common.ModuleTestSupport.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrovik.common.ModuleTestSupport.Host;
import com.jalrovik.common.labellayer.api.LabelLayerCallback;
import com.jalrovik.common.labellayer.api.LabelLayerEngine;
import com.jalrovik.common.labellayer.api.LabelLayerFactory;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.Information;
import io.jalrovik.rtc.model.meeting.SubtitleInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LabelLayerTest {

    @Test
    public void requestToSpeakBarNamesTheRequesterAndOpensTheDetail() {
        AppCompatActivity activity = activity();
        Host<LabelLayerCallback> host = host(LabelLayerCallback.class);
        LabelLayerEngine engine = new LabelLayerFactory().get(activity);
        engine.setLabelLayerCallback(host.callback);
        engine.addLabelLayer(activity, container(activity), 0);

        Information request = new Information();
        request.uri = "user:1";
        // The name is sent Base64 encoded with NO_WRAP, so it has no trailing newline; the bar
        // text must contain the decoded plain name for the assertion to pass.
        request.name = Base64.encodeToString("Alice".getBytes(), Base64.NO_WRAP);
        request.startTime = System.currentTimeMillis();
        List<Information> requests = new ArrayList<>();
        requests.add(request);
        // The request list is set before the bar is made visible, so the bar has a requester to
        // name when it appears.
        engine.setRequestSpeakerList(requests);
        engine.setRequestSpeakerLabelVisible(true);

        View bar = activity.findViewById(R.id.request_speak_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(((TextView) bar.findViewById(R.id.tv_request_speaker)).getText().toString().contains("Alice"));
        bar.findViewById(R.id.bt_detail).performClick();
        assertEquals(1, host.calls("onRequestSpeakDetail").size());
    }

    /** Subtitles keep coming while the layer is off the screen and after it is back. */
    @Test
    public void subtitlesArriveWhileTheLayerIsOffTheScreenAndAfter() {
        AppCompatActivity activity = activity();
        LabelLayerEngine engine = new LabelLayerFactory().get(activity);
        engine.setLabelLayerCallback(host(LabelLayerCallback.class).callback);
        engine.addLabelLayer(activity, container(activity), 0);
        // The subtitle language is set before any subtitle arrives, as a plain language name.
        engine.setSubtitleLanguage("English");
        View layer = activity.findViewById(R.id.xy_id_label_layer);
        // With the layer removed, activity.findViewById can no longer reach its views, so the
        // first subtitle update meets a detached layer.
        container(activity).removeView(layer);
        engine.setSubtitleInfo(subtitle("valve 3 leaks"));
        // addView with no index puts the layer back as the last child of the container.
        container(activity).addView(layer);
        engine.setSubtitleInfo(subtitle("valve 3 leaks, closing it"));
        // isShown is true only if the subtitle view and every ancestor up to the window are
        // visible and attached, so it fails if the layer is not back or the view stayed hidden.
        assertTrue(activity.findViewById(R.id.subtitle_view).isShown());
    }

    /**
     * Builds a subtitle whose source and target text are the same and both in "en"; the end time
     * equals the start time, so the entry spans zero milliseconds.
     */
    private static SubtitleInfo subtitle(String text) {
        SubtitleInfo info = new SubtitleInfo();
        info.setUrl("user:1");
        info.setDn("Alice");
        info.setSrc(text);
        info.setTarget(text);
        info.setSrcLang("en");
        info.setTargetLang("en");
        info.setStartTime(System.currentTimeMillis());
        info.setEndTime(info.getStartTime());
        return info;
    }
}
