/*
 * Shares to QQ or Qzone through the Tencent SDK and reports the outcome through small callback
 * interfaces. Each share copies the caller's bundle, adds the app name and stores a new listener
 * in a shared field. The activity must forward onActivityResult here so Tencent.handleResultData
 * can deliver the result to that listener.
 */
package com.zaltatro.fanxing.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.shortvideoapp.AppResources;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QqShareHelper {

    private Tencent tencent;
    private Activity activity;
    /**
     * Holds only the listener of the latest share. Starting another share replaces it, so any
     * later result is delivered to the newer callbacks.
     */
    private IUiListener listener;

    public QqShareHelper(Activity activity) {
        this.activity = activity;
        this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
    }

    public void shareToQq(Bundle bundle, final QqShareCallback qqShareCallback) {
        Bundle params = new Bundle();
        if (bundle != null) {
            // The extras are copied into a new Bundle, and appName is written after the copy, so
            // it overrides any appName the caller passed.
            params.putAll(bundle);
        }
        params.putString("appName", activity.getString(AppResources.StringRes2.fx_app_name));
        listener = new IUiListener() {

            @Override
            public void onComplete(Object response) {

                if (qqShareCallback != null) {
                    qqShareCallback.onSuccess();
                }
            }

            @Override
            public void onError(UiError uiError) {

                if (qqShareCallback != null) {
                    // Only the error message from UiError reaches the callback.
                    qqShareCallback.onFail(uiError.errorMessage);
                }
            }

            @Override
            public void onCancel() {

                if (qqShareCallback != null) {
                    qqShareCallback.onCancel();
                }
            }
        };
        tencent.shareToQQ(activity, params, listener);
    }

    public void shareToQzone(Bundle bundle, final QzoneShareCallback qzoneShareCallback) {
        Bundle params = new Bundle();
        if (bundle != null) {
            params.putAll(bundle);
        }
        params.putString("appName", activity.getString(AppResources.StringRes2.fx_app_name));
        listener = new IUiListener() {

            @Override
            public void onComplete(Object response) {

                if (qzoneShareCallback != null) {
                    qzoneShareCallback.onSuccess();
                }
            }

            @Override
            public void onError(UiError uiError) {

                if (qzoneShareCallback != null) {
                    qzoneShareCallback.onFail(uiError.errorMessage);
                }
            }

            @Override
            public void onCancel() {

                if (qzoneShareCallback != null) {
                    qzoneShareCallback.onCancel();
                }
            }
        };
        tencent.shareToQzone(activity, params, listener);
    }

    /**
     * requestCode and resultCode are not checked. Nothing happens if no share has been started
     * yet.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (listener != null) {
            Tencent.handleResultData(data, listener);
        }
    }

    public interface QqShareCallback {

        void onSuccess();

        void onFail(String errorMessage);

        void onCancel();
    }

    public interface QzoneShareCallback {

        void onSuccess();

        void onFail(String errorMessage);

        void onCancel();
    }
}
