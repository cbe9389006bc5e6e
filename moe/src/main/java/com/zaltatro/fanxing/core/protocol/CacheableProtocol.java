/*
 * Base class for this app's HTTP protocol calls, with an on-disk response cache shared by every
 * instance. A request is routed either inline or onto the inherited executor, may have its URL
 * replaced by a configured value, gets a base host prepended and its parameters signed, and is
 * sent through HttpRequests. ResponseHandler reads the server's JSON envelope, turns it into a
 * success or a coded failure, stores usable payloads in the cache, and hands them to a
 * ResponseCallback. Results reach the callback either on the thread that ran the request or posted
 * to the main handler, always before onComplete. The nested handler classes turn the delivered
 * data string into JSON values, Gson objects or lists.
 */
package com.zaltatro.fanxing.core.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.fanxing.core.ack.retry.AckModeManager;
import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.fanxing.core.common.http.HttpRequests;
import com.zaltatro.fanxing.core.common.widget.BanNotifier;
import com.zaltatro.fanxing.core.common.utils.CacheDirUtils;
import com.zaltatro.fanxing.core.modul.user.event.AccountNoticeEvent;
import com.zaltatro.fanxing.core.protocol.config.CdnStartConfigProtocol;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class CacheableProtocol extends ThreadHelper {

	/**
	 * Overwritten by resolveBaseUrl before every network request, so a value passed to setBaseUrl
	 * does not survive until the next send.
	 */
	private String baseUrl;

	private boolean useAlternateBase;

	/**
	 * Static so all instances share one cache; it stays null until a constructor that receives a
	 * Context opens it successfully.
	 */
	private static FileCache diskCache = null;

	/**
	 * When true, callbacks run on the thread that handled the request; when false, they are posted
	 * to the main handler.
	 */
	private boolean asyncResponse = false;

	/**
	 * When true, sends compute a cache key so that ResponseHandler can store successful payloads
	 * under it.
	 */
	private boolean cacheEnabled = false;

	/**
	 * Makes ResponseHandler read success from the "status" field (value 1) instead of the "code"
	 * field (value 0).
	 */
	private boolean useStatusForParse = false;

	private boolean needBaseUrl = true;

	/**
	 * Key taken from a KeySource context; ResponseHandler uses it to unregister this protocol when
	 * a request finishes.
	 */
	private String bindKey;

	/**
	 * While true, ResponseHandler drops results and errors instead of delivering them, though it
	 * still writes successful payloads to the cache.
	 */
	private boolean discardResponses;

	public CacheableProtocol(Context context, boolean enableCacheData, boolean asyncResponse) {

		// Registration happens before the context is swapped for the application context, because
		// only the original context can be a KeySource.
		if (context instanceof KeySource) {
			bindKey = ((KeySource) context).getKey();
			ProtocolRegistry.getInstance().register(this, bindKey);
		}

		if (context != null) {
			context = context.getApplicationContext();
		}

		cacheEnabled = enableCacheData;
		this.asyncResponse = asyncResponse;

		// Locks on the class so that concurrent constructors open the shared cache at most once;
		// if opening throws, diskCache stays null and a later constructor tries again.
		synchronized (CacheableProtocol.class) {
			if (context != null && diskCache == null) {
				File path = CacheDirUtils.getCacheDir(context, "protocol");
				if (path != null) {
					if (!path.exists()) {
						path.mkdirs();
					} else {
						// Deletes a plain file sitting where the cache directory should be, so
						// that mkdirs can create the directory.
						if (path.isFile()) {
							path.delete();
						}
						path.mkdirs();
					}
					try {
						// The last argument is 15 × 1024 × 1024 = 15,728,640.
						diskCache = FileCache.open(path, 1, 15 * 1024 * 1024);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public CacheableProtocol(Context context) {
		this(context, false, false);
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	protected static boolean isCdnPath(String url) {
		return !TextUtils.isEmpty(url) && url.contains("/cdn/");
	}

	public void setAsyncResponse(boolean asyncResponse) {
		this.asyncResponse = asyncResponse;
	}

	public void setCacheEnabled(boolean enableCacheData) {
		this.cacheEnabled = enableCacheData;
	}

	protected void requestData(String url, JSONObject params, ResponseCallback callback) {
		dispatchRequest(false, url, params, callback);
	}

	/**
	 * Paths containing "/cdn/" go to sendRequest, which puts the signed body in the query string;
	 * all others go to sendRequestWithHeaders, which sends RequestParams with a reqNo header.
	 */
	protected void dispatchRequest(boolean useCache, String url, JSONObject params, ResponseCallback callback) {
		if (isCdnPath(url)) {
			dispatchCdnOnExecutor(useCache, url, params, callback);
		} else {
			dispatchOnExecutor(useCache, url, params, callback);
		}
	}

	/**
	 * Same as requestData, except that it never takes the CDN route.
	 */
	protected void requestDataAsync(String url, JSONObject params, ResponseCallback callback) {
		dispatchOnExecutor(false, url, params, callback);
	}

	/**
	 * Runs on the caller's thread with no cache key and with asyncResponse forced to true, so the
	 * response is never cached and the callback runs on the thread that handles the response.
	 */
	protected void requestPlain(String url, JSONObject params, ResponseCallback callback) {
		if (checkNetwork(callback, true)) {
			resolveBaseUrl();
			String requestUrl = buildUrl(url);
			ResponseHandler handler = new ResponseHandler(null, true, requestUrl, callback, this);
			RequestParams paramsToSend = buildParams(params);
			handler.setUseStatusForParse(useStatusForParse);
			HttpRequests.get(null, requestUrl, paramsToSend, handler);
		}
	}

	protected void requestFormPost(String url, JSONObject params, ResponseCallback callback) {
		if (checkNetwork(callback, true)) {
			resolveBaseUrl();
			String requestUrl = buildUrl(url);
			ResponseHandler handler = new ResponseHandler(null, true, requestUrl, callback, this);
			handler.setUseStatusForParse(useStatusForParse);
			RequestParams paramsToSend = buildParams(params);
			Header[] headers = {new BasicHeader("charset", "utf-8")};
			HttpRequests.get(null, requestUrl, headers, paramsToSend, "application/x-www-form-urlencoded", handler); // this overload posts the params
		}
	}

	/**
	 * Takes cacheEnabled and asyncResponse before the executor hop, so setter calls made after
	 * queuing do not change a request that is already waiting.
	 */
	protected void dispatchOnExecutor(final boolean useCache, final String url, final JSONObject params,
									  final ResponseCallback callback) {
		final boolean cacheData = cacheEnabled;
		final boolean asyncResponse = this.asyncResponse;
		executor.execute(new Runnable() {

			@Override
			public void run() {
				refreshConfig();
				String requestUrl = url;
				// When a subclass supplies a config key and the configured string is non-empty,
				// that string replaces the given url.
				if (onAttach() != null) {
					String configUrl = getConfigUrl(onAttach());
					if (!TextUtils.isEmpty(configUrl)) {
						requestUrl = configUrl;
					}
				}
				// With useCache set, only the disk cache is read and no network request is made.
				if (!useCache) {
					sendRequestWithHeaders(cacheData, asyncResponse, requestUrl, params, callback);
				} else {
					String cacheKey = buildCacheKey(requestUrl, params);
					deliverCached(cacheKey, callback);
				}
			}
		});
	}

	/**
	 * Runs on the caller's thread, and its setAsyncResponse(true) persists, so every later request
	 * from this instance also delivers inline.
	 */
	protected void dispatchSync(boolean useCache, String url, JSONObject params, final ResponseCallback callback) {
		setAsyncResponse(true);
		final boolean cacheData = cacheEnabled;
		final boolean asyncResponse = this.asyncResponse;
		refreshConfig();
		String configUrl = onAttach() == null ? null : getConfigUrl(onAttach());
		String requestUrl = TextUtils.isEmpty(configUrl) ? url : configUrl;
		if (!useCache) {
			sendRequestWithHeaders(cacheData, asyncResponse, requestUrl, params, callback);
		} else {
			String cacheKey = buildCacheKey(requestUrl, params);
			deliverCached(cacheKey, callback);
		}
	}

	/**
	 * CDN counterpart of dispatchSync: it sends through sendRequest and, like dispatchSync, leaves
	 * asyncResponse set to true.
	 */
	protected void dispatchSyncConfig(boolean useCache, String cdnUrl, JSONObject params, ResponseCallback callback) {
		setAsyncResponse(true);
		final boolean cacheData = cacheEnabled;
		final boolean asyncResponse = this.asyncResponse;
		refreshConfig();
		String configUrl = getConfigUrl(onAttach());
		if (!useCache) {
			sendRequest(cacheData, asyncResponse, !TextUtils.isEmpty(configUrl) ? configUrl : cdnUrl, params, callback);
		} else {
			String path = !TextUtils.isEmpty(configUrl) ? configUrl : cdnUrl;
			String cacheKey = buildCacheKey(path, params);
			deliverCached(cacheKey, callback);
		}
	}

	protected void requestCdn(String url, JSONObject params, ResponseCallback callback) {
		dispatchCdnOnExecutor(false, url, params, callback);
	}

	protected void dispatchCdnOnExecutor(final boolean useCache, final String url, final JSONObject params,
										 final ResponseCallback callback) {
		final boolean cacheData = cacheEnabled;
		final boolean asyncResponse = this.asyncResponse;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				refreshConfig();
				String configUrl = getConfigUrl(onAttach());
				if (!useCache) {
					sendRequest(cacheData, asyncResponse, !TextUtils.isEmpty(configUrl) ? configUrl : url, params, callback);
				} else {
					String path = !TextUtils.isEmpty(configUrl) ? configUrl : url;
					String cacheKey = buildCacheKey(path, params);
					deliverCached(cacheKey, callback);
				}
			}
		});
	}

	/**
	 * The cache key comes from the url before the base host is added, so it matches the key that
	 * the cache-only path computes for the same url and params.
	 */
	private void sendRequest(boolean cacheData, boolean asyncResponse, String url, JSONObject params, ResponseCallback
			callback) {
		if (checkNetwork(callback, asyncResponse)) {
			String cacheKey = null;
			if (cacheData) {
				cacheKey = buildCacheKey(url, params);
			}
			String jsonParams = buildBodyString(params);
			resolveBaseUrl();
			String requestUrl = buildUrl(url);
			// Joins the signed body as the query string: "h/p?a=1" becomes "h/p?a=1&body",
			// "h/p?a=1&" becomes "h/p?a=1&body", and "h/p" becomes "h/p?body".
			if (!TextUtils.isEmpty(requestUrl)) {
				if (requestUrl.contains("?")) {
					if (requestUrl.endsWith("&")) {
						requestUrl = requestUrl + jsonParams;
					} else {
						requestUrl = requestUrl + "&" + jsonParams;
					}
				} else {
					requestUrl = requestUrl + "?" + jsonParams;
				}
				AckModeManager.getInstance().recordUrl(requestUrl);
				ResponseHandler handler = new ResponseHandler(cacheKey, asyncResponse, requestUrl, callback, this);
				handler.setUseStatusForParse(useStatusForParse);
				HttpRequests.getWithoutContext(requestUrl, handler);
			}
		}
	}

	private void sendRequestWithHeaders(boolean cacheData, boolean asyncResponse, String url, JSONObject params,
										ResponseCallback callback) {
		if (checkNetwork(callback, asyncResponse)) {
			String cacheKey = cacheData ? buildCacheKey(url, params) : null;
			resolveBaseUrl();
			String requestUrl = buildUrl(url);
			AckModeManager.getInstance().recordUrl(requestUrl);
			RequestParams paramsToSend = buildParams(params);
			Header[] header = {new BasicHeader("reqNo", DisplayUtils.newRequestNo())};
			ResponseHandler handler = new ResponseHandler(cacheKey, asyncResponse, requestUrl, callback, this);
			handler.setRequestHeaders(header);
			handler.setUseStatusForParse(useStatusForParse);
			// Marks the handler mutable only for subclasses that implement ProtocolMarker.
			handler.setMutable(this instanceof ProtocolMarker);
			HttpRequests.getWithContext(null, requestUrl, header, paramsToSend, handler);
		}
	}

	/**
	 * A missing or empty entry becomes error 400099 with type "E4"; either way onComplete follows.
	 * The thread is chosen by the current asyncResponse field, not by a value taken earlier.
	 */
	private void deliverCached(final String cacheKey, final ResponseCallback callback) {
		final FileCache.CacheEntry cacheData = getCached(cacheKey);
		final boolean hasError = cacheData == null || TextUtils.isEmpty(cacheData.data);
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				if (hasError) {
					callback.deliverError(400099, "E4", "no cache!", null, true);
				} else {
					callback.deliver(cacheData.data, cacheData.lastModified, true);
				}
				callback.onComplete();
			}
		};
		if (asyncResponse) {
			runnable.run();
		} else {
			postToMain(runnable);
		}
	}

	private void resolveBaseUrl() {
		if (useAlternateBase) {
			baseUrl = ServerUrls.getServiceHost();
		} else {
			baseUrl = (this instanceof CdnStartConfigProtocol) ? ServerUrls.getMainHost() : AppPaths.getDefaultBaseUrl();
			if (!baseUrl.endsWith("mfx")) {
				if (baseUrl.endsWith("/")) {
					baseUrl = baseUrl + "mfx";
				} else {
					baseUrl = baseUrl + "/mfx";
				}
			}
		}
	}

	private String buildUrl(String url) {
		// The branches are exclusive and the first match wins; the base URL is prepended only in
		// the last two.
		if (TextUtils.isEmpty(url)) {
			url = "";
		} else if (onAttach() != null && !TextUtils.isEmpty(url) && getConfigUrl(onAttach()).equals(url)) {
			// configured urls are absolute; only the host is switched in debug builds
			if (LogUtils.enableLog) {
				url = url.replace("api.live.example", "pre2.api.live.example");
			}
		} else if (LogUtils.enableLog) {
			url = url.replace("api.live.example", "pre2.api.live.example");
			if (needBaseUrl) {
				url = baseUrl + url;
			}
		} else if (needBaseUrl) {
			url = baseUrl + url;
		}
		return url;
	}

	public void setNeedBaseUrl(boolean needBaseUrl) {
		this.needBaseUrl = needBaseUrl;
	}

	/**
	 * Returns false when the network is down and, if a callback is given, schedules onNoNetwork
	 * followed by onComplete on the thread that asyncResponse selects; callers then skip the send.
	 */
	protected boolean checkNetwork(final ResponseCallback callback, boolean asyncResponse) {
		boolean result = true;
		if (!AppFacade.isNetworkAvailable()) {
			if (callback != null) {
				Runnable runnable = new Runnable() {

					@Override
					public void run() {
						callback.onNoNetwork();
						callback.onComplete();
					}
				};
				if (asyncResponse) {
					runnable.run();
				} else {
					postToMain(runnable);
				}
			}
			result = false;
		}
		return result;
	}

	protected int getAppVersion() {
		return RequestSigner.appVersion();
	}

	protected String getImei() {
		return RequestSigner.imei();
	}

	private RequestParams buildParams(final JSONObject jsonBody) {
		return RequestSigner.buildParams(jsonBody);
	}

	private String buildBodyString(final JSONObject jsonBody) {
		return RequestSigner.signBody(jsonBody);
	}

	/**
	 * Returns null, with no exception, while the shared cache is not open.
	 */
	public static FileCache.CacheEntry getCached(String key) {
		return diskCache == null ? null : diskCache.read(key);
	}

	/**
	 * Empty data is never written, and writes are silently skipped while the cache is not open.
	 */
	public static void putCached(String key, String data) {
		if (diskCache != null && !TextUtils.isEmpty(data)) {
			diskCache.write(key, data);
		}
	}

	/**
	 * Hashes url, "@" and the params' JSON text, so "/a" with {"x":1} hashes "/a@{"x":1}" and null
	 * params hash "/a@". Keys that serialize the same fields in a different order produce
	 * different hashes.
	 */
	protected static String buildCacheKey(String baseUrl, JSONObject params) {
		String paramsStr = "";
		if (params != null) {
			paramsStr = params.toString();
		}
		String key = baseUrl + "@" + paramsStr;
		return Md5Util.md5(key);
	}

	private String getConfigUrl(FxConfigKey configKey) {
		return FxConfigManager.getInstance().getString(configKey);
	}

	/**
	 * Subclasses return a config key to enable the config refresh and the URL replacement in the
	 * dispatch methods; the default null turns both off.
	 */
	protected FxConfigKey onAttach() {
		return null;
	}

	private void refreshConfig() {
		if (onAttach() != null) {
			FxConfigManager.getInstance().checkPrepared();
		}
	}

	private static void postToMain(Runnable runnable) {
		mainHandler.post(runnable);
	}

	public static boolean isSuccessCode(int code) {
		return code == -111114 || code == 1100008 || code == 200000;
	}

	/** The codes of a request that never reached the server (timeout, unknown or refused host, no connection). */
	public static boolean isNetworkError(int code) {
		return code >= 100000 && code <= 100003;
	}

	public static class ResultCallback extends ResponseCallback {

		/**
		 * Set only by onSuccess3 and cleared by onError, so it reflects the last delivery.
		 */
		private boolean success;

		private String data2;

		private String errorMessage;

		/**
		 * Stays 200 until an error is delivered; a missing network is recorded as 100000.
		 */
		public int errorCode = 200;

		@Override
		public void onSuccess3(String data) {
			this.data2 = data;
			success = true;
		}

		@Override
		public void onNoNetwork() {
			onError(100000, "");
		}

		@Override
		public void onError(Integer errorCode, String errorMessage) {
			success = false;
			this.errorCode = errorCode;
			this.errorMessage = errorMessage;
		}

		public boolean isSuccess() {
			return success;
		}

		@Override
		public String getData() {
			return data2;
		}
	}

	public static abstract class HasNextListHandler<T extends Marker> extends ListHandler<T> {
		private boolean hasNext = false;

		private String hasNextKey = "hasNext";

		private String listKey = "list";

		public HasNextListHandler(String hasNextKey, String listKey) {
			this.hasNextKey = hasNextKey;
			this.listKey = listKey;
		}

		public HasNextListHandler() {

		}

		/**
		 * A bare "{}" is replaced with an empty page. hasNext must be stored before
		 * super.onSuccess3, because that call goes on to onListResult, which reads it. A missing
		 * list key yields an empty string, which the list parser reports as an error.
		 */
		@Override
		void parseJsonData(String data) {
			if (TextUtils.isEmpty(data)) {
				onError(200001, "数据异常");
			} else {
				if ("{}".equals(data)) {
					data = "{hasNext:false,list:[]}";
				}
				String list = "";
				try {
					JSONObject jobj = new JSONObject(data);
					hasNext = jobj.optBoolean(hasNextKey, false);
					list = jobj.optString(listKey);
					super.onSuccess3(list);
				} catch (Exception e) {
					e.printStackTrace();
					onError(200001, "数据异常");
				}
			}
		}

		@Override
		public void onSuccess3(String data) {
			parseJsonData(data);
		}

		@Override
		public final void onListResult(List<T> list) {
			onHasNextResult(hasNext, list);
		}

		public abstract void onHasNextResult(boolean hasNext, List<T> list);
	}

	public static abstract class CountListHandler<T extends Marker> extends ListHandler<T> {
		private int count = 0;

		private String countKey = "count";

		private String listKey = "list";

		@Override
		void parseJsonData(String data) {
			if (TextUtils.isEmpty(data)) {
				onError(200001, "数据异常");
			} else {
				if ("{}".equals(data)) {
					data = "{count:0,list:[]}";
				}
				String list = "";
				try {
					JSONObject jobj = new JSONObject(data);
					// optInt gives 0 when the count key is absent.
					count = jobj.optInt(countKey);
					list = jobj.optString(listKey);
					super.onSuccess3(list);
				} catch (Exception e1) {
					e1.printStackTrace();
					onError(200001, "数据异常");
				}
			}
		}

		@Override
		public void onSuccess3(String data) {
			parseJsonData(data);
		}

		@Override
		public final void onListResult(List<T> list) {
			onCountResult(count, list);
		}

		public abstract void onCountResult(int count, List<T> list);
	}


	public static abstract class PagedListHandler<T extends Marker> extends ListHandler<T> {
		private int totalCount = 0;

		private boolean hasNext = false;

		private String countKey = "count";

		private String hasNextKey = "hasNext";

		private String listKey = "list";

		@Override
		void parseJsonData(String data) {
			if (TextUtils.isEmpty(data)) {
				onError(200001, "数据异常");
			} else {
				if ("{}".equals(data)) {
					data = "{count:0,hasNext:false,list:[]}";
				}
				String list = "";
				try {
					JSONObject jobj = new JSONObject(data);
					// Unlike the other list handlers, this uses getInt, so a response without the
					// count key is reported as an error instead of defaulting to 0.
					totalCount = jobj.getInt(countKey);
					hasNext = jobj.optBoolean(hasNextKey, false);
					list = jobj.optString(listKey);
					super.onSuccess3(list);
				} catch (Exception e1) {
					e1.printStackTrace();
					onError(200001, "数据异常");
				}
			}
		}

		@Override
		public void onSuccess3(String data) {
			parseJsonData(data);
		}

		@Override
		public final void onListResult(List<T> list) {
			onPagedResult(totalCount, hasNext, list);
		}

		public abstract void onPagedResult(int totalCount, boolean hasNext, List<T> list);
	}

	/**
	 * Empty data, or data that is not a JSON object, goes to onError with 200001; a JSON syntax
	 * error passes on the parser's message instead of the fixed text.
	 */
	public static abstract class JsonObjectHandler extends ResponseCallback {

		@Override
		public final void onSuccess3(String data) {
			if (TextUtils.isEmpty(data)) {
				onError(200001, "数据异常");
			} else {
				try {
					onJsonObject(new JSONObject(data));
				} catch (JSONException e) {
					e.printStackTrace();
					onError(200001, e.getMessage());
				}
			}
		}

		public abstract void onJsonObject(JSONObject result);
	}

	public static abstract class JsonArrayHandler extends ResponseCallback {

		@Override
		public final void onSuccess3(String data) {
			if (TextUtils.isEmpty(data)) {
				onError(200001, "数据异常");
			} else {
				try {
					onJsonArray(new JSONArray(data));
				} catch (JSONException e) {
					e.printStackTrace();
					onError(200001, e.getMessage());
				}
			}
		}

		public abstract void onJsonArray(JSONArray result);
	}

	public static abstract class TypedObjectHandler<T extends Marker> extends ResponseCallback {

		/**
		 * Subclasses may return a class here; otherwise the element type is read from the direct
		 * superclass's type argument, which an anonymous subclass such as new
		 * TypedObjectHandler<Foo>() {} provides.
		 */
		public Class<T> getResultClass() {
			return null;
		}

		@SuppressWarnings("unchecked")
		@Override
		public final void onSuccess3(String data) {
			if (TextUtils.isEmpty(data)) {
				onError(200001, "数据异常");
			} else {
				Gson gson = new Gson();
				T result;
				try {
					Class<T> clazz = getResultClass();
					if (clazz == null) {
						Type type = getClass().getGenericSuperclass();
						// A subclass that extends the raw type has no type argument to read, so
						// this throws, and the catch below reports it as a parse error.
						if (type instanceof Class) {
							throw new RuntimeException("Missing type parameter.");
						}
						ParameterizedType parameterized = (ParameterizedType) type;
						Type realType = parameterized.getActualTypeArguments()[0];
						result = gson.fromJson(data, realType);
					} else {
						result = gson.fromJson(data, clazz);
					}
				} catch (Exception e) {
					LogUtils.warn("FxHttp", "协议解析错误", e);
					onError(200001, "数据异常");
					return;
				}
				// Runs outside the try block, so exceptions thrown by onResult reach the caller
				// instead of becoming error 200001.
				onResult(result);
			}
		}

		public abstract void onResult(T result);
	}

	public static abstract class ListHandler<T extends Marker> extends ResponseCallback {

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess3(String data) {
			if (TextUtils.isEmpty(data)) {
				onError(200001, "数据异常");
			} else {
				List<T> result;
				Gson gson = new Gson();
				try {
					Type type = getClass().getGenericSuperclass();
					if (type instanceof Class) {
						throw new RuntimeException("Missing type parameter.");
					}
					ParameterizedType parameterized = (ParameterizedType) type;
					Type realType = parameterized.getActualTypeArguments()[0];
					// Each array element must be a JSON object; it is converted back to text and
					// parsed by Gson into the type argument. Any non-object element fails the
					// whole list with 200001.
					JSONArray ja = new JSONArray(data);
					result = new ArrayList<T>(ja.length());
					for (int index = 0; index < ja.length(); index++) {
						JSONObject job = ja.getJSONObject(index);
						result.add(gson.fromJson(job.toString(), realType));
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					onError(200001, "数据异常");
					return;
				}
				onListResult(result);
			}
		}

		public abstract void onListResult(List<T> result);
	}

	public static abstract class ObjectHandler<T> extends ResponseCallback {

		@SuppressWarnings("unchecked")
		@Override
		public final void onSuccess3(String data) {
			if (TextUtils.isEmpty(data)) {
				onError(200001, "数据异常");
			} else {
				Gson gson = new Gson();
				T result;
				try {
					Type type = getClass().getGenericSuperclass();
					if (type instanceof Class) {
						throw new RuntimeException("Missing type parameter.");
					}
					ParameterizedType parameterized = (ParameterizedType) type;
					Type realType = parameterized.getActualTypeArguments()[0];
					// Catches Throwable rather than Exception, so errors thrown during Gson
					// parsing are also reported as 200001.
					result = gson.fromJson(data, realType);

				} catch (Throwable e) {
					LogUtils.warn("FxHttp", "协议解析错误", e);
					onError(200001, "数据异常");
					return;
				}

				onResult(result);
			}
		}

		@Override
		public final void onError(Integer errorCode, String errorMessage) {
			// Funnels boxed codes into the int overload, turning a null code into -1 so subclasses
			// never see null.
			onError(errorCode == null ? -1 : errorCode, errorMessage);
		}

		public abstract void onResult(T obj);

		public abstract void onError(int errorCode, String errorMessage);
	}

	public static abstract class ResponseCallback {
		String data;

		boolean fromCache;

		long cacheTime;

		String errorType;

		volatile boolean disasterRecovery;

		Throwable throwable;

		public boolean isFromCache() {
			return fromCache;
		}

		public long getCacheTime() {
			return cacheTime;
		}

		public String getData() {
			return data;
		}

		public String getErrorType() {
			return errorType;
		}

		public boolean isDisasterRecovery() {
			return disasterRecovery;
		}

		public void setDisasterRecovery(boolean disasterRecovery) {
			this.disasterRecovery = disasterRecovery;
		}


		/**
		 * Entry point for both the network and the cache paths; it records where the data came
		 * from before parsing so that handlers can read isFromCache and getCacheTime inside
		 * onSuccess3.
		 */
		void deliver(final String data, long cacheTime, boolean fromCache) {
			this.cacheTime = cacheTime;
			this.fromCache = fromCache;
			parseJsonData(data);
		}

		/**
		 * Hook that the list handlers override to unwrap their page object before the list parsing
		 * runs.
		 */
		void parseJsonData(String data) {
			onSuccess3(data);
		}

		void deliverError(Integer errorCode, String errorType, String errorMessage, Throwable throwable, boolean
				fromCache) {
			this.throwable = throwable;
			this.fromCache = fromCache;
			this.errorType = errorType;
			onError(errorCode, errorMessage);
		}

		public abstract void onNoNetwork();

		public abstract void onError(Integer errorCode, String errorMessage);

		public abstract void onSuccess3(String data);

		public void onComplete() {
		}

		/**
		 * True only for 1100008, a code that isSuccessCode also accepts.
		 */
		public static boolean isSessionInvalid(Integer errorCode) {
			return errorCode != null && errorCode.intValue() == 1100008;
		}
	}

	private static class ResponseHandler extends TextHttpResponseHandler {

		private String cacheKey;

		private boolean asyncResponse;

		private String requestUrl;

		private ResponseCallback callback;

		/**
		 * A weak reference, so a request still in flight does not keep its protocol object alive.
		 */
		private WeakReference<CacheableProtocol> protocolRef;

		private boolean useStatusForParse = false;

		private boolean mutable;

		public ResponseHandler(String cacheKey, boolean asyncResponse, String requestUrl, ResponseCallback callback,
							   CacheableProtocol protocol) {
			// Keeps loopj from posting callbacks to a Looper; the asyncResponse flag alone then
			// decides whether delivery is inline or posted to the main handler.
			setUseSynchronousMode(true);// 强制使用同步模式
			this.cacheKey = cacheKey;
			this.asyncResponse = asyncResponse;
			this.requestUrl = requestUrl;
			this.callback = callback;
			this.protocolRef = new WeakReference<CacheableProtocol>(protocol);
		}

		public void setUseStatusForParse(boolean useStatusForParse) {
			this.useStatusForParse = useStatusForParse;
		}

		public void setMutable(boolean mutable) {
			this.mutable = mutable;
		}

		@Override
		public void onFinish() {
			finishRequest();
		}

		/**
		 * Both the result and onComplete go through the same main handler in call order, so
		 * onComplete runs after the result. The protocol is unregistered only when a callback
		 * exists.
		 */
		private void finishRequest() {
			if (callback != null) {
				Runnable runnable = new Runnable() {

					@Override
					public void run() {
						callback.onComplete();
					}
				};
				if (asyncResponse) {
					runnable.run();
				} else {
					postToMain(runnable);
				}
				CacheableProtocol protocol = protocolRef == null ? null : protocolRef.get();
				if (protocol != null) {
					if (!TextUtils.isEmpty(protocol.bindKey))
						ProtocolRegistry.getInstance().unregister(protocol, protocol.bindKey);
				}
			}
		}

		private void deliverSuccess(final String data, final long time) {
			// Skips caching empty payloads, bare "{}" or "[]", and the empty count-list literal,
			// so an empty page never replaces useful cached data.
			if (!TextUtils.isEmpty(cacheKey) && !TextUtils.isEmpty(data) && !"{}".equals(data) && !"[]".equals(data) &&
					!"{\"count\":0,\"list\":[]}".equals(data)) {
				CacheableProtocol.putCached(cacheKey, data);
			}
			CacheableProtocol protocol = protocolRef == null ? null : protocolRef.get();
			if (callback == null || (protocol != null && protocol.discardResponses)) {
				return;
			}
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					callback.deliver(data, time, false);
				}
			};
			if (asyncResponse) {
				runnable.run();
			} else {
				postToMain(runnable);
			}
		}

		@Override
		public void onSuccess(final int statusCode, Header[] headers, final String responseString) {
			int code;
			try {
				// 204 is treated as a failure with code 204 and type "E3".
				if (statusCode == 204) {
					deliverFailure(statusCode, "E3", "", null);
					return;
				}
				JSONObject response;
				String errorMsg;
				String errorType = "E5";
				try {
					response = new JSONObject(responseString);
					// A missing code defaults to 200000, which is not 0, so an envelope without a
					// code is a failure. With useStatusForParse, "status" replaces the code:
					// {"status":1,"data":"x"} delivers "x" with its "times" value, or the current
					// time when "times" is absent.
					code = response.optInt("code", 200000);
					if (useStatusForParse) {
						code = response.optInt("status", 200000);
						if (code == 1) {
							String data = response.optString("data");
							long time = response.optLong("times", System.currentTimeMillis());
							deliverSuccess(data, time);
							return;
						}
					} else if (code == 0) {
						String data = response.optString("data");
						long time = response.optLong("times", System.currentTimeMillis());
						deliverSuccess(data, time);
						return;
					}
					errorMsg = response.optString("msg");
				} catch (JSONException e) {
					deliverFailure(200001, "E2", e.getMessage(), e);
					return;
				}
				// A non-200 HTTP status replaces the envelope code and sets type "E3". Several
				// codes show a notice or post an event and then clear the message, so the callback
				// receives a null message for them.
				if (statusCode != 200) {
					errorType = "E3";
					code = statusCode;
				} else if (code == 7) {
					BanNotifier.showPasswordChangedMessage(errorMsg);
					errorMsg = null;
				} else if (code == 1100005) {
					BanNotifier.showLoginExpiredMessage(errorMsg);
					errorMsg = null;
				} else if (code == 1112030) {
					EventBus.getDefault().post(new AccountNoticeEvent(errorMsg));
					errorMsg = null;
				} else if (BanNotifier.isSessionInvalidCode(code)) {
					BanNotifier.showBanDialog(code, errorMsg);
					errorMsg = null;
				} else if (BanNotifier.isBanCode(code)) {
					BanNotifier.postBanEvent(code, errorMsg);
				} else if (code == 100032046 || code == 2002 || code == 100032048 || code == 10009901 ||
						code == 100035036 || code == 1100104) {
					errorType = "E2";
				}
				deliverFailure(code, errorType, errorMsg, null);
			} catch (OutOfMemoryError e) {
				deliverFailure(400002, "E4", e.getMessage(), e);
				System.gc();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			String errorType = "E1";
			int code;
			String errorMsg;
			if (throwable != null) {
				String msg = throwable.getMessage();
				// Maps transport failures to 100001 (timeout), 100003 (refused connection), 100002
				// (unknown host, also found by message text) and 100000 otherwise, all within
				// isNetworkError's range. An HttpResponseException instead carries its HTTP status
				// with type "E3".
				if (throwable instanceof ConnectTimeoutException || throwable instanceof SocketTimeoutException) {
					code = 100001;
					errorMsg = "请求超时";
				} else if (throwable instanceof HttpResponseException) {
					errorType = "E3";
					code = statusCode;
					errorMsg = "连接服务器失败,请稍候再试";
				} else if (throwable instanceof HttpHostConnectException) {
					code = 100003;
					errorMsg = "连接服务器失败,请稍候再试";
				} else if (throwable instanceof UnknownHostException || (msg != null && msg.contains("UnknownHostException"))) {
					code = 100002;
					errorMsg = "连接服务器失败,请稍候再试";
				} else {
					code = 100000;
					errorMsg = "";
				}
			} else {
				code = 100000;
				errorMsg = "";
			}
			deliverFailure(code, errorType, errorMsg, throwable);
		}

		private void deliverFailure(final Integer errorCode, final String errorType, final String errorMessage,
									final Throwable throwable) {
			CacheableProtocol protocol = protocolRef == null ? null : protocolRef.get();
			// Errors are dropped when there is no callback or the protocol is set to discard
			// responses; onComplete still runs through finishRequest.
			if (callback == null || (protocol != null && protocol.discardResponses)) {
				return;
			}
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					callback.deliverError(errorCode, errorType, errorMessage, throwable, false);
				}
			};
			if (asyncResponse) {
				runnable.run();
			} else {
				postToMain(runnable);
			}
		}
	}
}
