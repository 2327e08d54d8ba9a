/*
 * Holds per-request gateway metadata as a mutable bean: identifiers, token, signing secret,
 * gateway version, server and local init timestamps, and flags for gateway, open-API and app
 * requests. Callers fill it through the setters and read it through the getters. The public fields
 * can also be read and written directly. toString renders every field for logging.
 */
package api;

public class ApiRequestTag {
    public int requestId;
    public String ci;
    public String cc;
    public String token;
    public String signSecret;
    public String gateWayVersion;
    /**
     * The two timestamps are stored as given; nothing here compares or converts them, so their
     * units are whatever the setters receive.
     */
    public long serverInitTimestamp;
    public long localInitTimestamp;
    /**
     * apiType starts as "gateway_type_no" and apiGateWay as true, so a freshly built tag reports a
     * gateway request until the setters change them; every other field starts at null, 0 or false.
     */
    public String apiType = "gateway_type_no";
    public boolean openApi;
    public boolean app;
    public boolean apiGateWay = true;
    public String customKey;

    @Override
    public String toString() {
        // Built by plain concatenation, so an unset string field prints as null inside its quotes,
        // for example ci='null'.
        return "ApiRequestTag{" +
                "requestId=" + requestId +
                ", ci='" + ci + '\'' +
                ", cc='" + cc + '\'' +
                ", token='" + token + '\'' +
                ", signSecret='" + signSecret + '\'' +
                ", gateWayVersion='" + gateWayVersion + '\'' +
                ", serverInitTimestamp=" + serverInitTimestamp +
                ", localInitTimestamp=" + localInitTimestamp +
                ", apiType='" + apiType + '\'' +
                ", openApi=" + openApi +
                ", app=" + app +
                ", apiGateWay=" + apiGateWay +
                ", customKey='" + customKey + '\'' +
                '}';
    }

    /**
     * The setters only assign; none of them validates, so null, empty or negative values are
     * stored exactly as passed.
     */
    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public String getToken() {
        return token;
    }

    public boolean isApiGateWay() {
        return apiGateWay;
    }

    public boolean isApp() {
        return app;
    }

    public boolean isOpenApi() {
        return openApi;
    }

    public String getCc() {
        return cc;
    }

    public String getCi() {
        return ci;
    }

    public String getCustomKey() {
        return customKey;
    }

    public String getGateWayVersion() {
        return gateWayVersion;
    }

    public void setSignSecret(String signSecret) {
        this.signSecret = signSecret;
    }

    public int getRequestId() {
        return requestId;
    }

    public long getServerInitTimestamp() {
        return serverInitTimestamp;
    }

    public String getSignSecret() {
        return signSecret;
    }

    public void setLocalInitTimestamp(long localInitTimestamp) {
        this.localInitTimestamp = localInitTimestamp;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public void setCustomKey(String customKey) {
        this.customKey = customKey;
    }

    public void setGateWayVersion(String gateWayVersion) {
        this.gateWayVersion = gateWayVersion;
    }

    public long getLocalInitTimestamp() {
        return localInitTimestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getApiType() {
        return apiType;
    }

    public void setServerInitTimestamp(long serverInitTimestamp) {
        this.serverInitTimestamp = serverInitTimestamp;
    }

    public void setApp(boolean app) {
        this.app = app;
    }

    public void setApiType(String apiType) {
        this.apiType = apiType;
    }

    public void setOpenApi(boolean openApi) {
        this.openApi = openApi;
    }

    public void setApiGateWay(boolean apiGateWay) {
        this.apiGateWay = apiGateWay;
    }
}
