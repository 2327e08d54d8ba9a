/*
 * Describes the network sites a client can use and which path is current. NetSitePaths holds a
 * current path id and a list of NetSiteInfo; each NetSiteInfo holds site codes and a list of
 * NetSitePath; each NetSitePath pairs an id with a provider and an int network type. All three
 * levels are plain holders with toString for logging. No code here looks up a path or checks that
 * the current id appears in any list.
 */
package io.jalrovik.rtc.model.http;

import java.util.List;

public class NetSitePaths {

    /**
     * May be null or absent from siteList; nothing here keeps the two consistent.
     */
    private String currentSitePathId;

    private List<NetSiteInfo> siteList;

    public String getCurrentSitePathId() {
        return currentSitePathId;
    }

    public List<NetSiteInfo> getSiteList() {
        return siteList;
    }

    public void setCurrentSitePathId(String currentSitePathId) {
        this.currentSitePathId = currentSitePathId;
    }

    public void setSiteList(List<NetSiteInfo> siteList) {
        this.siteList = siteList;
    }

    @Override
    public String toString() {
        // Prints the label NetSitePath rather than the class name NetSitePaths, while the nested
        // types print SiteInfo and SitePath, so log searches must use these labels.
        return "NetSitePath{" +
                "currentSitePathId='" + currentSitePathId + '\'' +
                ", siteList=" + siteList +
                '}';
    }

    public static class NetSiteInfo {

        private String displayName;

        private String enterpriseId;

        private String enterpriseOfSiteCode;

        private String locationOfSiteCode;

        private String sublocationOfSiteCode;

        /**
         * Each site carries its own path list, so the same path id can appear under more than one
         * site; nothing here prevents that.
         */
        private List<NetSitePath> pathList;

        public String getDisplayName() {
            return displayName;
        }

        public String getEnterpriseId() {
            return enterpriseId;
        }

        public String getEnterpriseOfSiteCode() {
            return enterpriseOfSiteCode;
        }

        public String getLocationOfSiteCode() {
            return locationOfSiteCode;
        }

        public List<NetSitePath> getPathList() {
            return pathList;
        }

        public String getSublocationOfSiteCode() {
            return sublocationOfSiteCode;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setEnterpriseId(String enterpriseId) {
            this.enterpriseId = enterpriseId;
        }

        public void setEnterpriseOfSiteCode(String enterpriseOfSiteCode) {
            this.enterpriseOfSiteCode = enterpriseOfSiteCode;
        }

        public void setLocationOfSiteCode(String locationOfSiteCode) {
            this.locationOfSiteCode = locationOfSiteCode;
        }

        public void setPathList(List<NetSitePath> pathList) {
            this.pathList = pathList;
        }

        public void setSublocationOfSiteCode(String sublocationOfSiteCode) {
            this.sublocationOfSiteCode = sublocationOfSiteCode;
        }

        @Override
        public String toString() {
            return "SiteInfo{" +
                    "displayName='" + displayName + '\'' +
                    ", enterpriseId='" + enterpriseId + '\'' +
                    ", enterpriseOfSiteCode='" + enterpriseOfSiteCode + '\'' +
                    ", locationOfSiteCode='" + locationOfSiteCode + '\'' +
                    ", sublocationOfSiteCode='" + sublocationOfSiteCode + '\'' +
                    ", pathList=" + pathList +
                    '}';
        }
    }


    public static class NetSitePath {

        /**
         * No constant or check here gives each value a meaning, and an unset field reads as 0.
         */
        private int networkType;

        private String provider;

        private String sitePathId;

        public int getNetworkType() {
            return networkType;
        }

        public String getProvider() {
            return provider;
        }

        public String getSitePathId() {
            return sitePathId;
        }

        public void setNetworkType(int networkType) {
            this.networkType = networkType;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public void setSitePathId(String sitePathId) {
            this.sitePathId = sitePathId;
        }

        @Override
        public String toString() {
            // networkType is printed inside quotes even though it is an int, so it appears as text
            // such as networkType='0'.
            return "SitePath{" +
                    "sitePathId='" + sitePathId + '\'' +
                    ", provider='" + provider + '\'' +
                    ", networkType='" + networkType + '\'' +
                    '}';
        }
    }
}
