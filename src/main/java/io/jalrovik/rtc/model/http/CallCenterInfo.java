/*
 * Reply of the call-center session request: status ("STATE:200" when it may proceed), the
 * conference to call, the mode and the agent share settings.
 */
package io.jalrovik.rtc.model.http;

public class CallCenterInfo {
    private String status;
    private String confNo;
    private String mode;
    private CccUserConfig cccUserConfig;

    public String getStatus() {
        return status;
    }

    public String getConfNo() {
        return confNo;
    }

    public String getMode() {
        return mode;
    }

    public CccUserConfig getCccUserConfig() {
        return cccUserConfig;
    }

    public static class CccUserConfig {
        private String sharedPower;

        public String getSharedPower() {
            return sharedPower;
        }
    }
}
