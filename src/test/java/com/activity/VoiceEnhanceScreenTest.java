/*
 * Tests the voice-print activity with the engine created per test, RECORD_AUDIO granted, and
 * Robolectric's AudioRecord fed by a source that blocks 20 ms per read. Both tests open the record
 * dialog from tv_record_state. One starts recording from the dialog, then closes it, checking that
 * the view model's recording flag goes true and then false. The other starts with a saved voice
 * print, deletes it through a confirmation dialog, and checks the preference and the button label.
 * Preferences are kept under user id "0" because no user signs in here.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dorreria.XYSoundEnhanceViewModel;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.meetingkit.distribution.R;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;


/** The voice-print screen: a recording is started from its dialog, and a kept voice print is deleted. */
@RunWith(RobolectricTestRunner.class)
public class VoiceEnhanceScreenTest {

    private Application app;
    /**
     * Preference store for user "0", written in setup and read back by the delete test after
     * confirmation.
     */
    private MeetingPreference preference;

    @After
    public void destroyEngine() {
        // Destroys the engine made in start so each test begins with a fresh one.
        ScreenHost.stop();
    }

    @Before
    public void registerHost() {
        app = ScreenHost.start();
        // Granted before any activity opens, so permission checks made while recording see it as
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A microphone delivers its frames in real time: a read waits 20 ms for its frame.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the reading thread can still see it and stop.
                    Thread.currentThread().interrupt();
                }
                // Nothing is written into audioData, but every read reports sizeInBytes, so each
                // read counts as a full frame.
                return sizeInBytes;
            }
        });
        // Registered after start because the Host constructor reads the engine's user info.
        ScreenHost.register(new ScreenHost.Host());
        // Keyed by "0" because no user is signed in, so the user info the Host copies from the
        // engine has id 0 and the screen's preferences use the same key.
        preference = new MeetingPreference(app, "0");   // the SDK's user: none signed in
        // The headset check found a device that can record a voice print.
        preference.saveEnableRecordSound(true);
    }

    private XYSoundEnhanceActivity open() {
        return Robolectric.buildActivity(XYSoundEnhanceActivity.class,
                new Intent(app, XYSoundEnhanceActivity.class)).setup().get();
    }

    @Test
    public void recordingStartsFromTheRecordDialog() {
        XYSoundEnhanceActivity activity = open();
        // The provider returns the instance held in the activity's ViewModelStore, the same one an
        // activity-scoped lookup inside the screen gets, so its LiveData reflects the screen.
        XYSoundEnhanceViewModel viewModel = new ViewModelProvider(activity).get(XYSoundEnhanceViewModel.class);

        activity.findViewById(R.id.tv_record_state).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns the most recently shown Dialog, here the record dialog the click
        // opened.
        Dialog recordDialog = ShadowDialog.getLatestDialog();
        recordDialog.findViewById(R.id.image_audio_sound).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The Boolean is unboxed, so a null value would throw rather than fail the assertion.
        assertTrue(viewModel.getRecordingObserve().getValue());
        assertEquals(activity.getString(R.string.xy_str_recording_audio),
                ((TextView) recordDialog.findViewById(R.id.tv_record_state)).getText().toString());

        // Closing the dialog is expected to stop recording, which the false flag below checks.
        recordDialog.findViewById(R.id.image_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(viewModel.getRecordingObserve().getValue());
    }

    @Test
    public void keptVoicePrintIsDeletedAfterConfirmation() {
        // Saved before open so the activity starts in the has-voice-print state, whose dialog
        // offers delete.
        preference.saveHasRecordSound(true);
        XYSoundEnhanceActivity activity = open();

        activity.findViewById(R.id.tv_record_state).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_sound).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is a DialogFragment found by its tag, unlike the record dialog, which
        // is a plain Dialog.
        DoubleButtonDialog confirm = (DoubleButtonDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("showDeleteSoundConfirm");
        confirm.getView().findViewById(R.id.dialog_primary_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After confirmation the flag is cleared and the button shows the record label again.
        assertFalse(preference.hasRecordSound());
        assertEquals(activity.getString(R.string.xy_str_voice_record),
                ((TextView) activity.findViewById(R.id.tv_record_state)).getText().toString());
    }
}
