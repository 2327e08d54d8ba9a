/*
 * Builds the request URLs for the client's REST, file, log and socket endpoints from a base
 * address and a session key held in static fields. Nearly every method parses serverUrl and
 * appends a fixed path and its own query parameters with OkHttp's HttpUrl.Builder. Most also
 * attach the current securityKey, then return the rendered string. checkNotNull turns an
 * unparsable base into an IllegalArgumentException, so setServerUrl must run before any builder
 * that reads it. setSecurityKey and setUserId must run before the builders that send the key or
 * the static id, because every method reads the fields at call time and caches nothing. A few
 * methods take their base from an argument or a fixed host instead, and createPreFileUploads fills
 * upload descriptors rather than a URL.
 */
package api;

import android.text.TextUtils;

import io.jalrovik.rtc.internal.http.model.PreFileUpload;
import io.jalrovik.rtc.internal.http.model.ServerConfig;
import io.jalrovik.rtc.internal.manager.UserManager;
import io.jalrovik.rtc.internal.manager.XYSDKManager;
import io.jalrovik.rtc.internal.model.RemoteUri;
import io.jalrovik.rtc.internal.model.define.AbilityKey;
import io.jalrovik.rtc.internal.socket.SocketUri;
import io.jalrovik.rtc.utils.BaseUtil;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;

public class ApiUrls {

    /**
     * Read at call time by getHandUpUrl, getHandDownUrl, getMuteUrl and getLogoutUrl, and it stays
     * 0 until setUserId runs, so those URLs then carry 0 as the id. Several methods take a
     * parameter of the same name that hides this field, and they use the argument instead.
     */
    public static long userId;

    public static final AtomicReference<String> serverUrl = new AtomicReference<>("");

    /**
     * Session key added as the securityKey query parameter by most builders. Until setSecurityKey
     * runs it is empty, so those URLs go out with securityKey= and no value. The AtomicReference
     * makes a key set on one thread visible to builders running on another.
     */
    public static final AtomicReference<String> securityKey = new AtomicReference<>("");

    /**
     * Affects only URLs built afterwards, because each builder returns a plain string that keeps
     * whatever id was current when it ran.
     */
    public static void setUserId(long userId) {
        ApiUrls.userId = userId;
    }

    /**
     * Strings returned earlier keep the old key. A null argument makes the builders add
     * securityKey as a bare name with no '=', which is how HttpUrl.Builder renders a null query
     * value.
     */
    public static void setSecurityKey(String securityKey) {
        ApiUrls.securityKey.set(securityKey);
    }

    public static void setServerUrl(String apiServerUrl) {
        serverUrl.set(apiServerUrl);
    }

    /**
     * Returns the stored text unchanged, including the initial empty string.
     */
    public static String getServerUrl() {
        return serverUrl.get();
    }

    /**
     * Guards the result of HttpUrl.parse, which returns null instead of throwing when the text is
     * not a well-formed http or https URL. Non-null values pass through unchanged so the call can
     * be chained straight into newBuilder(), and the exception surfaces at the caller of the
     * builder.
     */
    public static <T> T checkNotNull(T urlBuilder) {
        if (urlBuilder == null) {
            throw new IllegalArgumentException("cannot create uri");
        }
        return urlBuilder;
    }

    /**
     * Both branches share the api/rest/v1/en prefix and the extId parameter and differ only in the
     * last segments. No securityKey is attached, so the URL does not depend on setSecurityKey
     * having run.
     */
    public static String getLoginUrl(String extId, boolean gateWayMode) {
        if (gateWayMode) {
            return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                    .addEncodedPathSegments("api/rest/v1/en")
                    .addEncodedPathSegments("sdk/account/login")
                    .addQueryParameter("extId", extId)
                    .build().toString();
        } else {
            return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                    .addEncodedPathSegments("api/rest/v1/en")
                    .addEncodedPathSegments("sdk/login")
                    .addQueryParameter("extId", extId)
                    .build().toString();
        }
    }

    /**
     * Unlike the other login builders this adds extId with addEncodedQueryParameter, so percent
     * escapes already in extId, such as %20, are kept rather than escaped a second time.
     * Characters a query cannot hold are still encoded by OkHttp. No securityKey is sent.
     */
    public static String getQuickLoginUrl(String extId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/external/v1")
                .addEncodedPathSegments("enterprise/quickLogin/sdk")
                .addEncodedQueryParameter("extId", extId)
                .build().toString();
    }

