/*
 * Asks the version-upgrade protocol whether a newer build exists for this channel. Depending on
 * the flags it shows a loading dialog, an upgrade dialog or result toasts. The no-argument
 * overload checks silently, with no dialog, toast or upgrade prompt. The three-argument overload
 * always allows the upgrade dialog. Each callback dismisses the loading dialog first, and a newer
 * version also raises a version-changed event on FocusManager.
 */
package com.zaltatro.fanxing.modul.me.message;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.zaltatro.fanxing.focus.FocusManager;
import com.zaltatro.fanxing.common.update.AppUpdate;
import com.zaltatro.fanxing.common.update.UpdateUtil;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.RequestSigner;
import com.zaltatro.fanxing.core.protocol.upgrade.VersionUpgradeProtocol;
import com.zaltatro.shortvideo.common.base.AppFacade;

import org.json.JSONObject;

/**
 * 检查更新
 */
public class UpdateHelper {

	/**
	 * 检查更新
	 */
	public static void checkUpdate(final Context context) {
		checkUpdate(context, false, false, false);
	}

	/**
	 * 检查更新
	 *
	 * @param showDialog 是否显示loading dialog
	 */
	public static void checkUpdate(final Context context, boolean showDialog,
			final boolean showToast) {
		checkUpdate(context, showDialog, showToast, true);
	}

	/**
	 * @param showUpdateDialog 显示升级对话框
	 */
	public static void checkUpdate(final Context context, boolean showDialog,
			final boolean showToast, final boolean showUpdateDialog) {

		final Dialog dialog;
		// The dialog is final so the anonymous callback can dismiss it. Null means no loading
		// dialog was asked for, and each callback checks for this before dismissing.
		if (showDialog) {
			dialog = DialogUtils
					.showLoadingWithTips(context, (CharSequence) "正在检查更新...");
		} else {
			dialog = null;
		}

		FanxingLogger.debug("UpdateHelper", "checkUpdate");
		VersionUpgradeProtocol vup = new VersionUpgradeProtocol(context);
		vup.requestUpgrade(AppFacade.getChannelId(), new CacheableProtocol.ResponseCallback() {

			@Override
			public void onSuccess3(String data) {
				FanxingLogger.debug("UpdateHelper", "checkUpdate data=" + data);
				if (dialog != null) {
					dialog.dismiss();
				}
				// An empty body or an empty JSON object is treated as no update, the same as
				// already being current.
				if (!TextUtils.isEmpty(data) && !"{}".equals(data)) {
					try {
						JSONObject json = new JSONObject(data);
						// getInt and getString throw when a key is missing or has the wrong type.
						// That lands in the catch below and goes to onError.
						int newVersion = json.getInt("newVersion");
						int forceUpdate = json.getInt("forceUpdate");
						String setupFile = json.getString("setupFile");
						String description = json.getString("description");

						// Example: a server newVersion of 120 against a local 118 builds the
						// update. A value of 118 or lower counts as already current.
						if (newVersion > RequestSigner.appVersion()) {
							AppUpdate update = new AppUpdate();
							update.newVersion = newVersion;
							update.forceUpdate = forceUpdate;
							update.setupFile = setupFile;
							update.description = description;

							if(showUpdateDialog){
								// The upgrade dialog is shown only when the caller allowed it. The
								// forceUpdate value travels inside the AppUpdate object.
								UpdateUtil.showUpdateDialog(context, false, update);
							}

							//触发版本变更事件
							FocusManager.getInstance().onVersionChanged(AppFacade.getVersionCode(), newVersion);
						} else {
							if (showToast) {
								CustomToast.makeToastWithGravity(context,
										"当前已是最新版本", Gravity.CENTER);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Reuses the error path, so the failure toast appears when showToast is
						// set. The dialog was already dismissed above, so dismiss runs again on
						// it.
						onError(null, null);
					}

				} else {
					if (showToast) {
						CustomToast.makeToastWithGravity(context, "当前已是最新版本",
								Gravity.CENTER);
					}
				}

			}

			@Override
			public void onNoNetwork() {
				FanxingLogger.debug("UpdateHelper", "checkUpdate onNetworkError="
						);
				if (dialog != null) {
					dialog.dismiss();
				}
				if (showToast) {
					CustomToast.makeToast(context, "检查更新失败，请检查你当前的网络");
				}
			}

			@Override
			public void onError(Integer errorCode, String msg) {
				FanxingLogger.debug("UpdateHelper",
						"onFail error=" + errorCode);

				if (dialog != null) {
					dialog.dismiss();
				}
				if (showToast) {
					// Any server error or parse failure sent here shows this same message.
					CustomToast.makeToast(context, "检查更新超时");
				}
			}
		});
	}
}
