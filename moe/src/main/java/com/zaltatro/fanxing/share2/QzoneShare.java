/*
 * Shares to Qzone through a QqShareHelper created on first use. It reports success, cancel and
 * failure with toasts and ShareEvents in the same way as the QQ target, but with event code 2.
 * Every share goes out as request type 1, with title, summary, target link and a list of image
 * URLs, whatever the Bundle's type. The host must forward activity results, and only request code
 * 10104 reaches the helper.
 */
package com.zaltatro.fanxing.share2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.share.ShareEvent;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.share.QqShareHelper;
import com.zaltatro.shortvideoapp.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 分享到QQ空间
 * 
 */
public class QzoneShare extends BaseShareAction {

    private QqShareHelper qzoneShareApi = null;// 分享到QQ空间

    public QzoneShare(Activity activity) {
        super(activity);
    }

    @Override
    public int getId() {
        return R.drawable.fx_comm_share_logo_qzone;
    }

    @Override
    public String getName() {
        return activity.getString(R.string.fx_share_title_qzone);
    }

    @Override
    public int getSortOrder() {
        return 2;
    }

    @Override
    public void onCreate(Bundle datas) {
        if (datas != null) {
            // Created once and kept, so that results for request 10104 reach the instance that
            // started the share.
            if (qzoneShareApi == null) {
                qzoneShareApi = new QqShareHelper(activity);
            }
            Bundle paramBundle = buildQzoneParams(datas);
            qzoneShareApi.shareToQzone(paramBundle, new QqShareHelper.QzoneShareCallback() {

                @Override
                public void onSuccess() {
                    CustomToast.makeResToast(activity, R.string.fx_share_success);
                    EventBus.getDefault().post(new ShareEvent(0, 2, null));
                }

                @Override
                public void onCancel() {
                    CustomToast.makeResToast(activity, R.string.fx_share_cancel);
                    EventBus.getDefault().post(new ShareEvent(2));
                }

                @Override
                public void onFail(String msg) {
                    // A null or empty message is replaced with the generic failure text before the
                    // toast and the event use it.
                    if (TextUtils.isEmpty(msg)) {
                        msg = activity.getString(R.string.fx_share_fail);
                    }
                    CustomToast.makeToast(activity, msg);
                    EventBus.getDefault().post(new ShareEvent(1, msg));
                }
            });
        }
    }

    private Bundle buildQzoneParams(Bundle datas) {
        // Qzone takes images as a list, which here holds at most one entry.
        ArrayList<String> imageUrls = new ArrayList<String>();
        String logoUrl = getImageUrl(datas);
        if (!TextUtils.isEmpty(logoUrl)) {
            imageUrls.add(logoUrl);
        }

        // 没有图片时使用默认图片
        if (imageUrls.isEmpty()) {
            imageUrls.add("http://p18.qhimg.com/dm/180_300_/t01a41d19e1e85517fe.png");
        }

        Bundle paramBundle = new Bundle();
        // Unlike the QQ target, type 2 is not sent as a local image here; every type goes out as a
        // link share.
        paramBundle.putInt("req_type", 1);

        paramBundle.putString("title", getTitle(datas));
        paramBundle.putString("summary", getDesc(datas));
        paramBundle.putString("targetUrl", getUrl(datas));
        paramBundle.putStringArrayList("imageUrl", imageUrls);

        return paramBundle;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is limited to request 10104 and happens only after a share has created the
        // helper.
        if (requestCode == 10104 && qzoneShareApi != null) {
            qzoneShareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

}
