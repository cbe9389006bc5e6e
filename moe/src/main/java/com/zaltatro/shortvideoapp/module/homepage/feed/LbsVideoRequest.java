/*
 * Requests a page of location-based videos. A caller stores the area code, city code and
 * coordinates on the instance and then calls send, which copies them into the body along with the
 * page, the user id when logged in and the device IMEI, and posts it through requestCdn. The
 * stored values stay in place across later sends until they are replaced.
 */
package com.zaltatro.shortvideoapp.module.homepage.feed;

import android.content.Context;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.fanxing.core.protocol.PagedRequestSender;

import org.json.JSONException;
import org.json.JSONObject;

public class LbsVideoRequest extends CacheableProtocol implements PagedRequestSender {

	private double longitude;
	private double latitude;
	/**
	 * Both codes default to "", so the body always carries these keys even when no code was set.
	 */
	private String areaCode = "";
	private String cityCode = "";

	public LbsVideoRequest(Context context) {
		super(context);
	}

	/**
	 * Despite its name it builds no URL; it only stores the area code that send puts under
	 * "area_code".
	 */
	public void buildUrl(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	@Override
	public void send(boolean refresh, int page, int pageSize, ResponseCallback callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", page);
			jsonObject.put("area_code", areaCode);
			jsonObject.put("city_code", cityCode);
			// Coordinates are sent as strings; unset values go as "0.0", and a longitude of 116.4
			// goes as "116.4".
			jsonObject.put("lon", String.valueOf(longitude));
			jsonObject.put("lat", String.valueOf(latitude));
			// pid is added only for a positive user id, so a value of 0 leaves the key out of the
			// body.
			if (UserSession.getUserId() > 0) {
				jsonObject.put("pid", UserSession.getUserId());
			}
			jsonObject.put("device", getImei());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		setNeedBaseUrl(false);
		// Passes the caller's callback straight through, with no wrapping and no APM timing,
		// unlike the focus feed requests.
		requestCdn("http://shortvideo.example/mfx-shortvideo/video/lbs", jsonObject, callback);
	}


	@Override
	protected FxConfigKey onAttach() {
		return FxConfigKeys.shortvideoVideoLbs;
	}
}
