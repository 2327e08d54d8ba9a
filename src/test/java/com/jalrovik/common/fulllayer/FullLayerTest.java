/*
 * Tests two full-screen pages of the full layer. Each is opened by setting a flag on the
 * activity-scoped CallMeetingViewModel after addFullLayer, followed by idle, which runs the
 * main-looper work that adds the fragment. The settings test answers showReport with true and
 * checks that the report row is visible and that its click reaches onClickReport once. The
 * report-page test calls the page's JavaScript bridge from a separate thread, as a WebView does,
 * and checks that the title set this way reaches the toolbar with no exception in that thread.
 */
package com.jalrovik.common.fulllayer;

import static com.jalrovik.common.ModuleTestSupport.activity;
import static com.jalrovik.common.ModuleTestSupport.container;
import static com.jalrovik.common.ModuleTestSupport.host;
import static com.jalrovik.common.ModuleTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.common.ModuleTestSupport.Host;
import com.jalrovik.common.fulllayer.api.FullLayerCallback;
import com.jalrovik.common.fulllayer.api.FullLayerEngine;
import com.jalrovik.common.fulllayer.api.FullLayerFactory;
import com.jalrovik.common.fulllayer.feedback.FeedbackWebFragment;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.PlatformTestBase;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullLayerTest extends PlatformTestBase {

    @Test
    public void settingsPageOpensTheReport() {
        AppCompatActivity activity = activity();
        // Only showReport gets an answer here; the report row's visibility asserted below depends
        // on it.
        Host<FullLayerCallback> host = host(FullLayerCallback.class, "showReport", true);
        FullLayerEngine engine = new FullLayerFactory().get(activity);
        engine.setFullLayerCallback(host.callback);
        engine.addFullLayer(activity, container(activity), 0);

        // new ViewModelProvider(activity) returns the activity's single CallMeetingViewModel, so
        // the flag reaches whatever observes that instance; idle then lets the fragment tagged
        // CallSettingFragment be added.
        new ViewModelProvider(activity).get(CallMeetingViewModel.class).setCallSettingPreview(true);
        idle();
        Fragment settings = activity.getSupportFragmentManager().findFragmentByTag("CallSettingFragment");
        assertNotNull(settings);
        View report = settings.requireView().findViewById(R.id.layout_report);
        assertEquals(View.VISIBLE, report.getVisibility());
        report.performClick();
        assertEquals(1, host.calls("onClickReport").size());
    }

    @Test
    public void reportPageTakesTheTitleItsPageSets() throws Exception {
        AppCompatActivity activity = activity();
        Host<FullLayerCallback> host = host(FullLayerCallback.class, "getAppFeedbackUrl", "https://feedback.example/feedback");
        FullLayerEngine engine = new FullLayerFactory().get(activity);
        engine.setFullLayerCallback(host.callback);
        engine.addFullLayer(activity, container(activity), 0);

        new ViewModelProvider(activity).get(CallMeetingViewModel.class).setShowReport(true);
        idle();
        // The report page is looked up by the tag "WebPageFragment", while its class is
        // FeedbackWebFragment.
        FeedbackWebFragment page = (FeedbackWebFragment) activity.getSupportFragmentManager().findFragmentByTag("WebPageFragment");
        assertNotNull(page);
        // The page calls the bridge on the WebView's own thread, not the main thread.
        FeedbackWebFragment.MyJavaScriptInterface bridge = page.getJavaScriptInterface();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread bridgeThread = new Thread(() -> bridge.setWebViewTitle("Report 2"));
        // An exception thrown on another thread would not fail the test by itself; the handler
        // stores it so that assertNull below reports it.
        bridgeThread.setUncaughtExceptionHandler((t, e) -> failure.set(e));
        bridgeThread.start();
        // join waits for setWebViewTitle to return, and idle then runs anything it posted to the
        // main looper, so a title applied through a post is in place before the check.
        bridgeThread.join();
        idle();

        assertNull(failure.get());
        Toolbar toolbar = page.requireView().findViewById(R.id.toolbar);
        assertEquals("Report 2", toolbar.getTitle().toString());
    }
}
