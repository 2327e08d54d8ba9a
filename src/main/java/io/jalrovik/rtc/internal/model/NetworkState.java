/*
 * Describes a network connection as a type code, an address and a MAC byte array, with equality
 * over all three. NO_NETWORK uses type -1, the one type that isAvailable reports as no connection.
 */
package io.jalrovik.rtc.internal.model;

import java.net.InetAddress;
import java.util.Arrays;

public class NetworkState {
    public static final NetworkState NO_NETWORK
        = new NetworkState(Networks.TYPE_NONE, null, Networks.MAC_UNAVAILABLE);

    public final int mType;
    public final InetAddress mAddress;
    public final byte[] mMac;

    public NetworkState(int type, InetAddress address, byte[] mac) {
        mType = type;
        mAddress = address;
        mMac = mac;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof NetworkState) {
            NetworkState state = (NetworkState) o;
            return mType == state.mType &&
                (mAddress == null && state.mAddress == null || mAddress != null && mAddress.equals(state.mAddress)) &&
                (mMac == null && state.mMac == null || Arrays.equals(mMac, state.mMac));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Mixes the address hash and Arrays.hashCode of the MAC by xor and multiplication by
        // 1000003. States that are equal under equals have equal addresses and equal MAC contents,
        // so they get equal hashes.
        int value = mType;
        value ^= value >>> 32;
        value ^= 0xF4243;
        value *= 1000003;
        value ^= mAddress == null ? 0 : mAddress.hashCode();
        value *= 1000003;
        value ^= Arrays.hashCode(mMac); // Arrays.hashCode(null) returns 0.
        return value;
    }

    public boolean isAvailable() {
        return mType != Networks.TYPE_NONE;
    }
}
