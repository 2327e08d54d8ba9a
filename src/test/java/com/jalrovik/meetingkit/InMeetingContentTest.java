/*
 * Runs content sharing in a connected meeting supplied by ConnectedMeetingTest, overriding support
 * so the stub platform grants the enterprise an ability. The tests feed in by hand what the system
 * would provide. Screen share gets a bound record service and a projection token, capture gets a
 * JPEG frame pushed into NativeDataSourceManager, and image share gets the chooser's callback,
 * read by reflection. Each test then waits on flags of ShareContentViewModel or
 * CallMeetingViewModel, and close leaves the meeting before the base class closes.
 */
package com.jalrovik.meetingkit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalrovik.base.uikit.dialog.SingleButtonDialog;
import com.jalrovik.base.xyapp.data.ImageParams;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.common.fulllayer.image.MultipleImageChooserFragment;
import com.jalrovik.meetingkit.call.widget.NemoCaptureShareDialog;
import com.norrezo.service.XYRecordService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import io.jalrovik.rtc.XYRTCEngine;

import vulture.module.call.nativemedia.NativeDataSourceManager;

/** Content jobs of a connected meeting: screen and image share, annotation and capture. */
public class InMeetingContentTest extends ConnectedMeetingTest {
    @After
    @Override
    public void close() throws Exception {
        // Leaving runs first, while everything super.close releases is still open.
        leave();
        super.close();
    }

    @Override
    protected MeetingTestSupport support() throws Exception {
        // Built anew on each call, with the ability granted on its platform before it is returned.
        MeetingTestSupport support = new MeetingTestSupport();
        // the enterprise has names checked against its banned words before content is shared (AbilityKey.CHECK_SENSITIVE_WORD)
        support.platform.grantAbility(0, 0x1000);
        return support;
    }

