/*
 * Gates short-video recording and related features on device state and Android runtime
 * permissions, and shows toasts or dialogs when something is missing. Record readiness is probed
 * off the main thread by really opening the camera and the microphone, reading the granted
 * permissions and, on some vendor devices, checking app-op modes. The resulting booleans are kept
 * in a shared static SparseArrayCompat keyed by PermissionType. runIfRecordPermitted reads that
 * cache, or fills it through queryPermissionStates, and then either runs the caller's Runnable or
 * lists the missing items in a dialog that leads to settings and empties the cache so the next
 * attempt probes again. The remaining helpers wrap the FileProviderUtil request builder to ask for
 * storage, phone-state, camera, capture and location permissions and pass the outcome to the
 * caller's callbacks.
 */
package com.zaltatro.fanxing.shortvideo.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.util.SparseArrayCompat;
import android.util.Log;
import android.widget.Toast;

import com.zaltatro.common.permission.FileProviderUtil;
import com.zaltatro.common.permission.PermissionAction;
import com.zaltatro.common.permission.PermissionSetting;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.utils.DialogUtils.DialogButtonListener;
import com.zaltatro.fanxing.shortvideo.upload.VideoUploader;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.media.sensetime.SenseArManager;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.common.SimpleErrorAction;
import com.zaltatro.shortvideoapp.module.dynamicres.download.DyResManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Properties;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * All members are static, and permissionCache is the only mutable state. Three static methods are
 * synchronized on the class, so a cache read in runIfRecordPermitted and a refill in
 * collectPermissionStates never overlap.
 */
public class ShortVideoPermissionHelper {
    /**
     * Used by hasExternalStoragePermissions, which needs both entries to be granted.
     */
    private static final String[] storagePermissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * requestCapturePermissions requests these together and re-checks them as a whole on denial.
     */
    private static final String[] recordPermissions = new String[] { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    
    /**
     * Order matters: checkStorageAndPhonePermissions and hasWriteAndPhoneStatePermissions reach
     * write storage at index 0 and phone state at index 1 by position. The location entries are
     * requested along with them but never checked on their own here.
     */
    public static final String[] basicPermissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    public static final String[] contactsPermissions = new String[] { Manifest.permission.READ_CONTACTS };

    /**
     * True on API level 18 and above; runIfRecordPermitted and isRecordAllowed refuse recording
     * below that with a toast.
     */
    public static boolean isJellyBeanMr2OrLater() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * Returns true only when dynamic resources are ready and SenseAR is already accessible;
     * otherwise it returns false at once. When resources are ready but SenseAR is not, it shows a
     * loading dialog and starts SenseAR initialisation, and the outcome reaches loadingListener
     * later through loadSucceed or loadFailed.
     */
    public static boolean ensureSenseArLoaded(final Context context, final SenseArManager.OnSenseArLoadingListener loadingListener) {
        boolean loaded = false;
        // Resources not ready: initialisation is started and the caller must try again later;
        // loadingListener is never called on this path.
        if (!DyResManager.getInstance().isAllReady2()) {
            DyResManager.getInstance().init(context);
            CustomToast.makeTextToastWithDuration(context, "正在加载资源", Toast.LENGTH_SHORT);
        } else {
            if (SenseArManager.getInstance().isAccessable()) {
                loaded = true;
            } else {
                final Dialog dialog = DialogUtils.showLoadingWithTips(context, context.getString(R.string.fx_sv_loading_sense_ar));
                // Wraps the caller's listener so the loading dialog is closed before success or
                // failure is forwarded; progress updates are ignored.
                final SenseArManager.OnSenseArLoadingListener listener = new SenseArManager.OnSenseArLoadingListener() {
                    @Override
                    public void onLoading(int progress, String message) {
                    }
            
                    @Override
                    public void loadSucceed() {
                        // The dismissal is guarded so that an exception from the dialog does not
                        // stop the caller's listener from running afterwards.
                        try {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (loadingListener != null) {
                            loadingListener.loadSucceed();
                        }
                    }
            
                    @Override
                    public void loadFailed() {
                        try {
                            // The failure toast is shown inside the same guard as the dismissal,
                            // before the failure is forwarded.
                            CustomToast.makeResToast(context, R.string.fx_sv_sense_time_not_accessable);
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (loadingListener != null) {
                            loadingListener.loadFailed();
                        }
                    }
                };
                SenseArManager.getInstance().init(listener);
                // Cancelling the dialog detaches the wrapper, so a load result that arrives later
                // no longer reaches loadingListener.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        SenseArManager.getInstance().removeListener(listener);
                        dialog.dismiss();
                    }
                });

            }
           
        }
        return loaded;
    }

