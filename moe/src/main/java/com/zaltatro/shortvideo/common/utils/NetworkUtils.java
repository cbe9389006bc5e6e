/*
 * Reports connectivity from ConnectivityManager and TelephonyManager. getNetworkType returns
 * "unknown", "nonetwork", "wifi", "2G", "3G" or "4G". A null context or failed lookup gives
 * "unknown", and no active network gives "nonetwork". Wi-Fi and Ethernet both give "wifi", and
 * cellular links are bucketed by radio type. isWifiNetwork builds on that label, so it is also
 * true on Ethernet, while isWifiConnected checks the active network's type directly and is true
 * only for TYPE_WIFI. isNetworkConnected returns the active network's connected state, and false
 * on any exception.
 */
package com.zaltatro.shortvideo.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

public class NetworkUtils {
	public static String getNetworkType(Context context) {
		return resolveNetworkType(context);
	}

	private static String resolveNetworkType(Context context) {
		ConnectivityManager cm = null;
		try {
			if (context != null) {
				cm = (ConnectivityManager) context
						.getSystemService(context.CONNECTIVITY_SERVICE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// cm can only be non-null here if context was non-null, so the context used below for
		// TelephonyManager is non-null too.
		if (cm == null)
			return "unknown";

		NetworkInfo netInfo = null;

		try {
			netInfo = cm.getActiveNetworkInfo();
			// A null active network means no connection; exceptions and OutOfMemoryError from the
			// query map to "unknown" instead of propagating.
			if (netInfo == null)
				return "nonetwork";
		} catch (Exception e) {
			return "unknown";
		} catch (OutOfMemoryError e) {
			return "unknown";
		}

		if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";

		} else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
			return "wifi";

		} else {
			// Any type other than Wi-Fi or Ethernet is classified by the radio network type.
			// Example: NETWORK_TYPE_LTE gives "4G" and NETWORK_TYPE_EDGE gives "2G".
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(context.TELEPHONY_SERVICE);
			int nType = tm.getNetworkType();
			switch (nType) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return "2G";
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
				return "3G";
			case TelephonyManager.NETWORK_TYPE_LTE:
				return "4G";
			default:
			    // Codes not listed above are logged when verbose and reported as "3G".
			    if(KgmvLog.verboseFlag){
			      KgmvLog.logDebug("kugou", "getNetworkType returns a unknown value:" + nType);
			    }
				return "3G";
			}
			
		}

	}

	public static boolean isNetworkConnected(Context context) {
		boolean isNetworkConnected = false;
		try {
			if (context != null) {
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm != null) {
					NetworkInfo ni = cm.getActiveNetworkInfo();
					if (ni != null) {
						isNetworkConnected = ni.isConnected();
					}
				}
			}
		} catch (Exception e) {
			if(KgmvLog.verboseFlag){
			    KgmvLog.logError(Log.getStackTraceString(e));
			}
		}

		return isNetworkConnected;
	}
	
	public static boolean isWifiNetwork(Context context) {
        return "wifi".equals(NetworkUtils.getNetworkType(context));
    }
	
	/**
	 * A null context skips every check and returns false.
	 */
	public static boolean isWifiConnected(Context context) {
        boolean isWifiConnected = false;
        if(context != null){
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            try {
                // A failure here leaves networkInfo null, which yields false.
                networkInfo = connectivityManager.getActiveNetworkInfo();    
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (networkInfo != null) {
                switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    isWifiConnected = true;
                    break;
                default:
                    isWifiConnected = false;
                    break;
                }
            } else {
                isWifiConnected = false;
            }
        }

        return isWifiConnected;
    }
}
