/*
 * Share target that, instead of sharing, starts a video download through DownloadService using the
 * link and the target directory taken from the Bundle; it sorts at position 12.
 */
package com.zaltatro.fanxing.share2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.zaltatro.fanxing.common.filemanager.DownloadService;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.shortvideoapp.R;

/**
 * 下载视频
 * 
 */
public class DownloadVideoShare extends BaseShareAction {

    public DownloadVideoShare(Activity activity) {
        super(activity);
    }

    @Override
    public int getId() {
        return R.drawable.fx_comm_share_logo_download_video;
    }

    @Override
    public String getName() {
        return activity.getString(R.string.fx_share_title_download_video);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle datas) {
        if (datas != null) {
            // These keys differ from the "url" key the other targets read, so the caller must fill
            // them in for this target.
            String url = datas.getString("extra_key_VIDEO_LINK");
            String filePath = datas.getString("extra_key_VIDEO_DOWNLOAD_DIR");
            // The task id comes from the link through Md5Util.md5, so the same link always yields
            // the same id.
            String taskId = Md5Util.md5(url);

            DownloadService.sendVideoTask(activity, url, taskId, filePath, 1);
        }
    }

    @Override
    public int getSortOrder() {
        return 12;
    }

}
