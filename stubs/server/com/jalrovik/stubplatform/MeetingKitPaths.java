// Stand-in for the meeting platform's REST paths that only the meeting kit calls, added to a MeetingPlatform by the kit's tests.
package com.jalrovik.stubplatform;

import static com.jalrovik.stubplatform.MeetingPlatform.error;
import static com.jalrovik.stubplatform.MeetingPlatform.obj;
import static com.jalrovik.stubplatform.MeetingPlatform.ok;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The meeting kit's own calls, answered from the platform's meetings and users: the look-up of a dialled number
 * (GET api/rest/v4/en/nemoPhoneCallUrl, number hex-encoded) that the kit makes before it dials, and a meeting's share
 * information (GET page/client/shareConference/infomation: number, Base64 name and password, the join link, and the
 * telephone dial-in of the seed: one-tap link number, dial-in number, what to key in after it).
 */
public final class MeetingKitPaths {
    private MeetingKitPaths() {
    }

    public static MeetingPlatform register(MeetingPlatform p) {
        p.route("GET", "/api/rest/v4/en/nemoPhoneCallUrl", (r, m) -> {
            if (p.session(PlatformRest.q(r, "securityKey")) == null) {
                return error(401, "10002000", "not logged in");
            }
            String number = PlatformRest.q(r, "number");
            if ("hex".equals(PlatformRest.q(r, "encode"))) {
                number = fromHex(number);
            }
            return callUrl(p, number);
        });
        p.route("GET", "/page/client/shareConference/infomation", (r, m) -> {
            if (p.session(PlatformRest.q(r, "securityKey")) == null) {
                return error(401, "10002000", "not logged in");
            }
            MeetingPlatform.Meeting mt = p.meeting(PlatformRest.q(r, "conferenceNumber"));
            if (mt == null) {
                return error(404, "2001", "number not found");
            }
            synchronized (p) {
                Base64.Encoder b64 = Base64.getEncoder();
                return ok(obj("number", mt.number, "displayName", b64.encodeToString(mt.name.getBytes(StandardCharsets.UTF_8)),
                        "password", b64.encodeToString(mt.password.getBytes(StandardCharsets.UTF_8)),
                        "shareUrl", "http://" + p.host() + ":" + p.port() + "/meeting/" + mt.number,
                        // dialled at once (number, pause, meeting number), or the number and then the meeting number
                        "linkNumber", p.dialIn + ",," + mt.number + "#", "pstnNumber", p.dialIn, "voiceNumber", mt.number + "#"));
            }
        });
        return p;
    }

    private static MockResponse callUrl(MeetingPlatform p, String number) {
        MeetingPlatform.Meeting mt = p.meeting(number);
        if (mt != null) {
            synchronized (p) {
                return ok(obj("callUrl", mt.number + "@CONFERENCE", "callNumber", mt.number, "number", mt.number,
                        "displayName", mt.name, "enablePwd", !mt.password.isEmpty(), "numberType", "CONFERENCE",
                        "deviceType", "CONFERENCE", "dialNumber", mt.number));
            }
        }
        MeetingPlatform.User u = p.userByCallNumber(number);
        if (u != null) {
            synchronized (p) {
                return ok(obj("callUrl", u.id + "@SOFT", "callNumber", u.callNumber, "number", u.callNumber,
                        "displayName", u.displayName, "enablePwd", false, "numberType", "SOFT", "deviceType", "SOFT",
                        "dialNumber", u.callNumber));
            }
        }
        return error(404, "2001", "number not found");
    }

    private static String fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
