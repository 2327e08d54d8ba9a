// Stand-in for the meeting platform's conference control (who is in a meeting, the host's mute / floor / subtitle settings, pushed to the call engine as conference signalling); part of the MeetingPlatform stand-in.
package com.jalrovik.stubplatform;

import static com.jalrovik.stubplatform.MeetingPlatform.obj;
import static com.jalrovik.stubplatform.MeetingPlatform.str;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.jalrovik.stubplatform.MeetingPlatform.Meeting;
import com.jalrovik.stubplatform.PlatformSockets.PushConnection;

/**
 * Conference signalling on the push socket (category 225 frames, {@code [0xE1] + JSON}). The call engine sends
 * {"sig": "join" | "leave", "conferenceNo"} when its call to a meeting connects or ends; the platform answers with
 * {"sig", "conferenceNo", "meetingId", "body"} frames: "confProperty" (the meeting's owners, whether the host manages
 * subtitles), "confInfo" (endpoint counts, to everyone in the meeting), "roster" (who is in it: {"participants":
 * [{"uri", "name", "number"}]}, to everyone), "confMgmt" (a participant's mute / floor state, with the operation that
 * changed it) and "aiStatus" (type 2: subtitles allowed 1 / forbidden 0 by the host). When the host ends the
 * meeting, each device in it gets the call setup's "callState": disconnected, reason SIG:424.
 * The host's own actions (from the conference control page, which is not part of the app) are the public methods.
 */
public final class ConferenceControl {
    private final MeetingPlatform p;
    /** meeting number -> device uri -> push connection of each device in the meeting through the app. */
    private final Map<String, Map<String, PushConnection>> joined = new LinkedHashMap<>();

    ConferenceControl(MeetingPlatform platform) {
        this.p = platform;
    }

    /** A device's signal (a category 225 frame's JSON, let through by the call setup). */
    void signalled(PushConnection from, JsonObject sig) {
        Meeting mt = p.meeting(str(sig, "conferenceNo"));
        if (mt == null) {
            return;
        }
        String uri = from.session.device.uri();
        if ("join".equals(str(sig, "sig"))) {
            synchronized (p) {
                mt.participants.put(uri, from.session.user.displayName);
                joined.computeIfAbsent(mt.number, k -> new LinkedHashMap<>()).put(uri, from);
            }
            send(from, mt, "confProperty", obj("confRoomOwnerList", "[" + mt.ownerId + "]", "manageSubtitle", mt.subtitlesAllowed != null));
            if (mt.micDisabled && !isOwner(mt, uri)) {
                send(from, mt, "confMgmt", state(mt, uri, "mute"));
            }
            if (mt.subtitlesAllowed != null) {
                send(from, mt, "aiStatus", subtitles(mt));
            }
            p.languages.joined(from, mt);
        } else if ("leave".equals(str(sig, "sig"))) {
            synchronized (p) {
                mt.participants.remove(uri);
                mt.handsUp.remove(uri);
                joined.getOrDefault(mt.number, new LinkedHashMap<>()).remove(uri);
            }
        }
        conferenceInfo(mt);
    }

    /** Another endpoint (a room system, a phone) dials into the meeting without the app. */
    public void deviceJoins(String number, String uri, String name) {
        Meeting mt = p.meeting(number);
        synchronized (p) {
            mt.participants.put(uri, name);
        }
        conferenceInfo(mt);
    }

    /** An endpoint in the meeting without the app leaves it (e.g. its call is finished from another device). */
    public void deviceLeaves(String number, String uri) {
        Meeting mt = p.meeting(number);
        synchronized (p) {
            mt.participants.remove(uri);
            mt.handsUp.remove(uri);
        }
        conferenceInfo(mt);
    }

    /** The host mutes every participant; with {@code disallowUnmute} they must raise a hand to speak. */
    public void muteAll(String number, boolean disallowUnmute) {
        Meeting mt = p.meeting(number);
        synchronized (p) {
            mt.micDisabled = disallowUnmute;
            mt.speaking = null;
        }
        for (String uri : inMeeting(mt)) {
            if (!isOwner(mt, uri)) {
                floorChanged(mt, uri, "mute");
            }
        }
    }

    /** The host gives the floor to a participant with a raised hand. */
    public void acceptHand(String number, String uri) {
        Meeting mt = p.meeting(number);
        synchronized (p) {
            if (!mt.handsUp.remove(uri)) {
                return;
            }
            mt.speaking = uri;
        }
        floorChanged(mt, uri, "unmute");
    }

