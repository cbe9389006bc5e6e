/*
 * Keeps an in-memory JSON cache of host and service configuration for one network at a time. The
 * cache is backed by private files named "ack-" plus the network name, with "ack-default" as a
 * fallback seeded from a raw resource. Each public read or update first calls isSameNetwork and
 * reloads cacheJson through loadCache when the network differs, so cacheJson is shared state that
 * follows the latest caller's network. updateCache merges newer host entries into "url_host_map"
 * and newer service entries into "data", then writes the whole object to both the network file and
 * the default file. fillRequestVersions copies cached versions into a request config, while
 * getServiceData and getUrlHostList read cached contents back out.
 */
package com.zaltatro.fanxing.core.ack;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.zaltatro.fanxing.core.ack.entity.AckRequestConfig;
import com.zaltatro.fanxing.core.ack.entity.HostConfigEntity;
import com.zaltatro.fanxing.core.ack.entity.ServiceEntity;
import com.zaltatro.fanxing.core.ack.isparea.StreamUtils;
import com.zaltatro.shortvideo.ShortVideoRes;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AckCacheManager {

	/**
	 * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
	 * initialization runs that creation once.
	 */
	private static class SingletonHolder {  

		private static final AckCacheManager INSTANCE = new AckCacheManager();  
	}  

	public static AckCacheManager getInstance() {  

		return SingletonHolder.INSTANCE;  
	}
	
	/**
	 * Null until the first load; after that it is never null, because loadCache always returns an
	 * object.
	 */
	private JSONObject cacheJson;

	/**
	 * 复制默认的缓存文件
	 */
	public void copyDefaultCache(){
		Context appCon = AppFacade.getApplication();
		File default_cache = appCon.getFileStreamPath("ack-default");
		// Copies only when no default file exists yet, so a default later rewritten by updateCache
		// is not replaced by the bundled resource.
		if(default_cache == null || !default_cache.exists()){
			Resources res = appCon.getResources();
			InputStream inputStream = null;
			FileOutputStream fos = null;
			try{
				inputStream = res.openRawResource(ShortVideoRes.ResourceIds.ack_default);
				fos = appCon.openFileOutput("ack-default", Context.MODE_PRIVATE);
				if(inputStream != null && fos != null){
					StreamUtils.copy(inputStream, fos);
				}
			}catch (Exception e){
				e.printStackTrace();
			}finally {
				if(fos != null){
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(inputStream != null){
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			LogUtils.debug("AckCacheManager", "ackManager-default copied");
		}
	}

	/**
	 * 更新缓存
	 * @param hostsConfigUpdated 将要更新的hosts信息。
	 * @param servicesConfigUpdated 将要更新的services信息。
	 */
	public void updateCache(String networkName, List<HostConfigEntity> mayUpdateHosts, List<ServiceEntity> mayUpdateServices, boolean specifyNetwork,
							List<HostConfigEntity> hostsConfigUpdated, List<ServiceEntity> servicesConfigUpdated) {

		// cacheJson is null before the first load, and isSameNetwork returns false then, so the
		// dereferences below always see an object.
		if(!isSameNetwork(networkName))
		{
			cacheJson = loadCache(networkName, false);
		}

		// The two updated lists are out-parameters: a caller that passes lists receives the
		// entries about to be written, while null gets a local list the caller never sees.
		if(hostsConfigUpdated == null)
		{
			hostsConfigUpdated = new ArrayList<HostConfigEntity>();
		}
		JSONObject urlHostMapJson = cacheJson.optJSONObject("url_host_map");
		if(mayUpdateHosts != null && !mayUpdateHosts.isEmpty())
		{
			// With no map cached yet, every incoming host counts as new, so all are taken and an
			// empty map is attached to cacheJson for the writes below.
			if(urlHostMapJson == null)
			{
				urlHostMapJson = new JSONObject();
				try {
					cacheJson.put("url_host_map", urlHostMapJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				hostsConfigUpdated.addAll(mayUpdateHosts);
			}
			else
			{
				// specifyNetwork forces every incoming entry to be written, whatever the cached
				// versions are.
				if(specifyNetwork)
				{
					hostsConfigUpdated.addAll(mayUpdateHosts);
				}
				else
				{
					for(HostConfigEntity upDateHostConfig : mayUpdateHosts)
					{
						JSONObject hostConfigJson = urlHostMapJson.optJSONObject(upDateHostConfig.hostKey);
						// -1 marks a host missing from the cache, so any incoming version of 0 or
						// more wins, and a cached entry without a version field reads as 0.
						// Example: cached 3 with incoming 4 is taken, but incoming 3 is skipped.
						int currentVersion = -1;
						if(hostConfigJson != null)
						{
							currentVersion = hostConfigJson.optInt("version");
						}
						if(currentVersion < upDateHostConfig.version)
						{
							hostsConfigUpdated.add(upDateHostConfig);
						}
					}
				}
			}
		}

		if(servicesConfigUpdated == null)
		{
			servicesConfigUpdated = new ArrayList<ServiceEntity>();
		}
		JSONObject dataJson = cacheJson.optJSONObject("data");
		if(mayUpdateServices != null && !mayUpdateServices.isEmpty())
		{
			if(dataJson == null)
			{
				dataJson = new JSONObject();
				try {
					cacheJson.put("data", dataJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				servicesConfigUpdated.addAll(mayUpdateServices);
			}
			else
			{

				if(specifyNetwork)
				{
					servicesConfigUpdated.addAll(mayUpdateServices);
				}
				else
				{
					for(ServiceEntity upDateServiceConfig : mayUpdateServices) {
						// Services are keyed by the decimal string of serviceId (12 becomes "12"),
						// which matches the write below and the readers.
						JSONObject serviceConfigJson = dataJson.optJSONObject(String.valueOf(upDateServiceConfig.serviceId));
						int currentVersion = -1;
						if (serviceConfigJson != null) {
							currentVersion = serviceConfigJson.optInt("version");
						}
						if (currentVersion < upDateServiceConfig.version) {
							servicesConfigUpdated.add(upDateServiceConfig);
						}
					}
				}
			}
		}

		// Nothing newer means no disk write at all.
		if(hostsConfigUpdated.isEmpty() && servicesConfigUpdated.isEmpty())
		{
			return;
		}

		FileOutputStream fos = null, fos_default = null;
		BufferedWriter writer = null, writer_default = null;
		Context context = AppFacade.getApplication();
		try {
			//更新 url_host_map 部分
			for(HostConfigEntity hostConfig : hostsConfigUpdated)
			{
				// Replaces the whole entry for that key. A JSONException here is caught below,
				// after earlier puts have already changed cacheJson.
				urlHostMapJson.put(hostConfig.hostKey, new JSONObject(hostConfig.toJson()));
			}
			//更新 data 部分
			for(ServiceEntity serviceConfig : servicesConfigUpdated)
			{
				dataJson.put(String.valueOf(serviceConfig.serviceId), new JSONObject(serviceConfig.toJson()));
			}

			// Each path separator becomes a dash, so the name stays a single file in app storage.
			// Example: "wifi/home" becomes "ack-wifi-home". networkName must be non-null.
			fos = context.openFileOutput("ack-" + networkName.replaceAll(File.separator, "-"), Context.MODE_PRIVATE);
			writer = new BufferedWriter(new OutputStreamWriter(fos, "utf-8"));
			writer.write(cacheJson.toString());
			writer.flush();
			//保存到默认配置文件中
			fos_default = context.openFileOutput("ack-default", Context.MODE_PRIVATE);
			writer_default = new BufferedWriter(new OutputStreamWriter(fos_default, "utf-8"));
			writer_default.write(cacheJson.toString());
			writer_default.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}finally {
			if(fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fos_default != null){
				try {
					fos_default.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(writer != null){
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(writer_default != null){
				try {
					writer_default.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * True only when a cache is loaded and its "network" field equals networkName exactly.
	 * loadCache stores that field after separator replacement.
	 */
	private boolean isSameNetwork(String networkName) {
		boolean rst = false;
		if(cacheJson != null)
		{
			String cacheNN = cacheJson.optString("network");
			if(cacheNN != null && cacheNN.equals(networkName))
			{
				rst = true;
			}
		}
		return rst;
	}

	/**
	 * Returns an empty object when reading or parsing fails, so callers can use optJSONObject
	 * without a null check. "network" is set only after a successful parse of the network's own
	 * file, so the default file's data is never taken as that network's cache.
	 */
	private JSONObject loadCache(String networkName, boolean useDefault_weakNetwork) {
		JSONObject jsonObject = new JSONObject();
		Context context = AppFacade.getApplication();
		FileInputStream fis = null;
		BufferedReader reader = null;
		try {
			// Same naming as the write in updateCache, so reads and writes hit the same file.
			String nn = networkName.replaceAll(File.separator, "-");
			fis = context.openFileInput("ack-" + nn);
			reader = new BufferedReader(new InputStreamReader(fis,"utf-8"));
			StringBuilder sb = new StringBuilder();
			String str = "";

			while((str = reader.readLine()) != null)
			{
				// readLine strips line ends, so one is re-added. JSON parsing does not depend on
				// them.
				sb.append(str).append("\n");
			}
			jsonObject = new JSONObject(sb.toString());
			jsonObject.put("network", nn);

		} catch (FileNotFoundException e) {
			// Only a missing network file falls back to the default. An unreadable or unparsable
			// network file leaves the empty object.
			if(useDefault_weakNetwork) {
				LogUtils.debug("AckCacheManager", "no specific cache file for this network name, using default cache file.");
				try {
					fis = context.openFileInput("ack-default");
					reader = new BufferedReader(new InputStreamReader(fis,"utf-8"));
					StringBuilder sb = new StringBuilder();
					String str;
					while((str = reader.readLine()) != null)
					{
						sb.append(str).append("\n");
					}
					// The default's content is taken as is, with no "network" value put in here.
					jsonObject = new JSONObject(sb.toString());
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
					LogUtils.debug("AckCacheManager", "no default cache file.");
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}finally {
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if(reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return jsonObject;
	}

	public void fillRequestVersions(AckRequestConfig ackRequestConfig) {
		String networkName = ackRequestConfig.getNetworkName();
		if(!isSameNetwork(networkName))
		{
			cacheJson = loadCache(networkName, false);
		}
		JSONObject urlHostMapJson = cacheJson.optJSONObject("url_host_map");
		if(urlHostMapJson != null)
		{
			Iterator<String> iterator = urlHostMapJson.keys();
			while (iterator.hasNext())
			{
				String urlClass = iterator.next();
				JSONObject urlClassItem = urlHostMapJson.optJSONObject(urlClass);
				// Host versions come from every cached key, not from the request. A key whose
				// value is not an object reports -1.
				if(!TextUtils.isEmpty(urlClass))
				{
					ackRequestConfig.setHostVersion(urlClass,
							urlClassItem != null ? urlClassItem.optInt("version", -1) : -1);
				}
			}
		}

		// Without a "data" object, no service version is set. Otherwise only ids already keyed in
		// the request's SparseIntArray are filled.
		JSONObject jsonObject = cacheJson.optJSONObject("data");
		if(jsonObject != null)
		{
			SparseIntArray serviceIds = ackRequestConfig.getServiceIds();
			for(int i = 0; i < serviceIds.size(); i ++)
			{
				int serviceId = serviceIds.keyAt(i);
				JSONObject serviceDataJson = jsonObject.optJSONObject(String.valueOf(serviceId));
				// An id absent from the cache gets 1, and a cached entry without a version field
				// gets 0.
				ackRequestConfig.setServiceVersion(serviceId,
					serviceDataJson != null ? serviceDataJson.optInt("version") : 1);
			}
		}
	}

	public Map<Integer, String> getServiceData(AckRequestConfig ackRequestConfig, boolean useDefault_weakNetwork) {

		// Stays null, not empty, when the cache has no "data" object, so callers can tell that
		// case apart from a cache lacking only the requested ids.
		Map<Integer, String> result = null;
		String networkName = ackRequestConfig.getNetworkName();
		if(!isSameNetwork(networkName))
		{
			// useDefault_weakNetwork lets a network with no file of its own read the default
			// file's services.
			cacheJson = loadCache(networkName, useDefault_weakNetwork);
		}
		JSONObject jsonObject = cacheJson.optJSONObject("data");
		if(jsonObject != null)
		{
			result = new HashMap<Integer, String>();
			SparseIntArray serviceIds = ackRequestConfig.getServiceIds();
			for(int i = 0; i < serviceIds.size(); i ++)
			{
				int serviceId = serviceIds.keyAt(i);
				JSONObject serviceDataJson = jsonObject.optJSONObject(String.valueOf(serviceId));
				if(serviceDataJson != null) {
					// The value is the entry's serialized JSON text. Requested ids with no cached
					// object are simply left out of the map.
					result.put(serviceId, serviceDataJson.toString());
				}
			}
		}
		return result;
	}

	public List<HostConfigEntity> getUrlHostList(AckRequestConfig ackRequestConfig, boolean useDefault_weakNetwork) {
		// Null when the cache has no "url_host_map" object.
		List<HostConfigEntity> result = null;
		String networkName = ackRequestConfig.getNetworkName();
		if(!isSameNetwork(networkName))
		{
			cacheJson = loadCache(networkName, useDefault_weakNetwork);
		}
		JSONObject urlHostMapJson = cacheJson.optJSONObject("url_host_map");
		if(urlHostMapJson != null)
		{
			result = new ArrayList<HostConfigEntity>();
			Iterator<String> iterator = urlHostMapJson.keys();
			while (iterator.hasNext())
			{
				String urlClass = iterator.next();
				JSONObject urlClassItem = urlHostMapJson.optJSONObject(urlClass);
				// Entries with an empty key or a non-object value are skipped. A missing version
				// becomes -1.
				if(!TextUtils.isEmpty(urlClass) && urlClassItem != null)
				{
					int version = urlClassItem.optInt("version", -1);
					JSONArray urlHostJsonArray = urlClassItem.optJSONArray("url_hosts");
					List<String> urlHostList = new ArrayList<String>();
					if(urlHostJsonArray != null)
					{
						for(int i = 0; i < urlHostJsonArray.length(); i ++)
						{
							// Non-string items are converted to text by optString, and empty ones
							// are dropped, so the host list can be shorter than the JSON array or
							// empty.
							String urlHost = urlHostJsonArray.optString(i);
							if(!TextUtils.isEmpty(urlHost))
							{
								urlHostList.add(urlHost);
							}
						}
					}
					result.add(new HostConfigEntity(urlClass, version, urlHostList));
				}
			}
		}

		return result;
	}
}
