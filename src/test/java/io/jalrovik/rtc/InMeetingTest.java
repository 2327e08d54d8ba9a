/*
 * Exercises what a participant does after login and join: muting, ending versus leaving, content
 * sharing, raising hands, recording and its permission. It also covers how injected messages
 * become callbacks. Some tests act through engine calls and then check state kept by the platform
 * or recorded in events. Others feed a raw message to PushManager2 or JNIObserver and assert on
 * what the parsed result hands to a registered callback. Every wait polls, since results arrive
 * from other threads.
 */
package io.jalrovik.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.manager.PushManager2;
import io.jalrovik.rtc.internal.model.define.NemoSDKErrorCode;
import io.jalrovik.rtc.internal.observer.JNIObserver;
import io.jalrovik.rtc.model.h5page.BulkRosterInfo;
import io.jalrovik.rtc.model.http.EndMeetingResponse;
import io.jalrovik.rtc.model.meeting.StreamInfo;
import io.jalrovik.rtc.model.meeting.UnMuteVideoQueryInfo;
import okio.ByteString;

/** What a participant does in a joined meeting, against the platform and call engine stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class InMeetingTest extends PlatformTestBase {

    @Test
    public void micCameraAndSpeakerMute() {
        loginExternal("field-90", "Rui");
        join("9100001", null);

        // The three mutes are awaited together; afterwards only the mic is opened, and video must
        // stay muted.
        engine.setMicMute(true, null);
        engine.setVideoMute(true);
        engine.setSpeakerMute(true);
        await("muted", () -> engine.isMicMuted() && engine.isVideoMuted() && engine.isSpeakerMuted());

        engine.setMicMute(false, null);
        await("mic open", () -> !engine.isMicMuted());
        assertTrue(engine.isVideoMuted());
    }

    /**
     * Collects end-meeting replies; endMeeting waits until at least one arrives, and the tests
     * read only the first.
     */
    private final List<EndMeetingResponse> endResults = new CopyOnWriteArrayList<>();

    private void endMeeting() {
        addCallback(new XYRTCEngineEx.Callback() {
            @Override
            public void onEndMeetingResult(EndMeetingResponse response) {
                endResults.add(response);
            }
        });
        engine.endMeeting();
        await("end result", () -> !endResults.isEmpty());
    }

    @Test
    public void hostEndsTheMeetingOthersOnlyLeave() {
        loginAccount("bruno", "bruno-pw-2");
        join("9100001", null);
        endMeeting();
        // bruno's end request is refused with error code 26 and the meeting stays open on the
        // platform; leaving then still disconnects his own call.
        assertFalse(endResults.get(0).isApiSuccess());
        assertEquals(26, endResults.get(0).getErrorCode());
        assertFalse(platform.meeting("9100001").ended);

        engine.leaveMeeting();
        await("disconnected", () -> "CALL_STATE_DISCONNECTED".equals(events.lastMeetingState())
                && !engine.isInCall());
    }

    @Test
    public void hostEndsTheMeeting() {
        loginAccount("alice", "alice-pw-1");
        join("9100001", null);
        endMeeting();
        assertTrue(endResults.get(0).isApiSuccess());
        assertTrue(platform.meeting("9100001").ended);
    }

    @Test
    public void contentShareStartsAndStops() {
        loginExternal("field-91", "Sol");
        join("9100001", null);
        engine.startContentSharing(0, 1);
        await("sharing", () -> events.contentShareStates.size() == 1);
        engine.stopContentSharing();
        await("stopped", () -> events.contentShareStates.size() == 2);
        // Starting and stopping must each report one state, and the two states must differ.
        assertTrue(events.contentShareStates.get(0) != events.contentShareStates.get(1));
    }

    @Test
    public void handUpAndDownReachTheMeeting() {
        loginAccount("chen", "chen-pw-3");
        join("9100001", null);
        engine.handsUp();
        // The platform records the raised hand of the chen login as 1003@SOFT, and lowering it
        // empties the list.
        await("hand up", () -> platform.meeting("9100001").handsUp.contains("1003@SOFT"));
        engine.handsDown();
        await("hand down", () -> platform.meeting("9100001").handsUp.isEmpty());
    }

    @Test
    public void recordingNeedsTheEnterprisePermission() {
        loginAccount("alice", "alice-pw-1");
        join("9100001", null);
        engine.startRecording();
        // Both the started flag and an acting state are required before stopping; the stop is
        // checked only on the last reported state.
        await("recording", () -> events.recordingStarted && events.recordingStates.contains("RECORDING_STATE_ACTING"));
        engine.stopRecording();
        await("recording stopped", () -> "RECORDING_STATE_IDLE".equals(
                events.recordingStates.get(events.recordingStates.size() - 1)));
    }

    @Test
    public void recordingWithoutPermissionFails() {
        loginAccount("quinn", "quinn-pw-5");
        // quinn joins 9200001, where starting a recording fails with the no-permission code.
        join("9200001", null);
        engine.startRecording();
        await("recording failure", () -> !events.recordingFails.isEmpty());
        assertEquals(NemoSDKErrorCode.FUN_RECORD_NO_PERMISSION.getCode(), events.recordingFails.get(0));
    }

    @Test
    public void forcedVideoUnmuteQueryKeepsItsForceFlag() {
        loginExternal("field-92", "Ines");
        join("9100001", null);
        List<UnMuteVideoQueryInfo> queries = new CopyOnWriteArrayList<>();
        addCallback(new XYRTCEngineEx.Callback() {
            @Override
            public void onMeetingVideoUnMuteQuery(UnMuteVideoQueryInfo queryInfo) {
                queries.add(queryInfo);
            }
        });
        // The raw push message goes straight to PushManager2, so this covers the parsing and the
        // dispatch to the callback, including the force flag.
        PushManager2.getInstance().handleCallMessage(ByteString.encodeUtf8("{\"key\":\"unMuteVideoQuery\","
                + "\"value\":{\"confUri\":\"9100001\",\"requestId\":\"r-1\",\"force\":true}}"));
        await("unmute query", () -> !queries.isEmpty());
        assertEquals("r-1", queries.get(0).requestId);
        assertTrue(queries.get(0).force);
    }

    /** A layout entry of the call engine for one session of an endpoint. */
    private static String layoutEntry(String uri, int sessionId) {
        // Every position is all zeros; only the uri and the session id vary between entries.
        String position = "{\"x\":0,\"y\":0,\"z\":0,\"w\":0,\"h\":0}";
        return "{\"callUri\":\"" + uri + "\",\"sessionId\":" + sessionId + ",\"screenId\":\"main\","
                + "\"videoStreamDataType\":\"VideoStreamDataType_SOFT\",\"videoPortraitPosition\":" + position
                + ",\"videoLandscapePosition\":" + position + ",\"audioPortraitPosition\":" + position
                + ",\"audioLandscapePosition\":" + position + "}";
    }

    @Test
    public void unityLayoutReportsOnlyTheMainAndContentSessions() {
        loginExternal("field-93", "Lea");
        join("9100001", null);
        List<StreamInfo> streams = new CopyOnWriteArrayList<>();
        addCallback(new XYRTCEngineEx.Callback() {
            @Override
            public void onMeetingStreamChanged(StreamInfo streamInfo) {
                streams.add(streamInfo);
            }
        });
        // Two entries for the same endpoint, with sessions 0 and 2, go straight to JNIObserver.
        // The stream change must list only one video, whose remoteID is uri, # and session id,
        // here 7001@SOFT#0.
        JNIObserver.getInstance().onJniMessage("onUnityLayoutChanged", "{\"layoutInfos\":["
                + layoutEntry("7001@SOFT", 0) + "," + layoutEntry("7001@SOFT", 2) + "]}");
        // Other stream changes may arrive from the join, so the test picks the first one that
        // mentions the injected peer.
        Predicate<StreamInfo> ofPeer = s -> s.videoInfos.stream().anyMatch(v -> "7001@SOFT".equals(v.remoteUri));
        await("layout", () -> streams.stream().anyMatch(ofPeer));
        StreamInfo layout = streams.stream().filter(ofPeer).findFirst().get();
        assertEquals(1, layout.videoInfos.size());
        assertEquals("7001@SOFT#0", layout.videoInfos.get(0).remoteID);
    }

    @Test
    public void rosterKeepsChairmanApartFromForcedFullScreen() {
        loginExternal("field-94", "Ugo");
        join("9100001", null);
        List<BulkRosterInfo> rosters = new CopyOnWriteArrayList<>();
        addCallback(new XYRTCEngineEx.Callback() {
            @Override
            public void onBulkRosterChangedEx(BulkRosterInfo info) {
                rosters.add(info);
            }
        });
        // One added entry sets only isChairman and the other only isForceFullScreen; each parsed
        // entry must keep its own flag and not take the other's.
        JNIObserver.getInstance().onJniMessage("onBulkRosterChangedEx", "{\"rosterType\":0,\"sessionId\":0,"
                + "\"addRoster\":[{\"deviceId\":\"7002@SOFT\",\"isChairman\":true},"
                + "{\"deviceId\":\"7003@SOFT\",\"isForceFullScreen\":true}],\"chgRoster\":[],\"delRoster\":[]}");
        // Matches on the size and the first device id, so rosters that arrived from the join
        // itself are skipped.
        Predicate<BulkRosterInfo> bothAdded = r -> r.addRoster != null && r.addRoster.size() == 2
                && "7002@SOFT".equals(r.addRoster.get(0).getDeviceId());
        await("roster", () -> rosters.stream().anyMatch(bothAdded));
        BulkRosterInfo roster = rosters.stream().filter(bothAdded).findFirst().get();
        BulkRosterInfo.MiniRosterInfo chairman = roster.addRoster.get(0);
        BulkRosterInfo.MiniRosterInfo forced = roster.addRoster.get(1);
        assertTrue(chairman.isChairman());
        assertFalse(chairman.isForceFullScreen());
        assertFalse(forced.isChairman());
        assertTrue(forced.isForceFullScreen());
    }
}
