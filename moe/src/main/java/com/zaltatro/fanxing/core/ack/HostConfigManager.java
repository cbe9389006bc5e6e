/*
 * Fetches ack configuration on a dedicated handler thread, caches it per network type, and pushes
 * service data and dynamic host lists to registered callbacks. start() creates the handler and
 * posts 105, which loads cached data and then chains 101 to 102 to 103. 102 throttles by
 * per-network last-fetch time and re-arms itself one interval ahead. 103 requests from the head of
 * a server list. That list is rebuilt by the callback registered for service key 10000, which also
 * sets the server-supplied interval. A connectivity receiver posts 104 when the network type
 * changes, replaying cached data for the new network.
 */
package com.zaltatro.fanxing.core.ack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.ack.entity.AckConfigEntity;
import com.zaltatro.fanxing.core.ack.entity.AckRequestConfig;
import com.zaltatro.fanxing.core.ack.entity.HostConfigEntity;
import com.zaltatro.fanxing.core.ack.entity.ServiceEntity;
import com.zaltatro.fanxing.core.ack.isparea.IspAreaCache;
import com.zaltatro.fanxing.core.ack.retry.RetryManager;
import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostConfigManager {

	/**
	 * Separate monitors: callbackLock guards hostCallbacks, serviceLock guards serviceCallbacks,
	 * and serverListLock guards serverList and the write of serverAckInterval.
	 */
	private final Object callbackLock = new Object();
	private final Object serviceLock = new Object();
	private final Object serverListLock = new Object();

	/**
	 * Ordered candidate ack servers; each fetch uses entry 0 and a failed fetch drops it, so the
	 * next fetch tries the following entry.
	 */
	private List<String> serverList = new ArrayList<String>();
	/**
	 * Last fetch time in milliseconds keyed by network type name; written by performAckFetch and
	 * read by scheduleAckFetch, both on the ack thread.
	 */
	private Map<String, Long> lastAckTimes = new HashMap<String, Long>();
	/**
	 * Read once at class load; getAckIntervalSeconds treats it as a floor in seconds under the
	 * server-supplied interval.
	 */
	private static final long minAckInterval = AppPaths.getAckInterval();
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				String name = NetworkUtils.getNetworkType(AppFacade.getContext());
				// A null name, or a broadcast repeating the current network, posts nothing.
				if (name != null && !name.equals(currentNetworkName)) {
					currentNetworkName = name;
					// ackHandler stays null until start(), so broadcasts received before then are
					// dropped.
					AckHandler handler = ackHandler;
					if (handler != null) {
						handler.sendEmptyMessage(104);
					}
				}
			}
		}
	};

	private AckHandler ackHandler;
	private HandlerThread ackThread;
	/**
	 * Volatile because the receiver writes it on the main thread while the ack thread reads it.
	 */
	private volatile String currentNetworkName; // 通过广播来更新 当前网络类型
	private AckRequestConfig requestConfig;
	/**
	 * Counts failed fetches and is reset only in onNetworkChanged; once it reaches 3 no one-minute
	 * retries are queued, but the periodic 102 still triggers fetches.
	 */
	private int retryCount;
	private AckRequester ackRequester;
	/**
	 * Seconds, taken from the service 10000 entity; while it is 0, minAckInterval alone decides
	 * the interval.
	 */
	private long serverAckInterval;
	private List<HostListCallback> hostCallbacks;
	private Map<Integer, List<ServiceDataCallback>> serviceCallbacks;

	/**
	 * The thread's looper starts here but no handler exists until start(); all field initializers,
	 * including serverListCallback, have already run, so the registration below is non-null.
	 */
	private HostConfigManager() {
		ackThread = new HandlerThread("AckManager");
		ackThread.start();
		hostCallbacks = new ArrayList<HostListCallback>();
		serviceCallbacks = new HashMap<Integer, List<ServiceDataCallback>>();

		currentNetworkName = NetworkUtils.getNetworkType(AppFacade.getContext());
		// An empty type falls back to "default" so the timing map and request config always have a
		// key.
		if (TextUtils.isEmpty(currentNetworkName)) {
			currentNetworkName = "default";
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		AppFacade.getContext().registerReceiver(networkReceiver, intentFilter);

		addServiceCallback(10000, serverListCallback);
	}

	/**
	 * Holder class gives lazy, thread-safe creation on the first getInstance() call through class
	 * initialization.
	 */
	private static class InstanceHolder {
		private final static HostConfigManager INSTANCE = new HostConfigManager();
	}

	public static HostConfigManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * Must run before any messages flow; HandlerThread.getLooper() blocks until the thread's
	 * looper exists.
	 */
	public void start() {
		ackHandler = new AckHandler(ackThread.getLooper());
		AckHostManager.getInstance().listenForHostUpdates();
		ServiceManager.getInstance().start();
		ServiceCacheManager.getInstance().start();
		// 触发开始获取ack数据
		ackHandler.sendEmptyMessage(105);
	}

	/**
	 * Read fresh on every fetch, so a non-positive configured interval halts requests without
	 * restarting.
	 */
	public static boolean isServerStopped() {
		return AppPaths.getAckInterval() <= 0;
	}

	private class AckHandler extends Handler {

		public AckHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 101 checks connectivity, 102 schedules, 103 fetches, 104 handles a network change,
			// 105 initializes from cache.
			switch (msg.what) {
				case 101:
					checkNetworkAndFetch();
					break;
				case 102:
					scheduleAckFetch();
					break;
				case 103:
					performAckFetch();
					break;
				case 104:
					onNetworkChanged();
					break;
				case 105:
					initAckRequest();
					break;
			}

		}

		private void checkNetworkAndFetch() {
			if (NetworkUtils.isNetworkConnected(AppFacade.getContext())) {
				// 网络可用，则触发开始获取 AckData
				ackHandler.sendEmptyMessage(102);
			}
		}

		/**
		 * Either postpones itself by the remaining wait or queues the next periodic 102 and
		 * fetches now; removeMessages(102) keeps at most one pending 102 however often it is
		 * triggered.
		 */
		private void scheduleAckFetch() {
			long nextAckGetDelay = getNextAckDelay(currentNetworkName);
			if (nextAckGetDelay > 0) {
				// 还不能获取下一次数据，在延迟时间后拉取
				LogUtils.debug("AckManager", "get ack too soon, wait for " + nextAckGetDelay);
				ackHandler.removeMessages(102);
				ackHandler.sendEmptyMessageDelayed(102, nextAckGetDelay);
			} else {
				// 更新下一次的拉取时间，并触发获取
				ackHandler.removeMessages(102);
				long intervalMillis = getAckIntervalSeconds() * 1000;
				// With a non-positive interval nothing re-arms the cycle; only updateActiveTime or
				// a network change restarts it.
				if (intervalMillis > 0) {
					ackHandler.sendEmptyMessageDelayed(102, intervalMillis);
				}
				ackHandler.sendEmptyMessage(103);
			}
		}

		private void performAckFetch() {
			if (NetworkUtils.isNetworkConnected(AppFacade.getContext())) {
				if (isServerStopped()) {
					// Ack服务器是否已经关闭
					LogUtils.debug("AckManager", "server stopped ack service");
					// Only pending retries are cleared; a queued periodic 102 keeps polling this
					// check.
					ackHandler.removeMessages(103);
				} else {
					// 是否有活跃的网络
					boolean isNetworkActive = true;
					// Example: interval 300 s and last activity 400 s ago gives 400000 > 300000,
					// so this fetch is skipped until updateActiveTime posts 102.
					if (lastActiveTime > 0) {
						long delta = System.currentTimeMillis() - lastActiveTime;
						if (delta > (getAckIntervalSeconds() * 1000)) {
							// 超时，标记成未活跃
							isNetworkActive = false;
						}
					}

					LogUtils.debug("AckManager", "is network active? " + isNetworkActive);
					if (isNetworkActive) {
						// Marked before the request, so a failed attempt also starts the throttle
						// window.
						markAckTime(currentNetworkName);
						// Clears queued retries so at most one 103 stays pending.
						ackHandler.removeMessages(103);
						String ackServer = null;
						synchronized (serverListLock) {
							if (serverList != null && serverList.size() > 0) {
								// With an empty list ackServer stays null and is passed on as is.
								ackServer = serverList.get(0);
							}
						}
						LogUtils.debug("AckManager", "getting ack list, mCurNetworkName is " + currentNetworkName
								+ ", server is " + ackServer);
						// 执行Ack后台拉取请求任务
						boolean isSuccess = HostConfigManager.getInstance().requestAckData(currentNetworkName,
								ackServer);
						// First two failures retry after one minute; each failure also removes the
						// server just tried, and the list only regains it when serverListCallback
						// rebuilds it.
						if (!isSuccess) {
							retryCount++;
							if (retryCount < 3) {
								sendEmptyMessageDelayed(103, 1 * 60 * 1000);
							}
							synchronized (serverListLock) {
								if (serverList != null && serverList.size() > 0) {
									serverList.remove(0);
								}
							}
						}

						// 尝试恢复
						RetryManager.getInstance().start();
					}
				}
			}
		}

		/**
		 * Points the request config at the new network, replays that network's cache to callbacks,
		 * reloads versions and isp/area, then rechecks after two seconds.
		 */
		private void onNetworkChanged() {

			RetryManager.getInstance().start();
			retryCount = 0;
			// 网络类型更新后，则需要切换缓存数据到新网络，并通知到各个接口回调
			requestConfig.setNetworkName(currentNetworkName);
			loadCachedConfig(requestConfig, true);
			// 保存Ack请求配置
			saveRequestConfig(requestConfig);
			persistRequestConfig(requestConfig);

			LogUtils.debug("AckManager", "Network Changed , Current Network = " + currentNetworkName);

			// 两秒后检查网络并触发获取Ack
			sendEmptyMessageDelayed(101, 2 * 1000);
		}

		/**
		 * Default cache is copied first so the load below has data on a first run.
		 */
		private void initAckRequest() {
			AckCacheManager.getInstance().copyDefaultCache();
			// 应用启动初始化获取一次缓存数据
			requestConfig = new AckRequestConfig(currentNetworkName);
			loadCachedConfig(requestConfig, true);
			// 保存Ack请求配置
			saveRequestConfig(requestConfig);
			persistRequestConfig(requestConfig);
			// 两秒后检查网络并触发获取Ack
			sendEmptyMessageDelayed(101, 2 * 1000);
		}

		/**
		 * Service texts that are empty are skipped, except key 10000, which is dispatched anyway
		 * so serverListCallback still builds the default and reserve servers. Host callbacks are
		 * notified only for a non-empty list.
		 */
		private void loadCachedConfig(AckRequestConfig requestConfig, boolean logEmpty) {
			Map<Integer, String> serviceConfigs = AckCacheManager.getInstance().getServiceData(requestConfig,
					logEmpty);
			if (serviceConfigs != null) {
				for (Integer serviceKey : serviceConfigs.keySet()) {
					String ackServiceConfig = serviceConfigs.get(serviceKey);
					LogUtils.info("AckManager", "Network Change to " + requestConfig.getNetworkName() + ", Cache service("
							+ serviceKey + ") , cache=" + ackServiceConfig);
					if (TextUtils.isEmpty(ackServiceConfig) && serviceKey != 10000) {
						continue;
					}

					ServiceEntity serviceEntity = new ServiceEntity(ackServiceConfig);
					// 通知各个模块缓存数据
					dispatchServiceData(serviceKey, serviceEntity);
				}
			}

			List<HostConfigEntity> hostConfigList = AckCacheManager.getInstance().getUrlHostList(requestConfig,
					logEmpty);
			LogUtils.info("AckManager", "从缓存中读取动态域名配置: " + hostConfigList);
			if (hostConfigList != null && hostConfigList.size() > 0) {
				notifyHostCallbacks(hostConfigList);
			}
		}
	}

	private void markAckTime(String networkType) {
		lastAckTimes.put(networkType, System.currentTimeMillis());
	}

	/**
	 * 0 for an unseen network, which getNextAckDelay reads as never fetched.
	 */
	private long getLastAckTime(String networkType) {
		Long value = lastAckTimes.get(networkType);
		return value != null ? value : 0;
	}

	/**
	 * Example: interval 300 s, last fetch 100 s ago gives (300000 - 100000) + 1000 = 201000 ms. A
	 * negative elapsed time, one at or past the interval, or a non-positive interval yields 0,
	 * meaning fetch now.
	 */
	private long getNextAckDelay(String networkType) {
		long delta = 0;
		long lastGetAckMillis = getLastAckTime(networkType);
		if (lastGetAckMillis > 0) {
			delta = System.currentTimeMillis() - lastGetAckMillis;
			// 间隔时间（毫秒）
			long ackRetryMillis = getAckIntervalSeconds() * 1000;
			if (delta > 0 && ackRetryMillis > 0 && delta < ackRetryMillis) {
				// 还差的延迟时间
				delta = (ackRetryMillis - delta) + 1000;
			} else {
				delta = 0;
			}
		}
		return delta;
	}

	private long getAckIntervalSeconds() {
		return serverAckInterval > minAckInterval ? serverAckInterval : minAckInterval;
	}

	/**
	 * Duplicates by equals() are ignored.
	 */
	public void addHostCallback(HostListCallback callback) {
		synchronized (callbackLock) {
			if (!hostCallbacks.contains(callback)) {
				hostCallbacks.add(callback);
			}
		}
	}

	/**
	 * Creates the per-key list on first use; a callback already registered under the key is not
	 * added twice.
	 */
	public void addServiceCallback(int key, ServiceDataCallback callback) {
		synchronized (serviceLock) {
			List<ServiceDataCallback> serviceCallback = serviceCallbacks.get(key);
			if (serviceCallback == null) {
				serviceCallback = new ArrayList<ServiceDataCallback>();
				serviceCallbacks.put(key, serviceCallback);
			}
			if (!serviceCallback.contains(callback)) {
				serviceCallback.add(callback);
			}
		}
	}

	/**
	 * Callbacks run synchronously on the calling thread while callbackLock is held; after a fetch
	 * this is the ack thread.
	 */
	public void notifyHostCallbacks(List<HostConfigEntity> configs) {
		synchronized (callbackLock) {
			if (hostCallbacks != null) {
				for (HostListCallback callback : hostCallbacks) {
					if (callback != null) {
						callback.onHostList(configs);
					}
				}
			}
		}
	}

	public void dispatchServiceData(int key, ServiceEntity entity) {
		synchronized (serviceLock) {
			if (serviceCallbacks != null) {
				List<ServiceDataCallback> serviceCallback = serviceCallbacks.get(key);
				if (serviceCallback != null) {
					for (ServiceDataCallback callback : serviceCallback) {
						callback.onServiceData(entity);
					}
				}
			}
		}
	}

	/**
	 * Returns true only for a response with status 1. On failure the three managers are reset; on
	 * success changed isp/area is stored, both JSON arrays are parsed, and updateCache fills the
	 * two out-lists whose entries are versioned into requestConfig and then broadcast.
	 */
	private boolean requestAckData(String networkType, String ackServer) {

		boolean isSuccess = false;

		if (!NetworkUtils.isNetworkConnected(AppFacade.getContext())) {
			// 网络断开
			return isSuccess;
		}

		if (ackRequester == null) {
			ackRequester = new AckRequester();
		}

		AckConfigEntity configEntity = ackRequester.request(requestConfig, ackServer);

		if (configEntity == null || configEntity.status != 1) {
			LogUtils.debug("AckManager", "got ack data failed");
			ServiceManager.getInstance().reset();
			ServiceCacheManager.getInstance().reset();
			AckHostManager.getInstance().reset();
		} else {
			isSuccess = true;
			String versionMapString = configEntity.versionMap;
			String hostMapString = configEntity.hostMap;
			List<ServiceEntity> serviceList = null;
			boolean isLocationChanged = false;
			List<HostConfigEntity> hostList = null;
			// A new isp or area marks the location changed for updateCache and is saved under the
			// current network.
			if (configEntity.isp != requestConfig.getIsp() || configEntity.area != requestConfig.getArea()) {
				isLocationChanged = true;
				requestConfig.setIsp(configEntity.isp);
				requestConfig.setArea(configEntity.area);
				// 更新缓存 IspArea
				IspAreaCache.saveIspArea(currentNetworkName, configEntity.isp, configEntity.area);
			}

			// A JSONException leaves lists partly filled; if it comes from the version map,
			// hostList stays null.
			try {
				if (!TextUtils.isEmpty(versionMapString)) {
					JSONArray jsonArray = new JSONArray(versionMapString);
					serviceList = new ArrayList<ServiceEntity>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = jsonArray.optJSONObject(i);
						if (obj != null) {
							LogUtils.debug("AckManager", "request ACK data service : " + obj.toString());
							serviceList.add(new ServiceEntity(obj.toString()));
						}
					}
				}

				if (!TextUtils.isEmpty(hostMapString)) {
					JSONArray jsonArray = new JSONArray(hostMapString);
					hostList = new ArrayList<HostConfigEntity>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = jsonArray.optJSONObject(i);
						if (obj != null) {
							LogUtils.debug("AckManager", "request ACK dynamic host : " + obj.toString());
							hostList.add(new HostConfigEntity(obj.toString()));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			List<HostConfigEntity> newHostList = new ArrayList<HostConfigEntity>();
			List<ServiceEntity> newServiceList = new ArrayList<ServiceEntity>();
			AckCacheManager.getInstance().updateCache(networkType, hostList, serviceList, isLocationChanged,
					newHostList, newServiceList);
			List<HostConfigEntity> sendHostList = new ArrayList<HostConfigEntity>();
			for (HostConfigEntity hostEntity : newHostList) {
				requestConfig.setHostVersion(hostEntity.hostKey, hostEntity.version);
				sendHostList.add(hostEntity);
			}
			// Called even when sendHostList is empty.
			notifyHostCallbacks(sendHostList);
			for (ServiceEntity serviceEntity : newServiceList) {
				// Recording the version makes the next request carry it.
				requestConfig.setServiceVersion(serviceEntity.serviceId, serviceEntity.version);
				// 广播服务内容
				dispatchServiceData(serviceEntity.serviceId, serviceEntity);
			}
		}
		return isSuccess;
	}

	/**
	 * Fills the config's service and host versions from the cache.
	 */
	private void saveRequestConfig(AckRequestConfig requestConfig) {
		if (requestConfig != null) {
			AckCacheManager.getInstance().fillRequestVersions(requestConfig);
		}
	}

	/**
	 * Loads isp/area into the requestConfig field rather than the argument; callers pass that same
	 * field.
	 */
	private void persistRequestConfig(AckRequestConfig requestConfig) {
		if (requestConfig != null) {
			IspAreaCache.loadIspArea(this.requestConfig);
		}
	}

	public interface HostListCallback {
		public void onHostList(List<HostConfigEntity> list);
	}

	public interface ServiceDataCallback {
		public void onServiceData(ServiceEntity entity);
	}

	/**
	 * Builds the server list in order: item addresses, then the default server, then
	 * comma-separated reserve servers. A port is appended only when positive and not 80, so host
	 * "a" with port 8080 gives "a:8080". Because the default is always added, the list is never
	 * empty and always replaces serverList. The interval updates only when the entity has items.
	 */
	private ServiceDataCallback serverListCallback = new ServiceDataCallback() {
		@Override
		public void onServiceData(ServiceEntity entity) {
			List<String> ackServerList = new ArrayList<String>();
			if (entity != null && entity.items != null) {
				for (ServiceEntity.Item dataEntity : entity.items) {
					if (dataEntity != null && dataEntity.addresses != null) {
						for (ServiceEntity.Address serverEntity : dataEntity.addresses) {
							if (serverEntity != null && !TextUtils.isEmpty(serverEntity.host)) {
								String ackServer = serverEntity.host;
								if (serverEntity.port != 80 && serverEntity.port > 0) {
									ackServer += ":" + serverEntity.port;
								}
								ackServerList.add(ackServer);
							}
						}
					}
				}
			}

			ackServerList.add(AppPaths.getDefaultAckServer());

			String reserAck = AppPaths.getReserveAckServers();
			if (!TextUtils.isEmpty(reserAck)) {
				String[] ackServerArr = reserAck.split(",");
				for (String s : ackServerArr) {
					ackServerList.add(s);
				}
			}

			LogUtils.info("AckManager", "Ack服务可用地址列表: " + ackServerList);
			synchronized (serverListLock) {
				if (!ackServerList.isEmpty()) {
					serverList.clear();
					serverList.addAll(ackServerList);
				}
				if (entity != null) {
					if (entity.items != null) {
						serverAckInterval = entity.interval;
					}
				}
			}
		}
	};

	/**
	 * Starts at construction time, so fetches within the first interval count as active.
	 */
	private volatile long lastActiveTime = System.currentTimeMillis();

	/**
	 * Reports activity and posts 102 so a fetch skipped for inactivity can resume, still subject
	 * to getNextAckDelay; it is ignored before start().
	 */
	public void updateActiveTime(long time) {
		lastActiveTime = time;
		if (ackHandler != null) {
			ackHandler.sendEmptyMessage(102);
		}
	}
}
