/*
 * Static facade over one shared HttpProxyCacheServer, which getProxy builds lazily and rebuilds
 * after releaseProxy. The cache size limit and file-name generator are read only when the proxy is
 * built, so they must be set before first use or before the next build after releaseProxy.
 * Listener registration, cache-file lookup and pre-download all go through getProxy, so any of
 * them may build the proxy. A free-flow host and port pair is also kept here under the class lock.
 */
package com.zaltatro.svplayer.api;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.zaltatro.svplayer.SVPlayerEntry;
import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.statistics.UserAgentConfig;
import com.zaltatro.svplayer.videocache.DownLoadProgressListener;
import com.zaltatro.svplayer.videocache.HttpProxyCacheListener;
import com.zaltatro.svplayer.videocache.HttpProxyCacheServer;
import com.zaltatro.svplayer.videocache.Preconditions;
import com.zaltatro.svplayer.videocache.file.FileNameGenerator;

import java.io.File;

public class MediaDownload {
	
	private static final String TAG = "MediaDownload";
	private static HttpProxyCacheServer proxy;
	private static Pair<String, Integer> mFreeFlow = null;
  public static final int KB = 1024;
  public static final int MB = 1024 * KB;
  /**
   * 512 * MB is 536,870,912 bytes, which fits in an int, while MAX_SIZE uses a long literal.
   */
  private static final long DEFAULT_MAX_SIZE = 512 * MB;
  private static final long DEFAULT_MIN_SIZE = 200 * MB;
  private static final long MAX_SIZE = 800L * MB;
  private static long mMaxCacheSize = DEFAULT_MAX_SIZE;

  public static void setMaxCacheSize(long maxCacheSize) {
    PlayerLog.i(TAG, "setMaxCacheSize mMaxCacheSize =" + maxCacheSize);
    // Accepted range is 200 MB to 800 MB inclusive. For example, 100 * MB throws, while 512 * MB
    // is stored and takes effect at the next proxy build.
    if (maxCacheSize > MAX_SIZE || DEFAULT_MIN_SIZE > maxCacheSize) {
      throw new IllegalArgumentException(" maxCacheSize must be >= "+DEFAULT_MIN_SIZE / MB+" M  and <= "+(MAX_SIZE / MB)+" M");
    }
    MediaDownload.mMaxCacheSize = maxCacheSize;
  }

  public static void setUserId(String userId) {
    // Null or empty ids are ignored, keeping any earlier id.
    if (!TextUtils.isEmpty(userId)) {
      UserAgentConfig.getInstance().setUserId(userId);
    }
  }

  public static synchronized  HttpProxyCacheServer getProxy() {
		// The class lock keeps concurrent first calls from building two proxies.
		return proxy == null ? (proxy = newProxy()) : proxy;
	}
	
	/**
	 * register  downLoad progress listener
	 * @param downLoadProgressListener
	 * @param mediaId
	 */
	public static void registerProgressListener(DownLoadProgressListener downLoadProgressListener, String mediaId){
		getProxy().registerProgressListener(downLoadProgressListener,mediaId);
	}
	
	/**
	 * unregister downLoad progress listener
	 * @param downLoadProgressListener
	 */
	public static void unregisterProgressListener(DownLoadProgressListener downLoadProgressListener){
		getProxy().unregisterCacheListener(downLoadProgressListener);
	}
	
	/**
	 * register http proxyCacheListener
	 * @param httpProxyCacheListener
	 * @param mediaId
	 */
	public static void registerHttpProxyCacheListener(HttpProxyCacheListener httpProxyCacheListener, String mediaId){
		getProxy().registerHttpProxyCacheListener(httpProxyCacheListener,mediaId);
	}
	
	/**
	 * unregister http proxyCacheListener
	 * @param httpProxyCacheListener
	 */
	public static void unregisterHttpProxyCacheListener(HttpProxyCacheListener httpProxyCacheListener){
		getProxy().unregisterHttpProxyCacheListener(httpProxyCacheListener);
	}
	
	
    /**get download Finish File path
     * @param url
     * @return
     */
    public static String getDownloadFinishFilePath(String url) {
    	// Returns a path only once the cached file exists, otherwise null.
    	return getProxy().getCacheFile(url).exists() ? getProxy().getCacheFile(url).getAbsolutePath() : null;
    }

    public static boolean deleteDownloadCacheFilePath(String url) {
      File finishFile = getProxy().getCacheFile(url);
      if (finishFile != null) {
        Log.e(TAG, "deleteDownloadCacheFilePath: finishFile= "+finishFile.getAbsolutePath());
        // Only the partial file beside the cache file, named with a .download suffix, is deleted.
        // If it is absent the method returns false, and the cache file itself is left alone.
        File file = new File(finishFile.getParentFile(), finishFile.getName() + ".download");
        if (file.exists()) {
          Log.e(TAG, "deleteDownloadCacheFilePath: file= "+file.getAbsolutePath());
          return file.delete();
        }
      }
      return false;
    }

	public static void shutdownClient(String mediaId){
		getProxy().shutdownClient(mediaId);
	}
	
	public static void preDownload(String url, long defaultSize) {
		getProxy().preDownload(url, defaultSize);
	}

  public static void preDownload(String videoUrl) {
    // 512 * 1024 * 1024L bytes, the same as DEFAULT_MAX_SIZE.
    long defaultSize = 512 * 1024 * 1024L;
    getProxy().preDownload(videoUrl, defaultSize);
  }

  /**
   * Uses SVPlayerEntry.sAppContext, so SVPlayerEntry.init should run before the first build.
   */
  private static HttpProxyCacheServer newProxy() {
    HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(SVPlayerEntry.sAppContext)
            .maxCacheSize(mMaxCacheSize);
    if (sFileNameGenerator != null) {
        builder.fileNameGenerator(sFileNameGenerator);
    }
    return builder.build();

  }
  //设置免流
	public static synchronized void setFreeFlow(String proxyUrl, int port){
		// A null proxyUrl leaves the current setting unchanged; disableFreeFlow clears it.
		if(proxyUrl != null){
			mFreeFlow = new Pair<String, Integer>(proxyUrl, port);
		}
	}
	public static synchronized void disableFreeFlow(){
		mFreeFlow = null;
	}
  
	public static synchronized Pair<String, Integer> getFreeFlow(){
		return mFreeFlow;
	}
	
	/** 需要释放时调用该方法关闭并释放proxy,
	 * 调用后再次使用会重新创建proxy, 之前代理返回的URL不再可用.
	 */
	public static synchronized void releaseProxy(){
		if(proxy != null){
			// After shutdown, the next getProxy builds a new server with the current settings.
			proxy.shutdown();
			proxy =null;
		}
	} 

    private static FileNameGenerator sFileNameGenerator;
    /**
     * Affects only proxies built after this call.
     */
    public static void setFileNameGenerator(FileNameGenerator fileNameGenerator) {
        sFileNameGenerator = Preconditions.checkNotNull(fileNameGenerator);
     }
}
