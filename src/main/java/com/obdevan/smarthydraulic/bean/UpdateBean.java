/*
 * Holds the latest update record; the string getters return an empty string instead of null,
 * versionCode reads 0 when never set, and getLatest may return null.
 */
package com.obdevan.smarthydraulic.bean;

public class UpdateBean
{
    private LatestBean latest;

    public LatestBean getLatest()
    {
        return latest;
    }

    public static class LatestBean
    {
        private long versionCode;
        private String version;
        private String description;
        private String updateMode;

        public long getVersionCode()
        {
            return versionCode;
        }

        public String getVersion()
        {
            return version != null ? version : "";
        }

        public String getDescription()
        {
            return description != null ? description : "";
        }

        public String getUpdateMode()
        {
            return updateMode != null ? updateMode : "";
        }
    }
}
