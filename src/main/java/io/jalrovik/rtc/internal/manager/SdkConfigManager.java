/*
 * Singleton over ConfigStore that reads and writes the device serial and the so-library
 * md5 under fixed keys, and reports readiness through a callback set from outside.
 */
package io.jalrovik.rtc.internal.manager;
import app.prefs.ConfigStore;
import app.prefs.Readiness;

import org.json.JSONObject;

import okhttp3.HttpUrl;

public class SdkConfigManager extends ConfigStore {

    public static class SdkConfigManagerHolder {
        public static final SdkConfigManager INSTANCE = new SdkConfigManager();
    }

    public static SdkConfigManager getInstance() {
        return SdkConfigManagerHolder.INSTANCE;
    }

    public Readiness callback;

    public void setCallback(Readiness callback) {
        this.callback = callback;
    }

    public String getDeviceSn() {
        // An unset serial reads as "", while an unset md5 reads as null.
        return getString("deviceSn", "");
    }

    public boolean isReady() {
        // Stays false until setCallback supplies a non-null callback.
        if (callback != null) {
            return callback.isReady();
        }
        return false;
    }

    public String getSoLibraryMd5() {
        return getString("so_library_md5", null);
    }

    public void setDeviceSn(String deviceSn) {
        putString("deviceSn", deviceSn);
    }

    public void setSoLibraryMd5(String md5) {
        putString("so_library_md5", md5);
    }

    /**
     * Host of the configured REST server (with its port when that is not the scheme's default),
     * as stored under "serverHost" by ApiManager.updateServerUrl; null before one is set.
     */
    public String getHost() {
        HttpUrl url = HttpUrl.parse(getString("serverHost", ""));
        if (url == null) {
            return null;
        }
        return url.port() == HttpUrl.defaultPort(url.scheme()) ? url.host() : url.host() + ":" + url.port();
    }

    /**
     * Everything stored here, as a JSON object, for a diagnosis report.
     */
    public String getSdkConfigInfo() {
        return prefs == null ? "{}" : new JSONObject(prefs.getAll()).toString();
    }
}
