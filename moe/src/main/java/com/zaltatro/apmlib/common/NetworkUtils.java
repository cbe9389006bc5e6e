/*
 * Reads the device's connection state through Android system services and reduces it to a few
 * labels. The labels are wifi for Wi-Fi and Ethernet, 2G, 3G or 4G from the telephony network
 * type, nonetwork when no network is active, and unknown when the service can't be reached.
 * getNetworkType and the private getNetworkTypeName apply the same mapping; the first uses a
 * caller's Context and the second uses ApmConfig's stored Context. isNetworkAvailable builds on
 * the private pair and so needs ApmConfig.initialize to have run. getLocalIp walks the network
 * interfaces for a non-loopback address of the chosen family.
 */
package com.zaltatro.apmlib.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zaltatro.apmlib.ApmLog;
import com.zaltatro.framework.component.debug.KGLog;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtils {

    /**
     * 判断wifi网络是否连接
     */
    public static boolean isWifiConnected(Context ctx) {
        boolean result = false;
        // A null Context yields false. Only the active network's type is checked, so Wi-Fi counts
        // only while it is the active network.
        if (ctx != null) {
            ConnectivityManager connManager = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getActiveNetworkInfo();
            result = mWifi != null && mWifi.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return result;
    }

    /**
     * 获取本地的iP地址是ipv4还是ipv6
     */
    public static String getLocalIp(boolean isIPv4) {
        try {
            // Returns the first non-loopback address of the requested family in interface
            // enumeration order, so with several interfaces the result depends on that order.
            // Link-local addresses are not skipped.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (isIPv4) {
                            if (inetAddress instanceof Inet4Address)
                                return inetAddress.getHostAddress();
                        } else {
                            if (inetAddress instanceof Inet6Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            if (KGLog.isDebug()) {
                ex.printStackTrace();
            }
        }
        // Both an enumeration failure and finding no matching address end here with the empty
        // string.
        return "";
    }

    /**
     * 获取网络通信类型(2G/3G/4G/WIFI)
     */
    public static String getNetworkType(Context context) {
        // Stays null when context is null or the service lookup throws, and the check below then
        // returns unknown.
        ConnectivityManager connectivityManager = null;
        if (context != null) {
            try {
                connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String strNetworkType = "unknown";
        if (connectivityManager == null) {
            return strNetworkType;
        }
        NetworkInfo networkInfo;
        try {
            // Any error here, OutOfMemoryError included, gives unknown. A null result means no
            // active network and gives nonetwork.
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return "nonetwork";
            }
        } catch (Exception | OutOfMemoryError e) {
            return strNetworkType;
        }

        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            strNetworkType = "wifi";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
            strNetworkType = "wifi";
        } else {
            // Every other active type is classified from the telephony network type; if there is
            // no TelephonyManager the result falls back to 3G.
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                int iNetworkType = telephonyManager.getNetworkType();
                switch (iNetworkType) {
                    // LTE is the only value mapped to 4G. For example, NETWORK_TYPE_HSPAP maps to
                    // 3G and NETWORK_TYPE_EDGE maps to 2G.
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        strNetworkType = "4G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        strNetworkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        strNetworkType = "2G";
                        break;
                    // Any value not listed, including NETWORK_TYPE_UNKNOWN and newer types such as
                    // NETWORK_TYPE_NR, is logged and reported as 3G.
                    default:
                        Log.d("kugou", "getNetworkType returns a unknown value:" + iNetworkType);
                        strNetworkType = "3G";
                        break;
                }
            } else {
                strNetworkType = "3G";
            }
        }
        return strNetworkType;
    }

    /**
     * 网络是否可用 net
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            // The ConnectivityManager comes from ApmConfig's stored Context, not from the
            // argument. Before initialize that Context is null, the call throws, and the catch
            // below turns this into false.
            ConnectivityManager connectivity = getConnectivityManager();
            if (connectivity != null) {
                NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                // Requires an active network that also reports isConnected.
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        // On Wi-Fi a DHCP ipAddress of 0 is taken as no assigned address, so the
                        // result stays false. This is the only place the context argument is used.
                        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(
                                Context.WIFI_SERVICE);
                        DhcpInfo info = wm.getDhcpInfo();
                        if ((info != null) && (info.ipAddress == 0)) {
                            return result;
                        }
                    }
                    // With the labels getNetworkTypeName can return, endsWith acts as equality.
                    // For example, wifi is a suffix of neither unknown nor nonetwork, so it yields
                    // true.
                    String strNetworkType = getNetworkTypeName(connectivity);
                    if (!"unknown".endsWith(strNetworkType) && !"nonetwork".endsWith(strNetworkType)) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Relies on the Context stored by ApmConfig.initialize.
     */
    private static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) ApmConfig.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Same mapping as getNetworkType, but the manager comes from the caller and the
     * TelephonyManager from ApmConfig's Context. It catches Exception only, not OutOfMemoryError,
     * and logs unknown types through ApmLog only when it is enabled.
     */
    private static String getNetworkTypeName(ConnectivityManager cm) {
        String strNetworkType = "unknown";
        if (cm == null)
            return strNetworkType;
        NetworkInfo networkInfo;
        try {
            networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) {
                return "nonetwork";
            }
        } catch (Exception e) {
            return strNetworkType;
        }

        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            strNetworkType = "wifi";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
            strNetworkType = "wifi";
        } else {
            TelephonyManager telephonyManager =
                    (TelephonyManager) ApmConfig.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                int iNetworkType = telephonyManager.getNetworkType();
                switch (iNetworkType) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        strNetworkType = "4G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        strNetworkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        strNetworkType = "2G";
                        break;
                    default:
                        if (ApmLog.enabled) {
                            ApmLog.debug("kugou", "getNetworkType returns a unknown value:" + iNetworkType);
                        }
                        strNetworkType = "3G";
                        break;
                }
            } else {
                strNetworkType = "3G";
            }
        }
        return strNetworkType;
    }

}
