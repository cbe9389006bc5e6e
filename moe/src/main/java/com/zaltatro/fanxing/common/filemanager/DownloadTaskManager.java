/*
 * Keeps an in-memory map of download items by hash and mirrors changes announced by broadcasts. It
 * passes those changes to registered listeners and forwards task commands to DownloadService as
 * intents. Building the singleton sends a check request and registers the receiver. The first
 * addListener loads the map from SongDownloadStore. When the last listener is removed, the map is
 * cleared, the receiver is unregistered and the singleton is dropped, so the next getInstance
 * starts over.
 */
package com.zaltatro.fanxing.common.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.zaltatro.video.route.module.shortvideo.DownloadItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadTaskManager {

	private static DownloadTaskManager instance;
	/**
	 * Null until the first addListener and again after teardown; getItem returns null while it is
	 * null.
	 */
	private HashMap<String, DownloadItem> items;
	private List<TaskListener> listeners;
	private Context appContext;
	private boolean receiverRegistered = false;

	private DownloadTaskManager(Context context) {
		appContext = context.getApplicationContext();
		checkTasks();
		registerReceiver();
	}

	/**
	 * Only the first caller's context is used, reduced to its application context.
	 */
	public static DownloadTaskManager getInstance(Context context) {
		if (instance == null) {
			synchronized (DownloadTaskManager.class) {
				if (instance == null) {
					instance = new DownloadTaskManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * A delete broadcast drops the hash from the map and calls onItemRemoved. Any other action is
	 * treated as a change carrying a Parcelable item, which replaces the map entry under its hash
	 * and triggers onItemUpdated.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if ("com.zaltatro.fanxing.ACTION_DELETE_TASK".equals(action)) {
					String hash = intent.getStringExtra("hash");
					if (!TextUtils.isEmpty(hash)) {
						if (items != null) {
							items.remove(hash);
						}
						if (listeners != null) {
							if (!listeners.isEmpty()) {
								// Iterates over a copy so a listener can add or remove listeners
								// during its callback without disturbing the loop.
								List<TaskListener> innerCopy = new ArrayList<TaskListener>(listeners);
								for (TaskListener c : innerCopy) {
									c.onItemRemoved(hash);
								}
							}

						}
					}

				} else {
					try {
						DownloadItem item = intent.getParcelableExtra("item");
						if (item != null && item.getHash() != null) {

							if (items != null) {
								items.put(item.getHash(), item);
							}

							if (listeners != null) {
								if (!listeners.isEmpty()) {
									List<TaskListener> innerCopy = new ArrayList<TaskListener>(listeners);
									for (TaskListener c : innerCopy) {
										c.onItemUpdated(item);
									}
								}
							}
						}
					} catch (Exception e) {
					}

				}

			}

		}
	};

	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zaltatro.fanxing.ACTION_DOWNLOAD_CHANGE");
		intentFilter.addAction("com.zaltatro.fanxing.ACTION_DELETE_TASK");
		try {
			appContext.registerReceiver(receiver, intentFilter);
			// This flag lets addListener retry a failed registration and lets removeListener skip
			// unregistering.
			receiverRegistered = true;
		} catch (Exception e) {
			receiverRegistered = false;
		}
	}

	public interface TaskListener {
		void onItemUpdated(DownloadItem item);

		void onItemRemoved(String hash);
	}

	public synchronized void addListener(TaskListener listener) {
		if (listener != null) {
			if (listeners == null) {
				listeners = new ArrayList<TaskListener>();
			}
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
		if (!receiverRegistered) {
			registerReceiver();
		}
		// Loaded once per listener lifecycle, skipping null rows. Later changes arrive only
		// through the receiver.
		if (items == null) {
			items = new HashMap<String, DownloadItem>();
			SongDownloadStore database = new SongDownloadStore(appContext);
			List<DownloadItem> list = database.queryAll();
			for (DownloadItem item : list) {
				if (item != null) {
					items.put(item.getHash(), item);
				}
			}
			database.close();
		}

	}

	public synchronized void removeListener(TaskListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}

		// Also reached when listeners was never created, so this call tears down state even if the
		// listener was never added.
		if(listeners == null || listeners.isEmpty()) {
			if (items != null) {
				items.clear();
			}
			items = null;
			listeners = null;
			if (receiverRegistered) {
				try {
					appContext.unregisterReceiver(receiver);
				} catch (Exception e) {
				}
				receiverRegistered = false;
			}
			// After this, getInstance builds a new manager, which sends another check request and
			// registers again.
			instance = null;
		}
	}

	public DownloadItem getItem(String hash) {
		return items != null ? items.get(hash) : null;
	}

	/**
	 * 下载
	 *
	 * @param hash
	 */
	public void startDownload(String hash, String singer, String song, String songId, boolean multiTrack, int taskType) {
		// Always sends forward = true and file type "3".
		DownloadService.sendInsertTask(appContext, hash, singer, song, songId, multiTrack, true, "3", taskType);
	}

    /**
     * 下载
	 * @param url
	 * @param hash
	 * @param savePath
	 * @param taskType
	 */
	public void startVideoDownload(String url, String hash, String savePath, int taskType) {
		DownloadService.sendVideoTask(appContext, url, hash, savePath, taskType);
	}

	/**
	 * 移除下载
	 *
	 * @param hash
	 */
	public void removeTask(String hash) {
		DownloadService.sendRemoveTask(appContext, hash);
	}

	public void checkTasks() {
		DownloadService.sendCheckTask(appContext);
	}
}
