/*
 * Labels the active connection "unknown", "wifi", "2G" or "3G" from the platform connectivity and
 * telephony services. Two checks build on that label: whether any network is up, and whether a
 * connected 2G mobile link reports "cmwap" as its extra info.
 */
package com.studio.autoupdate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    // 判断网络状态
    public static boolean isConnected(final Context context) {
        String nt = getNetworkType(context);
        // Only "unknown" gives false, because none of the other labels is a suffix of it.
        return !"unknown".endsWith(nt);
    }

    /**
     * 获取网络类型
     * @param context
     * @return "unknown","wifi","2G","3G"。
     */
    public static String getNetworkType(final Context context) {
        String netType = "unknown";
        ConnectivityManager cm = (ConnectivityManager) context
        		.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means no connection and maps to "unknown".
        if (activeNetwork == null) {
            netType = "unknown";
        } else if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = "wifi";
        } else {
            // Any active network that is not Wi-Fi, whatever its connectivity type, is classified
            // by the telephony network type.
            TelephonyManager tm = (TelephonyManager) context
            		.getSystemService(Context.TELEPHONY_SERVICE);
            int type = tm.getNetworkType();
            switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                netType = "2G";
                break;
            default:
                // every other mobile network type is reported as 3G
                netType = "3G";
                break;
            }
        }
        return netType;
    }


    public static boolean isCmwapProxy(final Context context) {
        boolean result = false;
        String nt = getNetworkType(context);
        // Checked only on 2G; on Wi-Fi or 3G the result stays false and the mobile network is not
        // queried.
        if ("2G".equals(nt)) {
            // Any exception during the lookups is swallowed and leaves the result false.
            try {
                ConnectivityManager connectMgr = (ConnectivityManager) context
                		.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectMgr != null) {
                    NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (mobNetInfo != null && mobNetInfo.isConnected()) {
                        result = "cmwap".equalsIgnoreCase(mobNetInfo.getExtraInfo());
                    }
                }
            } catch (Exception e) {
            }
        }
        return result;
    }



}
