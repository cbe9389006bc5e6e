/*
 * Shares to a WeChat chat: onCreate builds the message with BaseWxShare.buildMessage and sends it
 * through a WeChatShareHelper with shareToSession. The helper is created on first use, and the
 * target sorts third.
 */
package com.zaltatro.fanxing.share2;

import android.app.Activity;
import android.os.Bundle;

import com.zaltatro.fanxing.share.WeChatShareHelper;
import com.zaltatro.shortvideoapp.R;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * 分享到微信好友 微信SDK
 * 
 */
public class WxFriendShare extends BaseWxShare {
    private WeChatShareHelper wxShareApi = null;// 分享到微信好友

    public WxFriendShare(Activity activity) {
        super(activity);
    }

    @Override
    public int getId() {
        return R.drawable.fx_comm_share_logo_wechat;
    }

    @Override
    public String getName() {
        return activity.getString(R.string.fx_share_title_wechat);
    }

    @Override
    public int getSortOrder() {
        return 3;
    }

    @Override
    public void onCreate(Bundle datas) {
        if (datas != null) {
            if (wxShareApi == null) {
                // Created once and reused for later shares from this instance; the timeline target
                // passes the same true flag.
                wxShareApi = new WeChatShareHelper(activity, true);
            }
            WXMediaMessage msg = buildMessage(datas);
            wxShareApi.shareToSession(msg);
        }
    }

}
