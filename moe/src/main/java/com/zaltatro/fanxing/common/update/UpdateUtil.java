/*
 * Shows an update prompt and, when the user accepts, fetches the new package through the system
 * DownloadManager or hands the link to a viewing activity. Before the download is enqueued, a
 * CompleteReceiver is registered on the application context. It reacts to the download-complete
 * broadcast, reads the download's status and compares the MD5 of the archive's first signing
 * certificate with that of the installed app before asking to install. Failed or unreadable
 * downloads are removed, and the link is opened in a browser instead. Declining an optional update
 * with ignore set stores its version, so later prompts for that version return null.
 */
package com.zaltatro.fanxing.common.update;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.common.permission.FileProviderUtil;
import com.zaltatro.common.permission.PermissionCallback;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.store.CacheStore;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.SafeDialog;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideoapp.AppResources;

import java.io.File;

public class UpdateUtil {
	/**
	 * Returns null without showing anything when ignore is true, the update is optional and the
	 * stored ignored version equals newVersion; for example, stored "105" against newVersion 105
	 * suppresses the prompt. A forced update (forceUpdate 1) skips this check.
	 */
	public static Dialog showUpdateDialog(final Context context, final boolean ignore, final AppUpdate updateInfo) {
		final String newVersion = String.valueOf(updateInfo.newVersion);
		if (ignore && updateInfo.forceUpdate!=1) {
			String ignorVer = CacheStore.getValue(context, "KEY_UPDATE_VERSION");
			if (!TextUtils.isEmpty(ignorVer) && ignorVer.equals(newVersion)) {
				return null;
			}
		}
		
		final Dialog dialog = new SafeDialog(context, AppResources.StyleRes2.Fanxing_Dialog);
		dialog.setContentView(AppResources.LayoutRes2.fx_app_update_dialog_layout);
		TextView textView = (TextView)dialog.findViewById(AppResources.IdRes2.update_message_txt);
		textView.setText(updateInfo.description);
		View updateBtn = dialog.findViewById(AppResources.IdRes2.update_btn);
		View ignoreBtn = dialog.findViewById(AppResources.IdRes2.ignore_update_btn);
		// For a forced update, the ignore button is hidden and back or outside taps cannot cancel,
		// so the update button is the only way out.
		if(updateInfo.forceUpdate==1){
			ignoreBtn.setVisibility(View.GONE);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		}
		
		updateBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				installUpdate(context, updateInfo.setupFile);
				CustomToast.makeToast(context, "正在后台下载");
				EventReporter.onEvent("dk_upgrade_click_yes");
			}
		});
		
		ignoreBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The declined version is stored only in ignore mode, so prompts shown with ignore
				// false never suppress later ones.
				if (ignore) {
					CacheStore.setValue(context, "KEY_UPDATE_VERSION", newVersion);
				}
				EventReporter.onEvent("dk_upgrade_click_no");
			}
		});
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The dialog width is 85% of the screen width: a 1080 px screen gives 918 px, with height
		// fitting the content.
		int width = (int)(dm.widthPixels * 0.85f);
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setLayout(width, height);
		dialog.show();
		EventReporter.onEvent("dk_upgrade_show");
		
		return dialog;
	}
	
	/**
	 * Only links ending in ".apk" go through DownloadManager (API 9+). Any exception from
	 * downloadApk falls back to opening the link.
	 */
	private static void installUpdate(Context context, String url) {
		if (url != null && url.endsWith(".apk") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			try {
				downloadApk(context, url);
				return;
			} catch (Exception e) {
				
			}
		}
		
		openUrl(context, url);
	}
	
	/**
	 * NEW_TASK is needed because the context may not be an activity. If no handler exists, the
	 * intent is retried against the stock browser component, and a second failure is ignored.
	 */
	private static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(url));
		try {
			context.startActivity(intent);
			return ;
		} catch (ActivityNotFoundException e) {
		}
		intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
		try {
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}
	
	@TargetApi(9)
	private static void downloadApk(Context context, String url) {
		// The name comes from the URL's hash, so the same URL always maps to the same file name; a
		// negative hash keeps its sign, e.g. "app_update_-42.apk".
		String filename = "app_update_"+Integer.toString(url.hashCode())+".apk";
		File saveDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		String savepath = new File(saveDirectory, filename).getAbsolutePath();
		// The receiver is registered before enqueueing so a fast completion broadcast is not
		// missed. Until setDownloadId runs, the receiver takes the id from the broadcast instead.
		CompleteReceiver receiver = new CompleteReceiver(savepath);
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		context.getApplicationContext().registerReceiver(receiver, filter);
		
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle("示例视频更新");
		request.setDescription("正在下载...");
		request.setVisibleInDownloadsUi(true);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			request.allowScanningByMediaScanner();
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		}
		// This uses the same directory and file name as savepath, so the receiver's apkPath names
		// the file DownloadManager writes.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
		
		// enqueue returns the id that handleDownloadStatus later queries.
		long downloadid = dm.enqueue(request);
		receiver.setDownloadId(downloadid);
	}
	
	/**
	 * One-shot receiver for a single download: apkPath is the expected file location, and
	 * downloadId stays -1 while unknown.
	 */
	public static class CompleteReceiver extends BroadcastReceiver {
	
		private String apkPath = "";
		
		private long downloadId = -1;
		public CompleteReceiver(String savepath) {
			apkPath = savepath;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			if (context == null || intent == null) {
				FanxingLogger.debug("context == null || intent == null");
				return;
			}
			
			// A known downloadId takes precedence over the broadcast's extra; the extra is read
			// only while the field is still -1.
			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
				if (downloadId == -1) {
					downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				}
				
				// With no id from either source, the file at apkPath is installed only if its
				// signature matches the installed app's; a missing or unparseable file yields null
				// and nothing happens.
				if (downloadId == -1 ) {
					String sign1 = getArchiveSignature(context, apkPath);
					if (sign1 != null && sign1.equals(getInstalledSignature(context, context.getPackageName()))) {
						installApkFile(context, apkPath);
					}
				} else {
					handleDownloadStatus(context, downloadId);
				}
			}
			
			// The receiver unregisters after any delivered broadcast. Failures, such as an already
			// removed receiver, are swallowed.
			try {
				context.getApplicationContext().unregisterReceiver(this);
			} catch (Exception e) {

			}
		}
		
		public void setDownloadId(long downloadId) {
			this.downloadId = downloadId;
		}
		
		/**
		 * If the file is missing, this does nothing and shows no message.
		 */
		private void installApkFile(Context context, String filePath) {
			File apkFile = new File(filePath);
			if(apkFile.exists()) {
				installApk(context, apkFile);
			}
		}


        /**
         * Saves the download id, narrowed to int, before requesting installation through
         * FileProviderUtil. Denial shows a toast; on grant, the current version code is stored
         * under "dk_version_num". Any exception is only printed.
         */
        public void installApk(final Context context, File apkFile) {

            try {
                SharedPreferencesUtil.put(context, "downloadId", (int) downloadId);
                FileProviderUtil.with(context).install().file(apkFile).onDenied(new PermissionCallback<File>() {
                            @Override
                            public void onAction(File file) {
                                CustomToast.makeToast(context, "安装失败，请检查权限设置");
                            }
                        }).onGranted(new PermissionCallback<File>() {
                            @Override
                            public void onAction(File file) {
                                SharedPreferencesUtil.put(context, "dk_version_num", AppFacade.getVersionCode());
                            }

                        }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


		
		@TargetApi(9)
		private void handleDownloadStatus(Context context, long id) {
			DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(id);
			Cursor c = dm.query(query);
			try {
				if (c != null && c.moveToFirst()) {
					int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
					final String url = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
					switch (status) {
					// Paused, pending and running fall through to one break, so in-progress states
					// only log; a paused download logs all three messages.
					case DownloadManager.STATUS_PAUSED:
						FanxingLogger.debug("STATUS_PAUSED");
					case DownloadManager.STATUS_PENDING:
						FanxingLogger.debug("STATUS_PENDING");
					case DownloadManager.STATUS_RUNNING:
						FanxingLogger.debug("STATUS_RUNNING");
						break;
					case DownloadManager.STATUS_SUCCESSFUL:
						FanxingLogger.debug("下载完成");
						String path = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
						if (TextUtils.isEmpty(path)) {
							path = apkPath;
						} else  if (path.startsWith("file://")) {  //filepath
							path = path.substring("file://".length());
						}
						String sign1 = getArchiveSignature(context, path);
						// An unreadable archive is treated like a failed download: the entry is
						// removed and the original URI is opened.
						if (sign1 == null) {  //文件无效
							CustomToast.makeLongToast(context, "示例视频更新安装包下载失败,请重新下载!");
							dm.remove(id);
							openUrl(context, url);
							break;
						}
						String sign2 = getInstalledSignature(context, context.getPackageName());
						if (sign1.equals(sign2)) {
							installApkFile(context, path);
						} else {
							CustomToast.makeLongToast(context, "示例视频更新安装包与当前签名不一置!请卸载当前应用再安装。");
						}
						break;
					case DownloadManager.STATUS_FAILED:
						CustomToast.makeLongToast(context, "示例视频更新安装包下载失败,请重新下载!");
						dm.remove(id);
						openUrl(context, url);
						break;
					default:
						break;
					}
				}
			} finally {
				if (c != null) {
					try {
						c.close();
					} catch (Exception ex) {
					}
				}
			}
		}
	}
	
	
	/**
	 * Returns the MD5 of the first certificate in an uninstalled archive, or null when the archive
	 * cannot be parsed or carries no signatures.
	 */
	static String getArchiveSignature(Context context, String apkPath) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
		if (packInfo != null && packInfo.signatures != null && packInfo.signatures.length > 0) {
			Signature sig = packInfo.signatures[0];
			byte[] bytes = sig.toByteArray();
			return Md5Util.md5(bytes);
		}
		return null;
	}
	
	/**
	 * Same digest for an installed package, so both results can be compared as strings; returns
	 * null if the package is not found or has no signatures.
	 */
	static String getInstalledSignature(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (packInfo != null && packInfo.signatures != null && packInfo.signatures.length > 0) {
				Signature sig = packInfo.signatures[0];
				byte[] bytes = sig.toByteArray();
				return Md5Util.md5(bytes);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
