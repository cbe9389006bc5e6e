/*
 * Classifies the active connection into one of the NetworkType strings. ConnectivityManager
 * decides between no network and Wi-Fi, and the telephony radio type decides between 2G and
 * everything else. The other helpers build on that result: availability means any type but
 * unknown, the subscriber-ID code is read only off Wi-Fi, and the WAP check runs only on 2G.
 */
package com.zaltatro.framework.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetWorkUtil {
	private NetWorkUtil() {
	}

	/**
	 * Returns 0 when offline, on Wi-Fi, for an unmatched prefix, or when any call throws. It
	 * returns 3 when the subscriber ID is null, and otherwise 1, 2 or 3 according to the prefix
	 * group that matches.
	 */
	public static int getOperators(Context context) {
		int OperatorsName = 0;
		try {
			if (isNetworkAvailable(context)
					&& !NetworkType.WIFI.equals(NetWorkUtil.getNetworkType(context))) {
				TelephonyManager m = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				String IMSI = m.getSubscriberId();
				if (IMSI == null) {
					OperatorsName = 3;
				} else {
					if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
							|| IMSI.startsWith("46007")) {
						OperatorsName = 1;
					} else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
						OperatorsName = 2;
					} else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")) {
						OperatorsName = 3;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return OperatorsName;
	}

	public static boolean isNetworkAvailable(Context context) {
		final String nettype = getNetworkType(context);
		// Only "unknown" yields false, since none of the other type strings is a suffix of
		// "unknown".
		if ("unknown".endsWith(nettype)) {
			return false;
		} else {
			return true;
		}
	}

	public static String getNetworkType(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		if (netInfo == null) {
			return NetworkType.UNKNOWN;

		}
		if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetworkType.WIFI;
		}
		TelephonyManager tManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Only the five radio types below count as 2G. Any other radio type, including one the
		// telephony service reports as unknown, is returned as 3G.
		switch (tManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NetworkType.NET_2G;
		}
		return NetworkType.NET_3G;
	}

	public static boolean isCmwap(Context context) {
		boolean isWAPType = false;
		String currentNetworkType = NetWorkUtil.getNetworkType(context);
		if (NetworkType.NET_2G.equals(currentNetworkType)) {
			try {
				ConnectivityManager connectMgr = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connectMgr == null) {
					return false;
				} else {
					NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					// True only for a connected mobile network whose extra info equals "cmwap"
					// ignoring case; any exception leaves the result false.
					if (mobNetInfo != null && mobNetInfo.isConnected() && NetworkType.NET_CMWAP.equalsIgnoreCase(mobNetInfo.getExtraInfo())) {
						isWAPType = true;
					}
				}
			} catch (Exception ex) {
			}
		}
		return isWAPType;
	}

	public static class NetworkType {
		/**
		 * 网络不可用
		 */
		public static final String UNKNOWN = "unknown";
		/**
		 * Wap网络
		 */
		public static final String NET_CMWAP = "cmwap";
		/**
		 * Net网络
		 */
		public static final String NET_CMNET = "cmnet";
		/**
		 * 2G网络
		 */
		public static final String NET_2G = "2G";
		/**
		 * 3G和3G以上网络，或统称为快速网络
		 */
		public static final String NET_3G = "3G";
		/**
		 * Wifi网络
		 */
		public static final String WIFI = "wifi";
	}
}
