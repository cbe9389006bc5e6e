/*
 * Shares a WeiboMultiMessage through the Weibo SDK. The constructor installs the SDK with the
 * app's auth info. shareToWeibo checks that Weibo is installed and creates the share handler once.
 * When the activity is a BaseActivity, it also registers an IntentListener that passes new intents
 * to the handler. Each result callback shows a toast, posts a ShareEvent and queues removal of the
 * listener on the main thread.
 */
package com.zaltatro.fanxing.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.zaltatro.fanxing.core.common.base.BaseActivity;
import com.zaltatro.fanxing.core.common.share.ShareEvent;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.shortvideo.common.base.IntentListener;
import com.zaltatro.shortvideoapp.AppResources;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import de.greenrobot.event.EventBus;

public class WeiboShareHelper {

    private AuthInfo authInfo;

    private Activity activity;

    private WbShareHandler weiboShareHandler;

    private Handler handler;

    public WeiboShareHelper(Activity activity) {
        this.activity = activity;
        // authInfo is always null in a fresh instance, so each helper builds its own.
        if (authInfo == null) {
            authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "http://app.example",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog");
        }
        WbSdk.install(this.activity, authInfo);
    }

    private BaseActivity getBaseActivity() {

        // Returns null for any activity that is not a BaseActivity. In that case no intent
        // listener is registered, and this helper never handles the share result.
        return activity != null && activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    /**
     * The Handler is created on the activity's main looper the first time it is needed and then
     * reused.
     */
    private Handler getHandler(BaseActivity baseActivity) {

        if (baseActivity != null) {
            if (handler == null) {
                handler = new Handler(baseActivity.getMainLooper());
            }
            return handler;
        }

        return null;
    }

    /**
     * Removal is queued on the main looper, so it runs after the current callback has returned
     * rather than during it.
     */
    private void postRemoveIntentListener(final IntentListener intentListener) {

        if (getBaseActivity() != null) {
            // 在主线程移除监听
            Handler handler = getHandler(getBaseActivity());

            if (handler != null && intentListener != null) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {

                        getBaseActivity().removeIntentListener(intentListener);
                    }
                });
            }
        }
    }

    /**
     * Holds the listener of the latest share. A listener is removed when a success, cancel or fail
     * callback runs, or when a later share replaces it.
     */
    IntentListener intentListener;

    public void shareToWeibo(WeiboMultiMessage weiboMultiMessage) {

        // When Weibo is missing, a toast is shown and a ShareEvent with code 3 and a null message
        // is posted. No handler or listener is set up.
        if (!WbSdk.isWbInstall(activity)) {
            CustomToast.makeLongResToast(activity, AppResources.StringRes2.fx_share_thirdshare_sina_error_not_installed);
            EventBus.getDefault().post(new ShareEvent(3, null));
        } else {
            // The share handler is created and registered once, then reused for later shares.
            if (weiboShareHandler == null) {
                weiboShareHandler = new WbShareHandler(activity);
                weiboShareHandler.registerApp();
            }
            if (getBaseActivity() != null) {

                // The previous listener is removed first, so repeated shares leave only one
                // listener registered with the activity.
                if (intentListener != null) {
                    getBaseActivity().removeIntentListener(intentListener);
                }
                intentListener = new IntentListener() {

                    @Override
                    public void onNewIntent(Intent intent) {

                        weiboShareHandler.doResultIntent(intent, new WbShareCallback() {

                            @Override
                            public void onWbShareSuccess() {

                                CustomToast.makeResToast(activity, AppResources.StringRes2.fx_share_success);
                                // Result codes posted here are 0 for success (with a second value
                                // of 5), 2 for cancel and 1 for fail.
                                EventBus.getDefault().post(new ShareEvent(0, 5, null));
                                // This reads the intentListener field when the callback runs, so
                                // if a newer share has replaced it, the newer listener is the one
                                // removed.
                                postRemoveIntentListener(intentListener);
                            }

                            @Override
                            public void onWbShareCancel() {

                                CustomToast.makeResToast(activity, AppResources.StringRes2.fx_share_cancel);
                                EventBus.getDefault().post(new ShareEvent(2));
                                postRemoveIntentListener(intentListener);
                            }

                            @Override
                            public void onWbShareFail() {

                                CustomToast.makeResToast(activity, AppResources.StringRes2.fx_share_fail);
                                EventBus.getDefault().post(new ShareEvent(1));
                                postRemoveIntentListener(intentListener);
                            }
                        });
                    }
                };
                getBaseActivity().addIntentListener(intentListener);
            }
            // The message is sent even when no listener could be registered.
            weiboShareHandler.shareMessage(weiboMultiMessage, false);
        }
    }
}
