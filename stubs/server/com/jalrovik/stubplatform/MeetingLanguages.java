// Stand-in for the meeting platform's interpretation service (a meeting's interpretation languages pushed to its devices, each device's chosen language kept); part of the MeetingPlatform stand-in.
package com.jalrovik.stubplatform;

import static com.jalrovik.stubplatform.MeetingPlatform.error;
import static com.jalrovik.stubplatform.MeetingPlatform.obj;
import static com.jalrovik.stubplatform.MeetingPlatform.ok;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.jalrovik.stubplatform.MeetingPlatform.Meeting;
import com.jalrovik.stubplatform.PlatformSockets.PushConnection;

/**
 * Interpretation of {@link MeetingPlatform}: a meeting of the seed may have languages ({id, zh_CN, en_US}). A device
 * that joins such a meeting gets them as a business message on its push socket (category 2, subType 47:
 * {meetingId, languages, disableTranslatorChannel} as requestContent).
 * <ul>
 * <li>POST {@code api/rest/v2/page/language?meetingId&deviceUri&conferenceNo&securityKey} {languageId,
 * originalEnable}: the device's channel, -1 for the original; answered {code 0, data: {languageId, originalEnable}},
 * code -1 for a language the meeting does not have.</li>
 * </ul>
 */
public final class MeetingLanguages {
    private final MeetingPlatform p;
    /** meeting number -> device uri -> the channel it chose {languageId, originalEnable}. */
    private final Map<String, Map<String, JsonObject>> chosen = new LinkedHashMap<>();

    MeetingLanguages(MeetingPlatform platform) {
        this.p = platform;
    }

    void register() {
        p.rest.secured("POST", "/api/rest/v2/page/language", (r, m, s) -> {
            Meeting mt = p.meeting(PlatformRest.q(r, "conferenceNo"), PlatformRest.q(r, "meetingId"));
            String uri = PlatformRest.q(r, "deviceUri");
            if (mt == null || !s.device.uri().equals(uri)) {
                return error(404, "2001", "no such meeting or device");
            }
            JsonObject in = PlatformRest.body(r).getAsJsonObject();
            int languageId = in.get("languageId").getAsInt();
            synchronized (p) {
                if (languageId != -1 && !has(mt, languageId)) {
                    return ok(obj("code", -1, "meetingId", mt.meetingId, "conferenceNo", mt.number));
                }
                JsonObject channel = obj("languageId", languageId, "originalEnable",
                        !in.has("originalEnable") || in.get("originalEnable").getAsBoolean());
                chosen.computeIfAbsent(mt.number, k -> new LinkedHashMap<>()).put(uri, channel);
                return ok(obj("code", 0, "meetingId", mt.meetingId, "conferenceNo", mt.number, "data", channel));
            }
        });
    }

    /** A device joined the meeting: it gets the meeting's languages, when it has any. */
    void joined(PushConnection c, Meeting mt) {
        String content;
        synchronized (p) {
            if (mt.languages.isEmpty()) {
                return;
            }
            content = obj("meetingId", mt.meetingId, "languages", mt.languages, "disableTranslatorChannel", false).toString();
        }
        c.send(obj("subType", 47, "content", obj("requestContent", content)), (byte) 2, (byte) 0);
    }

    /** The channel a device chose in a meeting ({languageId, originalEnable}), or null. */
    public JsonObject chosen(String number, String uri) {
        synchronized (p) {
            return chosen.getOrDefault(number, Map.of()).get(uri);
        }
    }

    private static boolean has(Meeting mt, int languageId) {
        for (JsonElement e : mt.languages) {
            if (e.getAsJsonObject().get("id").getAsInt() == languageId) {
                return true;
            }
        }
        return false;
    }
}
