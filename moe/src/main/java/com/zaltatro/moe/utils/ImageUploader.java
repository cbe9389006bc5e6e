/*
 * Uploads image files through ServerApi using one shared OkHttpClient. uploadSync blocks the
 * caller, while uploadAsync runs the upload on a new thread and relays the result to the main
 * thread. Exceptions thrown by the upload call become a failed result with a fixed message, so
 * they reach onFailure instead of propagating. cancelUploads cancels running calls whose request
 * tag equals the string executeUpload hands to uploadImage.
 */
package com.zaltatro.moe.utils;

import android.os.Handler;
import android.os.Looper;

import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.framework.http.utils.OkHttpClientUtil;
import com.zaltatro.moe.common.ServerApi;

import java.io.File;

import okhttp3.OkHttpClient;

public class ImageUploader {
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread no matter which thread
     * did the upload.
     */
    protected static Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient okHttpClient;

    /**
     * The holder class is loaded only on the first call, so the instance is created lazily, and
     * JVM class initialization ensures it is created once even under concurrent calls.
     */
    public static ImageUploader getInstance() {
        return UploaderHolder.INSTANCE;
    }

    private static class UploaderHolder {
        static final ImageUploader INSTANCE = new ImageUploader();
    }

    private ImageUploader() {
        initClient();
    }

    private void initClient() {
        if (okHttpClient == null) {
            okHttpClient = OkHttpClientUtil.getInstall().getOkHttpClient();
        }
    }


    public interface UploadCallback {
        void onSuccess(String url);
        void onFailure(String errMsg);
    }

    public void uploadAsync(final File file, final UploadCallback uploadPhotoCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadSync(file, new UploadCallback() {
                    @Override
                    public void onSuccess(final String url) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                uploadPhotoCallback.onSuccess(url);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final String errMsg) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                uploadPhotoCallback.onFailure(errMsg);
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Blocks the calling thread for the whole upload and calls back on that same thread; on
     * success the return object is cast to String and passed on as the URL.
     */
    public void uploadSync(File file, UploadCallback uploadPhotoCallback) {
        UIGeter uiGeter = executeUpload(file);
        if (uiGeter.isSuccess()) {
            uploadPhotoCallback.onSuccess((String) uiGeter.getReturnObject());
        } else {
            uploadPhotoCallback.onFailure(uiGeter.getMessage());
        }
    }

    private UIGeter executeUpload(File file) {
        UIGeter uiGeter;
        try {
            uiGeter = ServerApi.getInstance().uploadImage(okHttpClient, file, "MoeUploadImageUtils");
        } catch (Exception e) {
            e.printStackTrace();
            uiGeter = new UIGeter();
            uiGeter.setSuccess(false);
            uiGeter.setMessage("上传失败，请稍后再试");
        }
        return uiGeter;
    }

    public void cancelUploads() {
        if (okHttpClient != null) {
            // Only calls that are already running are scanned; requests still queued in the
            // dispatcher are not cancelled here.
            for (okhttp3.Call call: okHttpClient.dispatcher().runningCalls()) {
                if ("MoeUploadImageUtils".equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }
}
