/*
 * Records the local IP address that an OkHttp call's socket is bound to, by reading the call's
 * private fields through reflection after the request has run. It tries three field layouts in
 * order: "connection" on the call, "connection" under "transmitter", then "connection" under
 * "retryAndFollowUpInterceptor" and its "streamAllocation". If the socket is bound to a loopback
 * or wildcard address, it falls back to asking the device for an address from Wi‑Fi info or the
 * network interfaces. The result is stored in a field read through getLocalIpAddress(), with any
 * IPv6 zone suffix removed, and each intercepted call that finds a connection overwrites it.
 */
package okhttp3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import app.logging.StringBuilderUtil;
import app.logging.ExceptionLogger;

import app.reflect.ReflectUtils;

/**
 * 通过okhttp的拦截器尝试获取本报sdk localIpAddress
 */
public class RealCallInterceptor implements Interceptor {
    private final Logger logger = Logger.getLogger("RealCallInterceptor");
    private final String TAG = "RealCallInterceptor";
    private final Context mContext;
    private String localIpAddress;

    public RealCallInterceptor(Context context) {
        this.mContext = context;
    }

    public String getLocalIpAddress() {
        return localIpAddress;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The chain proceeds before any reflection, so the fields below are read after the request
        // has run; the response is passed back unchanged.
        Response response = chain.proceed(request);
        Call realCall = chain.call();
        Connection connection = null;

        //get socket address from connection object
        if (ReflectUtils.getFieldValue(realCall, "connection") != null) {
            logger.info("read local address from connection");
            connection = (Connection) ReflectUtils.getFieldValue(realCall, "connection");
        }
        //get socket address from transmitter object
        else if (ReflectUtils.getFieldValue(realCall, "transmitter") != null) {
            logger.info("read local address from transmitter");
            Object transmitter = ReflectUtils.getFieldValue(realCall, "transmitter");
            connection = (Connection) ReflectUtils.getFieldValue(transmitter, "connection");
        }
        //if the value of field "transmitter" is null.
        else if (ReflectUtils.getFieldValue(realCall, "retryAndFollowUpInterceptor") != null) {
            logger.info("read local address from retryAndFollowUpInterceptor");
            Object retryAndFollowUpInterceptor = ReflectUtils.getFieldValue(realCall, "retryAndFollowUpInterceptor");
            Object streamAllocation = ReflectUtils.getFieldValue(retryAndFollowUpInterceptor, "streamAllocation");
            // streamAllocation can be null even when its holder exists, so the cast read is
            // guarded.
            if (streamAllocation != null) {
                connection = (Connection) ReflectUtils.getFieldValue(streamAllocation, "connection");
            }
        } else {
            logger.info("don't handle read local address");
        }

        // With no connection found, localIpAddress keeps whatever an earlier call stored, possibly
        // null.
        if (connection != null) {
            Socket socket = connection.socket();
            InetAddress inetAddress = socket.getLocalAddress();

            boolean isLoopBackAddress = inetAddress.isLoopbackAddress();
            boolean isAnyLocalAddress = inetAddress.isAnyLocalAddress();
            if (!(isLoopBackAddress || isAnyLocalAddress)) {
                logger.info("find bind socket ip address.");
                this.localIpAddress = inetAddress.getHostAddress();
            } else {
                logger.info("find loopback or any address.");
                this.localIpAddress = getLocalIpAddress(mContext);
            }
        }
        // Strips an IPv6 scope suffix from whichever source produced the address, e.g.
        // "fe80::1%wlan0" becomes "fe80::1".
        if (!TextUtils.isEmpty(this.localIpAddress) && this.localIpAddress.contains("%")) {
            logger.info(StringBuilderUtil.newBuilder("find ipv6 zone id. localIpAddress: ").append(this.localIpAddress).toString());
            this.localIpAddress = this.localIpAddress.substring(0, this.localIpAddress.indexOf("%"));
        }
        return response;
    }

    /**
     * 获取本地IP
     */
    private String getLocalIpAddress(Context context) {
        // Wi‑Fi is checked before mobile; any exception in either path, such as a null
        // NetworkInfo, is logged and yields null.
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            if (connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
                WifiInfo wifiInfo = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                logger.info("find wifi ip.");
                // The int from WifiInfo is turned into a dotted IPv4 string.
                return Formatter.formatIpAddress(ipAddress);
            } else if (connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected()) {
                //第一次遍历出第一个非环回IPV4地址
                List<NetworkInterface> niList = Collections.list(NetworkInterface.getNetworkInterfaces());
                // Every interface is searched for an IPv4 address before any other non-loopback
                // address is accepted.
                for (NetworkInterface intf : niList) {
                    List<InetAddress> addressList = Collections.list(intf.getInetAddresses());
                    for (InetAddress address : addressList) {
                        if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                            logger.info("find network ipv4 address.");
                            return address.getHostAddress();
                        }
                    }
                }
                //第一次循环没有获取到，再次尝试遍历接口获取getInetAddresses的第一个非环回IP
                for (NetworkInterface intf : niList) {
                    List<InetAddress> addressList = Collections.list(intf.getInetAddresses());
                    for (InetAddress address : addressList) {
                        if (!address.isLoopbackAddress()) {
                            logger.info("find network address.");
                            return address.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, StringBuilderUtil.newBuilder("getLocalIpAddress fail : "), logger);
            return null;
        }
        // Reached when neither Wi‑Fi nor mobile is connected, or when no interface has a
        // non-loopback address.
        logger.info("not found usable network.");
        return null;
    }
}
