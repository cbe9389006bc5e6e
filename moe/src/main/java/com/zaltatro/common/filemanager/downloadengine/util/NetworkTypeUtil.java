/*
 * Sorts the device's active connection into a short label: "wifi", "2G", "3G", "4G", "nonetwork"
 * or "unknown". getNetworkType hands the work straight to resolveNetworkType. isWifi compares
 * against that label, and Ethernet is also labelled "wifi", so isWifi returns true on Ethernet as
 * well.
 */
package com.zaltatro.common.filemanager.downloadengine.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.zaltatro.framework.component.debug.KGLog;

public class NetworkTypeUtil {
	
	public static boolean isWifi(Context context){
		return "wifi".equals(getNetworkType(context));
	}
	
	public static String getNetworkType(Context context) {
		String retValue = null;
		retValue = resolveNetworkType(context);
		return retValue;
	}

	private static String resolveNetworkType(Context context) {
		String retValue = null;
		ConnectivityManager connectivityManager = null;
		if (context != null) {
			try {
				connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		int networkType = 0;

		// A null context and a failed system-service lookup both end here and give "unknown".
		if (connectivityManager == null) {
			retValue = "unknown";
		} else {
			retValue = "unknown";
			NetworkInfo netInfo;
			try {
				// With no active network the result is "nonetwork", while an exception from this
				// lookup returns "unknown".
				netInfo = connectivityManager.getActiveNetworkInfo();
				if (netInfo == null)
					return "nonetwork";
			} catch (Exception e) {
				return retValue;
			}

			if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				retValue = "wifi";
			} else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
				retValue = "wifi";
			} else {
				// Any connection type other than Wi-Fi or Ethernet is treated as cellular and
				// graded by the radio technology that TelephonyManager reports.
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				networkType = tm.getNetworkType();
				switch (networkType) {
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
				case TelephonyManager.NETWORK_TYPE_CDMA:
					retValue = "2G";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case 17:
					retValue = "3G";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE: // lte实际为4g
					retValue = "4G";
					break;
				// Radio types not listed above are logged and reported as "3G" rather than
				// "unknown".
				default: {
					KGLog.d("kugou", "getNetworkType returns a unknown value:"
							+ networkType);
					retValue = "3G";
				}
				}
			}
		}
		return retValue;
	}
}
