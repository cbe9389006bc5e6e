/*
 * Share target that copies the Bundle's url to the clipboard, posts a ShareEvent on the default
 * EventBus and shows a success toast; it sorts at position 10 among the targets.
 */
package com.zaltatro.fanxing.share2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.zaltatro.fanxing.core.common.share.ShareEvent;
import com.zaltatro.fanxing.core.common.utils.ClipboardUtil;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.shortvideoapp.R;

import de.greenrobot.event.EventBus;

/**
 * 复制链接
 * 
 */
public class CopyLinkShare extends BaseShareAction {

    public CopyLinkShare(Activity activity) {
        super(activity);
    }

    @Override
    public int getId() {
        return R.drawable.fx_comm_share_logo_copy_link;
    }

    @Override
    public String getName() {
        return activity.getString(R.string.fx_share_title_copy_link);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle datas) {
        // A null Bundle does nothing: no copy, no event and no toast.
        if (datas != null) {
            String url = getUrl(datas);
            ClipboardUtil.copyToClipboard(activity, url);
            // Posted at once without waiting for any callback; the second argument, 10, matches
            // the value getSortOrder returns.
            EventBus.getDefault().post(new ShareEvent(0, 10, null));
            CustomToast.makeToast(activity, activity.getString(R.string.fx_share_copy_url_success));
        }
    }

    @Override
    public int getSortOrder() {
        return 10;
    }

}
