/*
 * Singleton over SdkConfig.ConfigStore that reads and writes the device serial and the so-library
 * md5 under fixed keys, and reports readiness through a callback set from outside.
 */
package io.jalrovik.rtc.internal.manager;

public class SdkConfigManager extends SdkConfig.ConfigStore {

    public static class SdkConfigManagerHolder {
        public static final SdkConfigManager INSTANCE = new SdkConfigManager();
    }

    public static SdkConfigManager getInstance() {
        return SdkConfigManagerHolder.INSTANCE;
    }

    public SdkConfig.Readiness callback;

    public void setCallback(SdkConfig.Readiness callback) {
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
}
