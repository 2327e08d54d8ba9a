/*
 * Holds the network levels reported for the other participants and lets callers look one up by
 * call uri. The list arrives whole through setNetworks. Each Network entry carries a uri, a
 * participant id and a level, and isLowLevel marks levels 1 and 2.
 */
package io.jalrovik.rtc.model.meeting;

import java.util.List;
import java.util.Objects;

/**
 * 接受到的各个与会者的网络状态
 */
public class ReceiveRemoteNetwork {

    private List<Network> remoteNetworks;

    public void setNetworks(List<Network> remoteNetworks) {
        this.remoteNetworks = remoteNetworks;
    }

    public List<Network> getRemoteNetworks() {
        return remoteNetworks;
    }

    /**
     * 根据与会者的Uri，获取其网络状态
     */
    public Network findRemoteNetworkByCallUri(String callUri) {
        // With no list set, the lookup returns null, the same result as when no entry matches.
        if (remoteNetworks == null) {
            return null;
        }

        // Scans the list in order and returns the first match, so with duplicate uris the later
        // entries are never returned. Objects.equals lets a null callUri match an entry whose uri
        // is null.
        for (Network network : remoteNetworks) {
            if (Objects.equals(network.getCallUri(), callUri)) {
                return network;
            }
        }

        return null;
    }

    public static class Network {

        private String callUri;
        private long participantId;
        private int remoteNetworkLevel;

        public String getCallUri() {
            return callUri;
        }

        public long getParticipantId() {
            return participantId;
        }

        public int getRemoteNetworkLevel() {
            return remoteNetworkLevel;
        }

        /**
         * True only for levels 1 and 2. For example, a level of 2 returns true, while 0, negative
         * values and 3 return false.
         */
        public boolean isLowLevel() {
            return remoteNetworkLevel > 0 && remoteNetworkLevel <= 2;
        }

        public void setCallUri(String callUri) {
            this.callUri = callUri;
        }

        public void setParticipantId(long participantId) {
            this.participantId = participantId;
        }

        public void setRemoteNetworkLevel(int remoteNetworkLevel) {
            this.remoteNetworkLevel = remoteNetworkLevel;
        }

        @Override
        public String toString() {
            return "Network{" +
                    "callUri='" + callUri + '\'' +
                    ", participantId=" + participantId +
                    ", remoteNetworkLevel=" + remoteNetworkLevel +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ReceiveRemoteNetwork{" +
                "networks=" + remoteNetworks +
                '}';
    }
}
