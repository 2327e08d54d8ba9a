/*
 * Server addresses from the user server config request (push, chat, web, log, AI, whiteboard, STUN), the
 * raw key map of the same reply, and the addresses to probe for the network topology report.
 */
package io.jalrovik.rtc.internal.http.model;

import java.util.ArrayList;
import java.util.Map;

public class ServerConfig {
    private String accessServer;
    private String imWebServerUrl;
    private String webServerUrl;
    private String logServer;
    private String matrixApplicationServer;
    private String whiteBoard;
    private String stunserver;
    private String conferenceControlUrl;
    private String meetingControlMemebersUrl;
    private String albumServerClearPrefix;
    private String imageUpload;
    private String appFeedbackUrl;
    private ArrayList<ConnectionTest> connectionTest;
    private transient Map serverConfigMap;

    public String getAccessServer() {
        return accessServer;
    }

    public String getImWebServerUrl() {
        return imWebServerUrl;
    }

    public String getWebServerUrl() {
        return webServerUrl;
    }

    public String getLogServer() {
        return logServer;
    }

    public String getMatrixApplicationServer() {
        return matrixApplicationServer;
    }

    public String getWhiteBoard() {
        return whiteBoard;
    }

    public String getStunserver() {
        return stunserver;
    }

    public String getConferenceControlUrl() {
        return conferenceControlUrl;
    }

    public String getMeetingControlMemebersUrl() {
        return meetingControlMemebersUrl;
    }

    public String getAlbumServerClearPrefix() {
        return albumServerClearPrefix;
    }

    public String getImageUpload() {
        return imageUpload;
    }

    public String getAppFeedbackUrl() {
        return appFeedbackUrl;
    }

    public ArrayList<ConnectionTest> getConnectionTest() {
        return connectionTest;
    }

    public Map getServerConfigMap() {
        return serverConfigMap;
    }

    public void setServerConfigMap(Map serverConfigMap) {
        this.serverConfigMap = serverConfigMap;
    }

    /**
     * One address to probe: the URL, its connect timeout in seconds and the expected body.
     */
    public static class ConnectionTest {
        private int index;
        private String addr;
        private int timeout;
        private Test test;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getAddr() {
            return addr;
        }

        public int getTimeout() {
            return timeout;
        }

        public Test getTest() {
            return test;
        }

        public static class Test {
            private String result;

            public String getResult() {
                return result;
            }
        }
    }

    /**
     * The topology report: the detection round and its probe outcomes.
     */
    public static class ResultCommit {
        private int sequence;
        private ArrayList<TestCommit> test;

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public void setTest(ArrayList<TestCommit> test) {
            this.test = test;
        }
    }

    /**
     * Outcome of one probe: the address, OK or FAILURE, and why it failed.
     */
    public static class TestCommit {
        private String addr;
        private String result;
        private String reason;

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
