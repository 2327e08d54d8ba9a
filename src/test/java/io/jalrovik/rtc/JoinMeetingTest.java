/*
 * Checks joining by meeting number: a plain join, a password the platform rejects and then
 * accepts, and an unknown number. The helper joinExpectingFailure builds a NemoCallConfig, joins,
 * and waits for the first join failure, whose code each test compares with a NemoSDKErrorCode.
 */
package io.jalrovik.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.jalrovik.rtc.internal.model.define.NemoSDKErrorCode;
import io.jalrovik.rtc.model.meeting.NemoCallConfig;

/** Joining a meeting by number: the call URL and password come from the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JoinMeetingTest extends PlatformTestBase {

    private void joinExpectingFailure(String number, String password) {
        NemoCallConfig config = new NemoCallConfig();
        config.meetingNumber = number;
        config.meetingPassword = password;
        engine.joinMeeting(config);
        await("join failure", () -> !events.joinFails.isEmpty());
    }

    @Test
    public void meetingWithoutPasswordConnects() {
        loginExternal("field-80", "Noor");
        join("9100001", null);
        // The last reported meeting state must name the joined number.
        assertEquals("9100001", events.meetingStates.get(events.meetingStates.size() - 1).virtualNumber);
        assertTrue(engine.isInCall());
    }

    @Test
    public void passwordIsCheckedByThePlatform() {
        loginExternal("field-81", "Omar");
        joinExpectingFailure("9100002", "1111");
        assertEquals(NemoSDKErrorCode.FUN_MEETING_PASSWORD_FAIL.getCode(), events.joinFails.get(0));

        // After the wrong password, the same login can still join with the right one.
        join("9100002", "2468");
        assertEquals("9100002", events.meetingStates.get(events.meetingStates.size() - 1).virtualNumber);
    }

    @Test
    public void unknownNumberFailsTheJoin() {
        loginExternal("field-82", "Pia");
        joinExpectingFailure("9999999", null);
        assertEquals(NemoSDKErrorCode.FUN_MEETING_CALL_URL_FAIL.getCode(), events.joinFails.get(0));
    }
}
