/*
 * Implements the engine by sending named commands to the native tool through NNTJni.invokeSdk.
 * Initialize and stop pass an empty argument. Start flattens DiagnoseParams into a map, adds fixed
 * values for the gateway, network type and signal fields, and sends the map as JSON.
 */
package diagnose;

import io.jalrovik.rtc.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import vulture.nettool.NNTJni;

public class NntJniEngine implements NntEngine {

    public final String callNative(String func, String arg) {
        return NNTJni.invokeSdk(func, arg);
    }

    @Override
    public void initialize() {
        callNative("initNNT", "");
    }

    @Override
    public void start(DiagnoseParams params) {
        // Map keys become the JSON field names sent with the start command, so renaming a key
        // changes the payload.
        Map<String, Object> values = new HashMap<>(13);
        values.put("serverIp", params.getServerIp());
        values.put("serverPort", params.getServerPort());
        values.put("userId", params.getUserId());
        values.put("gwIp", "");
        values.put("gwMacAddr", "");
        values.put("netType", 0);
        values.put("netKey", "wifi");
        values.put("signalLevel", -1);
        values.put("extraData", params.getExtraData());
        values.put("osVersion", params.getOsVersion());
        values.put("sendMaxBw", params.getSendMaxBw());
        values.put("recvMaxBw", params.getRecvMaxBw());
        values.put("isAutoDetect", false);
        values.put("isUdp", params.isUdp());
        callNative("start", JsonUtil.toJson(values));
    }

    @Override
    public void stop() {
        callNative("stop", "");
    }
}
