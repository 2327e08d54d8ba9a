// Stand-in for the meeting platform's call setup (its answer to each call an engine starts: connected, held in a meeting's waiting room, or refused for a meeting conflict; calls between members ringing, answered, rejected or timed out), with the meeting conflict and schedule paths; part of the MeetingPlatform stand-in.
package com.jalrovik.stubplatform;

import static com.jalrovik.stubplatform.MeetingPlatform.error;
import static com.jalrovik.stubplatform.MeetingPlatform.obj;
import static com.jalrovik.stubplatform.MeetingPlatform.ok;
import static com.jalrovik.stubplatform.MeetingPlatform.str;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.jalrovik.stubplatform.MeetingPlatform.Meeting;
import com.jalrovik.stubplatform.MeetingPlatform.User;
import com.jalrovik.stubplatform.PlatformSockets.PushConnection;
import okhttp3.mockwebserver.MockResponse;

/**
 * Call setup on the push socket (category 225 frames, {@code [0xE1] + JSON}), before {@link ConferenceControl}. The
 * call engine sends {"sig": "join" | "leave", "conferenceNo"} when it starts or answers a call and when it ends one;
 * conferenceNo is the meeting's number, or in a call between members the other member's id. The platform answers the
 * engine with {"sig": "callState", "conferenceNo", "body": {"state", "reason", "vcnumber", "meetingId", "commonStr"}}
 * (commonStr: {"displayNum", "waitingRoomProps"}) and rings a member's app devices with {"sig": "invite",
 * "conferenceNo": the caller's id, "body": {"callerUri", "callerName", "callerNumber"}}.
 * <ul>
 * <li>A meeting's join is refused (CHARGE:670) while the user is in another meeting on another device. In a meeting
 * with a waiting room, one who does not own it is connected into the waiting room (waitingState 1, SIG:720) until the
 * host admits them ({@link #admit}: waitingState 0); the others are connected. A join let in goes on to the
 * conference control.</li>
 * <li>A join of a member rings the member's app devices for ringSeconds; they answer with a join or reject with a
 * leave, the member's devices without the app through {@link #answer}. Answered, the call connects on both sides;
 * rejected, the caller is told SIG:486; unanswered, it ends as missed (the caller SIG:480, the ringing devices
 * SIG:487). A leave ends the call for the other side (STATE:200), or cancels it while it rings (SIG:487).</li>
 * </ul>
 * REST: GET api/rest/v1/charge/meeting/fixNumberConference/conflictInfo (the meeting the user is in on another
 * device) and PUT .../finishConflictInfo {meetingId} (the user's other devices leave it); GET
 * page/client/shareConference/isScheduled?meetingId and GET meetingSchduler/scheduledmeetings/{id} (the meeting's
 * schedule: scheduledId, title, type 0, startTime, endTime).
 */
public final class PlatformCalls {
    private final MeetingPlatform p;
    private final List<Call> calls = new ArrayList<>();
    /** meeting number -> device uri -> the join signal of each device in the meeting's waiting room. */
    private final Map<String, Map<String, Waiting>> waiting = new LinkedHashMap<>();

    PlatformCalls(MeetingPlatform platform) {
        this.p = platform;
    }

    /** A call between two members; a side without a device here is a device without the app (a room system, a phone). */
    public static final class Call {
        public final String id = UUID.randomUUID().toString();
        public final String callerUri;
        public final String calleeUri;
        final String callerName;
        final String callerNumber;
        final PushConnection caller;
        /** The callee's app devices that ring, and the one that answered. */
        final List<PushConnection> ringing = new ArrayList<>();
        PushConnection callee;
        /** RINGING, CONNECTED, REJECTED, MISSED or ENDED. */
        public volatile String state = "RINGING";

        Call(User from, PushConnection caller, String calleeUri) {
            this.callerUri = from.id + "@SOFT";
            this.callerName = from.displayName;
            this.callerNumber = from.callNumber;
            this.caller = caller;
            this.calleeUri = calleeUri;
        }
    }

    private static final class Waiting {
        final PushConnection device;
        final JsonObject join;

        Waiting(PushConnection device, JsonObject join) {
            this.device = device;
            this.join = join;
        }
    }

