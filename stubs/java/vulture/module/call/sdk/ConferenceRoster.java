// Part of the call engine stand-in: who is in each conference call (as the meeting server signals it), reported as the roster and as the streams of the page the app asks for (the engine's roster and layout events).
package vulture.module.call.sdk;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The meeting server signals each conference's roster to its members whenever it changes
 * ({"sig":"roster","conferenceNo","body":{"participants":[{"uri","name","number"}]}}, in the order they came). From the
 * roster and the page the app last asked for (changeLayoutMode) the engine reports the remote streams of that
 * page (onUnityLayoutChanged), the roster itself (onBulkRosterChangedEx), and it gives the roster as text in its
 * statistics.
 */
final class ConferenceRoster {
    /** callIndex -> conference number of each call the engine holds. */
    private static final Map<Integer, String> NUMBERS = new ConcurrentHashMap<>();
    /** conference number -> its participants as the server last told them. */
    private static final Map<String, JSONArray> ROSTERS = new ConcurrentHashMap<>();
    private static JSONArray layouts = new JSONArray();
    private static String localUri = "";

    private ConferenceRoster() {
    }

    static synchronized void joined(int callIndex, String number, String uri) {
        localUri = uri;
        NUMBERS.put(callIndex, number);
    }

    static synchronized void left(int callIndex) {
        String number = NUMBERS.remove(callIndex);
        if (number != null) {
            ROSTERS.remove(number);
        }
    }

    /** A signalling message from the meeting server (the JSON after the 0xE1 byte). */
    static synchronized void received(String text) throws JSONException {
        JSONObject msg = new JSONObject(text);
        String number = msg.optString("conferenceNo");
        if ("roster".equals(msg.optString("sig")) && NUMBERS.containsValue(number)) {
            ROSTERS.put(number, msg.getJSONObject("body").getJSONArray("participants"));
            reportLayout(number);
            reportRoster(ROSTERS.get(number));
        }
    }

    /** The app asks for the streams of a page (SDKUnityLayout list). */
    static synchronized void layoutRequested(JSONArray layoutList) throws JSONException {
        layouts = layoutList == null ? new JSONArray() : layoutList;
        for (String number : new LinkedHashSet<>(NUMBERS.values())) {
            reportLayout(number);
        }
    }

    /** The engine's statistics: the roster of each conference as text (Base64) under "layoutStatistics". */
    static synchronized String statistics() throws JSONException {
        StringBuilder text = new StringBuilder();
        for (String number : new LinkedHashSet<>(NUMBERS.values())) {
            text.append("conference ").append(number).append('\n');
            JSONArray participants = ROSTERS.getOrDefault(number, new JSONArray());
            for (int i = 0; i < participants.length(); i++) {
                JSONObject p = participants.getJSONObject(i);
                text.append(p.getString("uri")).append(' ').append(p.optString("name"))
                        .append(p.getString("uri").equals(localUri) ? " (local)" : "").append('\n');
            }
        }
        return new JSONObject().put("layoutStatistics",
                Base64.getEncoder().encodeToString(text.toString().getBytes(StandardCharsets.UTF_8))).toString();
    }

    /** The whole roster but the local endpoint, for the participants page (onBulkRosterChangedEx, roster type 0). */
    private static void reportRoster(JSONArray participants) throws JSONException {
        JSONArray roster = new JSONArray();
        for (int i = 0; i < participants.length(); i++) {
            String uri = participants.getJSONObject(i).getString("uri");
            if (!uri.equals(localUri)) {
                roster.put(new JSONObject().put("participantId", i + 1).put("deviceId", uri)
                        .put("deviceName", participants.getJSONObject(i).optString("name"))
                        .put("deviceType", uri.substring(uri.indexOf('@') + 1)));
            }
        }
        CallSdkJni.report("onBulkRosterChangedEx", new JSONObject().put("rosterType", 0).put("sessionId", 0)
                .put("totalEpNum", participants.length()).put("addRoster", roster).put("chgRoster", new JSONArray())
                .put("delRoster", new JSONArray()).toString());
    }

    private static void reportLayout(String number) throws JSONException {
        JSONArray participants = ROSTERS.get(number);
        JSONObject page = null;
        for (int i = 0; i < layouts.length(); i++) {
            if ("main".equals(layouts.getJSONObject(i).optString("screenId"))) {
                page = layouts.getJSONObject(i);
            }
        }
        if (participants == null || page == null) {
            return;
        }
        String mode = page.optString("layoutMode");
        int max = page.optInt("maxPerPage");
        String force = page.optString("forceUid");
        force = force.contains("#") ? force.substring(0, force.indexOf('#')) : force;
        // the endpoints in the order the server gives, the local one first
        List<JSONObject> endpoints = new ArrayList<>();
        endpoints.add(null);
        for (int i = 0; i < participants.length(); i++) {
            if (!participants.getJSONObject(i).getString("uri").equals(localUri)) {
                endpoints.add(participants.getJSONObject(i));
            }
        }
        // a gallery page holds the endpoints [(page - 1) * max, page * max); the drive page none
        int from = "LAYOUT_PAGE".equals(mode) ? Math.max(0, (page.optInt("pageIndex") - 1) * max) : 0;
        int to = "LAYOUT_APP_EMPTY".equals(mode) ? 0 : "LAYOUT_PAGE".equals(mode) ? from + max : endpoints.size();
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject p : endpoints.subList(Math.min(from, endpoints.size()), Math.min(to, endpoints.size()))) {
            if (p != null) {
                // a forced (locked) participant comes first
                shown.add(p.getString("uri").equals(force) ? 0 : shown.size(), p);
            }
        }
        JSONArray infos = new JSONArray();
        for (JSONObject p : shown.subList(0, max > 0 ? Math.min(max, shown.size()) : shown.size())) {
            JSONObject position = new JSONObject().put("x", 0).put("y", 0).put("z", 0).put("w", 0).put("h", 0);
            infos.put(new JSONObject().put("callUri", p.getString("uri")).put("displayName", p.optString("name"))
                    .put("userNumber", p.optString("number"))
                    .put("screenId", "main").put("sessionId", 0).put("layoutMode", mode)
                    .put("videoSourceId", p.getString("uri")).put("videoState", "SDKVideoState_Requesting")
                    .put("videoStreamDataType", "VideoStreamDataType_SOFT").put("videoPortraitPosition", position)
                    .put("videoLandscapePosition", position).put("audioPortraitPosition", position)
                    .put("audioLandscapePosition", position));
        }
        CallSdkJni.report("onUnityLayoutChanged", new JSONObject().put("layoutInfos", infos).toString());
    }
}
