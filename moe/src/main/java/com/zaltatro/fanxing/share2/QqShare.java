/*
 * Shares to QQ through a QqShareHelper that is created on the first share and then reused.
 * onCreate turns the Bundle into the helper's parameter Bundle and passes a callback that shows a
 * toast and posts a ShareEvent on success, cancel or failure. Image-type shares send only a local
 * image path; other types send a title, summary, target link and an optional image URL. The host
 * must forward activity results, and only request code 10103 reaches the helper.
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

/**
 * 分享到QQ
 * 
 */
public class QqShare extends BaseShareAction {
    private QqShareHelper qqShareApi = null;// 分享到QQ

    public QqShare(Activity activity) {
        super(activity);
    }

    @Override
    public int getId() {
        return R.drawable.fx_comm_share_logo_qq;
    }

    @Override
    public String getName() {
        return activity.getString(R.string.fx_share_title_qq);
    }

    @Override
    public int getSortOrder() {
        return 1;
    }

    @Override
    public void onCreate(Bundle datas) {
        if (datas != null) {
            // Keeping the helper lets onActivityResult pass the result to the same instance that
            // started the share.
            if (qqShareApi == null) {
                qqShareApi = new QqShareHelper(activity);
            }
            Bundle paramBundle = buildQqParams(datas);
            qqShareApi.shareToQq(paramBundle, new QqShareHelper.QqShareCallback() {

                @Override
                public void onSuccess() {
                    CustomToast.makeResToast(activity, R.string.fx_share_success);
                    EventBus.getDefault().post(new ShareEvent(0, 1, null));
                }

                @Override
                public void onCancel() {
                    CustomToast.makeResToast(activity, R.string.fx_share_cancel);
                    EventBus.getDefault().post(new ShareEvent(2));
                }

                @Override
                public void onFail(String msg) {
                    // A null or empty message falls back to the generic failure text, so both the
                    // toast and the event always carry text.
                    if (TextUtils.isEmpty(msg)) {
                        msg = activity.getString(R.string.fx_share_fail);
                    }
                    CustomToast.makeToast(activity, msg);
                    EventBus.getDefault().post(new ShareEvent(1, msg));
                }
            });

        }
    }

    private Bundle buildQqParams(Bundle datas) {
        Bundle paramBundle = new Bundle();
        // 图片类型只分享本地图片，其余按图文分享
        if (getType(datas) == 2) {
            paramBundle.putInt("req_type", 5);
            paramBundle.putString("imageLocalUrl", getImagePath(datas));
        } else {
            paramBundle.putInt("req_type", 1);
            paramBundle.putString("title", getTitle(datas));
            paramBundle.putString("summary", getDesc(datas));
            paramBundle.putString("targetUrl", getUrl(datas));
            String logoUrl = getImageUrl(datas);
            // Added only when non-empty, so an absent key leaves the entry out instead of storing
            // null.
            if (!TextUtils.isEmpty(logoUrl)) {
                paramBundle.putString("imageUrl", logoUrl);
            }
        }
        return paramBundle;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored, and nothing is forwarded before the first share has
        // created the helper.
        if (requestCode == 10103 && qqShareApi != null) {
            qqShareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

}
