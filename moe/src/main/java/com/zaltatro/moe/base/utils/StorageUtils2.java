/*
 * Reports whether external storage is mounted and how much free and total space the volume holding
 * the app cache directory has. It also defines path constants under that directory. Sizes are 0
 * when storage is not mounted or StatFs fails, so isStorageLow reports low in both cases.
 */
package com.zaltatro.moe.base.utils;

import android.os.Environment;
import android.os.StatFs;

import com.zaltatro.moe.MyApplication;

import java.io.File;

public class StorageUtils2 {

	public final static String appCacheDir = getAppCacheDir();
	public final static String appDir = appCacheDir + "/cosama/";// 文件目录
	public final static String cacheDir = appDir + "cache/";
	public final static String recordDir = cacheDir + ".record/";// 缓存記錄文件夾
	public final static String localImageDir = cacheDir + "localimage/"; // 本地图片保存

	/**
	 * 判断sdcard存在不存在
	 */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取app缓存目录所在存储的可用容量
	 */
	public static long getAvailableSize() {
		long size = 0;
		if (isSdCardMounted()) {
			try {
				String path = getAppCacheDir();
				StatFs stat = new StatFs(path);
				long blockSize = stat.getBlockSize();
				long availableBlocks = stat.getAvailableBlocks();
				// Block size is promoted to long before multiplying: 4096 × 1,000,000 blocks is
				// 4,096,000,000 bytes, past the int range.
				size = blockSize * availableBlocks;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return size;

	}

	public static boolean isStorageLow() {
		// The threshold is 5 × 1024 × 1024 = 5,242,880 bytes.
		return getAvailableSize() < 5 * 1024 * 1024L;
	}

	/**
	 * 获取app缓存目录所在存储的总容量
	 */
	public static long getTotalSize() {
		long size = 0;
		if (isSdCardMounted()) {
			try {
				String path = getAppCacheDir();
				StatFs stat = new StatFs(path);
				long blockSize = stat.getBlockSize();
				long totalBlocks = stat.getBlockCount();
				size = blockSize * totalBlocks;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return size;

	}

	/**
	 * app的cache目录
	 */
	public static String getAppCacheDir() {
		// getCacheDir is the app's internal cache, so the size queries above measure that volume
		// even though they are gated on external storage.
		File file = MyApplication.getContext().getCacheDir();
		return file.getPath();
	}

}
