/*
 * Wraps a private SharedPreferences file named sdk_config with typed getters and setters for SDK
 * values such as a whiteboard URL, a timestamp, CPU details, a vote map and an ability list.
 * init() must run first, because it sets context and prefs, which every accessor dereferences.
 * init() also records the device's CPU frequency, core count and hardware name at once. All writes
 * go through the put* helpers, and each one commits a single key asynchronously with apply().
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.ArrayMap;

import app.reflect.DeviceInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.jalrovik.rtc.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class ConfigStore {
    public SharedPreferences prefs;
    public Context context;

    public void init(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("sdk_config", Context.MODE_PRIVATE);
        // Integer division truncates: a reading of 1800000 stores 18, and any reading under 100000
        // stores 0.
        int cpuFreq = DeviceInfo.readMaxCpuFreq() / 100000;
        int cpuCoreCount = Runtime.getRuntime().availableProcessors();
        String cpuName = DeviceInfo.readHardware();
        setCpuFrequency(cpuFreq);
        setCpuCoreCount(cpuCoreCount);
        setCpuName(cpuName);

    }

    public void putString(String key, String value) {
        // apply() returns before the disk write finishes, but a read right after already sees the
        // new value in memory.
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defVal) {
        return prefs.getString(key, defVal);
    }

    public int getInt(String key, int defVal) {
        return prefs.getInt(key, defVal);
    }

    public long getLong(String key, long defVal) {
        return prefs.getLong(key, defVal);
    }

    public boolean getBoolean(String key, boolean defVal) {
        return prefs.getBoolean(key, defVal);
    }


    public String getWhiteboardUrl() {
        return this.getString("whiteboard", "");
    }

    public void setWhiteboardUrl(String whiteBoardUrl) {
        this.putString("whiteboard", whiteBoardUrl);
    }

    public long getLastTimestamp() {
        return this.getLong("lastTimestamp", 0);
    }

    public void setLastTimestamp(long lastSystemTime) {
        this.putLong("lastTimestamp", lastSystemTime);
    }

    public int getCpuFrequency() {
        // The key is spelled cpuFreqency and must stay that way, or values already stored become
        // unreachable.
        return getInt("cpuFreqency", 0);
    }

    public void setCpuFrequency(int cpuFrequency) {
        putInt("cpuFreqency", cpuFrequency);
    }

    public int getCpuCoreCount() {
        return getInt("cpuCoreCount", 0);
    }

    public void setCpuCoreCount(int cpuCoreCount) {
        putInt("cpuCoreCount", cpuCoreCount);
    }

    public String getCpuName() {
        return getString("cpuName", "");
    }

    public void setCpuName(String cpuName) {
        putString("cpuName", cpuName);
    }

    public String getDeviceUri() {
        return prefs.getString("deviceUri", "");
    }

    public void setDeviceUri(String deviceUri) {
        putString("deviceUri", deviceUri);
    }

    public ArrayMap<String, String> getVoteCopyMap() {
        String data = getString("voteCopyMap", "");
        // The raw ArrayMap class carries no type arguments, so Gson is not told that keys and
        // values are Strings.
        Class<? extends ArrayMap> type = new ArrayMap<String, String>().getClass();
        // When no map was saved, the stored value is the empty string, and Gson returns null for
        // it rather than an empty map.
        return new Gson().fromJson(data, type);
    }

    public void setVoteCopyMap(ArrayMap<String, String> map) {
        if (map == null) {
            putString("voteCopyMap", "");
            return;
        }
        putString("voteCopyMap", new Gson().toJson(map));
    }

    /**
     * A null or empty list is stored as the empty string, which getAbilityList() turns back into
     * an empty list.
     */
    public void setAbilityList(List<Integer> abilitys) {
        if (abilitys != null && !abilitys.isEmpty()) {
            putString("key_ability_list", JsonUtil.toJson(abilitys));
            return;
        }
        putString("key_ability_list", "");
    }

    public List<Integer> getAbilityList() {
        String data = getString("key_ability_list", "");
        if (data == null || TextUtils.isEmpty(data)) {
            return new ArrayList<>();
        }
        return (List<Integer>) JsonUtil.toObject(data, new TypeToken<List<Integer>>() {
        }.getType());
    }

    public boolean isHighCapacityBufferEnabled() {
        // Defaults to true when the key has never been written.
        return getBoolean("key_enableHighCapacityBuffer", true);
    }

    public void setHighCapacityBufferEnabled(boolean enabled) {
        putBoolean("key_enableHighCapacityBuffer", enabled);
    }


}
