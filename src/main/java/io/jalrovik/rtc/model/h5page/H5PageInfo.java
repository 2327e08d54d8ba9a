/*
 * Holds the description of an H5 page package (an entry string, file path, platform, version,
 * numeric type and a force-update flag) behind plain accessors. The entry string is treated as a
 * single JSON object by getEntryByKey, which pulls one value out of it by key on each call instead
 * of caching a parsed form.
 */
package io.jalrovik.rtc.model.h5page;

import io.jalrovik.rtc.utils.JsonUtil;

public class H5PageInfo {
    private String entry;

    private String filePath;

    private String platform;

    private String version;

    private int type;

    private boolean forceUpdate;

    public String getEntry() {
        return entry;
    }

    /**
     * desc:get entry's param by key
     */
    public String getEntryByKey(String key){
        // Parses the current entry on every call, so a setEntry in between changes later results.
        Object value = JsonUtil.extractValueFromSingleJson(getEntry(), key);
        // A null result becomes the empty string and anything else becomes text via toString, e.g.
        // a numeric value 3 comes back as "3"; callers cannot tell a missing key from one whose
        // value is empty text.
        return value == null ? "" : value.toString();
    }

    public String getFilePath() {
        return filePath;
    }

    public String getPlatform() {
        return platform;
    }

    public int getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "H5PageInfo{" +
                "entry='" + entry + '\'' +
                ", filePath='" + filePath + '\'' +
                ", platform='" + platform + '\'' +
                ", version='" + version + '\'' +
                ", type=" + type +
                ", forceUpdate=" + forceUpdate +
                '}';
    }
}
