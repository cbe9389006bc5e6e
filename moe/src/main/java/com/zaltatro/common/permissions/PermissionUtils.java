/*
 * Helpers for runtime permissions: a Chinese label for a permission, checks, requests through
 * FileProviderUtil, and a dialog flow for missing storage and phone-state permissions. Below M,
 * requests never prompt and report onFailed. showPermissionDialog chains a confirm dialog,
 * requestMissingPermissions, a recheck of each granted permission, and, if one is still missing, a
 * second dialog that can open settings. Each exit of that flow calls
 * PermissionCallback.onFinished. The static requesting flag is shared state written only by that
 * flow.
 */
package com.zaltatro.common.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.zaltatro.common.permission.PermissionActivity;
import com.zaltatro.moe.widget.dialog.ConfirmDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * Written only in the grant path of showPermissionDialog. There it marks whether every
     * permission is held, and it is set back to true when each pass ends.
     */
    private static boolean requesting = false;

    /**
     * 权限描述
     *
     * @param permission 权限
     * @return 权限对应的中文描述
     */
    public static String getPermissionDescription(String permission) {
        // Groups are tried in the order below and the first group containing the permission wins;
        // null, empty or unknown permissions get the generic label.
        if (!TextUtils.isEmpty(permission)) {
            if (containsPermission(permission, Permissions.STORAGE)) {
                return "存储";
            }
            if (containsPermission(permission, Permissions.CAMERA)) {
                return "相机";
            }
            if (containsPermission(permission, Permissions.CONTACTS)) {
                return "读取联系人";
            }
            if (containsPermission(permission, Permissions.LOCATION)) {
                return "位置";
            }
            if (containsPermission(permission, Permissions.PHONE)) {
                return "手机";
            }
            if (containsPermission(permission, Permissions.AUDIO)) {
                return "录音";
            }
            if (containsPermission(permission, Permissions.SMS)) {
                return "短信";
            }

        }
        return "相关";
    }

    /**
     * Linear exact-match search with TextUtils.equals, which counts two nulls as equal;
     * permissionArr itself must not be null.
     */
    private static boolean containsPermission(String permission, String[] permissionArr) {
        boolean found = false;
        for (String item_permission : permissionArr) {
            if (android.text.TextUtils.equals(item_permission, permission)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * 申请所需权限工具方法
     *
     * @param context 建议使用Activity
     * @param permissions 所需权限
     * @param permissionListener 权限获取结果回调
     */
    public static void requestPermissions(Context context, String[] permissions, final PermissionResultListener permissionListener) {
        // Below M the listener always gets onFailed and no request is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (permissionListener != null) {
                permissionListener.onFailed();
            }
            return;
        }
        // permissions must not be null, since length is read here; an empty array skips the
        // request and reports onFailed.
        if (permissions.length > 0) {
            // Granted permissions are passed on as a list, while a denial becomes onFailed and its
            // list of denied permissions is dropped.
            com.zaltatro.common.permission.FileProviderUtil.with(context)
                    .request().permissions(permissions)
                    .onGranted(new com.zaltatro.common.permission.PermissionAction<List<String>>() {
                        @Override
                        public void onAction(List<String> strings) {
                            if (permissionListener != null) {
                                permissionListener.onGranted(strings);
                            }
                        }
                    })
                    .onDenied(new com.zaltatro.common.permission.PermissionAction<List<String>>() {

                        @Override
                        public void onAction(List<String> strings) {
                            if (permissionListener != null) {
                                permissionListener.onFailed();
                            }
                        }
                    })
                    .start();
        } else {
            if (permissionListener != null) {
                permissionListener.onFailed();
            }
        }
    }


    /**
     * Entry point of the storage permission flow; handlerCallBack may be null, and every path that
     * ends the flow checks for that.
     */
    public static void showPermissionDialog(final Activity activity, final PermissionCallback handlerCallBack) {
        final ConfirmDialog requestTips = new ConfirmDialog(activity);
        requestTips.setTitle("权限申请");
        requestTips.setTitleMsg("使用本软件之前，需开启\"存储权限\"权限以确保App功能正常使用");
        requestTips.setSingleButton(true);
        requestTips.setCanceledOnTouchOutside(false);
        requestTips.setConfirmText("开启");
        requestTips.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Removes the dismiss listener before requesting, so a later dismissal of this
                // dialog does not call onFinished; from here the request outcome decides when
                // onFinished runs.
                requestTips.setOnDismissListener(null);
                PermissionUtils.requestMissingPermissions(activity, new PermissionResultListener() {
                    @Override
                    public void onGranted(List<String> permissionsList) {
                        // Starts true and is cleared at the first listed permission still not
                        // held. For example, with [READ, WRITE] and WRITE not held it ends false,
                        // and the retry dialog is shown.
                        requesting = true;
                        for (String permissionStr : permissionsList) {
                            if (!hasPermission(activity, permissionStr)) {
                                requesting = false;
                                break;
                            }
                        }
                        // Still missing: the cancel button ends the flow at once, and the confirm
                        // button opens settings and ends the flow when settings returns.
                        if (!requesting) {
                            final ConfirmDialog renewRequestTips = new ConfirmDialog(activity);
                            renewRequestTips.setTitle("权限拒绝");
                            renewRequestTips.setTitleMsg("拒绝cosama权限申请可能使App运行不稳定额,请您重新授权!");
                            renewRequestTips.setCanceledOnTouchOutside(false);
                            renewRequestTips.setConfirmText("去授权");
                            renewRequestTips.setCancelText("取消");
                            renewRequestTips.setOnLeftClickListener(new ConfirmDialog.OnLeftClickListener() {
                                @Override
                                public void onLeftClick() {
                                    if (handlerCallBack != null) {
                                        handlerCallBack.onFinished();
                                    }
                                }
                            });
                            renewRequestTips.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                                @Override
                                public void onRightClick() {
                                    openSettingsThenCallback(activity, handlerCallBack);
                                }
                            });
                            renewRequestTips.show();
                        } else {
                            if (handlerCallBack != null) {
                                handlerCallBack.onFinished();
                            }
                        }
                        // Set back to true after either branch, so the flag reads true between
                        // passes.
                        requesting = true;
                    }

                    @Override
                    public void onFailed() {
                        // A denial, or nothing left to request, ends the flow at once without the
                        // retry dialog.
                        if (handlerCallBack != null) {
                            handlerCallBack.onFinished();
                        }
                    }
                });
            }
        });
        // If the dialog is dismissed before the confirm button is pressed, the flow ends through
        // onFinished.
        requestTips.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (handlerCallBack != null) {
                    handlerCallBack.onFinished();
                }
            }
        });
        requestTips.show();
    }

    /**
     * True only when ActivityCompat reports PERMISSION_GRANTED for this one permission.
     */
    private static boolean hasPermission(Context context, String permissionStr) {
        return ActivityCompat.checkSelfPermission(context, permissionStr) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 根据当前权限获取缺失的权限
     *
     * @param activity 建议使用Activity
     */
    public static String[] getMissingPermissions(Activity activity) {
        // Below M nothing counts as missing, so callers get an empty array.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new String[0];
        }

        // Checks a fixed set of three permissions in order: read storage, write storage, read
        // phone state.
        ArrayList<String> missingList = new ArrayList<>();
        if (!com.zaltatro.common.permission.FileProviderUtil.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE))
            missingList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!com.zaltatro.common.permission.FileProviderUtil.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            missingList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!com.zaltatro.common.permission.FileProviderUtil.hasPermission(activity, Manifest.permission.READ_PHONE_STATE))
            missingList.add(Manifest.permission.READ_PHONE_STATE);

        // The array has the list's size and entries are copied by index. For example, if only
        // WRITE is missing the result is a one-element array holding WRITE.
        String[] missingStr = new String[missingList.size()];
        for (int i = 0; i < missingList.size(); i++) {
            String permission = missingList.get(i);
            if (!TextUtils.isEmpty(permission)) {
                missingStr[i] = permission;
            }
        }

        missingList.clear();

        return missingStr;
    }

    /**
     * 申请缺失的权限
     *
     * @param activity 建议使用Activity
     * @param permissionListener 权限获取结果回调
     */
    public static void requestMissingPermissions(Activity activity, final PermissionResultListener permissionListener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (permissionListener != null) {
                permissionListener.onFailed();
            }
            return;
        }

        // Works like requestPermissions, but computes the list itself; when nothing is missing the
        // listener gets onFailed, which showPermissionDialog treats as finished.
        String[] permissions = getMissingPermissions(activity);
        if (permissions.length > 0) {
            com.zaltatro.common.permission.FileProviderUtil.with(activity)
                    .request().permissions(permissions)
                    .onGranted(new com.zaltatro.common.permission.PermissionAction<List<String>>() {
                        @Override
                        public void onAction(List<String> strings) {
                            if (permissionListener != null) {
                                permissionListener.onGranted(strings);
                            }
                        }
                    })
                    .onDenied(new com.zaltatro.common.permission.PermissionAction<List<String>>() {
                        @Override
                        public void onAction(List<String> strings) {
                            if (permissionListener != null) {
                                permissionListener.onFailed();
                            }
                        }
                    })
                    .start();
        } else {
            if (permissionListener != null) {
                permissionListener.onFailed();
            }
        }
    }

    /**
     * 判断权限
     *
     * @param permissions 所需权限
     * @param showDialog 是否弹出提醒dialog
     * @return true表示具备权限
     */
    public static boolean checkPermissions(Context context, String[] permissions, boolean showDialog) {
        // The check result is returned either way; the event is posted only when something is
        // missing and showDialog is true, and the caller learns nothing about how the event is
        // handled.
        boolean havePermissions = com.zaltatro.common.permission.FileProviderUtil.hasPermissions(context, permissions);
        if (!havePermissions) {
            if (showDialog) {
                PermissionRequestEvent event = new PermissionRequestEvent(permissions);
                EventBus.getDefault().post(event);
            }

        }
        return havePermissions;
    }

    /**
     * Used by the retry dialog. onFinished runs when PermissionActivity calls runCallbackDelayed,
     * with no added delay, unlike SettingsRedirect's 100 ms post.
     */
    private static void openSettingsThenCallback(Context context, PermissionCallback handlerCallBack) {
        PermissionActivity.permissionSetting(context, new PermissionActivity.ReturnListener() {
            @Override
            public void runCallbackDelayed() {
                if (handlerCallBack != null) {
                    handlerCallBack.onFinished();
                }
            }
        });
    }

    /**
     * 打开系统权限页面
     */
    public static void openSettings(Context context, PermissionActivity.ReturnListener requestListener) {
        // Passes straight through to PermissionActivity with the caller's listener.
        PermissionActivity.permissionSetting(context, requestListener);
    }

    /**
     * onFailed covers three cases: below M, an empty request list, and a denial.
     */
    public interface PermissionResultListener {
        /**
         * 权限申请结果回调
         *
         * @param permissionsList 申请的权限列表
         */
        void onGranted(List<String> permissionsList);

        /**
         * 无需申请或未获得权限时回调
         */
        void onFailed();
    }
}
