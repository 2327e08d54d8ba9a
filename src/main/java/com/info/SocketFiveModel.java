/*
 * The SOCKS5 proxy setting as stored: the chosen entry's label, the proxy address, port and
 * credentials (empty until set), and whether a proxy is set.
 */
package com.info;

import java.io.Serializable;

/**
 * The class is Serializable so the whole setting can be stored and read back as one object.
 */
public class SocketFiveModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored copies readable after compatible changes to this
     * class.
     */
    private static final long serialVersionUID = 1L;

    private String agentName;
    /**
     * The proxy fields default to empty strings, so reading one before it is set gives "" rather
     * than null.
     */
    private String agentIp = "";
    /**
     * The port is kept as text, exactly as entered.
     */
    private String agentPort = "";
    private String userName = "";
    private String password = "";
    /**
     * This flag is false until it is set explicitly. Setting an address or credentials does not
     * change it.
     */
    private boolean hasSetAgent;

    public SocketFiveModel(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentIp() {
        return agentIp;
    }

    public void setAgentIp(String agentIp) {
        this.agentIp = agentIp;
    }

    public String getAgentPort() {
        return agentPort;
    }

    public void setAgentPort(String agentPort) {
        this.agentPort = agentPort;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isHasSetAgent() {
        return hasSetAgent;
    }

    public void setHasSetAgent(boolean hasSetAgent) {
        this.hasSetAgent = hasSetAgent;
    }
}
