/*
 * Turns the three outcomes of a QQ share into toasts. A completed share gets a positive tip, while
 * an error or a cancel gets a negative tip. It holds the context it is given and hands it to
 * AppToastUtils on every callback.
 */
package com.evlevia.moyu.listener;

import android.content.Context;

import com.evlevia.moyu.utils.AppToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Tells the user how a QQ share ended.
 */
public class BaseUIListener implements IUiListener {
    /**
     * Kept for the toasts, so the listener holds this context as long as it lives.
     */
    private final Context context;

    public BaseUIListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Object response) {
        // The response object is not read, and any completion counts as success.
        AppToastUtils.showShortPositiveTipToast(context, "分享成功");
    }

    @Override
    public void onError(UiError error) {
        // The SDK's error message follows the failure text, so the user sees why the share failed.
        AppToastUtils.showShortNegativeTipToast(context, "分享失败：" + error.errorMessage);
    }

    @Override
    public void onCancel() {
        AppToastUtils.showShortNegativeTipToast(context, "分享取消");
    }
}
