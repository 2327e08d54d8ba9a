/*
 * Holds the login session for the SDK as a single shared instance that listens on the message bus
 * under "user_module". Login calls are passed to ApiManager, and their results come back to
 * handleMsg. There arg1 names the API call and what says whether it succeeded or failed. A
 * successful login stores the response and token, sets the ids on ApiUrls and starts a
 * refresh timer; a later user-config success finishes login by posting to "xy_sdk_module". An
 * error at any login step clears the session through onLogoutSuccess. The refresh timer is a
 * delayed message to this module, and each successful refresh schedules the next one.
 */
package io.jalrovik.rtc.internal.manager;

import app.eventbus.EventBus;
import app.eventbus.EventObserver;

import android.os.Message;
import android.text.TextUtils;

import io.jalrovik.rtc.internal.RtcEngineImpl;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.http.model.RefreshTokenResponse;
import io.jalrovik.rtc.internal.http.model.ServerConfig;
import io.jalrovik.rtc.internal.http.model.UserConfig;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.define.NemoSDKErrorCode;
import io.jalrovik.rtc.model.meeting.DebugConfig;
import io.jalrovik.rtc.utils.BaseUtil;
import io.jalrovik.rtc.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;
import api.ApiUrls;
import app.logging.StringBuilderUtil;

public class UserManager implements EventObserver {

    public final Logger logger = Logger.getLogger("XYUserManager");
    /**
     * Session state set by handleLogin or injectLoginData and cleared by both logout and
     * onLogoutSuccess; no access to these fields is synchronized.
     */
    public LoginResponse loginResponse;
    /**
     * Replaced on login or injection, but updated in place by handleRefreshToken; its expires_in
     * and refresh_token drive the refresh timer.
     */
    public LoginResponse.TokenData tokenData;
    public ServerConfig serverConfig;
    /**
     * Set only by handleUserConfig and cleared only by onLogoutSuccess; logout() leaves it as it
     * is.
     */
    public UserConfig userConfig;
    /**
     * Static and volatile, so every thread sees one flag: set by onLoginSuccess and
     * injectLoginData, cleared by both logout paths, and checked by logoutIfLoggedIn.
     */
    public static volatile boolean loggedIn = false;
    /**
     * Limits the crypto token fetch in injectLoginData to once per session; logout() and
     * onLogoutSuccess reset it, and handleRefreshToken ignores it.
     */
    public boolean cryptoTokenRequested;

    /**
     * Created eagerly, so the constructor registers this instance on the bus when the class loads;
     * the constructor is public, so any other instance would also register.
     */
    public static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    public DebugConfig getDebugConfig() {
        return debugConfig;
    }

    public DebugConfig debugConfig;

    /**
     * Registration routes messages addressed to getModuleTag()'s tag into handleMsg.
     */
    public UserManager() {
        EventBus.getInstance().register(this);
    }

    @Override
    public String getModuleTag() {
        return "user_module";
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.arg1 == Event.API_LOGIN.getValue()) {
            handleLogin(msg);
        }

        if(msg.arg1 == Event.API_GET_SRVCFG.getValue()){
            handleServerConfig(msg);
        }

        if(msg.arg1 == Event.API_GET_USRCFG.getValue()){
            handleUserConfig(msg);
        }

        if(msg.arg1 == Event.API_LOGOUT.getValue()){
           onLogoutSuccess();
        }

        if(msg.arg1 == Event.API_REFRESH_TOKEN.getValue()){
            handleRefreshToken(msg);
        }

