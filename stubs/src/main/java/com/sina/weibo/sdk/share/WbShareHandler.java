// Stand-in for the old Weibo SDK (com.sina.weibo.sdk 4.x), which no registry serves: sharing to
// Weibo. Weibo cannot be reached here: a share is kept as the last one, goes nowhere and counts as done.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private boolean registered;
    private WeiboMultiMessage lastShare;

    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        registered = true;
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (registered) {
            lastShare = message;
        }
    }

    /**
     * The result of the last share: done once a share was handed over, else failed.
     */
    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (callback != null && lastShare != null) {
            callback.onWbShareSuccess();
        } else if (callback != null) {
            callback.onWbShareFail();
        }
    }
}