    void register() {
        p.rest.secured("GET", "/api/rest/v1/charge/meeting/fixNumberConference/conflictInfo", (r, m, s) -> {
            Meeting other = otherMeeting(s.device.uri(), null);
            if (other == null) {
                return error(404, "2001", "not in a meeting on another device");
            }
            synchronized (p) {
                return ok(obj("meetingId", other.meetingId, "meetingNumber", other.number, "displayName", other.name));
            }
        });
        p.rest.secured("PUT", "/api/rest/v1/charge/meeting/fixNumberConference/finishConflictInfo", (r, m, s) -> {
            Meeting mt = p.meeting(null, str(PlatformRest.body(r).getAsJsonObject(), "meetingId"));
            if (mt == null || mt != otherMeeting(s.device.uri(), null)) {
                return error(404, "2001", "not in that meeting on another device");
            }
            // the user's other devices leave it: the conference drops them and their engines hear their call ended
            p.control.deviceLeaves(mt.number, s.device.uri());
            for (PushConnection c : p.sockets.pushConnections()) {
                if (c.session.user == s.user && c.session.device != s.device) {
                    signal(c, "callState", mt.number, state("CALL_STATE_DISCONNECTED", "STATE:200", null, null, null));
                }
            }
            return ok(obj("meetingId", mt.meetingId));
        });
        p.rest.secured("GET", "/page/client/shareConference/isScheduled", (r, m, s) ->
                schedule(p.meeting(null, PlatformRest.q(r, "meetingId"))));
        p.rest.secured("GET", "/meetingSchduler/scheduledmeetings/([^/]+)", (r, m, s) -> {
            Meeting found = null;
            synchronized (p) {
                for (Meeting mt : p.meetings.values()) {
                    if (mt.schedule != null && m.group(1).equals(str(mt.schedule, "id"))) {
                        found = mt;
                    }
                }
            }
            return schedule(found);
        });
    }

    private MockResponse schedule(Meeting mt) {
        if (mt == null || mt.schedule == null) {
            return error(404, "2001", "no scheduled meeting");
        }
        synchronized (p) {
            return ok(obj("scheduledId", str(mt.schedule, "id"), "title", mt.name, "type", 0,
                    "startTime", mt.schedule.get("start").getAsLong(), "endTime", mt.schedule.get("end").getAsLong()));
        }
    }

    /** A category 225 frame from a device's push connection. */
    void signalled(PushConnection from, byte[] frame) {
        if (frame.length < 2 || (frame[0] & 0xFF) != 0xE1) {
            return;
        }
        JsonObject sig = JsonParser.parseString(new String(frame, 1, frame.length - 1, StandardCharsets.UTF_8)).getAsJsonObject();
        String number = str(sig, "conferenceNo");
        boolean join = "join".equals(str(sig, "sig"));
        Meeting mt = p.meeting(number);
        if (mt == null) {
            betweenMembers(from, number, join);
        } else if (join ? letIn(from, mt, sig) : !leftWaitingRoom(from, mt)) {
            p.control.signalled(from, sig);
        }
    }

    /** The answer to a device's join of a meeting; true when it is in the meeting now. */
    private boolean letIn(PushConnection from, Meeting mt, JsonObject sig) {
        String uri = from.session.device.uri();
        if (otherMeeting(uri, mt) != null) {
            signal(from, "callState", mt.number, state("CALL_STATE_DISCONNECTED", "CHARGE:670", null, null, null));
            return false;
        }
        boolean hold;
        synchronized (p) {
            hold = mt.waitingRoom && mt.ownerId != from.session.user.id;
            if (hold) {
                waiting.computeIfAbsent(mt.number, k -> new LinkedHashMap<>()).put(uri, new Waiting(from, sig));
            }
        }
        JsonObject common = obj("displayNum", mt.number);
        if (hold) {
            common.add("waitingRoomProps", obj("waitingState", 1, "reason", "SIG:720"));
        }
        signal(from, "callState", mt.number, state("CALL_STATE_CONNECTED", "", mt.number, mt.meetingId, common));
        return !hold;
    }

    private boolean leftWaitingRoom(PushConnection from, Meeting mt) {
        synchronized (p) {
            return waiting.getOrDefault(mt.number, new LinkedHashMap<>()).remove(from.session.device.uri()) != null;
        }
    }

    /** The host lets a device in the waiting room into the meeting. */
    public void admit(String number, String uri) {
        Meeting mt = p.meeting(number);
        Waiting w;
        synchronized (p) {
            w = waiting.getOrDefault(number, new LinkedHashMap<>()).remove(uri);
        }
        if (w != null) {
            JsonObject common = obj("displayNum", number, "waitingRoomProps", obj("waitingState", 0, "reason", ""));
            signal(w.device, "callState", number, state("CALL_STATE_CONNECTED", "", number, mt.meetingId, common));
            p.control.signalled(w.device, w.join);
        }
    }

    /** The meeting, other than the given one, that a device of this uri is in. */
    private Meeting otherMeeting(String uri, Meeting except) {
        synchronized (p) {
            for (Meeting m : p.meetings.values()) {
                if (m != except && !m.ended && m.participants.containsKey(uri)) {
                    return m;
                }
            }
            return null;
        }
    }

    // ---------------------------------------------------------------- calls between members

    /** A member calls the user with the given number from a device without the app; the user's app devices ring. */
    public Call call(long callerId, String calleeNumber) {
        User callee = p.userByCallNumber(calleeNumber);
        return ring(new Call(p.user(callerId), null, callee.id + "@SOFT"));
    }

