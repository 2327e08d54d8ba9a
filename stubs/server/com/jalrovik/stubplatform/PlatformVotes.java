// Stand-in for the meeting platform's sign-in and questionnaire service (votes pushed to a meeting's attendees, sign-ins recorded); part of the MeetingPlatform stand-in.
package com.jalrovik.stubplatform;

import static com.jalrovik.stubplatform.MeetingPlatform.obj;
import static com.jalrovik.stubplatform.MeetingPlatform.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonObject;

import com.jalrovik.stubplatform.MeetingPlatform.Device;
import com.jalrovik.stubplatform.MeetingPlatform.Meeting;
import com.jalrovik.stubplatform.MeetingPlatform.Session;

/**
 * Votes of {@link MeetingPlatform}: a host starts a sign-in (vote type 2, "CHECK_IN") or a questionnaire (0 vote,
 * 1 evaluation, 3 answer) for a meeting; the devices of the users in the meeting then (its app participants) get a realtime notification VOTE_SIGNATURE_START
 * (content: the vote, dataCallbackUrl: the texts path), VOTE_SIGNATURE_STOP when it ends and VOTE_ANSWER_PUBLISH when
 * the host publishes a questionnaire's answers.
 * <ul>
 * <li>GET {@code api/rest/vote/v1/business/dataCallback?action&businessType&...}: the texts the client shows for the
 * business type (copyWritingsDTO, by index number) and whether it is supported.</li>
 * <li>POST {@code api/rest/vote/v1/sign?securityKey} {questionnaireId, deviceId, ...}: the caller signs in;
 * status SUCCESS, VOTE_REPEAT (signed before), VOTE_EXPIRED (ended), VOTE_NOT_FOUND or INVALID_INPUT.</li>
 * </ul>
 */
public final class PlatformVotes {
    static final String TEXTS_PATH = "api/rest/vote/v1/business/dataCallback";
    static final String SIGN_PATH = "api/rest/vote/v1/sign";

    /** The sign-in texts by index: dialog 1-4, tip bar 5-7, result 9-11 ({0}: the time). */
    private static final String[] SIGN_IN_TEXTS = {null, "Meeting sign-in", "Time left {0}", "The host asks you to sign in",
            "Sign in", "Sign-in in progress", "Tap to sign in", "Signed in", null, "Sign-in ended", "Ended at {0}", "OK"};
    /** The questionnaire texts by index: dialog 1-4, tip bar 5-6, page title 8, result 9-11, published answer 12-17. */
    private static final String[] QUESTION_TEXTS = {null, "Questionnaire", "Time left {0}", "The host started a questionnaire",
            "Answer", "Questionnaire in progress", "Tap to answer", null, "Questionnaire", "Questionnaire ended",
            "Ended at {0}", "OK", "Answers published", "The host published the answers", "View", "Answers published",
            "Tap to view", "Answers"};

    private final MeetingPlatform p;
    private final Map<String, Vote> votes = new LinkedHashMap<>();

    PlatformVotes(MeetingPlatform platform) {
        this.p = platform;
    }

    public static final class Vote {
        public final String questionnaireId = UUID.randomUUID().toString();
        public Meeting meeting;
        public int voteType;
        public String processType;
        public int duration;
        public long endUtcTime;
        /** userId -> when the user signed in, in the order they did. */
        final Map<Long, Long> signedIn = new LinkedHashMap<>();
        final List<Long> attendees = new ArrayList<>();
    }

    void register() {
        p.rest.secured("GET", "/" + TEXTS_PATH, (r, m, s) -> {
            String[] texts = "2".equals(PlatformRest.q(r, "businessType")) ? SIGN_IN_TEXTS : QUESTION_TEXTS;
            List<JsonObject> copy = new ArrayList<>();
            for (int i = 1; i < texts.length; i++) {
                if (texts[i] != null) {
                    copy.add(obj("indexNo", i, "content", texts[i]));
                }
            }
            return ok(obj("isSupport", true, "businessName", PlatformRest.q(r, "action"),
                    "copyWritingsDTO", obj("businessType", PlatformRest.q(r, "businessType"), "copyWritings", copy)));
        });
        p.rest.secured("POST", "/" + SIGN_PATH, (r, m, s) -> {
            JsonObject in = PlatformRest.body(r).getAsJsonObject();
            return ok(obj("status", sign(s, MeetingPlatform.str(in, "questionnaireId"), MeetingPlatform.str(in, "deviceId")),
                    "type", "CHECK_IN"));
        });
    }

