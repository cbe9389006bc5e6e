/*
 * Drives the share dialog for one short-video work. setOpusInfo stores the work, and
 * showShareDialog copies its id, author, song, description and cover into the base dialog. It also
 * picks a random localized title, refreshes the targets and opens the dialog. The overridden hooks
 * build the page URL, the target list, the tip-offs listener and per-type Bundles from the stored
 * videoId and work, then pass them to dispatchShare. The download hook picks a play or watermarked
 * URL and a folder first, and the two event handlers act only while the dialog holds a video id.
 */
package com.zaltatro.shortvideoapp.module.homepage.share;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.core.share.ShareTarget;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.player.delegate.ShareAbstractDialogDelegate;
import com.zaltatro.shortvideoapp.module.player.download.DownloadManager2;
import com.zaltatro.shortvideoapp.module.player.entity.DislikeMenuItem;
import com.zaltatro.shortvideoapp.module.player.entity.ImageShareMenuItem;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.entity.ShareCaptureEntity;
import com.zaltatro.shortvideoapp.module.player.event.VideoIdEvent;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;

import java.io.File;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class OpusShareDelegate extends ShareAbstractDialogDelegate  {
    /**
     * Set only from shareOpusInfo in showDialog. The page URL, bundles and both event handlers key
     * off it, so it lags setOpusInfo until showShareDialog runs.
     */
    private String videoId;
    private OpusInfo shareOpusInfo;
    private TipOffsListener dismissListener;

    public OpusShareDelegate(Activity activity) {
        super(activity);
    }

    /**
     * Only stores the reference; the tip-offs listener and download hook read this field when they
     * run.
     */
    public void setOpusInfo(OpusInfo opusInfo) {
        shareOpusInfo = opusInfo;
    }

    @Override
    protected void onShareResult(int shareItemType, final boolean isSuccess) {
    }

    /**
     * Nine title formats that take the song name, then the nickname.
     */
    private int[] songTitleResIds = new int[]{AppResources.StringRes2.sv_share_title_with_songname_1, AppResources.StringRes2.sv_share_title_with_songname_2,
            AppResources.StringRes2.sv_share_title_with_songname_3, AppResources.StringRes2.sv_share_title_with_songname_4,
            AppResources.StringRes2.sv_share_title_with_songname_5, AppResources.StringRes2.sv_share_title_with_songname_6,
            AppResources.StringRes2.sv_share_title_with_songname_7, AppResources.StringRes2.sv_share_title_with_songname_8,
            AppResources.StringRes2.sv_share_title_with_songname_9};

    /**
     * Nine formats that take only the nickname; used when songName is empty.
     */
    private int[] titleResIds = new int[]{AppResources.StringRes2.sv_share_title_without_songname_1, AppResources.StringRes2.sv_share_title_without_songname_2,
                AppResources.StringRes2.sv_share_title_without_songname_3, AppResources.StringRes2.sv_share_title_without_songname_4,
                AppResources.StringRes2.sv_share_title_without_songname_5, AppResources.StringRes2.sv_share_title_without_songname_6, AppResources.StringRes2.sv_share_title_without_songname_7,
                AppResources.StringRes2.sv_share_title_without_songname_8, AppResources.StringRes2.sv_share_title_without_songname_9};

    private String nickName = "";
    private String songName = "";
    @Override
    public void showShareDialog() {
        // showDialog fills videoId, the title, description and cover before the adapter refresh
        // and the base dialog call, so both see values from the current shareOpusInfo.
        showDialog();
        //在加载的时候刷新下share item
        if (shareView != null) {
            refreshShareItems();
        }
        super.showShareDialog();
    }
    /**
     *  显示对话框时用以配置UI等操作
     */
    private void showDialog() {

        // With no shareOpusInfo nothing is reset, so videoId, nickName and songName keep whatever the
        // previous call left.
        if(shareOpusInfo != null){
            videoId = shareOpusInfo.getId();

            nickName = shareOpusInfo.getNick_name();
            // Without an audio_id the song name is cleared, which steers showLoading to
            // nickname-only titles.
            if (!TextUtils.isEmpty(shareOpusInfo.audio_id)) {
                songName = shareOpusInfo.getSong();
            } else {
                songName = "";
            }

            String description = shareOpusInfo.title;
            // Example: title "Sunset" with topic_title "travel" gives the description
            // "Sunset#travel#". An empty topic leaves the title unchanged.
            if(!TextUtils.isEmpty(shareOpusInfo.topic_title)){
                description += "#"+shareOpusInfo.topic_title+"#";
            }
            setDescription(description);
            setImagePath(shareOpusInfo.getListShowCover());
            // Tip-offs appear only on other users' works, comparing the owner id with the
            // signed-in user.
            setTipOffsVisible(shareOpusInfo.kugou_id != UserSession.getKugouId());
            // Must follow the nickName and songName assignments, since the title is formatted from
            // them.
            showLoading();

        }
    }

    /**
     * 随机设置分享标题
     */
    private void showLoading() {
        // nextInt(length) gives an index from 0 to 8 for nine formats, so growing an array needs
        // no other change.
        Random random = new Random();
        if (TextUtils.isEmpty(songName)) {
            //没有歌名
            int index = random.nextInt(titleResIds.length);
            int resId = titleResIds[index];
            setShareTitle(mActivity.getResources().getString(resId, nickName));
        } else {
            //有歌名
            int index = random.nextInt(songTitleResIds.length);
            int resId = songTitleResIds[index];
            setShareTitle(mActivity.getResources().getString(resId, songName, nickName));
        }

    }



    /**
     * 生成分享页面URL
     *
     * @return 跳转URL
     */

    @Override
    protected String getPageUrl() {
        StringBuilder sbf = new StringBuilder();
        sbf.append("http://video-share.example/staticPub/rmobile/shortVideo/views/index.html").append("?");
        sbf.append("pageType=").append(0).append("&videoId=").append(videoId).append("&fromType=duanku");
        if(sbf.length() > 0 && UserSession.isAvailable()){
            sbf.append("&fxid=").append(UserSession.getUserId()).append("&kugouId=").append(UserSession.getKugouId());
        }
        return sbf.toString();
    }

    /**
     * 返回分享方式， 自定义了列表排序与添加图片分享等
     *
     * @return 分享方式列表
     */
    @Override
    protected List<ShareTarget> getShareItems() {
        List<ShareTarget> resutList;
        // A work with a mark link or watermark file gets every target; otherwise the targets 3, 4,
        // 1, 2, 5, 10 are requested in that order. The image-share and dislike items are then
        // appended last in both cases.
        if (shareOpusInfo != null && (!TextUtils.isEmpty(shareOpusInfo.getMarkLink()) || !TextUtils.isEmpty(shareOpusInfo.water_filename))) {
            resutList = getShareManager().getAllTargets();
        } else {
            resutList = getShareManager().getTargets(3, 4, 1, 2, 5, 10);
        }
        resutList.add(new ImageShareMenuItem(mActivity));
        resutList.add(new DislikeMenuItem(mActivity));
        return resutList;
    }

    @Override
    protected void onTypeElevenShare(ShareTarget shareItem) {
        // Sends the video id and getShareUrl(); onTypeThirteenShare sends only the video id.
        Bundle datas = new Bundle();
        datas.putString("key_video_id", videoId);
        datas.putString("key_share_url", getShareUrl());
        dispatchShare(shareItem, datas);
    }

    @Override
    protected void onTypeThirteenShare(ShareTarget shareItem) {
        Bundle datas = new Bundle();
        datas.putString("key_video_id", videoId);
        dispatchShare(shareItem, datas);

    }

    public void onEventMainThread(VideoIdEvent event) {
        // The toast shows for any non-empty event id while this dialog holds one, even a different
        // id. Only a matching id also reports the uninterested statistic.
        if (event != null && !TextUtils.isEmpty(event.videoId) && !TextUtils.isEmpty(videoId)) {
            CustomToast.makeToast(mActivity, "已为你减少此类视频的推荐");
            if (videoId.equals(event.videoId)) {
                EventReporter.onEventWithThreeParams("dk_video_play_share_uninterested", videoId, "", "" + StatsReporter.buildOpusExtra(shareOpusInfo));
            }
        }
    }

    public void onEventMainThread(ShareCaptureEntity event) {
        // Acts only for a capture of the video this dialog currently shows.
        if (event != null && event.shareItem != null && !TextUtils.isEmpty(event.videoId) && !TextUtils.isEmpty(videoId) && videoId.equals(event.videoId)) {
            handleShareItem(event.shareItem, event.captureResult);
        }
    }

    @Override
    protected TipOffsListener getTipOffsListener() {
        // Created once and cached. It reads shareOpusInfo at click time, so it reports whichever
        // work is current then.
        if (dismissListener == null) {
            dismissListener = new TipOffsListener() {

                @Override
                public void onTipOffsClick(View v, Dialog dialog) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    PageRouter.openUserReportWithOpus(getActivity(), shareOpusInfo, -1);
                }
            };
        }
        return dismissListener;
    }

    @Override
    protected void onTypeTwelveShare(ShareTarget shareItem) {

        // While DownloadManager2 reports a download, this shows a toast instead; with no work set,
        // nothing happens.
        if (!DownloadManager2.getInstance().isDownloading()) {
            if (shareOpusInfo != null) {

                String url = "";
                try {
                    JSONObject js = new JSONObject();
                    // 自己的作品用播放地址，否则用带水印的地址
                    if (shareOpusInfo.getKugou_id() == UserSession.getKugouId()) {
                        url = shareOpusInfo.getPlayUrl();
                        js.put("state", "1");
                        EventReporter.onEventWithThreeParams("dk_video_play_share_download_click", shareOpusInfo.id, String.valueOf(2), StatsReporter.escapeJson(js.toString()));
                    } else {
                        if (TextUtils.isEmpty(shareOpusInfo.getMarkLink())) {
                            url = shareOpusInfo.water_filename;
                        } else {
                            url = shareOpusInfo.getMarkLink();
                        }
                        js.put("state", "2");
                        EventReporter.onEventWithThreeParams("dk_video_play_share_download_click", shareOpusInfo.id, String.valueOf(2), StatsReporter.escapeJson(js.toString()));

                    }
                } catch (Exception e) {
                    // A JSON failure only prints the trace; url keeps whatever was assigned before
                    // the throw, and the empty check below decides.
                    e.printStackTrace();
                }
                // An empty URL returns before any download state is changed.
                if (TextUtils.isEmpty(url)) {
                    CustomToast.makeToast(mActivity,mActivity.getResources().getString(AppResources.StringRes2.sv_download_video_fail));
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("extra_key_VIDEO_LINK", url);
                // Uses DCIM/Camera on external storage if it exists, otherwise shortvideo/Camera,
                // which is not created here.
                String videoDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
                File file = new File(videoDirectory);
                if (!file.exists()) {
                    videoDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shortvideo/Camera";
                }
                bundle.putString("extra_key_VIDEO_DOWNLOAD_DIR", videoDirectory);
                // The work flag and the manager's current opus are both set before dispatchShare.
                shareOpusInfo.isShareDownloading = true;
                DownloadManager2.getInstance().setCurrentOpus(shareOpusInfo,2);
                dispatchShare(shareItem, bundle);
            }


        } else {
            CustomToast.makeTextToastWithDuration(mActivity,mActivity.getResources().getString(AppResources.StringRes2.sv_download_video_has_download_task), Toast.LENGTH_SHORT);
        }

    }
}
