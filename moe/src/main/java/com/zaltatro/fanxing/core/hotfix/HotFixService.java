/*
 * Runs one patch check in the background and reports the outcome to clients bound over AIDL.
 * onStartCommand reads patch and device details from the intent and starts a PatchThread, which
 * calls PatchManager.fetchPatch and posts a what=1 message with patch id and level, or what=2 on
 * failure, to a ServiceHandler. The handler, created on the main thread, calls notifyPatchResult
 * or notifyPatchFailed, which broadcast to every registered IHotFixCallback and then stop the
 * service. Clients register through the binder returned from onBind.
 */
package com.zaltatro.fanxing.core.hotfix;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zaltatro.fanxing.core.hotfix.aidl.IHotFixCallback;
import com.zaltatro.fanxing.core.hotfix.aidl.IRemoteHotFixService;
import com.zaltatro.fanxing.core.hotfix.entity.HotFixInfo;

import java.lang.ref.WeakReference;

/*
1. 检查是否有可用补丁
2. 如果有可用补丁,下载补丁
3. 通过回调通知补丁结果
 */
public class HotFixService extends Service {

    /**
     * Shared by the binder methods and the notify methods; onDestroy sets it to null, which is why
     * each user checks for null.
     */
    private RemoteCallbackList<IHotFixCallback> callbacks = new RemoteCallbackList<>();

    private final IRemoteHotFixService.Stub binder = new IRemoteHotFixService.Stub() {
        @Override
        public void registerCallback(IHotFixCallback cb) throws RemoteException {
            if (callbacks != null) {
                callbacks.register(cb);
            }
        }

        @Override
        public void unregisterCallback(IHotFixCallback cb) throws RemoteException {
            if (callbacks != null) {
                callbacks.unregister(cb);
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service goes to the foreground with notification id 9001 before any work starts.
        startForeground(9001, new Notification());

        if (intent != null) {
            int patchId = intent.getIntExtra("patch_id", 0);
            // Absent extras default to 0, except platform, which defaults to 5.
            int platform = intent.getIntExtra("platform", 5);
            int appVersion = intent.getIntExtra("app_version", 0);
            String osVersion = intent.getStringExtra("os_version");
            // Spaces are stripped from the device version before it is passed on.
            String deviceVersion = intent.getStringExtra("device_version").replaceAll(" ", "");
            String baseFilePath;

            // External cache is preferred; the internal cache is the fallback when external
            // storage is unavailable.
            if (getExternalCacheDir() != null)
                baseFilePath = getExternalCacheDir().getAbsolutePath();
            else
                baseFilePath = getCacheDir().getAbsolutePath();
            // Constructed on the main thread here, so handleMessage and the notify calls run
            // there, not on the patch thread.
            ServiceHandler handler = new ServiceHandler(this);

            PatchThread thread = new PatchThread(handler, patchId, platform, appVersion, osVersion, deviceVersion, baseFilePath);
            thread.setName("hotfix thread");
            thread.start();
        } else {
            // A null intent, as on a sticky restart, stops only this start request.
            stopSelf(startId);
        }
        return START_STICKY;
    }


    /**
     * 通知补丁结果
     */
    public void notifyPatchResult(int patchId, int level) {
        if (callbacks != null) {
            int len = callbacks.beginBroadcast();  // 服务端处理回调时注意调用beginBroadcast与finishBroadcast方法
            // Between beginBroadcast and finishBroadcast the list is a stable snapshot; a client
            // that throws RemoteException is skipped and the rest are still called.
            for (int i = 0; i < len; i++) {
                try {
                    callbacks.getBroadcastItem(i).onPatchResult(patchId, level);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            callbacks.finishBroadcast();
        }
        // Stopping after the broadcast ends the service once a single result is delivered.
        stopSelf();
    }

    /**
     * 通知补丁失败
     */
    public void notifyPatchFailed() {
        if (callbacks != null) {
            int len = callbacks.beginBroadcast();  // 服务端处理回调时注意调用beginBroadcast与finishBroadcast方法
            for (int i = 0; i < len; i++) {
                try {
                    callbacks.getBroadcastItem(i).onPatchFailed();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            callbacks.finishBroadcast();
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        callbacks = null;
        super.onDestroy();
    }

    static class ServiceHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep a destroyed service alive; such messages
         * are dropped.
         */
        private WeakReference<HotFixService> serviceRef;

        public ServiceHandler(HotFixService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            HotFixService service = serviceRef == null ? null : serviceRef.get();
            if (service == null) {
                return;
            }
            // A result message with patch id 0 is ignored and triggers neither callback.
            if (msg.what == 1 && msg.arg1 != 0) {
                service.notifyPatchResult(msg.arg1, msg.arg2);
            } else if (msg.what == 2) {
                service.notifyPatchFailed();
            }
        }
    }


    static class PatchThread extends Thread {
        private ServiceHandler handler;
        private int patchId;
        private int platform;
        private int appVersion;
        private String osVersion;
        private String deviceVersion;
        private String baseFilePath;

        public PatchThread(ServiceHandler handler, int patchId, int platform, int appVersion, String osVersion, String deviceVersion, String baseFilePath) {
            this.handler = handler;
            this.patchId = patchId;
            this.platform = platform;
            this.appVersion = appVersion;
            this.osVersion = osVersion;
            this.deviceVersion = deviceVersion;
            this.baseFilePath = baseFilePath;
        }

        @Override
        public void run() {
            HotFixInfo fixInfo = PatchManager.getInstance().fetchPatch(patchId, platform, appVersion, osVersion, deviceVersion, baseFilePath);
            Message message = handler.obtainMessage();
            // Any result without a nonzero patch id is reported as failure.
            if (fixInfo != null && fixInfo.getPatchId() != 0 && handler != null) {
                Log.d("hotfix", "call save patchid");
                message.what = 1;
                message.arg1 = fixInfo.getPatchId();
                message.arg2 = fixInfo.getPatchLevel();
                handler.sendMessage(message);
            } else {
                message.what = 2;
                handler.sendMessage(message);
            }
        }
    }

}