    /** The call ringing to a member's devices, or null. */
    public Call ringing(String calleeUri) {
        return find(c -> c.calleeUri.equals(calleeUri) && "RINGING".equals(c.state));
    }

    /** The callee's device without the app answers (or rejects) the ringing call. */
    public void answer(Call call, boolean accept) {
        if ("RINGING".equals(call.state)) {
            answered(call, null, accept);
        }
    }

    private void betweenMembers(PushConnection from, String number, boolean join) {
        String uri = from.session.device.uri();
        Call call = find(c -> c.calleeUri.equals(uri) && c.callerUri.equals(number + "@SOFT")
                || c.caller == from && c.calleeUri.equals(number + "@SOFT"));
        if (call == null && join && number.matches("\\d+") && p.user(Long.parseLong(number)) != null) {
            ring(new Call(from.session.user, from, number + "@SOFT"));
        } else if (call != null && call.caller != from && "RINGING".equals(call.state)) {
            answered(call, from, join);
        } else if (call != null && !join) {
            hungUp(call, from);
        }
    }

    private Call ring(Call call) {
        long calleeId = Long.parseLong(id(call.calleeUri));
        synchronized (p) {
            calls.add(call);
            for (PushConnection c : p.sockets.pushConnections()) {
                if (c.session.user.id == calleeId && c.clientInfo != null) {
                    call.ringing.add(c);
                }
            }
        }
        JsonObject invite = obj("callerUri", call.callerUri, "callerName", call.callerName, "callerNumber", call.callerNumber);
        for (PushConnection c : call.ringing) {
            signal(c, "invite", id(call.callerUri), invite);
        }
        CompletableFuture.runAsync(() -> missed(call), CompletableFuture.delayedExecutor(p.ringSeconds, TimeUnit.SECONDS));
        return call;
    }

    /** A callee device answers or rejects; null: a device without the app. */
    private void answered(Call call, PushConnection device, boolean accept) {
        synchronized (p) {
            call.state = accept ? "CONNECTED" : "REJECTED";
            call.callee = device;
            call.ringing.remove(device);
            if (!accept) {
                calls.remove(call);
            }
        }
        if (device != null && accept) {
            signal(device, "callState", id(call.callerUri), state("CALL_STATE_CONNECTED", "", "", call.id,
                    obj("displayNum", call.callerNumber)));
        }
        if (call.caller != null) {
            signal(call.caller, "callState", id(call.calleeUri), accept ? state("CALL_STATE_CONNECTED", "", "", call.id,
                    obj("displayNum", p.user(Long.parseLong(id(call.calleeUri))).callNumber))
                    : state("CALL_STATE_DISCONNECTED", "SIG:486", null, null, null));
        }
        stopRinging(call, "SIG:487");
    }

    private void hungUp(Call call, PushConnection from) {
        String was;
        synchronized (p) {
            was = call.state;
            call.state = "ENDED";
            calls.remove(call);
        }
        if ("RINGING".equals(was)) {
            stopRinging(call, "SIG:487");
        } else if (from == call.caller && call.callee != null) {
            signal(call.callee, "callState", id(call.callerUri), state("CALL_STATE_DISCONNECTED", "STATE:200", null, null, null));
        } else if (from != call.caller && call.caller != null) {
            signal(call.caller, "callState", id(call.calleeUri), state("CALL_STATE_DISCONNECTED", "STATE:200", null, null, null));
        }
    }

    private void missed(Call call) {
        synchronized (p) {
            if (!"RINGING".equals(call.state)) {
                return;
            }
            call.state = "MISSED";
            calls.remove(call);
        }
        if (call.caller != null) {
            signal(call.caller, "callState", id(call.calleeUri), state("CALL_STATE_DISCONNECTED", "SIG:480", null, null, null));
        }
        stopRinging(call, "SIG:487");
    }

    private void stopRinging(Call call, String reason) {
        List<PushConnection> devices;
        synchronized (p) {
            devices = new ArrayList<>(call.ringing);
            call.ringing.clear();
        }
        for (PushConnection c : devices) {
            signal(c, "callState", id(call.callerUri), state("CALL_STATE_DISCONNECTED", reason, null, null, null));
        }
    }

    private Call find(Predicate<Call> which) {
        synchronized (p) {
            for (Call c : calls) {
                if (which.test(c)) {
                    return c;
                }
            }
            return null;
        }
    }

    /** The id part of a uri: what the other side's engine names a call between members by. */
    private static String id(String uri) {
        return uri.substring(0, uri.indexOf('@'));
    }

    static JsonObject state(String state, String reason, String vcnumber, String meetingId, JsonObject commonStr) {
        return obj("state", state, "reason", reason, "vcnumber", vcnumber, "meetingId", meetingId,
                "commonStr", commonStr == null ? null : commonStr.toString());
    }

    private static void signal(PushConnection c, String sig, String number, JsonObject body) {
        c.send(obj("sig", sig, "conferenceNo", number, "body", body), (byte) 0xE1);
    }
}
