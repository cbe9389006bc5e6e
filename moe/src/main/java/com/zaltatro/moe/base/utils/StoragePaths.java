/*
 * Fixed directory paths under the app cache directory, built by concatenation at class load. Each
 * ends in a slash, so callers such as FileUtils2 append a file name directly.
 */
package com.zaltatro.moe.base.utils;

public class StoragePaths {

	/**
	 * getAppCacheDir returns a path without a trailing separator, hence the leading slash in the
	 * next segment.
	 */
	public static final String rootDir = StorageUtils2.getAppCacheDir();// 根目录
	public static final String appDir = rootDir + "/5sing/";// 文件目录
	public static final String cacheDir = appDir + "cache/";// 缓存根目录
	// cache
	public static final String splashDir = cacheDir + ".splash/";// 缓存splash目录
	public static final String singImageDir = appDir + "singImage/";// 录歌图片目录

	public static final String dataDir = cacheDir + ".data/";// 缓存数据型目录
	public static final String imageDir = cacheDir + ".image/";// 缓存图片目录

	// share
	public static final String shareUserDir = appDir + "/.share/user/";// 分享用户参数目录
	public static final String downloadDir = appDir + "download/";// 下载目录
	public static final String apkDir = downloadDir + "apk/";// apk目录
	public static final String logDir = appDir + "log/";// 日志目录
}