    /**
     * Sends only the meeting number to the chat service under im/api/rest, with neither the key
     * nor a password.
     */
    public static String getHasControlPwdUrl(String conferenceNo) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("im/api/rest")
            .addEncodedPathSegments("chat/external/hasControlPwd")
            .addQueryParameter("meetingNumber", conferenceNo)
            .build().toString();
    }
    /**
     * The password travels as the pwd query value, percent-encoded by addQueryParameter, after
     * meetingNumber. No securityKey is attached.
     */
    public static String getCheckPwdUrl(String conferenceNo, String password) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("im/api/rest")
                .addEncodedPathSegments("chat/external/checkPwd")
                .addQueryParameter("meetingNumber", conferenceNo)
                .addQueryParameter("pwd", password)
                .build().toString();
    }

    /**
     * All four arguments are ordinary query values, so a displayName with spaces or non-ASCII
     * letters is passed as typed and escaped by the builder. A null argument yields the bare
     * parameter name. No securityKey is sent.
     */
    public static String getAutoRegisterLoginUrl(String extId, String displayName, String externalUserId,
        String countryCode) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("api/rest/v1/en")
            .addEncodedPathSegments("sdk/autoRegisterAndLogin")
            .addQueryParameter("extId", extId)
            .addQueryParameter("displayName", displayName)
            .addQueryParameter("externalUserId", externalUserId)
            .addQueryParameter("countryCode", countryCode)
            .build().toString();
    }

    /**
     * Only the session key identifies the caller here; no user or enterprise id is in the URL.
     */
    public static String getEnterpriseTypeUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("api/rest/v6")
            .addEncodedPathSegments("contact/load/enterpriseType")
            .addQueryParameter("securityKey", securityKey.get())
            .build()
            .toString();
    }

    /**
     * The di value comes from RemoteUri.generateUri applied to the static userId and the literal
     * SOFT, so setUserId must have run for the caller's own device to be named. getHandUpDeviceUrl
     * builds di itself from a given id and device instead.
     */
    public static String getHandUpUrl(String meetingId, String conferenceNo, String mpvc) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("api/rest/v2/page")
            .addPathSegment("handup")
            .addQueryParameter("meetingId", meetingId)
            .addQueryParameter("conferenceNo", conferenceNo)
            .addQueryParameter("mpvc", mpvc)
            .addQueryParameter("di", RemoteUri.generateUri(String.valueOf(userId), "SOFT"))
            .addQueryParameter("securityKey", securityKey.get())
            .build().toString();
    }

    /**
     * Same shape as getHandUpUrl with the handdown segment. meetingId, conferenceNo and mpvc are
     * sent even when null, as bare names, because the builder does not skip null values.
     */
    public static String getHandDownUrl(String meetingId, String conferenceNo, String mpvc) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("api/rest/v2/page")
            .addPathSegment("handdown")
            .addQueryParameter("meetingId", meetingId)
            .addQueryParameter("conferenceNo", conferenceNo)
            .addQueryParameter("mpvc", mpvc)
            .addQueryParameter("di", RemoteUri.generateUri(String.valueOf(userId), "SOFT"))
            .addQueryParameter("securityKey", securityKey.get())
            .build().toString();
    }

    /**
     * Same shape as getHandUpUrl with the mute segment, so it always names the caller's own di
     * derived from the static userId. getMuteByDeviceUrl reaches the same path for another device.
     */
    public static String getMuteUrl(String meetingId, String conferenceNo, String mpvc) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("api/rest/v2/page")
            .addPathSegment("mute")
            .addQueryParameter("meetingId", meetingId)
            .addQueryParameter("conferenceNo", conferenceNo)
            .addQueryParameter("mpvc", mpvc)
            .addQueryParameter("di", RemoteUri.generateUri(String.valueOf(userId), "SOFT"))
            .addQueryParameter("securityKey", securityKey.get())
            .build()
            .toString();
    }

    /**
     * Names the device through an explicit deviceUri parameter rather than a di derived from
     * userId, and carries no mpvc.
     */
    public static String getPageLanguageUrl(String meetingId, String deviceUri, String conferenceNo) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("api/rest/v2/page")
            .addEncodedPathSegments("language")
            .addQueryParameter("meetingId", meetingId)
            .addQueryParameter("deviceUri", deviceUri)
            .addQueryParameter("conferenceNo", conferenceNo)
            .addQueryParameter("securityKey", securityKey.get())
            .build()
            .toString();
    }

    /**
     * The ias argument is sent under the name deviceUri. Given the same values in the same roles,
     * the result equals getCallbackUrl, since both use page/api/rest/v2/callback with identical
     * parameter order.
     */
    public static String getDeviceCallbackUrl(String meetingId, String conferenceNo, String ias,
        String mpvc) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("page/api/rest/v2")
            .addEncodedPathSegments("callback")
            .addQueryParameter("meetingId", meetingId)
            .addQueryParameter("deviceUri", ias)
            .addQueryParameter("conferenceNo", conferenceNo)
            .addQueryParameter("mpvc", mpvc)
            .addQueryParameter("securityKey", securityKey.get())
            .build().toString();
    }

    /**
     * Argument order differs from query order: ias, passed second, goes out as callUri right after
     * meetingId. For example ("m1", "u1", "900", "p") gives
     * ...endMeeting?meetingId=m1&callUri=u1&conferenceNo=900&mpvc=p&securityKey=k.
     */
    public static String getEndMeetingUrl(String meetingId, String ias, String conferenceNo,
        String mpvc) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("page/api/rest/v2")
            .addEncodedPathSegments("endMeeting")
            .addQueryParameter("meetingId", meetingId)
            .addQueryParameter("callUri", ias)
            .addQueryParameter("conferenceNo", conferenceNo)
            .addQueryParameter("mpvc", mpvc)
            .addQueryParameter("securityKey", securityKey.get())
            .build().toString();
    }

    /**
     * The whole path is one string that addEncodedPathSegments splits on '/', which gives the same
     * result as adding its parts one at a time. callUri is sent as di, so the caller supplies the
     * device identifier ready-made.
     */
    public static String getEndDynamicGroupUrl(String meetingId, String conferenceNo, String callUri) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("page/api/rest/v2/endDynamicGroup")
            .addQueryParameter("meetingId", meetingId)
            .addQueryParameter("conferenceNo", conferenceNo)
            .addQueryParameter("di", callUri)
            .addQueryParameter("securityKey", securityKey.get())
            .build().toString();
    }

    /**
     * The flag is written as the text true or false by String.valueOf. Here securityKey comes
     * first in the query, ahead of the meeting fields.
     */
    public static String getInviteUrl(String meetingId, String conferenceNo,
        boolean isOnlyDeviceChecked) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("page/api/rest/v2")
            .addEncodedPathSegments("invite")
            .addQueryParameter("securityKey", securityKey.get())
            .addQueryParameter("meetingId", meetingId)
            .addQueryParameter("conferenceNo", conferenceNo)
            .addQueryParameter("isOnlyDeviceChecked", String.valueOf(isOnlyDeviceChecked))
            .build().toString();
    }

    /**
     * Both arguments hide the static fields of the same names, so the URL carries the caller's key
     * and id rather than the stored ones. The key does not have to be passed to setSecurityKey
     * first.
     */
    public static String getUserServerConfigUrl(String securityKey, long userId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("api/rest/clientConfg/v3")
            .addPathSegment("getUserServerConfig")
            .addQueryParameter("userId", String.valueOf(userId))
            .addQueryParameter("securityKey", securityKey)
            .build().toString();
    }

    /**
     * The argument named extId goes out as enterpriseId.
     */
    public static String getInviteIpcUrl(String conferenceNo, String extId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("page/api/rest/v2")
            .addEncodedPathSegments("inviteIpc")
            .addQueryParameter("conferenceNo", conferenceNo)
            .addQueryParameter("enterpriseId", extId)
            .addQueryParameter("securityKey", securityKey.get())
            .build().toString();
    }

    /**
     * Places the id in the path with addPathSegment, so userId 42 gives
     * api/rest/v3/en/user/42/config. As in getUserServerConfigUrl, the securityKey argument
     * replaces the stored key.
     */
    public static String getUserConfigUrl(String securityKey, long userId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("api/rest/v3/en")
            .addPathSegment("user")
            .addPathSegment(String.valueOf(userId))
            .addPathSegment("config")
            .addQueryParameter("securityKey", securityKey)
            .build().toString();
    }

    public static String getNetToolServerUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3/en")
                .addEncodedPathSegments("netToolServer")
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * The path is added in one piece, and the boolean is sent as v6=true or v6=false.
     */
    public static String getPivotorNetToolServerUrl(boolean channel) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/pivotor/external/uaa/netToolServer/v1")
                .addQueryParameter("securityKey", securityKey.get())
                .addQueryParameter("v6", String.valueOf(channel))
                .build().toString();
    }

    /**
     * deviceUri is passed through unchanged. The layout matches getDeviceCallbackUrl parameter for
     * parameter.
     */
    public static String getCallbackUrl(String meetingId, String conferenceNo, String deviceUri,
        String mpvc) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("page/api/rest/v2")
            .addEncodedPathSegments("callback")
            .addQueryParameter("meetingId", meetingId)
            .addQueryParameter("deviceUri", deviceUri)
            .addQueryParameter("conferenceNo", conferenceNo)
            .addQueryParameter("mpvc", mpvc)
            .addQueryParameter("securityKey", securityKey.get())
            .build().toString();
    }

    /**
     * Sends exactly one of mpvc or conferenceNo, chosen by TextUtils.isEmpty(mpvc), which treats
     * null and the empty string alike. With mpvc null and conferenceNo 9001 the query holds
     * conferenceNo=9001. With mpvc m7 it holds mpvc=m7 and conferenceNo is dropped. The name and
     * value expressions test the same condition, so they always stay paired.
     */
    public static String getDeviceNameUrl(String meetingId, String deviceUri, String conferenceNo,
        String mpvc) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("page/api/rest/v2")
            .addEncodedPathSegments("device_name")
            .addQueryParameter("meetingId", meetingId)
            .addQueryParameter("deviceUri", deviceUri)
            .addQueryParameter(TextUtils.isEmpty(mpvc) ? "conferenceNo" : "mpvc",
                !TextUtils.isEmpty(mpvc) ? mpvc : conferenceNo)
            .addQueryParameter("securityKey", securityKey.get())
            .build().toString();
    }

    public static String getLiveUserCountUrl(String liveId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("api/rest/v3")
            .addEncodedPathSegments("page/liveVideo/user/count")
            .addQueryParameter("liveId", liveId)
            .addQueryParameter("securityKey", securityKey.get())
            .build().toString();
    }

    /**
     * Sends the enterprise and face user ids without securityKey, with the long id written in
     * decimal by String.valueOf.
     */
    public static String getFaceUserInfoUrl(String extId, long faceUserId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/external/v3")
                .addEncodedPathSegments("face/userInfo")
                .addQueryParameter("enterpriseId", extId)
                .addQueryParameter("faceUserId", String.valueOf(faceUserId))
                .build().toString();
    }

    /**
     * Carries only enterpriseId; the users to look up are not part of this URL.
     */
    public static String getFaceBatchUserInfoUrl(String extId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/external/v3")
                .addEncodedPathSegments("face/batch/userInfo")
                .addQueryParameter("enterpriseId", extId)
                .build().toString();
    }

    /**
     * Formats the id into the path with Locale.US, so %d always writes ASCII digits whatever the
     * device's default locale. For example, 42 gives api/rest/v3/en/user/42/callhistory.
     */
    public static String getCallHistoryUrl(long userProfileId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments(String.format(Locale.US, "api/rest/v3/en/user/%d/callhistory", userProfileId))
                .addQueryParameter("securityKey", securityKey.get())
                .build()
                .toString();
    }

    /**
     * For example, false with 7 and 1 gives a query of userProfileId=7&deviceType=1&securityKey=k,
     * while true gives only securityKey=k on the encrypt/query path.
     */
    public static String getCallHistoryListUrl(long userProfileId, int deviceType, boolean useSecurityEncryptApi) {
        HttpUrl.Builder builder = checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments(useSecurityEncryptApi ? "api/rest/bm/external/callHistory/encrypt/query/v1" : "api/rest/bm/external/callHistory/v1");
        // the encrypted api does not take the user and device in the query
        if (!useSecurityEncryptApi) {
            builder.addQueryParameter("userProfileId", String.valueOf(userProfileId));
            builder.addQueryParameter("deviceType", String.valueOf(deviceType));
        }
        // Added in both modes, and always last in the query.
        builder.addQueryParameter("securityKey", securityKey.get());
        return builder.build().toString();
    }

    public static String getTopCallHistoryUrl(long userProfileId, int deviceType){
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/bm/external/callHistory/top/v1")
                .addQueryParameter("userProfileId", String.valueOf(userProfileId))
                .addQueryParameter("deviceType", String.valueOf(deviceType))
                .addQueryParameter("securityKey", securityKey.get())
                .build()
                .toString();
    }

    /**
     * Produces the same URL as getContactFollowListUrl.
     */
    public static String getFollowListUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v5/contact/client/follow/list")
                .addQueryParameter("securityKey", securityKey.get())
                .build()
                .toString();
    }

    public static String getContactFollowListUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v5/contact/client/follow/list")
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * The account is formatted into the path through addEncodedPathSegments, so a '/' inside it
     * becomes a segment separator and existing percent escapes are kept. type goes out as
     * followMemberType in decimal.
     */
    public static String getFollowUrl(String account, int type) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments(String.format("api/rest/v5/contact/client/follow/%s", account))
                .addQueryParameter("securityKey", securityKey.get())
                .addQueryParameter("followMemberType", String.valueOf(type))
                .build().toString();
    }

    /**
     * Same query as getTopCallHistoryUrl, with delete appended to the plain list path.
     */
    public static String getDeleteCallHistoryUrl(long userProfileId, int deviceType) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/bm/external/callHistory/v1/delete")
                .addQueryParameter("userProfileId", String.valueOf(userProfileId))
                .addQueryParameter("deviceType", String.valueOf(deviceType))
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * enableNewProtocol swaps only the last segment, from callUrlInfo to callUrlInfoV2. areaCode
     * is given the empty string, which renders as areaCode= with no value; a null would have
     * dropped the '='. callUrlAbility is always the fixed 3.
     */
    public static String getCallUrlInfoUrl(String enterpriseId, String number, boolean enableNewProtocol) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3/en")
                .addEncodedPathSegments(enableNewProtocol ? "sdk/callUrlInfoV2" : "sdk/callUrlInfo")
                .addQueryParameter("extId", enterpriseId)
                .addQueryParameter("number", number)
                .addQueryParameter("areaCode", "")
                .addQueryParameter("securityKey", securityKey.get())
                .addQueryParameter("callUrlAbility", "3")
                .build().toString();
    }

    /**
     * Several arguments are renamed on the way out: startTime becomes referenceTime and
     * scheduleStatus becomes mergeStatus. showStatus is sent as true or false. enableNewApi only
     * appends the extra new segment to the path.
     */
    public static String getIncomingScheduledEventsUrl(long startTime, int startIndex, int pageSize, int scheduleStatus, boolean showStatus, boolean enableNewApi) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments(enableNewApi ? "api/rest/v1/en/scheduledevents/incoming/new" : "api/rest/v1/en/scheduledevents/incoming")
                .addQueryParameter("referenceTime", String.valueOf(startTime))
                .addQueryParameter("startIndex", String.valueOf(startIndex))
                .addQueryParameter("pageSize", String.valueOf(pageSize))
                .addQueryParameter("mergeStatus", String.valueOf(scheduleStatus))
                .addQueryParameter("showStatus", String.valueOf(showStatus))
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * Sends both the caller's token and the session key, and writes the profile id in decimal.
     */
    public static String getScheduledMeetingsUrl(String token, long userProfileId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("meetingSchduler/scheduledMeetings")
                .addQueryParameter("token", token)
                .addQueryParameter("userProfileId", String.valueOf(userProfileId))
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * The id is joined onto the path with +, so a null id becomes the segment null and an id
     * containing '/' adds more segments.
     */
    public static String getScheduledMeetingUrl(String id) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("meetingSchduler/scheduledmeetings/" + id)
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    public static String appendSecurityKey(String url) {
        return HttpUrl.get(url).newBuilder()
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * The meetingId argument goes out as scheduledMeetingId.
     */
    public static String getHostMeetingControlUrl(String conferenceNo, String meetingId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/css/v1")
                .addEncodedPathSegments("host/client/meeting/control")
                .addQueryParameter("conferenceNo", conferenceNo)
                .addQueryParameter("scheduledMeetingId", meetingId)
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    public static String getUserDeviceSiteConfigUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3/en")
                .addEncodedPathSegments("userDeviceSitePathConfig")
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * Identifies the user by enterprise and external id under the sdkserver path, with no
     * securityKey attached.
     */
    public static String getSdkLoginUrl(String enterpriseId, String externalId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/sdkserver/external/client/sdk/login/v1")
                .addQueryParameter("extId", enterpriseId)
                .addQueryParameter("externalUserId", externalId)
                .build().toString();
    }

    /**
     * Sends no query at all, so it depends only on serverUrl having been set.
     */
    public static String getUnsafeAbilityUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/clientConfg/external/unsafe/ability/v1")
                .build().toString();
    }
    /**
     * Same ability service as getUnsafeAbilityUrl, but this one includes the session key.
     */
    public static String getCombinedAbilityUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/clientConfg/external/ability/combined/v1")
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * The userId argument hides the static field and is sent as userProfileId.
     */
    public static String getSoftDeviceConfigUrl(long userId){
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/clientConfg/external/device/soft/config/combined/v1")
                .addQueryParameter("userProfileId", String.valueOf(userId))
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * The two branches differ in how the number travels. The sec path sends it as given, with
     * deviceType 1. The other path sends BaseUtil.encodeHexString over number.getBytes(), which
     * uses the platform default charset, and tags it with encode=hex and version=v5. Both fix
     * areaCode to an empty value and callUrlAbility to 3. In the second branch a null number
     * throws NullPointerException before any URL is built.
     */
    public static String getNemoPhoneCallUrl(String number, boolean useSecApi) {
        if (useSecApi) {
            return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                    .addEncodedPathSegments("api/rest/uss/external/sec/callUrlInfo/v1")
                    .addQueryParameter("number", number)
                    .addQueryParameter("areaCode", "")
                    .addQueryParameter("securityKey", securityKey.get())
                    .addQueryParameter("deviceType", "1")
                    .addQueryParameter("callUrlAbility", "3")
                    .build().toString();
        } else {
            return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                    .addEncodedPathSegments("api/rest/v4/en")
                    .addEncodedPathSegments("nemoPhoneCallUrl")
                    .addQueryParameter("number", BaseUtil.encodeHexString(number.getBytes()))
                    .addQueryParameter("areaCode", "")
                    .addQueryParameter("version", "v5")
                    .addQueryParameter("encode", "hex")
                    .addQueryParameter("securityKey", securityKey.get())
                    .addQueryParameter("callUrlAbility", "3")
                    .build().toString();
        }
    }

    public static SocketUri openMessageSocket(String sign, String socketHost) {
        SocketUri socketUri = new SocketUri();
        String url = String.format("%s/websocket/message?securityKey=%s&sigver=%s", socketHost, securityKey, sign);
        socketUri.setDefaultUri(URI.create(url));
        return socketUri;
    }

    /**
     * Follows getNemoPhoneCallUrl's split: the sec path adds deviceType 1, and the older path
     * under api/rest/v3/en does not. In both, callUrl is passed raw and addQueryParameter escapes
     * whatever a query value cannot hold.
     */
    public static String incomingCallUrlInfoUrl(String callUrl, boolean useSecApi) {
        if (useSecApi) {
            return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                    .addEncodedPathSegments("api/rest/uss/external/sec/incomingcallUrlInfo/v1")
                    .addQueryParameter("callUrl", callUrl)
                    .addQueryParameter("securityKey", securityKey.get())
                    .addQueryParameter("deviceType", "1")
                    .build().toString();
        } else {
            return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                    .addEncodedPathSegments("api/rest/v3/en")
                    .addEncodedPathSegments("incomingcallUrlInfo")
                    .addQueryParameter("callUrl", callUrl)
                    .addQueryParameter("securityKey", securityKey.get())
                    .build().toString();
        }
    }

    /**
     * Built by hand on a host other than serverUrl. The host comes from the user's ServerConfig
     * when one is loaded and its matrix server is non-empty, otherwise from the fixed fallback. A
     * '/' is always inserted after the host, so a configured host ending in '/' produces a double
     * slash.
     */
    public static String getMatrixUsersInfoUrl() {
        String path = "ai/face/usersInfo";
        final StringBuilder builder = new StringBuilder();
        // Checked on every call, so a change to the ability takes effect on the next URL built.
        boolean isAiSdk = XYSDKManager.getInstance().hasAbility(AbilityKey.ai_new_rest_api.getOffset(), AbilityKey.ai_new_rest_api.getCategory());
        if (isAiSdk) {
            path = "api/rest/matrixapp/external/users/v1";
        }
        // UserManager may return null before a config is loaded; that case and an empty server
        // string both take the fallback branch.
        ServerConfig serverConfig = UserManager.getInstance().getServerConfig();
        if (serverConfig == null || TextUtils.isEmpty(serverConfig.getMatrixApplicationServer())) {
            // Fallback host used when no matrix server is configured, whichever path was chosen
            // above.
            builder.append(isAiSdk ? "https://ai.service.example" : "https://ai.service.example");
        } else {
            builder.append(serverConfig.getMatrixApplicationServer());
        }
        builder.append("/");
        builder.append(path);
        // Appended raw: unlike addQueryParameter, nothing here escapes characters in the key, and
        // an empty key yields ?securityKey= with no value.
        builder.append("?securityKey=").append(securityKey.get());
        return builder.toString();
    }

    /**
     * Builds one upload descriptor per path, reads the name and size from the local file, and keys
     * each descriptor by its generated fileId. mimeTypes is read by the same index, so it needs at
     * least as many entries as filePaths or get(i) throws IndexOutOfBoundsException. An empty
     * filePaths gives an empty map. bizName is stored as storeType and conferenceNumber as
     * meetingId.
     */
    public static Map<Integer, PreFileUpload> createPreFileUploads(List<String> filePaths,
        List<String> mimeTypes, String bizName, String conferenceNumber) {
        // Initial capacity matches the number of paths.
        Map<Integer, PreFileUpload> preUploads = new HashMap<>(filePaths.size());
        for (int i = 0; i < filePaths.size(); i++) {
            PreFileUpload preFileUpload = new PreFileUpload();
            String targetFilePath = filePaths.get(i);
            File targetFile = new File(targetFilePath);
            // A new Random draws a value from 0 to 99 inclusive, again while that value is already
            // a key, and that value is also the map key below.
            do {
                preFileUpload.fileId = new Random().nextInt(100);
            } while (preUploads.containsKey(preFileUpload.fileId) && preUploads.size() < 100);
            preFileUpload.fileName = targetFile.getName();
            // File.length returns 0 for a path that does not exist or cannot be read, so a missing
            // file gets size 0 instead of failing here.
            preFileUpload.fileSize = targetFile.length();
            preFileUpload.storeType = bizName;
            preFileUpload.mimeType = mimeTypes.get(i);
            preFileUpload.meetingId = conferenceNumber;
            // Copies the key as it is now; a later setSecurityKey does not reach descriptors
            // already built.
            preFileUpload.securityKey = securityKey.get();
            preFileUpload.filePath = filePaths.get(i);
            preUploads.put(preFileUpload.fileId, preFileUpload);
        }
        return preUploads;
    }

    /**
     * Carries only the session key; nothing from the upload descriptors is placed in this URL.
     */
    public static String getFilePreUploadUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("im/api/rest/file/preUpload")
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    public static String getFileAccessHostUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("im/api/rest/file/accessHost")
            .addQueryParameter("securityKey", securityKey.get())
            .build().toString();
    }

    public static String getFileAuthorizationUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("im/api/rest/file/authorization")
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * userId here is a String argument sent as given, not the static long field.
     */
    public static String getChatUserSettingUrl(String meetingId, String userId, String conferenceNo) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("im/api/rest").addEncodedPathSegments("chat/external/chatSetting/user")
            .addQueryParameter("meetingId", meetingId)
            .addQueryParameter("userId", userId)
            .addQueryParameter("conferenceNo", conferenceNo)
            .addQueryParameter("securityKey", securityKey.get())
            .build().toString();
    }

    /**
     * Uses its own default log host instead of serverUrl unless foreceServer is non-empty.
     * TextUtils.isEmpty treats null as empty, so null keeps the default. The extra fixed parameter
     * is always 1. A forced server that does not parse as http(s) throws from checkNotNull.
     */
    public static String getStandardLogUrl(String foreceServer) {
        String server = "https://logs.service.example";
        if (!TextUtils.isEmpty(foreceServer)) {
            server = foreceServer;
        }
        return checkNotNull(HttpUrl.parse(server)).newBuilder()
                .addEncodedPathSegments("api/rest/v1/log/standardLog")
                .addQueryParameter("securityKey", securityKey.get())
                .addQueryParameter("com.jalrovik.net.client.gateway.parameter", "1")
                .build().toString();
    }

    /**
     * The share item id is formatted into the encoded path. getSharedItemUrl builds the identical
     * URL.
     */
    public static String getEnterpriseShareItemUrl(String shareItemId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3")
                .addEncodedPathSegments(String.format("vods/enterprise/sharecenter/sharedItems/%s", shareItemId))
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * Reads the static userId into the path through Locale.US %d, so userId 42 gives
     * api/rest/v3/en/sdk/42/logout. If setUserId was never called, the path holds 0.
     */
    public static String getLogoutUrl(String extId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments(String.format(Locale.US, "api/rest/v3/en/sdk/%d/logout", userId))
            .addQueryParameter("extId", extId)
            .addQueryParameter("securityKey", securityKey.get())
            .build()
            .toString();
    }

    /**
     * The account argument is sent under the name recordingUrl.
     */
    public static String getChargeStorageUrl(String account) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3/en")
                .addEncodedPathSegments("charge/storage")
                .addQueryParameter("recordingUrl", account)
                .addQueryParameter("securityKey", securityKey.get())
                .build()
                .toString();
    }

    /**
     * With enableNewApi false this yields the same URL as getChargeStorageUrl for the same value;
     * true adds the sec segment.
     */
    public static String getSecureChargeStorageUrl(String callUri, boolean enableNewApi) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3/en")
                .addEncodedPathSegments(enableNewApi ? "charge/storage/sec" : "charge/storage")
                .addQueryParameter("recordingUrl", callUri)
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * The time bounds are forwarded exactly as the caller formatted them. platform is always
     * android, and the flag and paging numbers become true/false and decimal text.
     */
    public static String getEnterpriseMeetingRoomInfoUrl(String enterpriseId, boolean isGetSession, int pageIndex, int pageSize, String startTime, String endTime) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("meetingSchduler/myDating/getEnterpriseMeetingRoomInfo")
                .addQueryParameter("enterpriseId", enterpriseId)
                .addQueryParameter("isGetSession", String.valueOf(isGetSession))
                .addQueryParameter("pageIndex", String.valueOf(pageIndex))
                .addQueryParameter("pageSize", String.valueOf(pageSize))
                .addQueryParameter("startTime", startTime)
                .addQueryParameter("endTime", endTime)
                .addQueryParameter("platform", "android")
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    public static String getAdminUsersUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3/en")
                .addEncodedPathSegments("client/admin/users")
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * account goes out as confNumber, and getConferenceRecordingAuthUrl produces the same URL.
     */
    public static String getRecordingAuthorizationUrl(String account) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3/en")
                .addEncodedPathSegments("recording/authorization")
                .addQueryParameter("confNumber", account)
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    public static String getConferenceRecordingAuthUrl(String account) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3/en")
                .addEncodedPathSegments("recording/authorization")
                .addQueryParameter("confNumber", account)
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * Appends a relative path from the caller to serverUrl, then a fixed set of query fields:
     * deviceType is always 1 and businessType is written in decimal. The type argument is sent as
     * action and env as environment.
     */
    public static String getCallbackActionUrl(String url, String type, int businessType, String version, String enterpriseId, String env){
        try {
            // Only one leading '/' is removed, so /cb/x is appended as cb/x under the base path
            // while //cb keeps one slash.
            if (url.startsWith("/")) {
                url = url.substring(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments(url)
                .addQueryParameter("deviceType", "1")
                .addQueryParameter("version", version)
                .addQueryParameter("businessType", String.valueOf(businessType))
                .addQueryParameter("action", type)
                .addQueryParameter("enterpriseId", enterpriseId)
                .addQueryParameter("environment", env)
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * The sec form sends the id as a query value with deviceType 1. The older form formats it into
     * the path, so 42 gives api/rest/v3/en/user/42/cloudMeetingRooms. The userId argument hides
     * the static field.
     */
    public static String getCloudMeetingRoomsUrl(long userId, boolean useSecApi) {
        if (useSecApi) {
            return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                    .addEncodedPathSegments("api/rest/cloudmeetingroom/external/sec/byUserId/v1")
                    .addQueryParameter("securityKey", securityKey.get())
                    .addQueryParameter("userId", String.valueOf(userId))
                    .addQueryParameter("deviceType", "1")
                    .build().toString();
        } else {
            return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                    .addEncodedPathSegments("api/rest/v3/en")
                    .addEncodedPathSegments(String.format("user/%s/cloudMeetingRooms", userId))
                    .addQueryParameter("securityKey", securityKey.get())
                    .build().toString();
        }
    }

    /**
     * The sec form sends account as the number query value. The older form joins it onto the path,
     * where a '/' in it would split into extra segments.
     */
    public static String getWatermarkContentUrl(String account, boolean useSecApi) {
        if (useSecApi) {
            return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                    .addEncodedPathSegments("api/rest/cloudmeetingroom/external/sec/watermarkContent/v1")
                    .addQueryParameter("securityKey", securityKey.get())
                    .addQueryParameter("number", account)
                    .addQueryParameter("deviceType", "1")
                    .build().toString();
        } else {
            return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                    .addEncodedPathSegments("api/rest/v1")
                    .addEncodedPathSegments("meetingroom/conferenceNumber/watermarkContent/" + account)
                    .addQueryParameter("securityKey", securityKey.get())
                    .build().toString();
        }
    }

    /**
     * The early return stands in for an else. With false the result equals that of the no-argument
     * overload below.
     */
    public static String getCloudMeetingValidationUrl(boolean useSecApi) {
        if (useSecApi) {
            return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                    .addEncodedPathSegments("api/rest/uss/external/sec/validation/v1")
                    .addQueryParameter("securityKey", securityKey.get())
                    .addQueryParameter("deviceType", "1")
                    .build().toString();
        }
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3/en")
                .addEncodedPathSegments("cloudmeeting/validation")
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * Always the older validation path with only the session key.
     */
    public static String getCloudMeetingValidationUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("api/rest/v3/en")
            .addEncodedPathSegments("cloudmeeting/validation")
            .addQueryParameter("securityKey", securityKey.get())
            .build().toString();
    }


    public static String getChatPublicKeyUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("im/api/rest")
                .addEncodedPathSegments("chat/external/getPubKey")
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    public static String getCallCenterSessionUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v1/en")
                .addEncodedPathSegments("callCenter/session")
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * Sits directly under admin/login with no api/rest prefix.
     */
    public static String getRefreshTokenUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("admin/login/refresh_token")
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * The numbers themselves are not in this URL. The sec path ignores version and adds deviceType
     * 1, while the older path sends version as given. filterInvalid becomes true or false in both.
     */
    public static String getCallUrlInfoBatchUrl(String areaCode, String version, boolean filterInvalid, boolean useSecApi) {
        if (useSecApi) {
            return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                    .addEncodedPathSegments("api/rest/uss/external/sec/callUrlInfo/batch/v1")
                    .addQueryParameter("securityKey", securityKey.get())
                    .addQueryParameter("areaCode", areaCode)
                    .addQueryParameter("filterInvalid", String.valueOf(filterInvalid))
                    .addQueryParameter("deviceType", "1")
                    .build().toString();
        } else {
            return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                    .addEncodedPathSegments("api/rest/v4/en")
                    .addEncodedPathSegments("nemoPhoneCallUrlV2")
                    .addQueryParameter("securityKey", securityKey.get())
                    .addQueryParameter("areaCode", areaCode)
                    .addQueryParameter("version", version)
                    .addQueryParameter("filterInvalid", String.valueOf(filterInvalid))
                    .build().toString();
        }
    }

    /**
     * startIndex is sent as page and pageSize as size. String.valueOf leaves the groupId String
     * unchanged, except that null becomes the text null.
     */
    public static String getGroupMembersUrl(String groupId, int startIndex, int pageSize) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3/contact/getByGroup")
                .addQueryParameter("securityKey", securityKey.get())
                .addQueryParameter("groupId", String.valueOf(groupId))
                .addQueryParameter("page", String.valueOf(startIndex))
                .addQueryParameter("size", String.valueOf(pageSize))
                .build().toString();
    }

    public static String getDepartmentsUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3/contact/departments")
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * deptId is written in decimal and isLoadMG as true or false.
     */
    public static String getDepartmentsV4Url(long deptId, boolean isLoadMG) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v4/contact/departments")
                .addQueryParameter("securityKey", securityKey.get())
                .addQueryParameter("deptId", String.valueOf(deptId))
                .addQueryParameter("isLoadMG", String.valueOf(isLoadMG))
                .build().toString();
    }

    /**
     * pid goes out as departmentId, and paging uses the same page and size names as
     * getGroupMembersUrl.
     */
    public static String getDepartmentMembersUrl(long pid, int startIndex, int pageSize) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3/contact/getMemberByDepartmentId")
                .addQueryParameter("securityKey", securityKey.get())
                .addQueryParameter("departmentId", String.valueOf(pid))
                .addQueryParameter("page", String.valueOf(startIndex))
                .addQueryParameter("size", String.valueOf(pageSize))
                .build().toString();
    }

    /**
     * searchKey is sent as param and escaped by the builder, so free text with spaces can be
     * passed directly.
     */
    public static String getContactAllLimitUrl(String searchKey, int page, int pageSize) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("api/rest/v3/contact/getAllLimitByEnterpriseId")
            .addQueryParameter("securityKey", securityKey.get())
            .addQueryParameter("param", searchKey)
            .addQueryParameter("page", String.valueOf(page))
            .addQueryParameter("size", String.valueOf(pageSize))
            .build().toString();
    }

    /**
     * Besides the number and password, forwards the argument s under the same name. Unlike
     * getCheckPwdUrl, it adds the session key.
     */
    public static String getMeetingRoomCheckPwdUrl(String meetingNumber, String pwd, String s) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("im/api/rest")
                .addEncodedPathSegments("chat/external/meetingRoomCheckPwd")
                .addQueryParameter("meetingNumber", meetingNumber)
                .addQueryParameter("pwd", pwd)
                .addQueryParameter("s", s)
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * enterpriseId is the only identifier; the users to query are not in the URL.
     */
    public static String getSdkUserBatchQueryUrl(String enterpriseId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/sdk/external/toClient/sdkUser/batch/query")
                .addQueryParameter("enterpriseId", enterpriseId)
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    public static String getEnterpriseCurrentVodsUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3")
                .addEncodedPathSegments("vods/enterprise/current")
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * The share center id is formatted into the path, and the version parameter is a fixed
     * literal.
     */
    public static String getEnterpriseShareCenterQueryUrl(String enterpriseShareCenterId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3")
                .addEncodedPathSegments(String.format("vods/enterprise/sharecenter/%s/query", enterpriseShareCenterId))
                .addQueryParameter("version", "3.11.20.2165")
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    public static String getFolderConfigsUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("api/rest/v3")
            .addEncodedPathSegments("vods/folder/getConfigs")
            .addQueryParameter("securityKey", securityKey.get())
            .build().toString();
    }

    public static String getShareItemsUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("api/rest/v3")
            .addEncodedPathSegments("vods/enterprise/shareitems")
            .addQueryParameter("securityKey", securityKey.get())
            .build().toString();
    }

    /**
     * folderId is a long, so %s writes plain decimal. This path sits under api/rest/v1, unlike the
     * list variant.
     */
    public static String getFolderQueryUrl(long folderId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("api/rest/v1")
            .addEncodedPathSegments(String.format("vods/folder/user/%s/query", folderId))
            .addQueryParameter("version", "3.11.20.2165")
            .addQueryParameter("securityKey", securityKey.get())
            .build().toString();
    }

    /**
     * Uses String.replace on %s instead of String.format, which produces the same path: 5 gives
     * vods/folder/user/5/query/list.
     */
    public static String getFolderQueryListUrl(long folderId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("api/rest/v3/en")
            .addEncodedPathSegments("vods/folder/user/%s/query/list".replace("%s", String.valueOf(folderId)))
            .addQueryParameter("version", "3.11.20.2165")
            .addQueryParameter("securityKey", securityKey.get())
            .build().toString();
    }

    /**
     * t is passed through unchanged under the name t.
     */
    public static String getFolderUserEntranceUrl(String t) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3")
                .addEncodedPathSegments("vods/folder/user/entrance")
                .addQueryParameter("securityKey", securityKey.get())
                .addQueryParameter("t", t)
                .build().toString();
    }

    /**
     * Lives under page/client with no api/rest prefix, like getShareConferenceInfoUrl.
     */
    public static String getIsScheduledUrl( String meetingId, String scheduledId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("page/client/shareConference/isScheduled")
            .addQueryParameter("securityKey", securityKey.get())
            .addQueryParameter("meetingId", meetingId)
            .addQueryParameter("scheduledId", scheduledId)
            .build().toString();
    }

    /**
     * startIndex is sent as pageIndex and resultCount as pageSize.
     */
    public static String getTrainingManualDataUrl(int startIndex, int resultCount) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3")
                .addEncodedPathSegments("crm/training/native/data/manual")
                .addQueryParameter("securityKey", securityKey.get())
                .addQueryParameter("pageIndex", String.valueOf(startIndex))
                .addQueryParameter("pageSize", String.valueOf(resultCount))
                .build().toString();
    }

    /**
     * Same paging as the manual variant, on the distributor data path.
     */
    public static String getTrainingDistributorDataUrl(int startIndex, int resultCount) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3")
                .addEncodedPathSegments("crm/training/native/data/distributor")
                .addQueryParameter("securityKey", securityKey.get())
                .addQueryParameter("pageIndex", String.valueOf(startIndex))
                .addQueryParameter("pageSize", String.valueOf(resultCount))
                .build().toString();
    }

    /**
     * specification goes out as manualVersion and distributor as distributorVersion.
     */
    public static String getTrainingDataCountUrl(int specification, int distributor) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3")
                .addEncodedPathSegments("crm/training/dataCount")
                .addQueryParameter("securityKey", securityKey.get())
                .addQueryParameter("manualVersion", String.valueOf(specification))
                .addQueryParameter("distributorVersion", String.valueOf(distributor))
                .build().toString();
    }

    /**
     * numbers is one string sent as a single number value, so any separators inside it stay within
     * that value.
     */
    public static String getPresenceQueryUrl(String numbers) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3/en")
                .addEncodedPathSegments("presence/query")
                .addQueryParameter("securityKey", securityKey.get())
                .addQueryParameter("number", numbers)
                .build().toString();
    }

    public static String getFinishConflictInfoUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v1")
                .addEncodedPathSegments("charge/meeting/fixNumberConference/finishConflictInfo")
                .addQueryParameter("securityKey", securityKey.get())
                .build()
                .toString();
    }

    /**
     * Same query as getFinishConflictInfoUrl; only the last path segment differs.
     */
    public static String getConflictInfoUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v1")
                .addEncodedPathSegments("charge/meeting/fixNumberConference/conflictInfo")
                .addQueryParameter("securityKey", securityKey.get())
                .build()
                .toString();
    }

    /**
     * fileId goes in the path and operatorId in the query.
     */
    public static String getFavoriteUrl(long fileId, long operatorId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3/en")
                .addEncodedPathSegments(String.format("favorites/%s", fileId))
                .addQueryParameter("securityKey", securityKey.get())
                .addQueryParameter("operatorId", String.valueOf(operatorId))
                .build().toString();
    }

    /**
     * nemoId forms the path and vodMetaId is sent as fileId, so the favorites/{id} path that
     * getFavoriteUrl fills with a file id holds a different id here.
     */
    public static String getFavoritesUrl(long nemoId, long vodMetaId, long operatorId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3/en")
                .addEncodedPathSegments(String.format("favorites/%s", nemoId))
                .addQueryParameter("securityKey", securityKey.get())
                .addQueryParameter("fileId", String.valueOf(vodMetaId))
                .addQueryParameter("operatorId", String.valueOf(operatorId))
                .build().toString();
    }

    public static String getAlbumRecordsUrl(long nemoId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3/en")
                .addEncodedPathSegments(String.format("album/records/%s", nemoId))
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * nemoId is written in decimal inside the path.
     */
    public static String getNemoFileListUrl(long nemoId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v1")
                .addEncodedPathSegments(String.format("vods/folder/user/nemo/%s/list", nemoId))
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    public static String getFavoriteVodPlayUrl(long vodFileId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v1")
                .addEncodedPathSegments(String.format("vods/favorite/%s/getPlayUrl", vodFileId))
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * Bases the URL on uploadUrl instead of serverUrl, so a malformed uploadUrl throws from
     * checkNotNull even when serverUrl is set.
     */
    public static String getAlbumItemsUrl(String uploadUrl, long user) {
        return checkNotNull(HttpUrl.parse(uploadUrl)).newBuilder()
                .addEncodedPathSegments("api/rest/v3/en")
                .addEncodedPathSegments(String.format("album/%s/items", user))
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    public static String getPlayCountAddUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v1")
                .addEncodedPathSegments("vods/report/playCount/add")
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * Returns null for an unparsable baseUrl instead of throwing, so callers must check the
     * result. The path and key are added in encoded form, so escapes already in them are kept.
     */
    public static String getAlbumThumbnailUrl(String baseUrl, String path) {
        HttpUrl url = HttpUrl.parse(baseUrl);
        if (url != null) {
            return url.newBuilder()
                    .addEncodedPathSegments(path)
                    .addEncodedQueryParameter("securityKey", securityKey.get())
                    .toString();
        }
        return null;
    }

    /**
     * deviceId and uid form two path segments. The userId argument hides the static field and goes
     * out as operatorId.
     */
    public static String getAlbumRecordUrl(long deviceId, String uid, long userId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3/en")
                .addEncodedPathSegments(String.format("album/%s/%s", deviceId, uid))
                .addQueryParameter("securityKey", securityKey.get())
                .addQueryParameter("operatorId", String.valueOf(userId))
                .build().toString();
    }

    public static String getFraudKeysUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/iauth/v5/en")
                .addEncodedPathSegments("fraud/keys")
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * supportUnsafeHttpMethod picks one of two layouts. true gives
     * api/rest/v1/vods/favorite/vodDel?securityKey=k&favoriteId=f&vodMetadataId=i. false gives
     * api/rest/v3/en/vods/meetingroom/{cmrId}/{fileId}?securityKey=k, and favoriteId does not
     * appear. Both ternaries and the if below test the same flag, so the path and the query stay
     * matched.
     */
    public static String getFavoriteDeleteUrl(String cmrId, long fileId, long favoriteId, boolean supportUnsafeHttpMethod) {
        HttpUrl.Builder builder = checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments(supportUnsafeHttpMethod ? "api/rest/v1" : "api/rest/v3/en")
                .addEncodedPathSegments(supportUnsafeHttpMethod ? "vods/favorite/vodDel" : String.format("vods/meetingroom/%s/%s", cmrId, fileId))
                .addQueryParameter("securityKey", securityKey.get());
        // The ids are added after securityKey, so in this layout the key comes first in the query.
        if (supportUnsafeHttpMethod) {
            builder.addQueryParameter("favoriteId", String.valueOf(favoriteId));
            builder.addQueryParameter("vodMetadataId", String.valueOf(fileId));
        }
        return builder.build().toString();
    }

    public static String getSharedItemUrl(String shareItemId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3")
                .addEncodedPathSegments(String.format("vods/enterprise/sharecenter/sharedItems/%s", shareItemId))
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * userId and vodFileId form the path and operatorId the query. getPublicLinkUrl builds the
     * identical URL.
     */
    public static String getVodPublicLinkUrl(long userId, long vodFileId, long operatorId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3/en")
                .addEncodedPathSegments(String.format("vod_generate_public_link/%s/%s", userId, vodFileId))
                .addQueryParameter("securityKey", securityKey.get())
                .addQueryParameter("operatorId", String.valueOf(operatorId))
                .build().toString();
    }

    public static String getPublicLinkUrl(long userId, long vodFileId, long operatorId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3/en")
                .addEncodedPathSegments(String.format("vod_generate_public_link/%s/%s", userId, vodFileId))
                .addQueryParameter("securityKey", securityKey.get())
                .addQueryParameter("operatorId", String.valueOf(operatorId))
                .build().toString();
    }

    /**
     * fileUid is sent as a query value after the key.
     */
    public static String getThirdPartyPlayUrl(String fileUid) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v1")
                .addEncodedPathSegments("vods/enterprisemeeting/thirdParty/play")
                .addQueryParameter("securityKey", securityKey.get())
                .addQueryParameter("fileUid", fileUid)
                .build().toString();
    }

    public static String getBannerListUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v1/en")
                .addEncodedPathSegments("crm/operation/native/banner/list")
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * key is the search text, separate from securityKey, and is escaped by the builder.
     */
    public static String getDeviceSearchUrl(String key) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3/en")
                .addEncodedPathSegments("device/search")
                .addQueryParameter("securityKey", securityKey.get())
                .addQueryParameter("key", key)
                .build().toString();
    }

    /**
     * All five arguments are sent as given; source and version come from the caller rather than
     * from fixed literals.
     */
    public static String getChatAuthorityUrl(String meetingId, String confNo, String mpvc, String source, String version) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("im/api/rest")
                .addEncodedPathSegments("chat/external/chatAuthority")
                .addQueryParameter("meetingId", meetingId)
                .addQueryParameter("confNo", confNo)
                .addQueryParameter("mpvc", mpvc)
                .addQueryParameter("source", source)
                .addQueryParameter("version", version)
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * useShareWebPage chooses between the newInfo and infomation paths, which share one query.
     * configType and the key always close the query.
     */
    public static String getShareConferenceInfoUrl(String conferenceNo, String expiredTime, String meetingId, String scheduledId, String customizedKey, int configType, boolean useShareWebPage) {
        HttpUrl.Builder builder = checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder();
        builder.addEncodedPathSegments(useShareWebPage ? "page/client/shareConference/newInfo" : "page/client/shareConference/infomation");
        builder.addQueryParameter("conferenceNumber", conferenceNo).
                addQueryParameter("expiredTime", expiredTime).
                addQueryParameter("meetingId", meetingId).
                addQueryParameter("scheduledId", scheduledId);
        // equals is called on the literal, so a null customizedKey does not throw. Being unequal,
        // a null is then added as a bare lower-case customizedkey name. Only an exact match with
        // the literal leaves the parameter out.
        if (!"xylinkprv".equals(customizedKey)) {
            builder.addQueryParameter("customizedkey", customizedKey);
        }
        builder.addQueryParameter("configType", String.valueOf(configType));
        builder.addQueryParameter("securityKey", securityKey.get());
        return builder.build().toString();
    }

    /**
     * Makes the same mpvc-or-conferenceNo choice as getDeviceNameUrl, with the condition inverted
     * in the value: an empty mpvc sends conferenceNo=..., otherwise mpvc=.... Unlike getMuteUrl,
     * it sits under page/api/rest/v2 and names the device through deviceUri.
     */
    public static String getUnmuteUrl(String meetingId, String deviceUri, String conferenceNo, String mpvc) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("page/api/rest/v2")
                .addEncodedPathSegments("unmute")
                .addQueryParameter("meetingId", meetingId)
                .addQueryParameter("deviceUri", deviceUri)
                .addQueryParameter(TextUtils.isEmpty(mpvc) ? "conferenceNo" : "mpvc", TextUtils.isEmpty(mpvc) ? conferenceNo : mpvc)
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * Builds di from the given id and device instead of RemoteUri, as id@device. It sends
     * conferenceNo and mpvc together, unlike getUnmuteUrl.
     */
    public static String getMuteByDeviceUrl(String meetingId, long userId, String deviceUri, String conferenceNo, String mpvc) {
        // For example 42 and d1 give 42@d1. String.valueOf on the long never yields null, but a
        // null deviceUri makes concat throw NullPointerException.
        String callUri = String.valueOf(userId).concat("@").concat(deviceUri);
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v2/page")
                .addEncodedPathSegments("mute")
                .addQueryParameter("meetingId", meetingId)
                .addQueryParameter("di", callUri)
                .addQueryParameter("conferenceNo", conferenceNo)
                .addQueryParameter("mpvc", mpvc)
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * Same di construction as getMuteByDeviceUrl, with the handdown segment.
     */
    public static String getHandDownDeviceUrl(String meetingId, long userId, String deviceUri, String conferenceNo, String mpvc) {
        String callUri = String.valueOf(userId).concat("@").concat(deviceUri);
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v2/page")
                .addEncodedPathSegments("handdown")
                .addQueryParameter("meetingId", meetingId)
                .addQueryParameter("di", callUri)
                .addQueryParameter("conferenceNo", conferenceNo)
                .addQueryParameter("mpvc", mpvc)
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * Same di construction as getMuteByDeviceUrl, with the handup segment.
     */
    public static String getHandUpDeviceUrl(String meetingId, long userId, String deviceUri, String conferenceNo, String mpvc) {
        String callUri = String.valueOf(userId).concat("@").concat(deviceUri);
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v2/page")
                .addEncodedPathSegments("handup")
                .addQueryParameter("meetingId", meetingId)
                .addQueryParameter("di", callUri)
                .addQueryParameter("conferenceNo", conferenceNo)
                .addQueryParameter("mpvc", mpvc)
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * Carries only the session key.
     */
    public static String getTranscriptionDeviceStartUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/aibusiness/external/transcription/device/start/v1")
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * Sends enterpriseId before transcriptionId, then the key.
     */
    public static String getTranscriptionMetadataUpdateUrl(String transcriptionId, String enterpriseId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/aibusiness/external/transcription/metadata/update/v1")
                .addQueryParameter("enterpriseId", enterpriseId)
                .addQueryParameter("transcriptionId", transcriptionId)
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * Same query as the update variant, on the delete path.
     */
    public static String getTranscriptionMetadataDeleteUrl(String transcriptionId, String enterpriseId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/aibusiness/external/transcription/metadata/delete/v1")
                .addQueryParameter("enterpriseId", enterpriseId)
                .addQueryParameter("transcriptionId", transcriptionId)
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }


    /**
     * String.valueOf on a value that is already a String changes nothing, except that null becomes
     * the text null. The ids go out under the name nemoIds.
     */
    public static String getFolderFileCountUrl(String fileIds) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3")
                .addEncodedPathSegments("vods/folder/fileCount")
                .addQueryParameter("securityKey", securityKey.get())
                .addQueryParameter("nemoIds", String.valueOf(fileIds))
                .build()
                .toString();
    }

    /**
     * The argument named externalUserId is sent as enterpriseId.
     */
    public static String getConferenceCreateUrl(String externalUserId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/sdk/external/toClient/conference/create")
                .addQueryParameter("enterpriseId", externalUserId)
                .addQueryParameter("securityKey",securityKey.get())
                .build().toString();
    }

    /**
     * enterpriseId is formatted into the middle of the path, giving
     * bill/enterprise/{id}/sk-ai-count.
     */
    public static String getAiCountUrl(String enterpriseId) {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v1/en")
                .addEncodedPathSegments(String.format("bill/enterprise/%s/sk-ai-count", enterpriseId))
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    public static String getSubtitlesStartUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("api/rest/aibusiness/external/subtitles/start/v1")
            .addQueryParameter("securityKey", securityKey.get())
            .build().toString();
    }

    /**
     * Differs from getSubtitlesStartUrl only in the last path word.
     */
    public static String getSubtitlesStopUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
            .addEncodedPathSegments("api/rest/aibusiness/external/subtitles/stop/v1")
            .addQueryParameter("securityKey", securityKey.get())
            .build().toString();
    }

    public static String getNetworkTopologyUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/v3/en")
                .addEncodedPathSegments("networktopology")
                .addQueryParameter("securityKey", securityKey.get())
                .build().toString();
    }

    /**
     * No securityKey is sent, so only serverUrl has to be set.
     */
    public static String getSysInfoUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/uaa/external/sysinfo")
                .build().toString();
    }

    /**
     * Also sends no key, like getSysInfoUrl; the whole path is one encoded string.
     */
    public static String getPublicKeyUrl() {
        return checkNotNull(HttpUrl.parse(serverUrl.get())).newBuilder()
                .addEncodedPathSegments("api/rest/iauth/v1/en/publicKey")
                .build().toString();
    }

}
