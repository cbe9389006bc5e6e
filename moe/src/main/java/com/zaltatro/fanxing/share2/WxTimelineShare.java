/*
 * Shares to WeChat Moments: the message is built as for a chat share, then its title is replaced
 * with the description before it is sent through shareToTimeline. The helper is created on first
 * use and reused.
 */
package com.zaltatro.fanxing.share2;

import android.app.Activity;
import android.os.Bundle;

import com.zaltatro.fanxing.share.WeChatShareHelper;
import com.zaltatro.shortvideoapp.R;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * 分享到微信朋友圈 微信SDK
 * 
 */
public class WxTimelineShare extends BaseWxShare {

    private WeChatShareHelper wxShareApi = null;// 分享到微信朋友圈

    public WxTimelineShare(Activity activity) {
        super(activity);
    }

    @Override
    public int getId() {
        return R.drawable.fx_comm_share_logo_timeline;
    }

    @Override
    public String getName() {
        return activity.getString(R.string.fx_share_title_timeline);
    }

    @Override
    public int getSortOrder() {
        return 4;
    }

    @Override
    public void onCreate(Bundle datas) {
        if (datas != null) {
            if (wxShareApi == null) {
                wxShareApi = new WeChatShareHelper(activity, true);
            }
            WXMediaMessage msg = buildMessage(datas);
            // 朋友圈以描述作为标题
            msg.title = getDesc(datas);
            wxShareApi.shareToTimeline(msg);
        }
    }

}
