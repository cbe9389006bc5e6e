/*
 * Holds a process-wide flag saying whether short-video upload is supported, filled by at most one
 * server request at a time. requestSupport asks UploadSwitchRequest, parses the reply as a
 * boolean, then posts a SupportChangedEvent on the default EventBus so listeners can re-read
 * isSupported. isSupported returns that flag except while logging is enabled.
 */
package com.zaltatro.video.config;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.shortvideo.localvideo.upload.UploadSwitchRequest;
import com.zaltatro.shortvideo.common.application.AccountHelper;

import de.greenrobot.event.EventBus;

public class ShortVideoSupport {

    private volatile boolean supported = false;
    private volatile static ShortVideoSupport instance;
    private boolean requesting = false;

    protected ShortVideoSupport() {
        requesting = false;
    }

    /**
     * Double-checked locking: the volatile instance field makes a fully constructed object visible
     * to threads that skip the synchronized block.
     */
    public static ShortVideoSupport getInstance() {
        if (instance == null) {
            synchronized (ShortVideoSupport.class) {
                if (instance == null) {
                    instance = new ShortVideoSupport();
                }
            }
        }

        return instance;
    }

    public boolean isSupported() {
        // While FanxingLogger.enableLog is set, this always reports supported, whatever the server
        // said.
        if(FanxingLogger.enableLog){
            return true;
        }else {
            return supported;
        }
    }
    public static class SupportChangedEvent {
    }

    public void requestSupport() {
        if (!requesting) {
            requesting = true;
            UploadSwitchRequest request = new UploadSwitchRequest(AccountHelper.getAppContext());
            request.checkUploadSwitch(new CacheableProtocol.ResponseCallback() {
                @Override
                public void onSuccess3(String response) {
                    try {
                        // Boolean.valueOf(String) is true only for "true" in any letter case. Any
                        // other text, including null, yields false.
                        supported = Boolean.valueOf(response);
                        requesting = false;
                        EventBus.getDefault().post(new SupportChangedEvent());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNoNetwork() {
                    // No network is routed to onError so requesting is reset and a later call can
                    // retry. supported keeps its previous value.
                    onError(600001, "无网络");
                }

                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    requesting = false;
                }

            });
        }
    }
}
