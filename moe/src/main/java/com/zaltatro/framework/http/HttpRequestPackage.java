/*
 * Base for requests whose parameters travel in a GET query string. Subclasses fill the ordered
 * parameter map, and this class supplies the shared header and the timeout settings, which are
 * chosen from the current network type.
 */
package com.zaltatro.framework.http;

import com.zaltatro.framework.component.base.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Set;

public abstract class HttpRequestPackage implements RequestPackage {
	
	/**
	 * The insertion order of this map sets the order of the pairs in the query string.
	 */
	protected LinkedHashMap<String, Object> mParams;
	
	public HttpRequestPackage() {
	}
	
	@Override
	public String getGetRequestParams() {
		String url = "";
		// Builds "?k1=v1&k2=v2". Keys and values are URL-encoded as UTF-8. With an
		// empty map, deleting the last character removes the "?" and the result is "". With a null
		// map the result is also "".
		if(mParams != null && mParams.size() >= 0) {
			StringBuilder builder = new StringBuilder();
			builder.append("?");
			Set<String> keys = mParams.keySet();
			for (String key : keys) {
				// A null value is encoded as the text "null".
				builder.append(encode(String.valueOf(key))).append("=").append(encode(String.valueOf(mParams.get(key)))).append("&");
			}
			// For example, {a=1, b=x y} gives "?a=1&b=x+y" once the trailing "&" is deleted.
			builder.deleteCharAt(builder.length() - 1);
			url = builder.toString();
		}
		
		return url;	
	}
	
	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	public LinkedHashMap<String, Object> getParams() {
		return mParams;
	}
	
	public void setParams(LinkedHashMap<String, Object> params) {
		this.mParams = params;
	}
	
	@Override
	public Hashtable<String, String> getRequestHeaders() {
		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("Charsert", "UTF-8");
		return headers;
	}
	
	@Override
	public Hashtable<String, Object> getSettings() {
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		String netType = NetWorkUtil.getNetworkType(BaseApplication.getBaseContext());
		// Timeouts are 30000 on Wi-Fi and 50000 on any other network type, including none.
		if (NetWorkUtil.NetworkType.WIFI.equals(netType)) {
			params.put("conn-timeout", 30000);
			params.put("socket-timeout", 30000);
		} else {
			params.put("conn-timeout", 50000);
			params.put("socket-timeout", 50000);
		}
		return params;
	}
}
