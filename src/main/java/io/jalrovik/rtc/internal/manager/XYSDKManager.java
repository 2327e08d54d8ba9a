/*
 * Drives the RTC SDK's lifecycle as one shared instance that reacts to EventBus messages under its
 * own module tag and reports outcomes to "rtc_engine_module". init validates settings and posts
 * MTG_INIT_SDK back to itself. handleInitSdk settles the device serial and the ability list, then
 * initSdkInternal starts the managers, native SDK modules, layout and network listener before
 * posting SDK_INIT_SUCCESS. Native libraries can instead be fetched: a checksum match loads the
 * cached copy, otherwise a zip is downloaded, verified, unpacked and handed back as
 * SDK_INIT_INTERNAL. Login, crypto and ability results update shared fields that later calls read.
 */
package io.jalrovik.rtc.internal.manager;

import app.eventbus.EventBus;
import app.eventbus.EventObserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.utils.Signature;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.jalrovik.rtc.Settings;
import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.http.model.LibraryInfo;
import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.http.model.RestMessage;
import io.jalrovik.rtc.internal.http.model.ServerConfig;
import io.jalrovik.rtc.internal.http.model.UserConfig;
import io.jalrovik.rtc.internal.model.ErrorInfo;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.HttpsVerifier;
import io.jalrovik.rtc.internal.model.Provision;
import io.jalrovik.rtc.internal.model.RemoteUri;
import io.jalrovik.rtc.internal.model.XYFWKTypes;
import io.jalrovik.rtc.internal.model.define.AbilityKey;
import io.jalrovik.rtc.internal.model.define.NemoSDKErrorCode;
import io.jalrovik.rtc.internal.model.define.SDKLayoutType;
import io.jalrovik.rtc.internal.observer.JNIObserver;
import io.jalrovik.rtc.internal.socket.SocketUri;
import io.jalrovik.rtc.model.crypto.CryptoInitInfo;
import io.jalrovik.rtc.model.crypto.CryptoLoginToken;
import io.jalrovik.rtc.model.crypto.CryptoSecToken;
import io.jalrovik.rtc.model.http.ServerAddress;
import io.jalrovik.rtc.model.unity.SDKLayoutConfig;
import io.jalrovik.rtc.model.unity.SDKUnityLayout;
import io.jalrovik.rtc.model.unity.UnityLayoutConfig;
import io.jalrovik.rtc.utils.AndroidUtils;
import io.jalrovik.rtc.utils.BaseUtil;
import io.jalrovik.rtc.utils.JsonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

import vulture.module.call.sdk.CallSdkJni;
import vulture.module.call.sdk.OpenGLRenderManager;
import vulture.module.device.DmSdkJni;
import vulture.nettool.NNTJni;
import api.ApiUrls;
import app.logging.ExceptionLogger;
import app.logging.StringBuilderUtil;
import app.reflect.DeviceInfo;
import app.reflect.FileManager;
import app.reflect.GpuUtils;
import app.rtc.RtcSettings;
import app.rtc.VersionInfo;

/**
 * Every handler below runs from an EventBus message or an OkHttp callback and mutates the same
 * instance fields, so a method's result often depends on which earlier message has already been
 * handled.
 */
public class XYSDKManager implements EventObserver {
    /**
     * Eagerly created, and the constructor registers it with the EventBus, so loading this class
     * is enough for it to start receiving "xy_sdk_module" messages.
     */
    public static final XYSDKManager INSTANCE = new XYSDKManager();
    /**
     * Changed only through setCryptDownGrade; the two token handlers only ever clear it, when the
     * server reports the matching flag bit.
     */
    public boolean cryptDownGrade;

    /**
     * A null list means every feature is enabled; setDisableFeatures turns a null argument into an
     * empty list, so after any call hasDisableFeatures returns true.
     */
    public List<String> disableFeatures;

    /**
     * Set to true near the end of initSdkInternal and back to false at the start of destroy;
     * volatile so other threads see the change.
     */
    public static volatile boolean initialized = false;
    public final Logger logger = Logger.getLogger("XYSDKManager");
    /**
     * Holds the application context weakly; set by init and cleared by destroy, and handleLogout
     * treats a null reference as meaning destroy has already run.
     */
    public WeakReference<Context> appContextRef;
    /**
     * Set by init and cleared by destroy, or by handleLogout when destroy happened while logged
     * in, so readers after a destroy can see null.
     */
    public RtcSettings runtimeConfig;
    public AbilityListManager abilityListManager;
    public HttpsVerifier httpsVerifier;
    /**
     * Starts as true, so a first network event that also reports a connection posts nothing and
     * does not trigger reconnectServices.
     */
    public boolean lastNetworkConnected = true;
    /**
     * The three crypto holders start filled, but the reset methods set them to null and the crypto
     * handlers recreate them on demand, so their getters may return null in between.
     */
    public CryptoInitInfo cryptoInitInfo = new CryptoInitInfo();

    public CryptoSecToken cryptoSecToken = new CryptoSecToken();
    public CryptoLoginToken cryptoLoginToken = new CryptoLoginToken();
    /**
     * Snapshot of the engine's server address taken after the last crypto init;
     * isServerAddressChanged compares against it and resetSdkState clears it.
     */
    public ServerAddress serverAddress;
    /**
     * True while a login has been started and not yet finished or dropped.
     */
    public volatile boolean loginPending;