    private synchronized String sign(Session s, String questionnaireId, String signer) {
        Vote v = questionnaireId == null ? null : votes.get(questionnaireId);
        if (v == null || v.voteType != 2) {
            return "VOTE_NOT_FOUND";
        }
        if (!String.valueOf(s.user.id).equals(signer) || !v.attendees.contains(s.user.id)) {
            return "INVALID_INPUT";
        }
        if (v.endUtcTime != 0) {
            return "VOTE_EXPIRED";
        }
        if (v.signedIn.containsKey(s.user.id)) {
            return "VOTE_REPEAT";
        }
        v.signedIn.put(s.user.id, System.currentTimeMillis());
        return "SUCCESS";
    }

    /** Starts a sign-in in the meeting, for the given seconds (0: until stopped). */
    public Vote startSignIn(String number, int durationSeconds) {
        return start(number, 2, "CHECK_IN", durationSeconds);
    }

    /** Starts a questionnaire of the given vote type and process type ("VOTE", "EVALUATION", "ANSWER") in the meeting. */
    public Vote startQuestionnaire(String number, int voteType, String processType, int durationSeconds) {
        return start(number, voteType, processType, durationSeconds);
    }

    private Vote start(String number, int voteType, String processType, int durationSeconds) {
        Vote v = new Vote();
        JsonObject content;
        synchronized (p) {
            v.meeting = p.meeting(number);
            for (Device d : p.devices.values()) {
                if (v.meeting.participants.containsKey(d.uri()) && !v.attendees.contains(d.user.id)) {
                    v.attendees.add(d.user.id);
                }
            }
            content = obj("voteType", voteType, "questionnaireId", v.questionnaireId, "meetingId", v.meeting.meetingId,
                    "conferenceNo", v.meeting.number, "conferenceName", v.meeting.name, "duration", durationSeconds,
                    "processType", processType, "endAuto", durationSeconds > 0);
        }
        content.addProperty(voteType == 2 ? "url" : "newWebViewUrl",
                p.httpBase() + "/" + (voteType == 2 ? SIGN_PATH : "page/vote/h5/index.html"));
        v.voteType = voteType;
        v.processType = processType;
        v.duration = durationSeconds;
        synchronized (this) {
            votes.put(v.questionnaireId, v);
        }
        for (long userId : v.attendees) {
            p.sockets.notifyUser(userId, "VOTE_SIGNATURE_START", "VOTE_SIGNATURE_START", content.toString(), TEXTS_PATH);
        }
        return v;
    }

    /** Ends a vote; the attendees' devices are told. */
    public void stop(Vote v) {
        synchronized (this) {
            v.endUtcTime = System.currentTimeMillis();
        }
        String content = obj("voteType", v.voteType, "questionnaireId", v.questionnaireId, "meetingId", v.meeting.meetingId,
                "endUtcTime", v.endUtcTime).toString();
        for (long userId : v.attendees) {
            p.sockets.notifyUser(userId, "VOTE_SIGNATURE_STOP", "VOTE_SIGNATURE_STOP", content, null);
        }
    }

    /** Publishes a questionnaire's answers (its answer page); the attendees' devices are told. */
    public void publishAnswers(Vote v) {
        long now = System.currentTimeMillis();
        String content = obj("voteType", v.voteType, "questionnaireId", v.questionnaireId, "meetingId", v.meeting.meetingId,
                "conferenceNo", v.meeting.number, "newWebViewUrl", p.httpBase() + "/page/vote/h5/answers.html",
                "publishTimestamp", now).toString();
        for (long userId : v.attendees) {
            p.sockets.notifyUser(userId, "VOTE_ANSWER_PUBLISH", "VOTE_ANSWER_PUBLISH", content, TEXTS_PATH);
        }
    }

    /** The users signed in to a vote so far. */
    public synchronized List<Long> signedIn(Vote v) {
        return new ArrayList<>(v.signedIn.keySet());
    }
}
