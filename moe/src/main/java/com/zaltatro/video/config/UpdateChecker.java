/*
 * Asks the upgrade service whether a newer build exists for the current channel and reacts in the
 * UI. An optional loading dialog is shown before the request and dismissed in each of the three
 * callbacks. An empty or "{}" reply means no update: any download id stored in preferences is
 * removed from the system DownloadManager, and a latest-version toast may follow. Otherwise the
 * reply's fields are copied into an AppUpdate, an update dialog is optionally shown, and
 * FocusManager receives the current and new version codes.
 */
package com.zaltatro.video.config;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.zaltatro.fanxing.allinone.base.log.file.PrefsUtils;
import com.zaltatro.fanxing.focus.FocusManager;
import com.zaltatro.fanxing.common.update.AppUpdate;
import com.zaltatro.fanxing.common.update.UpdateUtil;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.upgrade.VersionUpgradeProtocol;
import com.zaltatro.shortvideo.common.base.AppFacade;

import org.json.JSONObject;

public class UpdateChecker {

    /**
     * Overload that shows the update dialog whenever an update is found.
     */
    public static void checkUpdate(Context context, boolean showLoading, boolean showToast) {
        checkUpdate(context, showLoading, showToast, true);
    }

    public static void checkUpdate(Context context, boolean showLoading, boolean showToast, boolean showUpdateDialog) {
        Dialog dialog = null;
        if (showLoading) {
            dialog = DialogUtils.showLoadingWithTips(context, "正在检查更新...");
        }
        // dialog is reassigned above, so it is not effectively final. This final copy lets the
        // anonymous callback use it, and it is null when showLoading is false.
        final Dialog callbackDialog = dialog;
        VersionUpgradeProtocol protocol = new VersionUpgradeProtocol(context);
        protocol.requestUpgrade(AppFacade.getChannelId(), new CacheableProtocol.ResponseCallback() {
            @Override
            public void onNoNetwork() {
                if (callbackDialog != null) {
                    callbackDialog.dismiss();
                }

                if (showToast) {
                    CustomToast.makeToast(context, "检查更新失败，请检查你当前的网络");
                }
            }

            @Override
            public void onSuccess3(String response) {
                if (callbackDialog != null) {
                    callbackDialog.dismiss();
                }
                if (TextUtils.isEmpty(response) || "{}".equals(response)) {
                    // no update: drop any pending download
                    try {
                        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        if (dm != null) {
                            // The stored value is cast to int before remove, so it must have been
                            // stored as an Integer. A failing cast is caught below, and the toast
                            // still shows.
                            Object downloadId = PrefsUtils.getValue(context, "downloadId", 0);
                            if (downloadId != null) {
                                dm.remove((int) downloadId);
                                PrefsUtils.removeValue(context, "downloadId");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (showToast) {
                        CustomToast.makeToastWithGravity(context, "当前已是最新版本", Gravity.CENTER);
                    }
                    return;
                }

                try {
                    JSONObject json = new JSONObject(response);
                    // getInt and getString throw when a key is missing or has the wrong type. The
                    // catch then calls onError, so a malformed reply shows the timeout toast.
                    int newVersion = json.getInt("newVersion");
                    int forceUpdate = json.getInt("forceUpdate");
                    String setupFile = json.getString("setupFile");
                    String description = json.getString("description");
                    AppUpdate update = new AppUpdate();
                    update.newVersion = newVersion;
                    update.forceUpdate = forceUpdate;
                    update.setupFile = setupFile;
                    update.description = description;
                    if (showUpdateDialog) {
                        UpdateUtil.showUpdateDialog(context, false, update);
                    }
                    // FocusManager is notified even when showUpdateDialog suppresses the dialog.
                    FocusManager.getInstance().onVersionChanged(AppFacade.getVersionCode(), newVersion);
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(null, null);
                }
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                if (callbackDialog != null) {
                    callbackDialog.dismiss();
                }
                if (showToast) {
                    CustomToast.makeToast(context, "检查更新超时");
                }
            }
        });
    }

}