    /**
     * Checks that the dynamic resources are ready and, while SenseAR is not accessible,
     * that no video is being published and the storage permissions are granted.
     */
    public static boolean checkRecordPrerequisites(Activity context) {
        boolean allow = true;

        // Same readiness gate as ensureSenseArLoaded: the toast asks the user to wait and the
        // method reports false.
        if (!DyResManager.getInstance().isAllReady2()) {
            DyResManager.getInstance().init(context);
            CustomToast.makeTextToastWithDuration(context, "正在加载资源", Toast.LENGTH_SHORT);
            allow = false;
        } else {
            if (!SenseArManager.getInstance().isAccessable()) {
                // An active upload blocks recording and returns before the storage check, so no
                // storage dialog appears in that case.
                if (VideoUploader.getInstance().isUploading()) {
                    CustomToast.makeToast(context, "当前视频发布完成后才可以继续录制哦");
                    return false;
                }

                boolean writePermissionProvided = DisplayUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                boolean readPermissionProvided = DisplayUtils.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);

                // Read and write must both be granted; if either is missing the result is false
                // and exactly one dialog is shown.
                if (!writePermissionProvided || !readPermissionProvided) {
                    allow = false;
                    // On API 23 and above the dialog only informs, and both buttons just dismiss
                    // it. Below 23 the confirm button opens the app's permission page through
                    // openAppPermissionSettings.
                    if (Build.VERSION.SDK_INT >= 23) {
                        DialogUtils.showTwoButtonDialog(context, "没有存储权限", "允许访问设备上的媒体文件才能开始上传哦", "确定", new DialogButtonListener() {
                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        DialogUtils.showConfirmDialogHighlight(context, "打开存储权限", "允许访问设备上的媒体文件才能开始上传哦", "去设置", "取消", true, true, new DialogButtonListener() {
                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                dialog.dismiss();
                                openAppPermissionSettings(context);
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
        }
        return allow;
    }

    /**
     * Matches the first two checks of runIfRecordPermitted but probes no devices. It returns false
     * with a toast on an old system or while an upload runs, and true otherwise.
     */
    public static boolean isRecordAllowed(Context context) {
        boolean allow = false;
        if (!isJellyBeanMr2OrLater()) {
            CustomToast.makeResToast(context, R.string.fx_sv_system_version_limit);
        } else if (VideoUploader.getInstance().isUploading()) {
            CustomToast.makeToast(context, "当前视频发布完成后才可以继续录制哦");
        } else {
            allow = true;
        }
        return allow;
    }

    /**
     * Builds a list of the denied items separated by "、" and formats it into the title and message
     * resources. For example, camera denied, record granted and storage denied give
     * "camera、storage、", and cutting at the last separator leaves "camera、storage". The map must
     * hold all three PermissionType keys, as collectPermissionStates fills them.
     */
    private static void showMissingPermissionsDialog(final Context context, final SparseArrayCompat<Boolean> permissionCache) {
        String title = context.getResources().getString(R.string.fx_sv_open_permission);
        String msg = context.getResources().getString(R.string.fx_sv_allow_recording);

        String camera = context.getResources().getString(R.string.fx_sv_camera);
        String record = context.getResources().getString(R.string.fx_sv_record);
        String storage = "存储";

        StringBuilder sb = new StringBuilder();
        if (!permissionCache.get(PermissionType.CAMERA)) {
            sb.append(camera).append("、");
        }
        if (!permissionCache.get(PermissionType.RECORD)) {
            sb.append(record).append("、");
        }
        if (!permissionCache.get(PermissionType.STORAGE)) {
            sb.append(storage).append("、");
        }
        String str = sb.toString();

        title = String.format(title, str.substring(0, str.lastIndexOf("、")));
        msg = String.format(msg, str.substring(0, str.lastIndexOf("、")));
        // Confirm opens the app's permission settings page; cancel only dismisses.
        DialogUtils.showConfirmDialogHighlight(context, title, msg, "去设置", "取消", true, true, new DialogButtonListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                dialog.dismiss();
                openAppPermissionSettings(context);
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        // This clears the shared static cache, not the parameter, so the next runIfRecordPermitted
        // probes the devices again. The parameter may be that same static object, which is why
        // the title and message are built before this line.
        ShortVideoPermissionHelper.permissionCache.clear();
    }

    /**
     * The caller learns the result only through resultRunnable; the returned boolean is false on
     * every path. With an empty cache the check is asynchronous and the runnable runs later on the
     * main thread. With a filled cache it runs synchronously inside this call. A granted result
     * leaves the cache filled, so later calls reuse it without probing again.
     */
    public static synchronized boolean runIfRecordPermitted(final Context context, final Runnable resultRunnable) {
        if (!isJellyBeanMr2OrLater()) {
            CustomToast.makeResToast(context, R.string.fx_sv_system_version_limit);
        } else if (VideoUploader.getInstance().isUploading()) {
            CustomToast.makeToast(context, "当前视频发布完成后才可以继续录制哦");
        } else if (permissionCache.size() == 0) {
            queryPermissionStates(context, new PermissionCallback() {
                @Override
                public void onResult(SparseArrayCompat<Boolean> permissionDetails) {
                    boolean recordPermitted = allPermissionsGranted(permissionDetails);
                    if (recordPermitted) {
                        if (resultRunnable != null) {
                            resultRunnable.run();
                        }
                    } else {
                        showMissingPermissionsDialog(context, permissionDetails);
                    }
                }
            });
        } else {
            boolean recordPermitted = allPermissionsGranted(permissionCache);
            if (recordPermitted) {
                if (resultRunnable != null) {
                    resultRunnable.run();
                }
            } else {
                showMissingPermissionsDialog(context, permissionCache);
            }
        }
        return false;
    }

    /**
     * Runs collectPermissionStates on the io scheduler because it opens the camera and microphone,
     * then delivers the map on the main thread and logs the elapsed milliseconds. An error thrown
     * during collection goes to SimpleErrorAction, and the callback is not invoked. A null
     * callback is allowed.
     */
    public static void queryPermissionStates(final Context context, final PermissionCallback callback) {
        final long time = System.currentTimeMillis();
        Observable.create(new Observable.OnSubscribe<SparseArrayCompat<Boolean>>() {
            @Override
            public void call(Subscriber<? super SparseArrayCompat<Boolean>> subscriber) {
                SparseArrayCompat<Boolean> permissionCache = collectPermissionStates(context);
                // The emitted map is the copy returned by collectPermissionStates, so the callback
                // can keep using it after the static cache is cleared.
                subscriber.onNext(permissionCache);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SparseArrayCompat<Boolean>>() {
            @Override
            public void call(SparseArrayCompat<Boolean> permissionCache) {
                FanxingLogger.debug("dev getCheckPermissionList time =" + (System.currentTimeMillis() - time));
                if (callback != null) {
                    callback.onResult(permissionCache);
                }
            }
        }, new SimpleErrorAction());
    }

    /**
     * Empty means "not probed yet". Once filled it holds one Boolean per PermissionType.
     */
    private static SparseArrayCompat<Boolean> permissionCache = new SparseArrayCompat<>();

    /**
     * This opens the real camera and microphone, so it must run off the main thread;
     * queryPermissionStates subscribes it on the io scheduler. It refills the static cache in
     * place and returns a copy of it.
     */
    private static synchronized SparseArrayCompat<Boolean> collectPermissionStates(Context context) {
        // Cleared first, so if a probe throws partway the cache stays empty and the next
        // runIfRecordPermitted probes again.
        permissionCache.clear();
        boolean cameraPermission = DisplayUtils.hasPermission(context, Manifest.permission.CAMERA);
        boolean recordPermission = DisplayUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO);

        // These open the real devices, so a camera that cannot be opened is reported the same way
        // as a denied permission.
        boolean cameraDevicesChecker = canOpenCamera();
        boolean recorderDevicesChecker = hasMicrophonePermission();

        boolean storageWritePermission = DisplayUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean storageReadPermission = DisplayUtils.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);

        // 26 and 27 are the app-op codes for camera and record audio
        boolean hasCameraPermission = cameraPermission && cameraDevicesChecker && isOpAllowed(context, 26);
        boolean hasRecordPermission = recordPermission && recorderDevicesChecker && isOpAllowed(context, 27);
        // Storage needs both read and write. Camera and record also need their device probe to
        // succeed and, where isOpAllowed really checks, their app-op to be allowed.
        boolean hasStoragePermission = storageWritePermission && storageReadPermission;
        FanxingLogger.debug("SHORT_VIDEO_PERMISSION", "cameraPermission:"+cameraPermission+" recordPermission:"+recordPermission+" hasCameraPermission:"+hasCameraPermission+" hasRecordPermission:"+hasRecordPermission+
        		"storageWritePermission: "+storageWritePermission+"storageReadPermission: "+storageReadPermission);
        permissionCache.put(PermissionType.CAMERA, hasCameraPermission);
        permissionCache.put(PermissionType.RECORD, hasRecordPermission);
        permissionCache.put(PermissionType.STORAGE, hasStoragePermission);
        // A copy is returned so callers get a snapshot that is not affected by later clear or put
        // calls on the shared cache.
        return permissionCache.clone();
    }

    /**
     * Null or empty gives false, so an unprobed cache never counts as permitted; otherwise every
     * value is ANDed. Example: CAMERA true, RECORD false, STORAGE true gives true & false & true =
     * false.
     */
    private static boolean allPermissionsGranted(SparseArrayCompat<Boolean> permissionCache) {
        boolean alled = (permissionCache != null && permissionCache.size() != 0);
        if (alled) {
            for (int i = 0, size = permissionCache.size(); i < size; i++) {
                alled &= permissionCache.valueAt(i);
            }
        }
        return alled;
    }

    /**
     * True only when checkAudioRecordPermission returns 1, meaning real audio data was read; both
     * 0 and -1 count as no permission.
     */
    public static boolean hasMicrophonePermission() {
        boolean hasPermission;
        int state = checkAudioRecordPermission();

        if (state == 1) {
            hasPermission = true;
        } else {
            hasPermission = false;
        }
        return hasPermission;
    }
    /**
     * Probes the microphone by starting a real recording and reading one buffer. It returns -1
     * when construction or start throws or when the read yields no data. It returns 0 when
     * recording did not reach the recording state, and 1 when at least one sample was read.
     */
    public static int checkAudioRecordPermission() {
        int sampleRate = 44100;
        int inChannelConfig = 16;
        int inAudioEncoding = 2;
        int corcess = 0;
        int minRecordBuffSize = AudioRecord.getMinBufferSize(sampleRate, inChannelConfig, inAudioEncoding);
        // Holds one read of minRecordBuffSize elements, while the recorder itself is given twice
        // that buffer size.
        short[] point = new short[minRecordBuffSize];
        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, sampleRate, inChannelConfig, inAudioEncoding, minRecordBuffSize * 2);
            Log.i("SHORT_VIDEO_PERMISSION", "status: " + audioRecord.getState());
            audioRecord.startRecording();
        } catch (Exception e) {
            // On a throw, any recorder that was built is released and -1 is returned before any
            // read is attempted.
            Log.e("SHORT_VIDEO_PERMISSION", "catch, 捕捉到异常, 无录音权限, e = " + e.getMessage());
            if (audioRecord != null) {
                audioRecord.release();
                Log.i("SHORT_VIDEO_PERMISSION", "catch, 返回对象非空,释放资源");
            } else {
                Log.i("SHORT_VIDEO_PERMISSION", "catch, 返回对象非空");
            }
            corcess = -1;
            return corcess;
        }
        int recordState = audioRecord.getRecordingState();
        // startRecording can return without throwing while the recording state is not
        // RECORDSTATE_RECORDING. That case yields 0, and the recorder is stopped and released only
        // if it reports STATE_INITIALIZED.
        if (recordState != AudioRecord.RECORDSTATE_RECORDING) {
            if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.stop();
                audioRecord.release();
                Log.e("SHORT_VIDEO_PERMISSION", "无法启动录音, 无法录音");
            }
            corcess = 0;
            return corcess;
        }

        // A read count of zero, or a negative error code, means no audio arrived and is reported
        // as -1; in both outcomes the recorder is stopped and released first.
        int numberOfReadBytes = audioRecord.read(point, 0, point.length);
        if (numberOfReadBytes <= 0) {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
            }
            Log.e("SHORT_VIDEO_PERMISSION", "没有获取到录音数据，无录音权限");
            corcess = -1;
        } else {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
            }
            Log.i("SHORT_VIDEO_PERMISSION", "获取到录音数据, 有录音权限");
            corcess = 1;
        }
        return corcess;
    }

    /**
     * Returns true only when Camera.open returns a non-null camera, which is released again in
     * finally. A throw while connecting, or a null result when there is no back-facing camera,
     * yields false. Synchronized so that two probes never hold the camera at once.
     */
    public static synchronized boolean canOpenCamera() {
        // 其他方式检查摄像头占用情况.
        boolean result = true;
        Camera camera = null;
        try {
            camera = Camera.open();
        } catch (Exception e) {
            Log.e("SHORT_VIDEO_PERMISSION", "catch, 捕捉到异常, 无摄像头权限");
            result = false;
            if (camera != null) {
                camera.release();
                Log.i("SHORT_VIDEO_PERMISSION", "catch, 对象非空,释放资源." + camera);
                camera = null;
            } else {
                Log.e("SHORT_VIDEO_PERMISSION", "catch, 对象为空");
            }
        } finally {
            // The finally block also covers the case where open returned null without throwing,
            // and sets result to false there.
            if (camera != null) {
                Log.i("SHORT_VIDEO_PERMISSION", "finally, 对象非空,释放资源." + camera);
                camera.release();
            } else {
                result = false;
                Log.e("SHORT_VIDEO_PERMISSION", "finally, 对象为空");
            }
        }
        Log.i("SHORT_VIDEO_PERMISSION", "返回");
        return result;
    }

    /**
     * Keys into the permission cache; showMissingPermissionsDialog expects all three to be
     * present.
     */
    public @interface PermissionType {
        int STORAGE = 2;
        int RECORD = 1;
        int CAMERA = 0;
    }

    /**
     * On devices that isMiuiDevice accepts, it tries a private permission-editor action, then a
     * second editor action, and then the standard app-details settings page. On other devices, or
     * if starting an activity throws, it opens that app-details page directly.
     */
    public static void openAppPermissionSettings(Context context) {
        if (isMiuiDevice()) {
        	PackageManager pm = context.getPackageManager();
            try {
            	Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR_PRIVATE");
                localIntent.putExtra("extra_pkgname", context.getPackageName());
                // resolveActivity is checked on the action alone, before the explicit class is
                // set, so the class name is applied only when some handler for the action exists.
                if(localIntent.resolveActivity(pm) != null){
                	localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                	context.startActivity(localIntent);
                }else{
                	localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                	localIntent.putExtra("extra_pkgname", context.getPackageName());
                	if(localIntent.resolveActivity(pm) != null){
                		localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                		context.startActivity(localIntent);
                	}else{
                		// Last fallback: the app's details page, addressed by a package: URI built
                		// from this package name.
                		Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        settingsIntent.setData(uri);
                        context.startActivity(settingsIntent);
                	}
                }
            } catch (Exception e) {
                e.printStackTrace();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }
    
    /**
     * True only when the manufacturer string matches and the system build.prop declares at least
     * one of three vendor properties; an unreadable file gives false. The file is read again on
     * every call, and each permission probe calls it twice through isOpAllowed.
     */
    private static boolean isMiuiDevice() {
    	boolean isMiui = false;
        if (Build.MANUFACTURER.equals("Xiaomi")) {
            try {
                Properties prop = new Properties();
                prop.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
                isMiui = prop.getProperty("ro.miui.ui.version.code", null) != null
                        || prop.getProperty("ro.miui.ui.version.name", null) != null
                        || prop.getProperty("ro.miui.internal.storage", null) != null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        return isMiui;
    }
    
    /**
     * Outside the devices isMiuiDevice accepts, or below API 19, it returns true without checking,
     * so only the runtime permission and the device probe decide. Otherwise it calls
     * AppOpsManager.checkOp(int, int, String) by reflection and allows only a result of 0
     * (MODE_ALLOWED). Any reflection failure returns false.
     */
    public static boolean isOpAllowed(Context context, int op) {
        boolean ret = true;
        if(!isMiuiDevice() || android.os.Build.VERSION.SDK_INT < 19) {
            return ret;
        }
        final AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        Class<AppOpsManager> clazz = AppOpsManager.class;
        try {
            Method checkOpM = clazz.getDeclaredMethod("checkOp", new Class[] { int.class, int.class, String.class });
            
            // Binder.getCallingUid returns this process's own uid when no binder call is being
            // served, so the op is checked for the app itself.
            int resp = (Integer) checkOpM.invoke(appOpsManager, new Object[] { op, Binder.getCallingUid(), context.getPackageName()});
            return resp == 0;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks write storage before phone state and shows a dialog only for the first one that is
     * missing; nothing happens when both are granted. The dialog's cancel button calls
     * onExitListener with which set to 0.
     */
    public static void checkStorageAndPhonePermissions(Context context, OnClickListener onExitListener) {
        if (!FileProviderUtil.hasPermissions(context, basicPermissions[0])) {
            showPermissionDeniedDialog(context, context.getString(R.string.permission_denied_write_external_storage), onExitListener);
        } else if (!FileProviderUtil.hasPermissions(context, basicPermissions[1])) {
            showPermissionDeniedDialog(context, context.getString(R.string.permission_denied_read_phone_state), onExitListener);
        }
    }
    
    /**
     * True only when both write storage and phone state are granted; the location entries of
     * basicPermissions are ignored.
     */
    public static boolean hasWriteAndPhoneStatePermissions(Context context) {
    	return FileProviderUtil.hasPermissions(context, basicPermissions[0], basicPermissions[1]);
    }

    /**
     * Confirm opens the permission library's settings screen with a null comeback action. Cancel
     * dismisses the dialog and forwards to onNegativeListener if it is set.
     */
    private static void showPermissionDeniedDialog(final Context context, final String contentString,
            final OnClickListener onNegativeListener) {
        DialogUtils.showConfirmDialogHighlight(context, context.getString(R.string.permission_denied_title), contentString, "去设置",
                "取消", false, true, new DialogButtonListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        dialog.dismiss();
                        openPermissionSettingsWithCallback(context, (PermissionSetting.ComebackAction) null);
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        if (onNegativeListener != null) {
                            onNegativeListener.onClick(dialog, 0);
                        }
                    }
                });
    }

    /**
     * Shows a rationale dialog first. On confirm it runs onPositiveClickListener and then requests
     * basicPermissions, running onGrantedListener once write storage and phone state are held.
     * Cancel only dismisses, so neither runnable runs. Both runnables are called without null
     * checks, so both must be non-null.
     */
    public static void requestPermissionsWithRationale(final Context context, final Runnable onPositiveClickListener, final Runnable onGrantedListener,
            final OnClickListener onExitListener) {
        DialogUtils.showHighlightDialog(context, context.getString(R.string.permission_acquire_title), context.getString(R.string.permission_request_notice), "确定", false, true, new DialogButtonListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                dialog.dismiss();
                onPositiveClickListener.run();
                requestPermissionsAndRun(context, new Runnable() {
                    @Override
                    public void run() {
                        onGrantedListener.run();
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onExitListener.onClick(dialog, which);
                    }
                });
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Requests all four basicPermissions. A denial still counts as success when write storage and
     * phone state are granted, so refusing only location does not block the caller. When those two
     * are also missing, no callback runs.
     */
    private static void requestPermissionsAndRun(final Context context, final Runnable onGrantedListener,
            final OnClickListener onExitListener) {
        FileProviderUtil.with(context).request().permission(basicPermissions)
            .onDenied(new PermissionAction<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    if(hasWriteAndPhoneStatePermissions(context)) {
                        onGrantedListener.run();
                    }
                }
            })
            .onGranted(new PermissionAction<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    onGrantedListener.run();
                }
            })
            .start();
    }

    /**
     * Opens the permission library's settings screen and passes comebackAction to it as given; the
     * only caller here passes null.
     */
    private static void openPermissionSettingsWithCallback(Context context, PermissionSetting.ComebackAction comebackAction) {
        FileProviderUtil.with(context).request()
            .setting()
            .onComeback(comebackAction)
            .start();
    }

    /**
     * On denial it re-checks the camera permission and runs onGrantedListener if the permission is
     * held after all. Otherwise it shows the go-to-settings dialog with dialogDescription.
     */
    public static void requestCameraPermission(final Context context, final String dialogDescription, final Runnable onGrantedListener, final Runnable onDeniedListener) {
        FileProviderUtil.with(context).request()
            .permission(Manifest.permission.CAMERA)
            .onDenied(new PermissionAction<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    if(FileProviderUtil.hasPermissions(context, Manifest.permission.CAMERA)) {
                        onGrantedListener.run();
                    } else {
                        showGoToSettingsDialog(context, dialogDescription);
                    }
                }
            })
            .onGranted(new PermissionAction<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    onGrantedListener.run();
                }
            })
            .start();
    }

