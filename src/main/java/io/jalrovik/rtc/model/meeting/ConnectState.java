/*
 * Reports the outcome of a connection attempt as a Serializable value: a success flag, an address,
 * numeric state and network-type codes, and a reason string, with a toString for logging.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

public class ConnectState implements Serializable {

    public boolean enable;//true 成功  false不成功
    public String ipAddress;//ip地址
    public int code;//见枚举参考ConnectCallState
    public int networkType;//见枚举NetworkType
    public String reason;//原因 见ConnectCallReason

    @Override
    public String toString() {
        return "ConnectState{" +
                "enable=" + enable +
                ", ipAddress='" + ipAddress + '\'' +
                ", code=" + code +
                ", networkType=" + networkType +
                ", reason='" + reason + '\'' +
                '}';
    }
}
