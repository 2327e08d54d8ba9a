/*
 * Describes where a socket client may connect: a tcp speed URI and proxy, a default URI and proxy,
 * plus device type, user id and a capability array. Each value is a public field, also read
 * through getters. toString prints every field and expands the capability array with
 * Arrays.toString.
 */
package io.jalrovik.rtc.internal.socket;

import java.net.Proxy;
import java.net.URI;
import java.util.Arrays;

public class SocketUri {
    /**
     * tcp 加速代理
     */
    public Proxy tcpSpeedProxy;
    public Proxy defaultProxy;
    /**
     * WebSocketClient uses this URI only when tcpSpeedProxy is also non-null; otherwise it falls
     * back to defaultUri with defaultProxy.
     */
    public URI tcpSpeedUri;
    public URI defaultUri;
    public int deviceType;
    public long userId;
    public int[] capability;


    public int[] getCapability() {
        return capability;
    }

    /**
     * Stores the given array reference itself, so later changes to that array show up here.
     */
    public void setCapability(int[] capability) {
        this.capability = capability;
    }

    public void setDefaultUri(URI defaultUri) {
        this.defaultUri = defaultUri;
    }

    public Proxy getDefaultProxy() {
        return defaultProxy;
    }

    public URI getDefaultUri() {
        return defaultUri;
    }

    public Proxy getTcpSpeedProxy() {
        return tcpSpeedProxy;
    }

    public URI getTcpSpeedUri() {
        return tcpSpeedUri;
    }

    @Override
    public String toString() {
        return "SocketUri{" +
                "tcpSpeedUri=" + tcpSpeedUri +
                ", tcpSpeedProxy=" + tcpSpeedProxy +
                ", defaultUri=" + defaultUri +
                ", defaultProxy=" + defaultProxy +
                ", deviceType=" + deviceType +
                ", userId=" + userId +
                ", capability=" + Arrays.toString(capability) +
                '}';
    }
}
