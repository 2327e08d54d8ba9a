/*
 * Holds the settings for one network diagnosis run: target server, user, free-form extra data, OS
 * version, two bandwidth caps and a UDP flag. Instances are built through the constructor or
 * create, read through getters by the engine that starts the run, and compared by value over every
 * field. The three string fields are checked for null only at construction, and equals and
 * hashCode rely on that when they dereference them.
 */
package diagnose;

import app.logging.StringBuilderUtil;

public class DiagnoseParams {
    public boolean udp;
    public String serverIp;
    public int serverPort;
    public long userId;
    public String extraData;
    public String osVersion;
    /**
     * Both caps start at 2048000 for every instance. No constructor argument changes them; only
     * direct field assignment can.
     */
    public int sendMaxBw = 2048000;
    public int recvMaxBw = 2048000;

    public DiagnoseParams(String serverIp, int serverPort, long userId, String extraData, String osVersion) {
        // The checks run in argument order, so when several strings are null the message names
        // serverIp first.
        if (serverIp == null) {
            throw new NullPointerException("Null serverIp");
        } else if (extraData == null) {
            throw new NullPointerException("Null extraData");
        } else if (osVersion == null) {
            throw new NullPointerException("Null osVersion");
        }
        this.serverIp = serverIp;
        this.serverPort = serverPort;
        this.userId = userId;
        this.extraData = extraData;
        this.osVersion = osVersion;
    }

    public static DiagnoseParams create(String serverIp, int serverPort, long userId, String extraData, String osVersion) {
        return new DiagnoseParams(serverIp, serverPort, userId, extraData, osVersion);
    }

    public boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof DiagnoseParams) {
                DiagnoseParams that = (DiagnoseParams) obj;
                // Strings are compared with equals and primitives with ==, so two separately built
                // instances with the same values are equal, and udp takes part in the comparison.
                return this.serverIp.equals(that.getServerIp()) && this.serverPort == that.getServerPort() && this.userId == that.getUserId() && this.extraData.equals(that.extraData) && this.osVersion.equals(that.osVersion) && this.sendMaxBw == that.getSendMaxBw() && this.recvMaxBw == that.getRecvMaxBw() && this.udp == that.isUdp();
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public int hashCode() {
        int h = 1;
        h = h * 1000003 ^ this.serverIp.hashCode();
        h = h * 1000003 ^ this.serverPort;
        // Folds the long into an int by XORing its high half onto its low half; for userId
        // 0x100000005 the high half 1 XOR the low half 5 gives 4.
        h = h * 1000003 ^ (int) (this.userId ^ this.userId >>> 32);
        h = h * 1000003 ^ this.extraData.hashCode();
        h = h * 1000003 ^ this.osVersion.hashCode();
        h = h * 1000003 ^ this.sendMaxBw;
        h = h * 1000003 ^ this.recvMaxBw;

        return h;
    }

    public String toString() {
        return StringBuilderUtil.newBuilder("DiagnoseParams{serverIp=").append(this.serverIp)
                .append(", serverPort=").append(this.serverPort)
                .append(", userId=").append(this.userId)
                .append(", extraData=").append(this.extraData)
                .append(", osVersion=").append(this.osVersion)
                .append(", sendMaxBw=").append(this.sendMaxBw)
                .append(", recvMaxBw=").append(this.recvMaxBw)
                .append("isUdp=").append(this.udp)
                .append("}").toString();
    }

    public boolean isUdp() {
        return udp;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public int getRecvMaxBw() {
        return recvMaxBw;
    }

    public int getSendMaxBw() {
        return sendMaxBw;
    }

    public String getServerIp() {
        return serverIp;
    }

    public int getServerPort() {
        return serverPort;
    }

    public long getUserId() {
        return userId;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setUdp(boolean udp) {
        this.udp = udp;
    }

    /**
     * The SDK's configuration travels to the net tool as the run's extra data.
     */
    public void setSdkConfigInfo(String sdkConfigInfo) {
        this.extraData = sdkConfigInfo;
    }
}
