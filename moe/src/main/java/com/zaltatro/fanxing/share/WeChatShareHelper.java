/*
 * Sends a WXMediaMessage through the WeChat SDK, to a chat when the scene is 0 or to the timeline
 * when it is 1. If WeChat is not installed, it shows a toast and posts a ShareEvent with code 3
 * and the same message. Otherwise it stores the scene in WXEntryActivity and sends a request
 * tagged with a transaction id built from the media type and the current time.
 */
package com.zaltatro.fanxing.share;

import android.app.Activity;
import android.content.Context;

import com.zaltatro.fanxing.core.common.share.ShareEvent;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WeChatShareHelper {

    private IWXAPI api;
    private Context context;

    public WeChatShareHelper(Activity activity, boolean isFromShare) {
        this.context = activity.getApplicationContext();
        String appId = "YOUR_WECHAT_APP_ID";
        // The API object is created and registered once per helper, and every later share reuses
        // it.
        api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
    }

    public void shareToSession(WXMediaMessage message) {
        sendMessage(0, message);
    }

    public void shareToTimeline(WXMediaMessage message) {
        sendMessage(1, message);
    }

    private void sendMessage(int scene, WXMediaMessage message) {

        if (!api.isWXAppInstalled()) {
            CustomToast.makeLongToast(context, context.getString(AppResources.StringRes2.fx_share_thirdshare_wechat_error_not_installed));
            EventBus.getDefault().post(
                    new ShareEvent(3,
                            context.getString(AppResources.StringRes2.fx_share_thirdshare_wechat_error_not_installed)));
        } else {
            // The scene is stored before sendReq, so it is already set when the request goes out.
            WXEntryActivity.setScene(scene);
            String transaction = buildTransaction(message);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.scene = scene;
            req.transaction = transaction;
            req.message = message;
            api.sendReq(req);

        }
    }

    /**
     * The transaction id is the media type label followed by the current milliseconds. An image at
     * millis 12345 gives "img12345". A null message or an unlisted type code gives just "12345".
     */
    private String buildTransaction(WXMediaMessage msg) {
        String type = null;
        if (msg != null && msg.mediaObject != null) {
            switch (msg.mediaObject.type()) {
                case 1:
                    type = "text";
                    break;
                case 2:
                    type = "img";
                    break;
                case 3:
                    type = "music";
                    break;
                case 4:
                    type = "video";
                    break;
                case 5:
                    type = "webpage";
                    break;
                case 6:
                    type = "file";
                    break;
                case 7:
                    type = "appdata";
                    break;
                case 8:
                    type = "emoji";
                    break;
            }
        }
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