        if(msg.what == Event.MTG_REFRESH_TOKEN_TIMER_RECHECK.getValue()) {
            // When the timer fires it uses the current refresh token; if the session was cleared
            // in the meantime, tokenData is null and nothing is sent.
            if(tokenData != null){
                logger.info("after token expire, auto refresh token called.");
                String refreshToken = tokenData.getRefresh_token();
                ApiManager.getInstance().refreshToken(refreshToken);
            }
        }
    }

    public final void startDelayRefreshTokenJob(){
        // Without a token there is nothing to refresh, and any timer already pending is left in
        // place.
        if(tokenData == null){
            return;
        }

        long expireIn = tokenData.getExpires_in();
        // expires_in is in seconds; a lifetime of 5 or less would give a delay of zero or less, so
        // no timer is set.
        if(expireIn <= 5){
            return;
        }

        // refresh five seconds before the token expires
        long delayRecheckTime = ((expireIn -5) * 1000);

        // Any pending recheck is removed first, so at most one refresh timer is ever queued.
        EventBus.getInstance().removeMessages("user_module",
                Event.MTG_REFRESH_TOKEN_TIMER_RECHECK.getValue());
        EventBus.getInstance().post("user_module",
                Event.MTG_REFRESH_TOKEN_TIMER_RECHECK.getValue(),
                delayRecheckTime);

        logger.info(StringBuilderUtil.newBuilder("startDelayRefreshTokenJob from: ")
                .append(new Date())
                .append(", delayRecheckTime: ")
                .append(delayRecheckTime)
                .toString());
    }

    public final void cancelRefreshTokenJob(){
        EventBus.getInstance().removeMessages("user_module",
                Event.MTG_REFRESH_TOKEN_TIMER_RECHECK.getValue());
    }

    /**
     * logout method
     * */
    public void logout(){
        // Clears the session locally without calling the server, then stops the call, push
        // connection, preview and SDK, and cancels the refresh timer last.
        loginResponse = null;
        tokenData = null;
        serverConfig = null;
        cryptoTokenRequested = false;

        ApiUrls.setSecurityKey(null);
        ApiUrls.setUserId(-1L);

        XYSDKManager.getInstance().setLoginPending(false);

        XYSDKManager.getInstance().resetState();

        // The meeting is left only while a call is active.
        if (MeetingManager.getInstance().isInCall()) {
            RtcEngineImpl.getInstance().leaveMeeting();
        }
        PushManager2.getInstance().disconnect();
        MediaManager.getInstance().clearLocalPreview();
        loggedIn = false;
        XYSDKManager.getInstance().clearSession();
        XYSDKManager.getInstance().setLoginPending(false);

        XYSDKManager.getInstance().stopSdk();
        XYSDKManager.getInstance().releaseResources();

        cancelRefreshTokenJob();

        logger.info("app inject logout");
    }

    public LoginResponse getLoginResponse() {
        return loginResponse;
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public LoginResponse.TokenData getTokenData() {
        return tokenData;
    }

    public UserConfig getUserConfig() {
        return userConfig;
    }

    public final void onLoginSuccess(){
        // Final step of the server login chain, reached from handleUserConfig; it notifies the SDK
        // module through the bus and also calls XYSDKManager directly.
        Message loginSuccessMsg = Message.obtain();
        loginSuccessMsg.what = Event.ON_API_LOGIN_SUCCESS.getValue();

        EventBus.getInstance().post("xy_sdk_module",loginSuccessMsg);
        loggedIn = true;

        XYSDKManager.getInstance().onLoginSuccess();
    }

    public final void onLogoutSuccess(){
        // Serves both as the server logout reply and as the failure path for login, server config
        // and user config. It does not remove a pending refresh timer, but that timer does nothing
        // once tokenData is null.
        loggedIn = false;
        loginResponse = null;
        tokenData = null;
        serverConfig = null;
        userConfig = null;
        cryptoTokenRequested = false;

        Message msg = Message.obtain();
        msg.what = Event.ON_API_LOG_OUT_SUCCESS.getValue();
        EventBus.getInstance().post("xy_sdk_module", msg);
    }

    public void logoutIfLoggedIn() {
        // Logs out on the server only when loggedIn is set. The reply arrives as API_LOGOUT, and
        // handleMsg calls onLogoutSuccess for it whether the call succeeded or failed.
        if(!loggedIn){
            logger.info("already logout.");
            return;
        }
        ApiManager.getInstance().requestLogout();
    }

    /**
     * 使用externalUserId, displayName, countryCode登录
     * */
    public void loginWithExternalUser(String extId, String externalUserId, String displayName, String countryCode){
        // countryCode is not checked and is passed on as given.
        if(TextUtils.isEmpty(extId) || TextUtils.isEmpty(externalUserId) || TextUtils.isEmpty(displayName)){
            XYSDKManager.getInstance().postErrorEvent(Event.ON_API_LOGIN_FAIL.getValue(),
                    NemoSDKErrorCode.SDK_INVALID_PARAM.getCode(),
                    "extId & externalUserId & displayName & token can not be null!");
            return;
        }

        logger.info("login: externalUserId=" + externalUserId + ",displayName=" + displayName);
        // The display name goes through BaseUtil.toChineseHex before registration, so the server
        // receives the converted form.
        String displayNameHex = BaseUtil.toChineseHex(displayName);
        ApiManager.getInstance().registerAccount(externalUserId, displayNameHex, countryCode);
    }

    public final void handleRefreshToken(Message msg) {
        // Only success is handled; a refresh error leaves the old token and its schedule
        // unchanged.
        if(msg.what == Event.ON_API_SUCCESS.getValue()){
            RefreshTokenResponse refreshTokenResponse = JsonUtil.toObject(msg.obj.toString(),
                    RefreshTokenResponse.class);

            RefreshTokenResponse.RefreshTokenData refreshTokenData = refreshTokenResponse.getData();

            // The fields are copied into the existing object, so code holding a reference to
            // tokenData sees the new values; if the session was cleared in the meantime, the
            // reply is ignored, but callers waiting for the refresh are still woken.
            if(tokenData == null) {
                ApiGatewayManager.getInstance().resetRetryCount();
                return;
            }

            tokenData.setAccess_token(refreshTokenData.getAccess_token());
            tokenData.setRefresh_token(refreshTokenData.getRefresh_token());
            tokenData.setSignSecret(refreshTokenData.getSignSecret());
            tokenData.setToken_type(refreshTokenData.getToken_type());
            tokenData.setExpires_in(refreshTokenData.getExpires_in());
            tokenData.setScope(refreshTokenData.getScope());
            tokenData.setUpdateTokenTime(System.currentTimeMillis());

            ApiGatewayManager.getInstance().resetRetryCount();

            XYSDKManager.getInstance().setLoginPending(false);
            // When crypto UAA HTTP is enabled, the crypto token is requested again on every
            // refresh, unlike the one-time request in injectLoginData.
            boolean useCryptoUaaHttp = XYRTCEngineEx.getInstance().useCryptoUaaHttp();
            logger.info("handleRefreshToken useCryptoUaaHttp: " + useCryptoUaaHttp);
            if(useCryptoUaaHttp) {
                XYRTCEngineEx.getInstance().getCryptoSecToken();
            }
            // Scheduling again from the new expires_in keeps refreshes running in a chain.
            startDelayRefreshTokenJob();

            Message refreshTokenSuccessMsg = Message.obtain();
            refreshTokenSuccessMsg.what = Event.ON_API_REFRESH_TOKEN_SUCCESS.getValue();
            EventBus.getInstance().post("rtc_engine_module",refreshTokenSuccessMsg);
        }
    }

    public final void handleServerConfig(Message msg) {
        if(msg.what == Event.ON_API_SUCCESS.getValue()){
            // The same JSON is parsed twice, once into the typed model and once into a raw map
            // that is stored beside it.
            serverConfig = JsonUtil.toObject(msg.obj.toString(),ServerConfig.class);
            Map serverConfigMap =  new HashMap();
            serverConfigMap = JsonUtil.toObject(msg.obj.toString(),serverConfigMap.getClass());
            serverConfig.setServerConfigMap(serverConfigMap);
            SdkConfigManager.getInstance().setWhiteboardUrl(serverConfig.getWhiteBoard());

            // Network detection and the user-config request run only while settings are not yet
            // synced.
            if(!XYSDKManager.getInstance().getRuntimeConfig().isConfigSynced()){
                ArrayList<ServerConfig.ConnectionTest> ctList = serverConfig.getConnectionTest();
                if(ctList != null && !ctList.isEmpty()){
                    ApiManager.getInstance().startNetworkDetect(true,ctList);
                }
                // Assumes loginResponse and its user profile are set, as they are after
                // handleLogin.
                ApiManager.getInstance().requestUserConfig(loginResponse.getSecurityKey(),loginResponse.getUserProfile().getId());
            }
        }else if(msg.what == Event.ON_API_ERROR.getValue()) {
            onLogoutSuccess();
        }
    }

    public final void handleUserConfig(Message msg) {
        if(msg.what == Event.ON_API_SUCCESS.getValue()){
            userConfig = JsonUtil.toObject(msg.obj.toString(), UserConfig.class);
            // A stored user config completes login.
            onLoginSuccess();
        }else if(msg.what == Event.ON_API_ERROR.getValue()) {
            onLogoutSuccess();
        }
    }

    public final void handleLogin(Message msg) {
        if(msg.what == Event.ON_API_SUCCESS.getValue()){
            // msg.obj must be a String here, because it is cast rather than converted with
            // toString.
            String loginResult = (String) msg.obj;
            loginResponse = JsonUtil.toObject(loginResult,
                    LoginResponse.class);
            // The token may be absent; in that case no refresh timer is started.
            tokenData = loginResponse.getToken();
            if(tokenData != null){
                tokenData.setUpdateTokenTime(System.currentTimeMillis());
            }

            startDelayRefreshTokenJob();

            // Assumes the login response has a user profile, unlike injectLoginData, which checks
            // for one.
            ApiUrls.setUserId(loginResponse.getUserProfile().getId());
            ApiUrls.setSecurityKey(loginResponse.getSecurityKey());
            // Continues the server login chain using the security key and user id just stored.
            ApiManager.getInstance().getServerConfig(loginResponse.getSecurityKey(),loginResponse.getUserProfile().getId());
        }else if(msg.what == Event.ON_API_ERROR.getValue()){
            onLogoutSuccess();
        }
    }

    public void loginWithPassword(String accountName, String password){
        // Passes the arguments on without checking them, unlike the other login entry points.
        ApiManager.getInstance().loginByPassword(accountName, password);
    }

    public void loginWithAccount(String account){
        ApiManager.getInstance().loginWithAccount(account);
    }

    public void loginWithAuthCode(String displayName, String extUID,
            String authCode) {
        // All three values are required; if any is empty, the failure is reported and no request
        // is sent.
        if (TextUtils.isEmpty(displayName) || TextUtils.isEmpty(extUID) || TextUtils
                .isEmpty(authCode)) {
            XYSDKManager.getInstance()
                    .postErrorEvent(Event.ON_API_LOGIN_FAIL.getValue(),
                            NemoSDKErrorCode.SDK_INVALID_PARAM.getCode(),
                            "displayName & extUID & authCode can not be null!");
            return;
        }

        ApiManager.getInstance().loginWithDisplayName(displayName, extUID, authCode);
    }

    public void loginWithToken(String loginToken) {
        // An empty token is reported as a login failure without calling the server.
        if(TextUtils.isEmpty(loginToken)){
            XYSDKManager.getInstance().postErrorEvent(Event.ON_API_LOGIN_FAIL.getValue(),
                    NemoSDKErrorCode.SDK_INVALID_PARAM.getCode(),
                    "token can not be null!");
            return;
        }
        ApiManager.getInstance().loginWithToken(loginToken);
    }

    public void injectLoginData(LoginResponse loginResponse, ServerConfig serverConfig) {
        // Installs app-supplied session data and skips the server chain. loginResponse must be
        // non-null, because getToken and getSecurityKey are called on it without a check. Unlike
        // onLoginSuccess, nothing is posted to "xy_sdk_module".
        this.loginResponse = loginResponse;
        this.tokenData = loginResponse.getToken();
        this.serverConfig = serverConfig;

        ApiUrls.setSecurityKey(this.loginResponse.getSecurityKey());
        if(this.loginResponse != null && this.loginResponse.getUserProfile() != null){
            ApiUrls.setUserId(loginResponse.getUserProfile().getId());
        }

        loggedIn = true;
        XYSDKManager.getInstance().onLoginSuccess();
        boolean useCryptoUaaHttp = XYRTCEngineEx.getInstance().useCryptoUaaHttp();
        logger.info("xyLogin useCryptoUaaHttp: " + useCryptoUaaHttp);
        // The crypto token is requested only once per session; cryptoTokenRequested stays set
        // until the session is cleared.
        if(useCryptoUaaHttp && !cryptoTokenRequested) {
            XYRTCEngineEx.getInstance().getCryptoSecToken();
            cryptoTokenRequested = true;
        }
        startDelayRefreshTokenJob();

        logger.info(StringBuilderUtil.newBuilder("app inject login data. token").append(tokenData != null)
                .append(",loginResponse: ").append(loginResponse != null).toString());
    }

    public void loginWithAccountAndPassword(String account, String password, String countryCode) {
        if(TextUtils.isEmpty(account ) || TextUtils.isEmpty(password)){
            XYSDKManager.getInstance().postErrorEvent(Event.ON_API_LOGIN_FAIL.getValue(),
                    NemoSDKErrorCode.SDK_INVALID_PARAM.getCode(),
                    "account & password can not be null!");
            return;
        }

        // Password login first requests a public key; the account, password and country code go
        // with that request.
        ApiManager.getInstance().requestLoginPubKey(account, password, countryCode);
    }

    public void injectTokenData(LoginResponse.TokenData token) {
        // A null token stops new timers from being scheduled but does not remove one already
        // pending; that timer then finds tokenData null and does nothing.
        this.tokenData = token;
        logger.info(StringBuilderUtil.newBuilder("app inject refreshToken data. mTokenData: ").append(tokenData != null).toString());
        startDelayRefreshTokenJob();
    }

    public void setDebugConfig(DebugConfig debugConfig) {
        this.debugConfig = debugConfig;
    }
}
