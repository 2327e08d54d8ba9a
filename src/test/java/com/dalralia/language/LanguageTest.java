/*
 * Exercises the language engine under Robolectric, with a recording host callback in place of the
 * meeting. chooseEnglish gives meeting m1 a one-language list, opens the selection dialog, reports
 * a tap on English and confirms it. Each test then reads the host's recorded calls. The first test
 * checks an argument passed with setMeetingLanguage. The second takes the reply callback out of
 * that same call, drops the dialog before answering it, and checks that an extra media session is
 * opened for the chosen language.
 */
package com.dalralia.language;

import static com.jalrovik.common.ModuleTestSupport.activity;
import static com.jalrovik.common.ModuleTestSupport.host;
import static com.jalrovik.common.ModuleTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.appcompat.app.AppCompatActivity;

import com.dalralia.language.api.LanguageCallback;
import com.dalralia.language.api.LanguageEngine;
import com.dalralia.language.api.LanguageFactory;
import com.dalralia.language.dialog.LanguageSelectDialog;
import com.jalrovik.base.xyapp.callback.ApiCallback;
import com.jalrovik.common.ModuleTestSupport.Host;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.MeetingLanguage;
import io.jalrovik.rtc.PlatformTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest extends PlatformTestBase {

    @Test
    public void chosenInterpretationLanguageGoesToTheHost() {
        AppCompatActivity activity = activity();
        // The host records each call as its method name followed by its arguments, so index n of a
        // recorded call holds the nth argument.
        Host<LanguageCallback> host = host(LanguageCallback.class);
        LanguageEngine engine = new LanguageFactory().get(activity);
        engine.registerLanguageCallback(activity, host.callback);
        chooseEnglish(activity, engine);

        Object[] call = host.calls("setMeetingLanguage").get(0);
        // Index 2 is the second argument of the first setMeetingLanguage call; assertEquals
        // compares objects here, so the argument must equal the boxed int 9 of English.
        assertEquals(9, call[2]);
    }

    @Test
    public void languageReplyArrivingAfterTheCallEndedIsApplied() {
        AppCompatActivity activity = activity();
        Host<LanguageCallback> host = host(LanguageCallback.class);
        LanguageEngine engine = new LanguageFactory().get(activity);
        engine.registerLanguageCallback(activity, host.callback);
        chooseEnglish(activity, engine);

        // The call ends (its dialog is dropped) before the server answers the choice.
        engine.restLanguageSelectDialog();
        // The sixth argument of setMeetingLanguage is the reply callback, which the test calls
        // itself with a success body.
        ApiCallback<Object> reply = (ApiCallback<Object>) host.calls("setMeetingLanguage").get(0)[6];
        // Code 0 marks success, and languageId 9 names English with the original audio enabled.
        reply.onSuccess("{\"code\":0,\"data\":{\"languageId\":9,\"originalEnable\":true}}");

        // The first argument of the extra media session call must carry id 9, which shows that the
        // reply was applied after the dialog was dropped.
        assertEquals(9, host.calls("openExtraMediaSession").get(0)[1]);
    }

    /** Meeting m1 offers English (id 9), and the user picks it in the language dialog and confirms. */
    private static void chooseEnglish(AppCompatActivity activity, LanguageEngine engine) {
        MeetingLanguage meetingLanguage = new MeetingLanguage();
        meetingLanguage.setMeetingId("m1");
        List<MeetingLanguage.Language> languages = new ArrayList<>();
        MeetingLanguage.Language english = new MeetingLanguage.Language();
        english.setId(9);
        english.setEn_US("English");
        english.setZh_CN("英语");
        languages.add(english);
        meetingLanguage.setLanguages(languages);
        engine.handleMeetingLanguage(meetingLanguage);
        // One language was handed in, so the engine must count exactly one.
        assertEquals(1, engine.getLanguageCount());

        engine.showLanguageSelectDialog();
        // The main looper has to run the pending fragment transaction; without it the tag lookup
        // below returns null.
        idle();
        LanguageSelectDialog dialog = (LanguageSelectDialog) activity.getSupportFragmentManager().findFragmentByTag("languageSelectDialog");
        assertNotNull(dialog);
        // The list reports a tap on English (row 1; row 0 is the original audio).
        dialog.onLanguageSelected(english, 1);
        // A click on the confirm button sends the choice on to the host.
        dialog.requireView().findViewById(R.id.txtSure).performClick();
    }
}
