/*
 * Static readers for report fields: the time, the OS release, the network operator, the connection
 * type, the local IPv4 address and the front activity. Each one asks the system or AppFacade at
 * call time and keeps no state. Each falls back to an empty string, or "none", when the service or
 * value is missing.
 */
package com.zaltatro.fx.ums.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.zaltatro.fx.ums.model.CellInfo;
import com.zaltatro.shortvideo.common.base.AppFacade;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * The device facts the usage reports carry.
 */
public class DeviceInfo {

    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public static String getTimestamp() {
        // A new formatter is made on each call because SimpleDateFormat holds mutable state.
        // Locale.US keeps the digits ASCII, and the device's default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The network's MCC+MNC; empty when the device has no SIM network. */
    public static CellInfo getCellInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        CellInfo cell = new CellInfo();
        // getNetworkOperator gives the MCC and MNC as one digit string. It may be empty when the
        // device is not registered on a network.
        cell.mccMnc = tm == null || tm.getNetworkOperator() == null ? "" : tm.getNetworkOperator();
        return cell;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected network that is not Wi-Fi, ethernet included, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static boolean isWifiConnected(Context context) {
        return "wifi".equals(getNetworkType(context));
    }

    /** The device's first non-loopback IPv4 address, "" when none. */
    public static String getClientIp(Context context) {
        try {
            // Interfaces and addresses are scanned in the order the system lists them.
            // getNetworkInterfaces can return null, which Collections.list turns into the caught
            // NullPointerException.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            return "";
        }
        return "";
    }

    /** The class name of the activity in front, "" when none. */
    public static String getCurrentActivity(Context context) {
        // Only the class name is taken from whatever AppFacade reports as the activity on top.
        Activity top = AppFacade.getTopActivity();
        return top == null ? "" : top.getClass().getName();
    }
}