    @Test
    public void shareTheScreenAndStop() throws Exception {
        // the user allowed the overlay; the system binds the record service
        ShadowSettings.setCanDrawOverlays(true);
        // A real service instance is created so its binder can answer the app's bind request and
        // its projection can be checked later.
        XYRecordService service = Robolectric.buildService(XYRecordService.class).create().get();
        // Any bindService for this intent is answered with the created service's binder.
        shadowOf(meeting.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(meeting, XYRecordService.class), new ComponentName(meeting, XYRecordService.class), service.onBind(null));
        // This action starts the screen share flow, which asks the system for capture through an
        // activity started for result.
        meeting.onUserAction(41, null);
        // One-slot array so the lambda can keep the request it finds; started activities with any
        // other request code are consumed and skipped until one with code 101 appears.
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        MeetingTestSupport.await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(meeting).getNextStartedActivityForResult();
            if (next != null && next.requestCode == 101) {
                asked[0] = next;
            }
            return asked[0] != null;
        });
        // the user agrees on the system's capture screen, which hands back a projection token
        Binder token = new Binder();
        // attachInterface makes queryLocalInterface with the projection descriptor return this
        // stub, and its asBinder returns the same token.
        token.attachInterface(new IMediaProjection.Default() {
            @Override
            public IBinder asBinder() {
                return token;
            }
        }, "android.media.projection.IMediaProjection");
        Intent granted = new Intent();
        granted.putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        // The result is delivered for the very intent the app started, with RESULT_OK and the
        // token as the projection extra.
        shadowOf(meeting).receiveResult(asked[0].intent, Activity.RESULT_OK, granted);
        // the engine starts the screen's dual stream and reports it
        MeetingTestSupport.await(() -> vm(ShareContentViewModel.class).isSharingScreen());
        // The service must now hold a projection built from the token.
        assertNotNull(service.getMediaProjection());
        meeting.onUserAction(42, null);
        MeetingTestSupport.await(() -> !vm(ShareContentViewModel.class).isSharingScreen());
        // Stopping the share unbinds at least one service connection.
        assertTrue(shadowOf(meeting.getApplication()).getUnboundServiceConnections().size() > 0);
    }

    @Test
    public void captureTheFullScreenVideo() throws Exception {
        // the owner's room system dials in and fills the screen; a frame of its stream reaches the media engine
        s.platform.control().deviceJoins("9100001", "1001@SOFT", "Alice Berg");
        MeetingTestSupport.await(() -> vm(CallMeetingViewModel.class).getFullVideoInfo() != null);
        // The full-screen tile's data source id ties the pushed frame to that tile.
        String source = vm(CallMeetingViewModel.class).getFullVideoInfo().dataSourceID;
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 64 by 48 bitmap is encoded as JPEG, and its byte length is passed along with the same
        // width and height.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        NativeDataSourceManager.putVideoData(source, jpeg.toByteArray(), jpeg.size(), 64, 48, 0, false);
        // The capture action then works on that source's frame, and the test waits for the capture
        // share dialog.
        meeting.onUserAction(7, null);
        MeetingTestSupport.await(() -> MeetingTestSupport.shown(meeting, NemoCaptureShareDialog.class) != null);
    }

    /** The user picks a picture in the gallery chooser and sends it; the engine starts the image share. */
    private void shareAPicture() throws Exception {
        // a device with shared storage the app may manage
        ShadowEnvironment.addExternalDir("shared");
        // This action opens the gallery chooser; it is found by a recursive search because it can
        // sit inside another fragment.
        meeting.onUserAction(27, null);
        MeetingTestSupport.await(() -> find(meeting.getSupportFragmentManager(), MultipleImageChooserFragment.class) != null);
        // A real PNG is written to the cache directory so the share can read it; its ImageParams
        // repeat the same 64 by 48 size and the image/png type.
        File picture = new File(meeting.getCacheDir(), "site.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<ImageParams> chosen = new ArrayList<>();
        chosen.add(new ImageParams(64, 48, picture.getPath(), 0, "image/png"));
        // what the chooser's send button hands on for the picked gallery rows
        MultipleImageChooserFragment chooser = find(meeting.getSupportFragmentManager(), MultipleImageChooserFragment.class);
        // The private chooseCallback field is read by reflection and called directly with the
        // picked list.
        MultipleImageChooserFragment.MultipleImageChooseCallback callback = ReflectionHelpers.getField(chooser, "chooseCallback");
        callback.onImageSelect(chosen);
        MeetingTestSupport.await(() -> vm(ShareContentViewModel.class).isSharingImages());
    }

    /**
     * Depth-first search: each fragment is checked itself, then, if added, its child fragments,
     * before its next sibling; returns the first match, or null when none matches.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void shareImagesAndStop() throws Exception {
        shareAPicture();
        // the shared picture reaches the engine's content source
        MeetingTestSupport.await(() -> NativeDataSourceManager.lastVideoFrame(XYRTCEngine.getInstance().getContentSourceId()) != null);
        // The stop action ends the image share, and the view model's flag drops.
        meeting.onUserAction(30, null);
        MeetingTestSupport.await(() -> !vm(ShareContentViewModel.class).isSharingImages());
    }

    @Test
    public void aNameWithABannedWordHoldsTheShareBehindTheSafetyNotice() throws Exception {
        // A device whose name holds a banned word joins; with the ability granted in support, the
        // share is held behind a notice.
        s.platform.control().deviceJoins("9100001", "707@HARD", "contraband rig");
        // Waits until the device's tile is listed before the share is asked for.
        MeetingTestSupport.await(() -> vm(CallMeetingViewModel.class).getVideoInfos() != null
                && vm(CallMeetingViewModel.class).getVideoInfos().stream().anyMatch(v -> "707@HARD".equals(v.remoteUri)));
        ShadowEnvironment.addExternalDir("shared");
        meeting.onUserAction(27, null);
        // Asking to share now shows the notice, tagged showShareSafeDialog, and the image chooser
        // stays closed.
        MeetingTestSupport.await(() -> meeting.getSupportFragmentManager().findFragmentByTag("showShareSafeDialog") != null);
        SingleButtonDialog notice = (SingleButtonDialog) meeting.getSupportFragmentManager().findFragmentByTag("showShareSafeDialog");
        // the notice must be read for six seconds before it lets the share go on
        assertFalse(notice.getPrimaryBtn().isEnabled());
        assertFalse(vm(CallMeetingViewModel.class).isShareContentImageChoose());
        // Advances the main looper's clock by six seconds so the notice's countdown finishes and
        // its button takes the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        notice.getPrimaryBtn().performClick();
        MeetingTestSupport.await(() -> vm(CallMeetingViewModel.class).isShareContentImageChoose());
    }

    @Test
    public void annotateTheSharedImage() throws Exception {
        shareAPicture();
        // Annotation starts over the running image share; the model must also report annotation as
        // connected.
        meeting.onUserAction(49, null);
        MeetingTestSupport.await(() -> meeting.getAnnotationModule().isAnnotationing());
        assertTrue(vm(CallMeetingViewModel.class).isAnnotationConnected());
    }
}