    /**
     * Used on API 29 and later; both overrides only log and defer to onNetworkChanged, which posts
     * an event only when the connected state actually flips.
     */
    public ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            logger.info("onCapabilitiesChanged network: " + network + "," + "networkCapabilities: " + networkCapabilities);
            onNetworkChanged();
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            logger.info("onLost network: " + network);
            onNetworkChanged();
        }
    };

    /**
     * Used below API 29 in place of networkCallback; every broadcast it receives is reduced to the
     * same connected/not-connected comparison in onNetworkChanged.
     */
    public final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onNetworkChanged();
        }
    };


    public XYSDKManager() {
        // Registration uses getModuleTag, so this object receives messages posted to
        // "xy_sdk_module".
        EventBus.getInstance().register(this);
    }

    public static XYSDKManager getInstance() {
        return INSTANCE;
    }

    @Override
    public String getModuleTag() {
        // Same tag that postInitSdk and the library unpack callback post to, which is how this
        // class sends work back to itself.
        return "xy_sdk_module";
    }

    @Override
    public void handleMsg(Message msg) {
        // 业务流程
        switch (Event.valueOf(msg.what)) {
            case ON_API_LOGIN_SUCCESS:
                handleLoginSuccess(msg);
                break;
            case ON_API_LOG_OUT_SUCCESS:
                handleLogout(msg);
                break;
            case MTG_INIT_SDK:
                handleInitSdk(msg);
                break;
            case SDK_INIT_INTERNAL:
                // This message comes from the unpack step of handleSyncSoLibrary, whose bundle
                // carries the folder holding the unpacked libraries and the CPU ABI name.
                Bundle bundle = msg.getData();
                String path = bundle.getString("nativeLibPath");
                String armType = bundle.getString("armType");
                // 加载 so 库
                CallSdkJni.initNativeLibraries(path, armType);
                NNTJni.loadLibrary(path, armType);

                // 继续加载其它依赖项
                initSdkInternal();
                break;
            case ON_MTG_CRYPTOINIT_RESULT:
                handleCryptoInitResult(msg);
                break;
            case ON_MTG_CRYPTOINIT_V2_SECTOKNE:
                handleCryptoSecToken(msg);
                break;
            case ON_MTG_CRYPTOINIT_V2_LOGINTOKNE:
                handleCryptoLoginToken(msg);
                break;
            default:
                break;
        }

        // 能力采集流程
        if (msg.arg1 == Event.API_MODIFY_ABILITY.getValue() || msg.arg1 == Event.API_ABILITY_BEFORE_LOGIN.getValue()) {
            handleAbilityResult(msg);
        } else if (msg.arg1 == Event.API_SYNC_SO_LIBRARY.getValue()) {
            handleSyncSoLibrary(msg);
        }

    }

    /**
     * Builds the provision JSON from runtime settings and the stored login data and sends it
     * through MeetingManager.sendSig; it needs the login response, user config and server config
     * to be non-null, as they are after handleLoginSuccess.
     */
    public void sendProvision() {
        String resolution = runtimeConfig.getVideoConfig();
        boolean enableFaceRecognize = runtimeConfig.isEnableFaceRecognize();
        LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        ServerConfig serverConfig = UserManager.getInstance().getServerConfig();

        Provision provision = new Provision();
        provision.setToggleCustomLayout("true");
        provision.setMaxResolutionCvtxCapture("1920_1080");
        provision.setMaxResolutionPvtxCapture("1920_1080");
        provision.setMicEnergyReport(false);
        provision.setEnableIce(true);
        provision.setEnableMulti720P(true);
        provision.setEnableFaceRecognize(enableFaceRecognize);
        // The four resolution branches differ only in the encoder ladder and target resolution;
        // each merges the server media config first, so the fixed keys put afterwards override any
        // same-named keys.
        Gson gson = new GsonBuilder().create();
        // For "320_180" the ladder is that single size; the value is read from settings, and any
        // unrecognised value, including null, falls through to the 1280_720 branch at the end.
        if ("320_180".equals(resolution)) {
            Map<String, Object> map = new HashMap<String, Object>();
            String mediaConfigStr = userConfig.getMediaConfig();
            if (!TextUtils.isEmpty(mediaConfigStr)) {
                // A malformed media config is only logged; the map then carries just the four
                // fixed keys written below.
                try {
                    Map<String, Object> mediaConfigMap = JsonUtil.toObject(mediaConfigStr, new TypeToken<Map<String, Object>>() {
                    }.getType());
                    map.putAll(mediaConfigMap);
                } catch (Exception e) {
                    ExceptionLogger.logException(e, StringBuilderUtil.newBuilder("json format fail: "), logger);
                }
            }
            ArrayList<String> encoderGroups = new ArrayList<>(
                    Collections.singletonList("320_180"));
            map.put("pvtxResolution", "320_180");
            map.put("pvtxEncoderGroups", encoderGroups);
            map.put("pvtxFrameRate", 30);
            map.put("pvrxResolution", "320_180");
            provision.setEncoderGroups(encoderGroups);
            provision.setMediaConfig(gson.toJson(map));
        } else if ("640_360".equals(resolution)) {
            Map<String, Object> map = new HashMap<String, Object>();
            String mediaConfigStr = userConfig.getMediaConfig();
            if (!TextUtils.isEmpty(mediaConfigStr)) {
                try {
                    Map<String, Object> mediaConfigMap = JsonUtil.toObject(mediaConfigStr, new TypeToken<Map<String, Object>>() {
                    }.getType());
                    map.putAll(mediaConfigMap);
                } catch (Exception e) {
                    ExceptionLogger.logException(e, StringBuilderUtil.newBuilder("json format fail: "), logger);
                }
            }
            ArrayList<String> encoderGroups = new ArrayList<>(Arrays.asList("320_180", "640_360"));
            map.put("pvtxResolution", "640_360");
            map.put("pvtxEncoderGroups", encoderGroups);
            map.put("pvtxFrameRate", 30);
            map.put("pvrxResolution", "640_360");
            provision.setEncoderGroups(encoderGroups);
            provision.setMediaConfig(gson.toJson(map));
        } else if ("1920_1080".equals(resolution)) {
            Map<String, Object> map = new HashMap<String, Object>();
            String mediaConfigStr = userConfig.getMediaConfig();
            if (!TextUtils.isEmpty(mediaConfigStr)) {
                try {
                    Map<String, Object> mediaConfigMap = JsonUtil.toObject(mediaConfigStr,
                            new TypeToken<Map<String, Object>>() {
                            }.getType());
                    map.putAll(mediaConfigMap);
                } catch (Exception e) {
                    ExceptionLogger.logException(e, StringBuilderUtil.newBuilder("json format fail: "), logger);
                }
            }
            ArrayList<String> encoderGroups = new ArrayList<>(
                    Arrays.asList("320_180", "640_360", "1280_720", "1920_1080"));
            map.put("pvtxResolution", "1920_1080");
            map.put("pvtxEncoderGroups", encoderGroups);
            map.put("pvtxFrameRate", 30);
            map.put("pvrxResolution", "1920_1080");
            provision.setEncoderGroups(encoderGroups);
            provision.setMediaConfig(gson.toJson(map));
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            String mediaConfigStr = userConfig.getMediaConfig();
            if (!TextUtils.isEmpty(mediaConfigStr)) {
                try {
                    Map<String, Object> mediaConfigMap = JsonUtil.toObject(mediaConfigStr,
                            new TypeToken<Map<String, Object>>() {
                            }.getType());
                    map.putAll(mediaConfigMap);
                } catch (Exception e) {
                    ExceptionLogger.logException(e, StringBuilderUtil.newBuilder("json format fail: "), logger);
                }
            }
            ArrayList<String> encoderGroups = new ArrayList<>(
                    Arrays.asList("320_180", "640_360", "1280_720"));
            map.put("pvtxResolution", "1280_720");
            map.put("pvtxEncoderGroups", encoderGroups);
            map.put("pvtxFrameRate", 30);
            map.put("pvrxResolution", "1280_720");
            provision.setEncoderGroups(encoderGroups);
            provision.setMediaConfig(gson.toJson(map));
        }
        // Reads the device uri that handleLoginSuccess stores just before calling this method, so
        // that order must be kept.
        provision.setUri(SdkConfigManager.getInstance().getDeviceUri());
        provision.setDeviceType("SOFT");
        provision.setDeviceId(loginResponse.getUserDevice().getId());
        provision.setDisplayName(loginResponse.getUserProfile().getDisplayName());
        provision.setSecurityKey(loginResponse.getSecurityKey());
        provision.setStunServer(serverConfig.getStunserver());
        provision.setMatrixApplicationServer(serverConfig.getMatrixApplicationServer());
        provision.setEnableFaceDetect(userConfig.getEnableFaceDetect());
        provision.setEnableOpus(userConfig.getEnableOpus());
        // A value of length 2 such as "{}" is skipped, while "{\"a\":1}" is passed through
        // unchanged.
        if (null != userConfig.getRemoteSDKConfig() && userConfig.getRemoteSDKConfig().length() > 2) { // 忽略空配置 {}
            provision.setRemoteSDKConfig(userConfig.getRemoteSDKConfig());
        }
        provision.setEncryptLog(userConfig.getEnableLogEncypt());
        provision.setUiNeedSpeakers(runtimeConfig.isUiNeedSpeakers());
        provision.setSocksProxyIp(runtimeConfig.getSocksProxyIp());
        provision.setSocksProxyPort(runtimeConfig.getSocksProxyPort());
        provision.setSocksProxyUserName(runtimeConfig.getSocksProxyUserName());
        provision.setSocksProxyPassword(runtimeConfig.getSocksProxyPassword());
        // Layout types other than CUSTOM_LAYOUT and UNITY_LAYOUT leave enablePreLayout at whatever
        // Provision holds by default.
        if (runtimeConfig.getLayoutType() == SDKLayoutType.CUSTOM_LAYOUT)
            provision.setEnablePreLayout(false);
        else if (runtimeConfig.getLayoutType() == SDKLayoutType.UNITY_LAYOUT)
            provision.setEnablePreLayout(true);

        MeetingManager.getInstance().sendSig(JsonUtil.toJson(provision));
    }


    public CryptoSecToken getCryptoSecToken() {
        return cryptoSecToken;
    }

    public HttpsVerifier getHttpsVerifier() {
        return httpsVerifier;
    }

    public List<Integer> getAbilities() {
        // Returns null before handleInitSdk creates the ability manager and after destroy drops
        // it.
        if (abilityListManager == null) return null;
        return abilityListManager.getParsedAbilities();
    }

    public Context getAppContext() {
        // Null before init and after destroy; the weak reference can also yield null.
        if (appContextRef == null) return null;
        return appContextRef.get();
    }

    public RtcSettings getRuntimeConfig() {
        return runtimeConfig;
    }

    /**
     * Does nothing unless logged in; otherwise reruns network detection when the server config
     * lists connection tests, then clears the user-cancelled flag on push, annotation and
     * whiteboard and cancels the IM reconnect hold.
     */
    public final void reconnectServices() {
        if (UserManager.loggedIn) {
            // 重新进行网络探测
            ServerConfig serverConfig = UserManager.getInstance().getServerConfig();
            if (serverConfig != null) {
                ArrayList<ServerConfig.ConnectionTest> connectionTests = serverConfig.getConnectionTest();
                if (connectionTests != null && !connectionTests.isEmpty()) {
                    ApiManager.getInstance().startNetworkDetect(false, connectionTests);
                }
            }

            // 重启信令
            PushManager2.getInstance().setRestCanceledByUser(false);
            // 重启标注
            AnnotationManager.getInstance().setRestCanceledByUser(false);
            // 重启im
            ImManager.getInstance().cancelReconnect(false);
            // 重启白板
            WhiteboardManager.getInstance().setRestCanceledByUser(false);
        }
    }

    /**
     * Only a change is reported: true to false posts ON_NETWORK_CHANGED with false, false to true
     * first calls reconnectServices and then posts true, and a repeat of the last state posts
     * nothing.
     */
    public final void onNetworkChanged() {
        boolean networkConnected = AndroidUtils.isNetworkConnected(getAppContext());
        logger.info("networkConnected: " + networkConnected);
        if (networkConnected != lastNetworkConnected) { // 网络状态变化
            lastNetworkConnected = networkConnected;
            if (networkConnected) reconnectServices(); // 网络连上了，开始尝试重启服务连接
            // onNetworkChanged 通知用户网络变化
            Message engineMsg = Message.obtain();
            engineMsg.what = Event.ON_NETWORK_CHANGED.getValue();
            engineMsg.obj = networkConnected;
            EventBus.getInstance().post("rtc_engine_module", engineMsg);
        }
    }

    /**
     * Posting to its own tag means handleInitSdk runs when the bus delivers the message, not
     * inside the caller of init.
     */
    public final void postInitSdk() {
        Message msg = Message.obtain();
        msg.what = Event.MTG_INIT_SDK.getValue();
        EventBus.getInstance().post("xy_sdk_module", msg);
    }

    // 初始化 native 库之后的初始化
    public final void initSdkInternal() {
        System.out.println("XYSDKManager initXYSDKInternal.");
        RtcLogManager.getInstance().init(appContextRef.get());
        // Called only for its side effect of creating the JNI observer singleton before the native
        // modules start.
        JNIObserver.getInstance();
        MediaManager.getInstance().init(appContextRef.get());
        MeetingManager.getInstance().setContext(appContextRef.get());
        PushManager2.getInstance().init(appContextRef.get());
        WhiteboardManager.getInstance().init(appContextRef.get());
        AnnotationManager.getInstance().init(appContextRef.get());
        ImManager.getInstance().init(appContextRef.get());

        initSdkModules();
        // Render resources are fetched from OpenGLRenderManager only after its init and then given
        // to MeetingManager as the layout configuration.
        OpenGLRenderManager.getInstance().init(appContextRef.get());
        MeetingManager.getInstance().setLayoutConfig("kLayoutModeNemoApp",
                OpenGLRenderManager.getInstance().getRenderResourcesNewsdk());

        // The network listener is registered here and removed in destroy, and both use the
        // application context.
        registerNetworkListener();
        // The flag is raised before the H5 folder, layout config and success message, so a reader
        // can see true while these steps are still running.
        initialized = true;
        // The H5 page folder is external storage; with none available it is not passed on.
        File h5PageDir = FileManager.getH5PageDir(appContextRef.get());
        if (h5PageDir != null) {
            MeetingManager.getInstance().setConfig(h5PageDir.getAbsolutePath());
        }
        logger.info(StringBuilderUtil.newBuilder("init: ").append(runtimeConfig.toString()).toString());
        logger.info(StringBuilderUtil.newBuilder("\n--------------------版本信息--------------------\n").append(VersionInfo.commitLog).toString());
        // 初始化内部布局配置
        initLayoutConfig();
        // 通知引擎 SDK 初始化成功
        Message successMsg = Message.obtain();
        successMsg.what = Event.SDK_INIT_SUCCESS.getValue();
        EventBus.getInstance().post("rtc_engine_module", successMsg);
    }


    /**
     * Built by initLayoutConfig; updateLayoutConfig logs and returns while it is still null.
     */
    public SDKLayoutConfig layoutConfig;

    /**
     * Builds one "main" screen entry whose size follows the current orientation; for example with
     * a width of 1080 and a height of 2340 in landscape it stores width 2340 and height 1080.
     */
    public final void initLayoutConfig() {
        Context context = appContextRef.get();
        // Density comes from the system resources, not from the app context, and is copied into
        // each audio and video sub-config below.
        float density = Resources.getSystem().getDisplayMetrics().density;
        boolean isPortrait = isPortrait(appContextRef.get());

        layoutConfig = new SDKLayoutConfig();
        // Marks the config as the initial one; updateLayoutConfig sets this to true when it
        // resends.
        layoutConfig.setUpdate(false); //非主动调用
        layoutConfig.setPad(AndroidUtils.isTabletDevice(context)); // 判断平板 或 手机
        layoutConfig.setLayoutModes(SDKLayoutConfig.getDefaultUnityLayoutModes());

        ArrayList<SDKLayoutConfig.SDKScreenInfo> SDKScreenInfos = new ArrayList<>();
        SDKLayoutConfig.SDKScreenInfo SDKScreenInfo = new SDKLayoutConfig.SDKScreenInfo();
        SDKScreenInfo.setScreenId("main");
        int width = AndroidUtils.getScreenWidthNormal(context);
        int height = AndroidUtils.getScreenHeightNormal(context);
        SDKScreenInfo.setScreenWidth(isPortrait ? width : height);
        SDKScreenInfo.setScreenHeigh(isPortrait ? height : width);
        // Tablets allow nine views per page and phones six.
        SDKScreenInfo.setMaxViewCountPerPage(AndroidUtils.isTabletDevice(context) ? 9 : 6);
        SDKUnityLayout sdkUnityLayout = new SDKUnityLayout();
        SDKScreenInfo.setUnityLayout(sdkUnityLayout);
        SDKScreenInfos.add(SDKScreenInfo);
        layoutConfig.setSDKScreenInfos(SDKScreenInfos);

        SDKLayoutConfig.AudioGalleryConfig audioGalleryConfig = new SDKLayoutConfig.AudioGalleryConfig();
        audioGalleryConfig.setDensity(density);
        layoutConfig.setAudioGalleryConfig(audioGalleryConfig);

        SDKLayoutConfig.AudioSpeakerConfig audioSpeakerConfig = new SDKLayoutConfig.AudioSpeakerConfig();
        audioSpeakerConfig.setDensity(density);
        layoutConfig.setAudioSpeakerConfig(audioSpeakerConfig);

        SDKLayoutConfig.AudioSmallConfig audioSmallConfig = new SDKLayoutConfig.AudioSmallConfig();
        audioSmallConfig.setDensity(density);
        audioSmallConfig.setTopMargin(0);
        layoutConfig.setAudioSmallConfig(audioSmallConfig);

        SDKLayoutConfig.VideoConfig videoConfig = new SDKLayoutConfig.VideoConfig();
        videoConfig.setDensity(density);
        layoutConfig.setVideoConfig(videoConfig);

        MeetingManager.getInstance().setUnityLayoutConfig(layoutConfig);
    }

    /**
     * Requires the API_GATEWAY ability in every case, plus a non-empty access token while logged
     * in; logged out, the ability alone is enough, and logged in with no token data the result is
     * false.
     */
    public boolean isApiGatewayReady() {
        AbilityKey apiGateway = AbilityKey.API_GATEWAY;
        boolean hasAbility = hasAbility(apiGateway.getOffset(), apiGateway.getCategory());
        LoginResponse.TokenData tokenData = UserManager.getInstance().getTokenData();
        return (!UserManager.loggedIn || tokenData != null && !TextUtils.isEmpty(tokenData.getAccess_token())) && hasAbility;
    }

    /**
     * Uses the same SDK-version split as registerNetworkListener so the object that was registered
     * is the one removed; it needs the app context, so it must run before the reference is
     * cleared.
     */
    public final void unregisterNetworkListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } else {
            getAppContext().unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Chooses the logged-in or pre-login report by UserManager.loggedIn; both need
     * abilityListManager to exist.
     */
    public void updateAbility() {
        logger.info("updateAbility.");
        if (UserManager.loggedIn) {
            modifyAbility();
        } else {
            modifyAbilityLoginBefore();
        }
    }


    /**
     * The device serial has three sources in order: the value given in the settings, else the
     * stored one, else a new random UUID that is stored and copied into the settings so later
     * reads see the same serial.
     */
    public final void handleInitSdk(Message msg) {
        logger.info("sdk init handleInitSDK: ");
        // The package resource path is given to Signature before any request is prepared.
        Signature.init(appContextRef.get().getPackageResourcePath());
        SdkConfigManager.getInstance().init(appContextRef.get());
        SdkConfigManager.getInstance().setVoteCopyMap(null);

        String deviceSn = runtimeConfig.getDeviceSn();
        if (!TextUtils.isEmpty(deviceSn)) {
            SdkConfigManager.getInstance().setDeviceSn(deviceSn);
        } else { // 用户没有设置过 sn
            // 直接从本地读取，另外，如果没有，则生成一个随机的给用户
            deviceSn = SdkConfigManager.getInstance().getDeviceSn();
            if (TextUtils.isEmpty(deviceSn)) {
                deviceSn = UUID.randomUUID().toString();
                logger.info("generate sn: " + deviceSn);
                SdkConfigManager.getInstance().setDeviceSn(deviceSn);
            }
            runtimeConfig.setDeviceSn(deviceSn);
        }
        ApiManager.getInstance().applySdkSettings();
        // A new ability manager replaces any earlier one before the local abilities are reported,
        // since the report reads its local list.
        abilityListManager = new AbilityListManager();
        ApiManager.getInstance().syncGatewayInfo();
        // 同步信息
        ApiManager.getInstance().reportLocalAbilityBeforeLogin(abilityListManager.getLocalAbilities());
        // 重置加密信息
        ApiUrls.setSecurityKey(null);
        ApiUrls.setUserId(-1L);
        initSdkInternal();
    }

    /**
     * 登录成功后续逻辑处理，
     * 比如下发 provision，启动推送服务等
     */
    public final void handleLoginSuccess(Message msg) {
        // Order matters: the device uri is stored before sendProvision reads it, the key and user
        // id go to ApiUrls after the provision, and the engine is told last with a copy of the
        // message.
        LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
        UserConfig config = UserManager.getInstance().getUserConfig();
        ServerConfig serverConach = UserManager.getInstance().getServerConfig();
        // The uri is derived from the user profile id with the device type "SOFT", the same type
        // that sendProvision sends.
        RemoteUri loginUri = new RemoteUri(String.valueOf(loginResponse.getUserProfile().getId()), "SOFT");
        SdkConfigManager.getInstance().setDeviceUri(loginUri.getUri());
        // Same length check as the remote SDK config in sendProvision: "{}" and shorter values are
        // not sent.
        if (config.getAudioConfig() != null && config.getAudioConfig().length() > 2) {
            MeetingManager.getInstance().setNConsoleConfig(config.getAudioConfig());
        }

        MeetingManager.getInstance().setAudioConfig("enableNewFc", config.getFlowControl() ? 1 : 0);

        sendProvision();
        applyAecConfig();

        ApiUrls.setSecurityKey(loginResponse.getSecurityKey());
        ApiUrls.setUserId(loginResponse.getUserProfile().getId());

        // Push is started here only when sdkReady is false; with sdkReady true this method does
        // not start it.
        if (!runtimeConfig.isSdkReady()) {
            // 信令启动
            SocketUri socketUri = ApiUrls.openMessageSocket(MeetingManager.getInstance().getSigVersion(),
                    serverConach.getAccessServer());
            XYRTCEngineEx.getInstance().startPush(socketUri);
        }

        Map<String, Object> configMap = new HashMap<>();
        // The compatible config passes the user agent, security key, host:port and enterprise id
        // to the engine as one JSON object.
        configMap.put("nua", XYRTCEngineEx.getInstance().getNemoUA());
        configMap.put("securityKey", loginResponse.getSecurityKey());
        configMap.put("cloudServer", runtimeConfig.getHost() + ":" + runtimeConfig.getPort());
        configMap.put("enterpriseId", loginResponse.getUserProfile().getEnterpriseId());
        XYRTCEngineEx.getInstance().setCompatibleConfig(JsonUtil.toJson(configMap));

        // Message.obtain(msg) forwards a copy of the login message, leaving the original with the
        // bus.
        EventBus.getInstance().post("rtc_engine_module", Message.obtain(msg));
    }


    /**
     * Tears down services, abilities and the network listener; loggedIn is read before the logout
     * call so the later runtimeConfig decision uses the state at entry.
     */
    public void destroy() {
        logger.info("destroy");
        initialized = false;

        boolean loggingOut = UserManager.loggedIn;
        if (loggingOut) {
            UserManager.getInstance().logoutIfLoggedIn();
        }
        PushManager2.getInstance().disconnect();
        WhiteboardManager.getInstance().release();
        AnnotationManager.getInstance().release();
        ImManager.getInstance().reset();
        abilityListManager.clear();
        abilityListManager = null;
        // Must come before appContextRef is cleared, because unregistering goes through
        // getAppContext.
        unregisterNetworkListener();
        appContextRef = null;
        if (!loggingOut) {
            // else handleLogout lets it go: the logout's request is signed with it and its reply reads it
            runtimeConfig = null;
        }
    }

    /**
     * 同步 so 信息
     */
    public final void handleSyncSoLibrary(Message msg) {
        // 获取成功以后，检查 md5 值
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            LibraryInfo libraryInfo = JsonUtil.toObject((String) msg.obj, LibraryInfo.class);
            // An unparsable success body ends initialisation with the generic init error message.
            if (libraryInfo == null) {
                postErrorEvent(Event.SDK_INIT_FAIL.getValue()
                        , NemoSDKErrorCode.SDK_INIT_ERROR.getCode()
                        , NemoSDKErrorCode.SDK_INIT_ERROR.getMsg());
                return;
            }
            System.out.println("XYSDKManager libraryInfo: " + libraryInfo);
            String libMd5 = libraryInfo.getLibraryMd5();
            String cachedMd5 = SdkConfigManager.getInstance().getSoLibraryMd5();
            System.out.println("XYSDKManager " + "获取 libraryInfo 成功.");

            // The stored checksum is written only after a successful unpack, so a match means that
            // the files under filesDir/<ABI> came from that exact download.
            if (libMd5.equals(cachedMd5)) { // 本地已经是最新版本，那么直接加载本地 so 库
                System.out.println("XYSDKManager find cached version.");
                String cpuType = DeviceInfo.getCpuAbi(getAppContext());
                String filePath = new File(getAppContext().getFilesDir(), cpuType).getAbsolutePath();
                // 加载 so 库
                CallSdkJni.initNativeLibraries(filePath, cpuType);
                NNTJni.loadLibrary(filePath, cpuType);
                // 继续加载其它依赖项
                initSdkInternal();
                return;
            }

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // Connect, read and write each time out after 20 seconds, and the client retries on
            // connection failure.
            clientBuilder.connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true);

            try {
                // A verifier supplied through setHttpsVerifier overrides the default TLS checks;
                // the hostname verifier is applied alone, while the socket factory is applied only
                // when the trust manager is also present.
                HttpsVerifier httpsVerifier = XYSDKManager.getInstance().getHttpsVerifier();
                // 如果验证器不为空，使用自定义校验
                if (httpsVerifier != null) {
                    HostnameVerifier hostnameVerifier = httpsVerifier.getCustomHostNameVerifier();
                    if (hostnameVerifier != null) clientBuilder.hostnameVerifier(hostnameVerifier);
                    X509TrustManager x509TrustManager = httpsVerifier.getCustomTrustManager();
                    SSLSocketFactory sslSocketFactory = httpsVerifier.getCustomSslSocketFactory();
                    if (sslSocketFactory != null && x509TrustManager != null) {
                        clientBuilder.sslSocketFactory(sslSocketFactory, x509TrustManager);
                    }
                }
            } catch (Exception e) {
            }

            // 开始下载
            String downloadUrl = libraryInfo.getDownloadUrl();
            System.out.println("XYSDKManager start download.");
            OkHttpClient downloadClient = clientBuilder.build();

            Request request = new Request.Builder().url(downloadUrl).build();
            // The call is asynchronous; both callbacks run on OkHttp's threads, which is why their
            // results go out as bus messages.
            downloadClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    String errorMessage = e.getMessage();
                    System.out.println("XYSDKManager download so library fail: " + errorMessage);
                    postErrorEvent(Event.SDK_INIT_FAIL.getValue()
                            , NemoSDKErrorCode.SDK_INIT_ERROR.getCode()
                            , errorMessage
                    );
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The zip always lands at filesDir/xylib.zip; an earlier copy is deleted first
                    // so the new body is not appended to it.
                    String cachedDir = getAppContext().getFilesDir().getAbsolutePath();
                    File zipFile = new File(cachedDir, "xylib.zip");
                    FileOutputStream fileOutputStream = null;
                    InputStream inputStream = null;

                    try {
                        if (zipFile.exists()) {
                            zipFile.delete();
                        }
                        zipFile.createNewFile();
                        fileOutputStream = new FileOutputStream(zipFile);
                        inputStream = response.body().byteStream();
                        final byte[] buf = new byte[1024];
                        int len = 0;
                        // Copies the body in 1 KB chunks until read returns -1.
                        while ((len = inputStream.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, len);
                        }
                        fileOutputStream.flush();
                    } catch (Exception e) {
                        String message = "xy so lib 下载失败. " + e.getMessage();
                        postErrorEvent(Event.SDK_INIT_FAIL.getValue()
                                , NemoSDKErrorCode.SDK_INIT_ERROR.getCode()
                                , message);
                        return;
                    } finally {
                        BaseUtil.closeQuietly(fileOutputStream, inputStream);
                    }
                    System.out.println("XYSDKManager download finish.");
                    // 验证下载文件的 md5
                    String fileToMD5 = BaseUtil.fileToMD5(zipFile);
                    if (fileToMD5 != null && fileToMD5.equalsIgnoreCase(libMd5)) { // 校验通过，开始解压
                        ZipInputStream zis = null;
                        try {
                            zis = new ZipInputStream(new FileInputStream(zipFile));
                            ZipEntry zipEntry;
                            while (true) {
                                // Walks the zip until getNextEntry returns null; an entry that
                                // fails resolveZipEntry throws, which ends the loop in the catch
                                // below.
                                if ((zipEntry = zis.getNextEntry()) == null) {
                                    break;
                                }
                                String entryName = zipEntry.getName();
                                if (zipEntry.isDirectory()) {
                                    // Directory entry names end with '/', which is trimmed before
                                    // resolving, so "lib/" becomes "lib".
                                    entryName = entryName.substring(0, entryName.length() - 1);
                                    File file = resolveZipEntry(cachedDir, entryName);
                                    file.mkdirs();
                                    continue;
                                }
                                File file = resolveZipEntry(cachedDir, entryName);
                                // A new file gets its parent folders created; an existing one is
                                // deleted and recreated so no old bytes stay behind.
                                if (!file.exists()) {
                                    file.getParentFile().mkdirs();
                                } else {
                                    file.delete();
                                }
                                file.createNewFile();
                                // The same stream variable is reused for every entry and closed
                                // after each, so the closeQuietly calls below only handle whatever
                                // is left open.
                                fileOutputStream = new FileOutputStream(file);
                                int len = 0;
                                byte[] buffer = new byte[1024];
                                while ((len = zis.read(buffer)) != -1) {
                                    fileOutputStream.write(buffer, 0, len);
                                    fileOutputStream.flush();
                                }
                                fileOutputStream.close();
                            }
                            zis.close();
                        } catch (Exception e) {
                            String message = "xy so lib 解压失败. " + e.getMessage();
                            postErrorEvent(Event.SDK_INIT_FAIL.getValue()
                                    , NemoSDKErrorCode.SDK_INIT_ERROR.getCode()
                                    , message);
                            zipFile.delete();
                            BaseUtil.closeQuietly(zis, fileOutputStream);
                            return;
                        }
                        zipFile.delete();
                        BaseUtil.closeQuietly(zis, fileOutputStream);
                        System.out.println("XYSDKManager unzip finish.");

                        // The loader expects the unpacked libraries in a folder named after the
                        // device's CPU ABI under filesDir.
                        String cpuType = DeviceInfo.getCpuAbi(getAppContext());
                        String filePath = new File(getAppContext().getFilesDir(), cpuType).getAbsolutePath();
                        SdkConfigManager.getInstance().setSoLibraryMd5(libMd5);
                        System.out.println("XYSDKManager start load. soPath: " + filePath + ", cpuType: " + cpuType);
                        // 交给 SDK 模块加载 so 库
                        Message message = Message.obtain();
                        message.what = Event.SDK_INIT_INTERNAL.getValue();
                        Bundle bundle = new Bundle();
                        bundle.putString("nativeLibPath", filePath);
                        bundle.putString("armType", cpuType);
                        message.setData(bundle);
                        EventBus.getInstance().post("xy_sdk_module", message);
                    } else {
                        zipFile.delete();
                        System.out.println("XYSDKManager check md5 fail. fileToMD5: " + fileToMD5);
                        postErrorEvent(Event.SDK_INIT_FAIL.getValue()
                                , NemoSDKErrorCode.SDK_INIT_ERROR.getCode()
                                , "文件下载md5校验失败.");
                    }
                }
            });
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            String errMsg = ((RestMessage) msg.obj).getUserMessage();
            System.out.println("XYSDKManager syncSoLibrary fail: " + errMsg);
            postErrorEvent(Event.SDK_INIT_FAIL.getValue()
                    , NemoSDKErrorCode.SDK_INIT_ERROR.getCode()
                    , errMsg
            );
        }
    }


    /**
     * Both paths are made canonical, so "." and ".." are resolved; with base /d/files, "a/b.so"
     * passes, "../x" gives /d/x and throws, and /d/files2/x fails too because the prefix check
     * includes the separator.
     */
    private static File resolveZipEntry(String baseDir, String entryName) throws IOException {
        File base = new File(baseDir).getCanonicalFile();
        File target = new File(base, entryName).getCanonicalFile();
        if (!target.equals(base) && !target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("zip entry outside target dir: " + entryName);
        }
        // Returns the path built from the raw base and entry name, not the canonical one, after
        // the check has passed.
        return new File(baseDir, entryName);
    }

    public CryptoLoginToken getCryptoLoginToken() {
        return cryptoLoginToken;
    }

    public boolean isCryptDownGrade() {
        return cryptDownGrade;
    }

    public boolean hasDisableFeatures() {
        // True after any setDisableFeatures call, even one given null or an empty list.
        return disableFeatures != null;
    }

    public void modifyAbility() {
        logger.info("modifyAbility.");
        LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
        // Needs a login response with a user device, because the device id is sent along with the
        // local abilities.
        ApiManager.getInstance().modifyAbility(loginResponse.getUserDevice().getId(), abilityListManager.getLocalAbilities());
    }

    public void modifyAbilityLoginBefore() {
        logger.info("modifyAbilityLoginBefore.");
        ApiManager.getInstance().reportLocalAbilityBeforeLogin(abilityListManager.getLocalAbilities());
    }

    /**
     * Both native SDKs get the same parameters; clientType is "android_app" when sdkReady is true,
     * else "android_sdk", and only the first local ability value is sent, so that list must not be
     * empty.
     */
    public final void initSdkModules() {
        Map<String, Object> cfg = new HashMap<>();
        cfg.put("cloudServer", runtimeConfig.getHost());
        cfg.put("clientId", runtimeConfig.getCI());
        cfg.put("clientSecret", runtimeConfig.getCC());
        cfg.put("clientType", runtimeConfig.isSdkReady() ? "android_app" : "android_sdk");
        cfg.put("ability", abilityListManager.getLocalAbilities().get(0));
        // 初始化 callsdk 与 dmsdk
        CallSdkJni.invokeSdk("initSDK", RtcLogManager.getInstance().buildSdkParams(cfg));
        DmSdkJni.invokeSdk("initSDK", RtcLogManager.getInstance().buildSdkParams(cfg));
        // 初始化人脸识别 model
        CallSdkJni.initFaceDetectModel(appContextRef.get().getAssets());
    }

    /**
     * From API 29 a callback is registered for Wi-Fi or cellular networks that have internet
     * access and are validated; older versions listen for Wi-Fi state and connectivity broadcasts.
     */
    public final void registerNetworkListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            NetworkRequest networkRequest = builder.build();
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
        } else {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getAppContext().registerReceiver(networkReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                getAppContext().registerReceiver(networkReceiver, intentFilter);
            }
        }
    }

    /**
     * The three reset methods only null their field; the matching crypto handler recreates the
     * object on its next message, and getters return null until then.
     */
    public void resetCryptoInitInfo() {
        logger.info("resetCryptoInitInfo");
        this.cryptoInitInfo = null;
    }

    public void resetCryptoLoginToken() {
        logger.info("resetCryptoLoginToken");
        this.cryptoLoginToken = null;
    }

    public void resetCryptoSecToken() {
        logger.info("resetCryptoSecToken");
        this.cryptoSecToken = null;
    }

    /**
     * The EmbedAEC flag picks both values: true sends type 1 with mode 478, false sends type 2
     * with mode 466, with the delay fixed at 100.
     */
    public final void applyAecConfig() {
        // aec
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        int scAecMode = userConfig.getEmbedAEC() ? 478 : 466;
        int type = userConfig.getEmbedAEC() ? 1 : 2;
        int delayMs = 100;
        MeetingManager.getInstance().setAudioFeature(type, scAecMode, delayMs);
    }

    /**
     * Stores the server's login token and code in the shared holder, resets the crypto retry
     * count, and forwards the same holder object to the engine.
     */
    public final void handleCryptoLoginToken(Message msg) {
        XYFWKTypes.CryptoV2LoginKey loginToken = (XYFWKTypes.CryptoV2LoginKey) msg.obj;
        if (cryptoLoginToken == null) {
            cryptoLoginToken = new CryptoLoginToken();
        }

        cryptoLoginToken.secLoginToken = loginToken.getSecLoginToken();
        cryptoLoginToken.secLoginCode = loginToken.getSecLoginCode();

        // 下发成功，重置加密出错次数
        ApiCryptoManager.getInstance().resetRetryCount();
        // 如果 secLoginCode 包含标志位 1, 取消降级
        if (!TextUtils.isEmpty(loginToken.getSecLoginToken()) && 1 == (cryptoLoginToken.secLoginCode & 1)) {
            setCryptDownGrade(false);
        }

        Message engineMsg = Message.obtain();
        engineMsg.what = Event.ON_MTG_CRYPTOINIT_V2_LOGINTOKNE.getValue();
        engineMsg.obj = cryptoLoginToken;
        EventBus.getInstance().post("rtc_engine_module", engineMsg);
    }

    /**
     * Same flow as handleCryptoLoginToken, but for the security token; the engine receives the
     * shared holder itself.
     */
    public final void handleCryptoSecToken(Message msg) {
        XYFWKTypes.CryptoV2Token secToken = (XYFWKTypes.CryptoV2Token) msg.obj;
        if (cryptoSecToken == null) {
            cryptoSecToken = new CryptoSecToken();
        }

        cryptoSecToken.secToken = secToken.getSecToken();
        cryptoSecToken.secStatus = secToken.getSecStatus();

        // 下发成功，重置加密出错次数
        ApiCryptoManager.getInstance().resetRetryCount();

        // 如果 secStatus 包含标志位 2, 取消降级
        if (!TextUtils.isEmpty(secToken.getSecToken()) && 2 == (secToken.getSecStatus() & 2)) {
            setCryptDownGrade(false);
        }
        // 抛出消息给 engine
        Message engineMsg = Message.obtain();
        engineMsg.what = Event.ON_MTG_CRYPTOINIT_V2_SECTOKNE.getValue();
        engineMsg.obj = cryptoSecToken;
        EventBus.getInstance().post("rtc_engine_module", engineMsg);
    }

    /**
     * 登出处理
     */
    public final void handleLogout(Message msg) {
        // reset server url 信息
        ApiUrls.setSecurityKey("");
        ApiUrls.setUserId(0L);
        PushManager2.getInstance().sendClientInfo(PushManager2.getInstance().getConnectedIp());
        // When destroy ran while logged in it kept runtimeConfig for the logout; this is where it
        // is finally released.
        if (appContextRef == null) {   // the logout of destroy(), and no create() since
            runtimeConfig = null;
        }
        // 将消息传给 engine
        EventBus.getInstance().post("rtc_engine_module", Message.obtain(msg));
    }

    /**
     * Copies the init result into cryptoInitInfo and also seeds the login token from the same
     * ssToken and status, so the token has a value before handleCryptoLoginToken overwrites it.
     */
    public final void handleCryptoInitResult(Message msg) {
        XYFWKTypes.CryptoInitResult initResult = (XYFWKTypes.CryptoInitResult) msg.obj;
        if (cryptoInitInfo == null) {
            cryptoInitInfo = new CryptoInitInfo();
        }
        cryptoInitInfo.result = initResult.isRes();
        cryptoInitInfo.ssToken = initResult.getSsToken();
        cryptoInitInfo.secStatus = initResult.getSecStatus();
        cryptoInitInfo.enableV1Crypto = initResult.isEnableV1Crypto();

        if (cryptoLoginToken == null) {
            cryptoLoginToken = new CryptoLoginToken();
        }
        cryptoLoginToken.secLoginToken = initResult.getSsToken();
        cryptoLoginToken.secLoginCode = initResult.getSecStatus();

        // 下发成功，同步到 api 模块
        ApiManager.getInstance().updateCryptoInitInfo(cryptoInitInfo);
        // 抛出消息给 engine
        Message engineMsg = Message.obtain();
        engineMsg.what = Event.ON_MTG_CRYPTOINIT_RESULT_ENGINE.getValue();
        engineMsg.obj = cryptoInitInfo;
        EventBus.getInstance().post("rtc_engine_module", engineMsg);
    }

    public void prepareLogConfig() {
        FileManager.getInstance().writeLogConfig(appContextRef.get());
    }

    /**
     * Starts the crypto init with the host:port, package name, parsed abilities and client
     * credentials, then stores the engine's server address, which the next isServerAddressChanged
     * compares against.
     */
    public void sendConfigToMeeting() {
        RtcSettings runtimeConfig = this.getRuntimeConfig();
        Map<String, Object> config = new HashMap<>();
        config.put("host", runtimeConfig.getHost() + ":" + runtimeConfig.getPort());
        // The crypto folder is external storage; with none available no wstPath is sent.
        File cryptoDir = FileManager.getCryptoDir(this.getAppContext());
        if (cryptoDir != null) {
            config.put("wstPath", cryptoDir.getPath());
        }
        config.put("packageName", this.getAppContext().getPackageName());
        // getAbilities returns the list parsed last; handleAbilityResult parses before calling
        // here, so the new abilities are sent.
        config.put("cap", this.getAbilities());
        config.put("clientID", runtimeConfig.getCI());
        config.put("clientSecret", runtimeConfig.getCC());

        String configJson = JsonUtil.toJson(config);
        MeetingManager.getInstance().initCrypto(runtimeConfig.getDeviceSn(), configJson, "");
        serverAddress = XYRTCEngineEx.getInstance().getServerAddress();
    }

    /**
     *         是否再次进行 cryptoInit 非对称操作
     *         如果 ability, host, port 都没有发生变化，那么不需要再次执行 cryptoInit 操作
     */
    public final boolean isServerAddressChanged(List<Integer> newAbilities) {
        // Reads the address from XYRTCEngine, while sendConfigToMeeting stores the one from
        // XYRTCEngineEx.
        ServerAddress address = XYRTCEngine.getInstance().getServerAddress();
        List<Integer> oldAbilities = this.getAbilities();
        if (!newAbilities.equals(oldAbilities) || address == null || serverAddress == null
                || !address.host.equals(serverAddress.host) || address.port != serverAddress.port
        ) {
            return true;
        }
        return false;
    }

    /**
     * A failed check has already posted SDK_INIT_FAIL and returns without touching any field;
     * otherwise only the application context is kept, weakly, and plain Settings are wrapped in a
     * new RtcSettings.
     */
    public void init(Context context, Settings settings) {
        boolean checkPass = checkSettings(settings);
        logger.info("sdk init checkPass: " + checkPass);
        if (!checkPass) return;
        appContextRef = new WeakReference<>(context.getApplicationContext());
        if (settings instanceof RtcSettings) {
            runtimeConfig = (RtcSettings) settings;
        } else {
            runtimeConfig = new RtcSettings(settings);
        }

        postInitSdk();
    }

    /**
     * Posts SDK_INIT_FAIL and returns false when either check fails; an empty ext id is allowed
     * only for RtcSettings whose sdkReady is true.
     */
    public final boolean checkSettings(Settings settings) {
        String errMsg = null;
        String extId = settings.getExtId();
        if (TextUtils.isEmpty(extId)) {
            if (settings instanceof RtcSettings) {
                RtcSettings rtcSettings = (RtcSettings) settings;
                if (!rtcSettings.isSdkReady()) {
                    errMsg = "错误的企业ID: " + extId;
                }
            } else {
                errMsg = "错误的企业ID: " + extId;
            }
        }
        String host = settings.getHost();
        // The host must be an IPv6 address or pass checkDomain; this runs after the ext id check,
        // so when both fail the host message is the one reported.
        if (!BaseUtil.isIPv6Address(host) && !BaseUtil.checkDomain(host)) {
            errMsg = "错误的服务器地址: " + host;
        }

        if (!TextUtils.isEmpty(errMsg)) {
            Message msg = Message.obtain();
            msg.what = Event.SDK_INIT_FAIL.getValue();
            msg.obj = new ErrorInfo(NemoSDKErrorCode.SDK_INIT_ERROR.getCode()
                    , errMsg);
            EventBus.getInstance().post("rtc_engine_module", msg);
            return false;
        }
        return true;
    }

    public CryptoInitInfo getCryptoInitInfo() {
        return cryptoInitInfo;
    }

    /**
     * Wraps the code and text in ErrorInfo and posts them to the engine under the given event, the
     * same shape checkSettings uses.
     */
    public void postErrorEvent(int event, String errorCode, String errorMsg) {
        Message msg = Message.obtain();
        msg.what = event;
        msg.obj = new ErrorInfo(errorCode, errorMsg);
        EventBus.getInstance().post("rtc_engine_module", msg);
    }

    public void setHttpsVerifier(HttpsVerifier httpsVerifier) {
        this.httpsVerifier = httpsVerifier;
    }

    /**
     * 是否有某项能力
     *
     * @param offset   能力偏移
     * @param category 能力所属类别
     */
    public boolean hasAbility(int offset, int category) {
        // False whenever the ability manager is absent, that is, before handleInitSdk and after
        // destroy.
        return abilityListManager != null && abilityListManager.hasAbility(offset, category);
    }

    /**
     * Parses the ability list, compares it against the previous one before storing it, restarts
     * the crypto init when it or the server address changed, and always posts the parsed list to
     * the engine.
     */
    public final void handleAbilityResult(Message msg) {
        List<Integer> parsedAbility = new ArrayList<>();
        boolean ischange = true;
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            try {
                String body = (String) msg.obj;
                JSONArray array = new JSONArray(body);
                for (int i = 0; i < array.length(); i++) {
                    // optInt turns entries that are not numbers into 0, so a body of [5,"x"] gives
                    // [5, 0].
                    parsedAbility.add(array.optInt(i));
                }
                ischange = isServerAddressChanged(parsedAbility);
                abilityListManager.parseAbilityList(parsedAbility);
            } catch (Exception e) {
                ExceptionLogger.logException(e, StringBuilderUtil.newBuilder("parse ability fail. "), logger);
            }
        } else {
            // On an error the empty list is compared, which differs from any stored non-empty
            // list, and the manager falls back to its default abilities.
            ischange = isServerAddressChanged(parsedAbility);
            abilityListManager.parseAbilityList(null); // 使用默认的 ability 处理
        }
        boolean enablePublic = XYRTCEngineEx.getInstance().isPublicServer();
        // The trust manager is marked private whenever the engine reports a non-public server.
        XY509TrustManager.getInstance().setPrivated(!enablePublic);

        logger.info("need cryptoInit: " + ischange);
        if (ischange) sendConfigToMeeting();

        Message engineMsg = Message.obtain();
        engineMsg.what = Event.API_ABILITY_RESULT.getValue();
        engineMsg.obj = parsedAbility;
        EventBus.getInstance().post("rtc_engine_module", engineMsg);
    }

    /**
     * Needs initLayoutConfig to have run; it changes only the first screen's size, with the same
     * portrait/landscape swap, and resends the config marked as an update.
     */
    public void updateLayoutConfig(UnityLayoutConfig unityLayoutConfig) {
        if (null == layoutConfig) {
            logger.info("sdkLayoutConfig is null");
            return;
        }
        if (null != layoutConfig.getSDKScreenInfos() && layoutConfig.getSDKScreenInfos().size() > 0) {
            SDKLayoutConfig.SDKScreenInfo SDKScreenInfo = layoutConfig.getSDKScreenInfos().get(0);
            boolean isPortrait = isPortrait(appContextRef.get());
            SDKScreenInfo.setScreenId("main");
            SDKScreenInfo.setScreenWidth(isPortrait ? unityLayoutConfig.getScreenWidth() : unityLayoutConfig.getScreenHeight());
            SDKScreenInfo.setScreenHeigh(isPortrait ? unityLayoutConfig.getScreenHeight() : unityLayoutConfig.getScreenWidth());
        }
        layoutConfig.setUpdate(true);
        MeetingManager.getInstance().setUnityLayoutConfig(layoutConfig);
    }

    /**
     * Reads the given context's current configuration, so the result follows rotation.
     */
    public final boolean isPortrait(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public void setCryptDownGrade(boolean cryptDownGrade) {
        logger.info("setCryptDownGrade: " + cryptDownGrade);
        this.cryptDownGrade = cryptDownGrade;
    }

    /**
     * 禁用性能设置
     *
     * @param disableFeatures 要禁用性能的列表
     */
    public void setDisableFeatures(List<String> disableFeatures) {
        // VIRTUAL_BG is checked after the list is stored; when that feature is disabled, the video
        // effects and the virtual background setting are left unchanged.
        this.disableFeatures = disableFeatures == null ? new ArrayList<>() : disableFeatures;
        if (isFeatureEnabled("VIRTUAL_BG")) { //  如果开启虚拟背景才继续后续操作
            MediaManager.getInstance().initVideoEffects();

            // On API 26 and later the GPU query is asynchronous and the setting is decided in the
            // callback; below 26 it is switched off at once.
            if (runtimeConfig.isEnableVirtualBg()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //校验api版本 >= 26
                    // 设置回调 获取GPU信息
                    XYRTCEngineEx.getInstance().addCallback(new XYRTCEngineEx.Callback() {
                        @Override
                        public void onGetGpuInfoResult(List<String> gpuInfo) {
                            super.onGetGpuInfoResult(gpuInfo);
                            // The callback removes itself on its first result, so each request
                            // handles one GPU answer.
                            XYRTCEngineEx.getInstance().removeCallback(this);
                            // The background is allowed only with a non-empty GPU list for which
                            // GpuUtils.removeBlacklisted returns true; the list is then given to
                            // the engine whether or not that check passed.
                            boolean pass = gpuInfo != null && !gpuInfo.isEmpty() && GpuUtils.removeBlacklisted(gpuInfo);
                            // 将 GPU 信息通知 JNI
                            XYRTCEngineEx.getInstance().setEnableGpus(gpuInfo);
                            // GPU是否满足要求 可设置虚拟背景能力
                            runtimeConfig.setEnableVirtualBg(pass);
                        }
                    });
                    XYRTCEngineEx.getInstance().getGPUInfo();
                } else {
                    // 系统版本过低不支持设置虚拟背景能力
                    runtimeConfig.setEnableVirtualBg(false);
                }
            }
        }
    }

    /**
     * 该特性是否被启用
     *
     * @param feature 要校验的性能特征
     */
    public boolean isFeatureEnabled(String feature) {
        // With no list every feature is enabled; otherwise a feature is enabled only if its exact
        // name is not in the list.
        return disableFeatures == null || !disableFeatures.contains(feature);
    }

    public void setLoginPending(boolean loginPending) {
        this.loginPending = loginPending;
    }

    /**
     * The server login chain has finished.
     */
    public void onLoginSuccess() {
        // Clears loginPending so that a new login can be started.
        setLoginPending(false);
    }

    /**
     * Drops the crypto tokens of the logged-in session; the crypto init of the server stays.
     */
    public void resetState() {
        // Unlike resetSdkState it keeps cryptoInitInfo and serverAddress, so the next ability
        // result can skip the crypto init when nothing changed.
        resetCryptoLoginToken();
        resetCryptoSecToken();
    }

    /**
     * Forgets the device uri that the login stored.
     */
    public void clearSession() {
        // handleLoginSuccess stores the uri again on the next login.
        SdkConfigManager.getInstance().setDeviceUri(null);
    }

    /**
     * Closes the sockets that belong to a logged-in session: whiteboard, annotation and chat.
     */
    public void stopSdk() {
        WhiteboardManager.getInstance().release();
        AnnotationManager.getInstance().release();
        ImManager.getInstance().reset();
    }

    /**
     * Drops what was kept for the logged-in account: the vote copy texts and the push timestamp.
     */
    public void releaseResources() {
        // A null vote copy map matches what handleInitSdk stores at start-up.
        SdkConfigManager.getInstance().setVoteCopyMap(null);
        SdkConfigManager.getInstance().setLastTimestamp(0L);
    }

    /**
     * The server address changed, so the crypto init and tokens of the old server are dropped.
     */
    public void resetSdkState() {
        resetCryptoInitInfo();
        resetCryptoLoginToken();
        resetCryptoSecToken();
        // With serverAddress cleared, the next isServerAddressChanged returns true and the crypto
        // init runs again.
        serverAddress = null;
    }

    /**
     * Keeps the current settings in the SDK config store.
     */
    public void saveSdkSettings() {
        // Serialises the whole settings object to JSON under the key "sdkSettings".
        SdkConfigManager.getInstance().putString("sdkSettings", JsonUtil.toJson(runtimeConfig));
    }

    /**
     * Deletes the downloaded H5 pages.
     */
    public void clearH5File() {
        // Passes the H5 folder from FileManager straight to deleteChildren; initSdkInternal treats
        // that folder as possibly null when no external storage is available.
        FileManager.getInstance().deleteChildren(FileManager.getH5PageDir(getAppContext()));
    }
}
