/*
 * Finds the device's network identity. It scans the host's network interfaces for the first usable
 * IPv4 address and that interface's hardware address, and it reads the Wi-Fi address, gateway and
 * signal level through WifiManager. parse ties these together: it checks the NetworkInfo for a
 * connection first, then calls getSelfAddress, which runs getAddressByname with no name filter,
 * and builds a NetworkState from the connection type plus the address and MAC found. No state is
 * kept between calls beyond the static constants and the logger, so every call queries the system
 * again.
 */
package io.jalrovik.rtc.internal.model;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.logging.Logger;

import app.logging.StringBuilderUtil;

/**
 * get network interface instance, like ip mac
 */
public class Networks
{
    /**
     * Dotted text of the IPv4 wildcard address; getAddressByname rejects any candidate whose host
     * address equals this text.
     */
    public static final String IP_UNAVAILABLE = "0.0.0.0";

    public static final int TYPE_NONE = -1;

    /**
     * One shared empty array used when an interface reports no MAC, so a NetworkIf built by
     * getAddressByname never holds a null mMac.
     */
    public static final byte[] MAC_UNAVAILABLE = {};
    
    private final static String LOGGER_NAME = "Networks";

    private static final Logger LOGGER = Logger.getLogger( LOGGER_NAME );

    /**
     * Reads the int as four bytes, lowest byte first; for example 0x0100A8C0 gives 192.168.0.1.
     * Masking with 0xFF after each shift keeps the top byte in 0..255 even though >> carries the
     * sign bit.
     */
    private static String formatIp(final int intIp)
    {
        return (intIp & 0xFF) + "." + (intIp >> 8 & 0xFF) + "." + (intIp >> 16 & 0xFF) + "." + (intIp >> 24 & 0xFF);
    }

    /**
     * get internet interface instance by name
     *
     * @param pName interface name prefix, may be null
     *
     * @return null if not found
     */
    private static NetworkIf getAddressByname( final String pName )
    {
        Enumeration<NetworkInterface> ifs = null;
        // A failure here is only printed, which leaves ifs null so the method returns null, the
        // same result as finding nothing.
        try {
            ifs = NetworkInterface.getNetworkInterfaces();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if ( ifs == null )
        {
            return null;
        }
        while ( ifs.hasMoreElements() )
        {
            final NetworkInterface myif = ifs.nextElement();

            // Per-interface defaults: empty MAC and treated as down. They stay in place if isUp or
            // getHardwareAddress throws.
            byte[] myif_mac = Networks.MAC_UNAVAILABLE;
            boolean isup = false;

            if (myif != null) {
                try {
                    final boolean up = myif.isUp();

                    myif_mac = myif.getHardwareAddress();
                    if (myif_mac == null) {
                        myif_mac = Networks.MAC_UNAVAILABLE;
                    }
                    // isup is set only after getHardwareAddress succeeds, so a throw there leaves
                    // even a running interface counted as down.
                    isup = up;
                } catch (SocketException ex) {
                    ex.printStackTrace();
                }
            }

            // An interface is skipped only when it is down, a non-empty prefix was given, and its
            // name does not start with that prefix. With a null or empty prefix, as getSelfAddress
            // passes, every interface is searched whether up or down.
            if ( !isup && pName != null && pName.length() > 0
                         && !myif.getName().startsWith( pName ) )
            {
                continue;
            }

            Enumeration<InetAddress> addrs = myif.getInetAddresses();
            while ( addrs.hasMoreElements() )
            {
                InetAddress inetaddr = addrs.nextElement();
                // Takes the first IPv4 address that is not loopback, link-local or wildcard. IPv6
                // addresses are passed over, and which interface wins depends on the system's
                // enumeration order.
                if( inetaddr instanceof Inet4Address
                            && !invalidIp( inetaddr )
                            && !IP_UNAVAILABLE.equals( inetaddr.getHostAddress()))
                {
                    return new NetworkIf( myif_mac, inetaddr );
                }
            }
        }
        return null;
    }

    /**
     * Searches every interface and returns null when none has a qualifying IPv4 address.
     */
    public static NetworkIf getSelfAddress() {
        return getAddressByname(null);
    }

    public static String getWiFiGateWay(Context context) {
        WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        if(null != wifiMgr)
        {
            // Formatter.formatIpAddress reads the int lowest byte first, like formatIp. null is
            // returned only when the Wi-Fi service is missing.
            DhcpInfo dhcpInfo = wifiMgr.getDhcpInfo();
            return Formatter.formatIpAddress(dhcpInfo.gateway);
        }
        return null;
    }


    public static String getWifiIP(Context context){
        WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        if ( null != wifiMgr )
        {
            WifiInfo wi = wifiMgr.getConnectionInfo ();
            // Converted with formatIp; null is returned only when no WifiManager is available.
            int intIp = wi.getIpAddress ();
            return formatIp (intIp);
        }
        return null;
    }


    public static int getWifiSignalLevel(Context context) {
        WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        if ( null != wifiMgr )
        {
            WifiInfo wi = wifiMgr.getConnectionInfo ();
            int rssi = wi.getRssi();
            // Maps the RSSI onto five levels, 0 to 4. The fallback of 0 below cannot be told apart
            // from the weakest real level.
            return WifiManager.calculateSignalLevel(rssi, 5);
        }
        return 0;
    }

    /**
     * True for loopback (127.x), link-local (169.254.x) and the wildcard address.
     */
    private static boolean invalidIp(InetAddress inetaddr) {
        return inetaddr.isLoopbackAddress() || inetaddr.isLinkLocalAddress()
                    || inetaddr.isAnyLocalAddress();
    }

    /**
     * Pairs one interface's MAC bytes with one of its addresses; the array is kept by reference.
     */
    public static class NetworkIf {
        public final byte[] mMac;
        public final InetAddress mAddress;

        public NetworkIf( byte[] pMac, InetAddress inetAddress )
        {
            mMac = pMac;
            mAddress = inetAddress;
        }
    }

    public static NetworkState parse( NetworkInfo networkInfo )
    {
        // There are three outcomes: NO_NETWORK for missing or disconnected info, NO_NETWORK when
        // no interface yields an address, and otherwise a state built from the info's type.
        if(null == networkInfo || !networkInfo.isConnected()) {
            return NetworkState.NO_NETWORK;
        }

        final int type = networkInfo.getType();

        final NetworkIf nif;
        if ( (nif = getSelfAddress () ) == null )
        {
            return NetworkState.NO_NETWORK;
        }

        LOGGER.info( StringBuilderUtil.newBuilder( "NetworkState pase result, nif.mAddress:")
                .append(nif.mAddress).append(", nif.mMac:").append(nif.mMac).toString());

        return new NetworkState(type, nif.mAddress, nif.mMac);
    }

}
