/*
 * Sends feedback text to the user API and reacts to the result. On success it shows a positive
 * toast, hides the soft keyboard and closes the activity. An error or a server error only shows
 * the same retry toast and leaves the screen open so the user can resend.
 */
package com.evlevia.moyu.view.fragment.feedback;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.web.OnResponseListener;

public class FeedbackModel {

    public void feedback(final Context context, String text) {
        UserApi.feedback(context, text, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                AppToastUtils.showShortPositiveTipToast(context, "提交成功");
                // peekDecorView returns null when the window has no decor yet, and then the
                // keyboard step is skipped. The context must be an Activity because of these
                // casts.
                View view = ((Activity) context).getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputManger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                ((Activity) context).finish();
            }

            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "提交失败，请重试");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "提交失败，请重试");
            }
        });
    }
}