    /** The host allows or forbids subtitles for the participants. */
    public void allowSubtitles(String number, boolean allowed) {
        Meeting mt = p.meeting(number);
        synchronized (p) {
            mt.subtitlesAllowed = allowed;
        }
        for (PushConnection c : connections(mt)) {
            send(c, mt, "confProperty", obj("confRoomOwnerList", "[" + mt.ownerId + "]", "manageSubtitle", true));
            send(c, mt, "aiStatus", subtitles(mt));
        }
    }

    /** The meeting has ended (its host ended it): each device's call to it ends (SIG:424) and no one is in it any more. */
    void ended(Meeting mt) {
        List<PushConnection> in = connections(mt);
        synchronized (p) {
            mt.participants.clear();
            joined.remove(mt.number);
        }
        for (PushConnection c : in) {
            send(c, mt, "callState", PlatformCalls.state("CALL_STATE_DISCONNECTED", "SIG:424", mt.number, mt.meetingId, null));
        }
    }

    /** Pushes a participant's mute / floor state after the operation that changed it ("" when only the hands changed). */
    void floorChanged(Meeting mt, String uri, String operation) {
        PushConnection c;
        synchronized (p) {
            c = joined.getOrDefault(mt.number, new LinkedHashMap<>()).get(uri);
        }
        if (c != null) {
            send(c, mt, "confMgmt", state(mt, uri, operation));
        }
    }

    /** Pushes a participant's new name (commonJson.rename, the name in Base64) to the device. */
    void renamed(Meeting mt, String uri, String name) {
        PushConnection c;
        synchronized (p) {
            c = joined.getOrDefault(mt.number, new LinkedHashMap<>()).get(uri);
        }
        if (c != null) {
            JsonObject state = state(mt, uri, "");
            String tmpName = Base64.getEncoder().encodeToString(name.getBytes(StandardCharsets.UTF_8));
            state.addProperty("commonJson", obj("rename", obj("tmpName", tmpName).toString()).toString());
            send(c, mt, "confMgmt", state);
        }
    }

    private JsonObject state(Meeting mt, String uri, String operation) {
        synchronized (p) {
            String owner = mt.ownerId + "@SOFT";
            return obj("operation", operation, "muteIsDisabled", mt.micDisabled && !isOwner(mt, uri),
                    "isChairmanMode", mt.micDisabled, "chairmanUri", mt.micDisabled && mt.participants.containsKey(owner) ? owner : "",
                    "confRole", isOwner(mt, uri) ? 1 : 0);
        }
    }

    private static JsonObject subtitles(Meeting mt) {
        return obj("type", 2, "body", obj("mmsSubtitle", Boolean.TRUE.equals(mt.subtitlesAllowed) ? 1 : 0));
    }

    private boolean isOwner(Meeting mt, String uri) {
        return uri.equals(mt.ownerId + "@SOFT");
    }

    private void conferenceInfo(Meeting mt) {
        int count;
        JsonArray roster = new JsonArray();
        synchronized (p) {
            count = mt.participants.size();
            mt.participants.forEach((uri, name) -> roster.add(obj("uri", uri, "name", name, "number", number(uri))));
        }
        for (PushConnection c : connections(mt)) {
            send(c, mt, "confInfo", obj("participantCount", count, "totalEpCount", count, "displayableEpCount", count));
            // who is in the meeting, in the order they came: the engine lays their streams out from it
            send(c, mt, "roster", obj("participants", roster));
        }
    }

    /** The number an endpoint is dialled by: its user's call number, else the id before the '@' of its uri. */
    private String number(String uri) {
        String id = uri.substring(0, uri.indexOf('@') < 0 ? uri.length() : uri.indexOf('@'));
        MeetingPlatform.User u = id.matches("\\d+") ? p.users.get(Long.parseLong(id)) : null;
        return u != null && u.callNumber != null ? u.callNumber : id;
    }

    private List<String> inMeeting(Meeting mt) {
        synchronized (p) {
            return new ArrayList<>(mt.participants.keySet());
        }
    }

    private List<PushConnection> connections(Meeting mt) {
        synchronized (p) {
            return new ArrayList<>(joined.getOrDefault(mt.number, new LinkedHashMap<>()).values());
        }
    }

    private static void send(PushConnection c, Meeting mt, String sig, JsonObject body) {
        c.send(obj("sig", sig, "conferenceNo", mt.number, "meetingId", mt.meetingId, "body", body), (byte) 0xE1);
    }
}