    /**
     * Same flow for the camera, audio and storage set, except that a real denial also runs
     * onDeniedListener right after the settings dialog is shown, without waiting for the user's
     * choice.
     */
    public static void requestCapturePermissions(final Context context, final String dialogDescription,
            final Runnable onGrantedListener, final Runnable onDeniedListener) {
        FileProviderUtil.with(context).request()
            .permission(recordPermissions)
            .onDenied(new PermissionAction<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    if(FileProviderUtil.hasPermissions(context, recordPermissions)) {
                        onGrantedListener.run();
                    } else {
                        showGoToSettingsDialog(context, dialogDescription);
                        onDeniedListener.run();
                    }
                }
            })
            .onGranted(new PermissionAction<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    onGrantedListener.run();
                }
            })
            .start();
    }

    /**
     * Confirm opens the permission library's settings screen; the second button only dismisses.
     */
    private static void showGoToSettingsDialog(final Context context, final String dialogDescription) {
        DialogUtils.showConfirmDialogHighlight(context, "权限申请", dialogDescription, "去设置", "我知道了", false, true, new DialogButtonListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                dialog.dismiss();
                FileProviderUtil.with(context).request().setting().start();
            }
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * True only when both storage entries are granted.
     */
    public static boolean hasExternalStoragePermissions(Context context) {
        return FileProviderUtil.hasPermissions(context, storagePermissions);
    }

    /**
     * Requested by requestLocationPermissions and checked by hasLocationPermissions.
     */
    public static final String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Uses the application context from AppFacade, so callers need no Activity or Context.
     */
    public static boolean hasLocationPermissions() {
        return FileProviderUtil.hasPermissions(AppFacade.getApplication(), locationPermissions);
    }
    /**
     * Forwards the library's outcome directly: onDeniedListener on denial and onGrantedListener on
     * grant, with no re-check and no dialog. Both runnables must be non-null.
     */
    public static void requestLocationPermissions(final Context context,
            final Runnable onGrantedListener, final Runnable onDeniedListener) {
        FileProviderUtil.with(context).request().permission(locationPermissions)
                .onDenied(new PermissionAction<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        onDeniedListener.run();
                    }
                })
                .onGranted(new PermissionAction<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        onGrantedListener.run();
                    }
                })
                .start();
    }

    /**
     * queryPermissionStates calls this on the main thread with a copy of the cache, keyed by
     * PermissionType.
     */
    public interface PermissionCallback {
        void onResult(SparseArrayCompat<Boolean> permissionDetails);
    }
}
