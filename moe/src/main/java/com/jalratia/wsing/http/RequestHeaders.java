/*
 * Builds the header map for API requests. It holds fixed version, platform and agent values,
 * device identifiers, a timestamp in seconds with a token hashed from it, an optional channel and
 * the user session. Device identifiers are computed once and kept in a static map.
 */
package com.jalratia.wsing.http;

import android.provider.Settings;
import android.text.TextUtils;

import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.HashUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.user.MoeUserDao;

import java.util.HashMap;
import java.util.Map;

public class RequestHeaders
{
	/**
	 * Holds UUID and IMEI after lookup; an empty stored value is looked up again on the next call.
	 */
	private static HashMap<String, String> cache = new HashMap<>();
	public static String channel ;

	public static Map<String, String> buildHeaders() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("Version","1.1.11");
		params.put("X-SESSION-KEY","YOUR_SESSION_KEY");
		params.put("User-Agent",getUserAgent());
		params.put("IMEI",getImei());

		String uuid = getUuid();
		// One timestamp feeds both Apptime and Token, so the two always agree.
		long apptime = getTimestamp();
		params.put("UUID",uuid);
		params.put("Platform","android");
		params.put("Apptime",String.valueOf(apptime));
		params.put("Token",createToken(apptime,uuid));

		// Channel is sent only when it has been set from outside this class.
		if(!TextUtils.isEmpty(channel)) {
			params.put("Channel",channel);
		}

		params.put("X-Session-ID", MoeUserDao.getUserSession());
		return  params;
	}

	private static String createToken(long apptime,String uuid) {
		// The hash input is the UUID, then the seconds timestamp, then a fixed salt string.
		return HashUtils.hash(uuid + apptime + "YOUR_TOKEN_SALT");
	}

	public static String getUserAgent(){
		return "MoeAndroid/client";
	}

	public static String getUuid(){
		String uuid = cache.get("UUID");

		try {
			if (TextUtils.isEmpty(uuid)){
				uuid = Settings.Secure.getString(MyApplication.getContext().getContentResolver(),
						Settings.Secure.ANDROID_ID);

				// The Android ID is rejected if it is empty, shorter than 15 characters or equal
				// to the listed constant; the ScreenUtils device id is tried instead.
				if (TextUtils.isEmpty(uuid) || uuid.equals("9774d56d682e549c") || uuid.length() < 15) {
					uuid = ScreenUtils.getDeviceId(MyApplication.getContext(), false);
					if (!TextUtils.isEmpty(uuid)) {
						// Every source except the default id is hashed before use.
						uuid = HashUtils.hash(uuid);
					}

					if (TextUtils.isEmpty(uuid)) {
						uuid = ScreenUtils.getDefaultId();
					}
				} else {
					uuid = HashUtils.hash(uuid);
				}

				// If a lookup throws, nothing is cached, and the value held so far is returned,
				// possibly null.
				cache.put("UUID", uuid);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return uuid;
	}

	private static String getImei(){
		String imei = cache.get("IMEI");

		try {
			if (TextUtils.isEmpty(imei)){
				imei = ScreenUtils.getImei(MyApplication.getContext());
				// The IMEI is stored even when empty, but an empty value is looked up again next
				// time.
				cache.put("IMEI", imei);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return imei;
	}

	private static long getTimestamp(){
		// Seconds since the epoch, not milliseconds.
		return System.currentTimeMillis() / 1000;
	}
}
