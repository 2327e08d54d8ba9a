/*
 * Wraps a string-keyed map of external user records, each a plain Serializable holder of profile
 * id, external id, display name and call number, with toString output for logging.
 */
package io.jalrovik.rtc.model.http;

import java.io.Serializable;
import java.util.Map;

public class ExternalUserResponse implements Serializable {

    /**
     * Keys come from the response as they are; the class neither fills nor checks them, and the
     * map stays null until it is set.
     */
    private Map<String, DataBean> externalUser;

    public Map<String, DataBean> getExternalUser() {
        return externalUser;
    }

    public void setExternalUser(Map<String, DataBean> externalUser) {
        this.externalUser = externalUser;
    }

    @Override
    public String toString() {
        return "ExternalUserResponse{" +
                "externalUser=" + externalUser +
                '}';
    }

    public static class DataBean implements Serializable {
        public String userProfileId;
        public String externalUserId;
        public String displayName;
        public String callNum;

        @Override
        public String toString() {
            return "DataBean{" +
                    "userProfileId='" + userProfileId + '\'' +
                    ", externalUserId='" + externalUserId + '\'' +
                    ", displayName='" + displayName + '\'' +
                    ", callNum='" + callNum + '\'' +
                    '}';
        }
    }
}
