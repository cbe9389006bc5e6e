/*
 * Fills and runs the share panel for the video that is currently playing. attachFacade supplies
 * the facade and player state; until it is called, playerController is null and the null-guarded
 * steps are skipped. showShareDialog copies the current opus into the fields and text that the
 * base class shows. It may also start a background lookup of a watermarked link, which adds a
 * download target when the link arrives, and it picks a random title before the base class shows
 * the dialog. The overridden hooks supply the URLs, target list, report listener and per-type
 * share data, and successful shares are recorded. Bus events that carry a video id act only when
 * that id matches opusId.
 */
package com.zaltatro.shortvideoapp.module.player.delegate;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.share2.DownloadVideoShare;
import com.zaltatro.fanxing.shortvideo.event.PlayerStatusEvent;
import com.zaltatro.shortvideo.core.share.ShareTarget;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.module.player.download.DownloadManager2;
import com.zaltatro.shortvideoapp.module.player.entity.DislikeMenuItem;
import com.zaltatro.shortvideoapp.module.player.entity.ImageShareMenuItem;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.entity.ShareCaptureEntity;
import com.zaltatro.shortvideoapp.module.player.event.ShareTypeEvent;
import com.zaltatro.shortvideoapp.module.player.event.VideoIdEvent;
import com.zaltatro.shortvideoapp.module.player.protocol.DownloadVideoProtocol;
import com.zaltatro.shortvideoapp.module.player.state.PlayerStateApi;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class SharePanelDelegate extends ShareAbstractDialogDelegate {

    protected Facade facade;
    protected PlayerStateApi playerController;

    /**
     * Set by showDialog from the current opus. It is used in URLs, statistics and bus-event
     * filtering, and stays null until a dialog has been shown with a controller present.
     */
    private String opusId;
    /**
     * Created on first request and reused for every later dialog.
     */
    private ShareAbstractDialogDelegate.TipOffsListener reportListener;
    /**
     * Nine title templates; showLoading formats one with the song name and nick name as arguments.
     */
    private int[] titlesWithSongName = new int[]{
            AppResources.StringRes2.sv_share_title_with_songname_1,
            AppResources.StringRes2.sv_share_title_with_songname_2,
            AppResources.StringRes2.sv_share_title_with_songname_3,
            AppResources.StringRes2.sv_share_title_with_songname_4,
            AppResources.StringRes2.sv_share_title_with_songname_5,
            AppResources.StringRes2.sv_share_title_with_songname_6,
            AppResources.StringRes2.sv_share_title_with_songname_7,
            AppResources.StringRes2.sv_share_title_with_songname_8,
            AppResources.StringRes2.sv_share_title_with_songname_9

    };
    /**
     * Nine templates used when there is no song name; they are formatted with the nick name alone.
     */
    private int[] titlesWithoutSongName = new int[]{
            AppResources.StringRes2.sv_share_title_without_songname_1,
            AppResources.StringRes2.sv_share_title_without_songname_2,
            AppResources.StringRes2.sv_share_title_without_songname_3,
            AppResources.StringRes2.sv_share_title_without_songname_4,
            AppResources.StringRes2.sv_share_title_without_songname_5,
            AppResources.StringRes2.sv_share_title_without_songname_6,
            AppResources.StringRes2.sv_share_title_without_songname_7,
            AppResources.StringRes2.sv_share_title_without_songname_8,
            AppResources.StringRes2.sv_share_title_without_songname_9
    };

    /**
     * Both start empty so that a title can be formatted even before any opus has been read.
     */
    private String nickName = "";
    private String songName = "";


    public SharePanelDelegate(Activity activity) {
        super(activity);

    }

    public void attachFacade(Facade facade) {
        this.facade = facade;
        playerController = facade.getService(PlayerStateApi.class);
    }


    @Override
    public void showShareDialog() {

        // Order matters. showDialog must fill opusId, nickName and songName before showLoading
        // formats a title, and the link lookup starts before the base class shows the panel.
        showDialog();
        dismissLoading();
        showLoading();
        // When the inherited useCapturedResult is set, the targets are rebuilt before the dialog
        // appears.
        if (useCapturedResult){
            refreshShareItems();
        }
        super.showShareDialog();
    }

    @Override
    protected void onDialogShown(DialogInterface dialog) {
        super.onDialogShown(dialog);
        // from stays empty without a controller; with one it holds the source as decimal text, so
        // 115 becomes "115".
        String from = "";
        if (playerController!=null){
            from = "" + playerController.getStatisticsFrom();
        }
        EventReporter.onEventWithThreeParams("dk_video_play_share_display", opusId,from,StatsReporter.buildOpusExtra(playerController.getCurrentOpus()));
    }

    protected void showDialog() {
        if (playerController != null) {
            // Every field read here comes from the opus the controller reports as current at this
            // moment.
            OpusInfo current = playerController.getCurrentOpus();
            opusId = current.getId();
            nickName = current.getNick_name();
            //有歌曲名才显示歌曲名title
            if (!TextUtils.isEmpty(current.audio_id)) {
                songName = current.getSong();
            }else{
                songName="";
            }
            String description=current.title;
            // The topic is appended between hash signs: title "Hi" with topic "Dance" gives
            // "Hi#Dance#".
            if(!TextUtils.isEmpty(current.topic_title)){
                description+="#"+ current.topic_title+"#";
            }
            setDescription(description);
            setImagePath(current.getListShowCover());
            // The report entry appears only for videos owned by someone other than the signed-in
            // user.
            setTipOffsVisible(current.kugou_id != UserSession.getKugouId());
        }
    }

    private void showLoading() {
        // A new Random is made on each call. nextInt(9) returns 0 to 8, so any of the nine
        // templates in the chosen array can be picked.
        Random r = new Random();
        if (TextUtils.isEmpty(songName)) {
            int index = r.nextInt(titlesWithoutSongName.length);
            int stringRes = titlesWithoutSongName[index];
            setShareTitle(mActivity.getResources().getString(stringRes, nickName));
        } else {
            int index = r.nextInt(titlesWithSongName.length);
            int stringRes = titlesWithSongName[index];
            setShareTitle(mActivity.getResources().getString(stringRes, songName, nickName));
        }
    }

    @Override
    protected String getPageUrl() {
        // The page link carries page type 0, the opus id and a fixed source tag. When a user
        // session is available, the user id and session id are appended as extra query parameters.
        StringBuilder sbf=new StringBuilder();
        sbf.append("http://share.example/staticPub/rmobile/shortVideo/views/index.html").append("?").append("pageType=")
                .append(0).append("&videoId=").append(opusId)
                .append("&fromType=").append("duanku");
        if(sbf.length()>0 && UserSession.isAvailable()) {
            sbf.append("&fxid=")
                    .append(UserSession.getUserId()).append("&kugouId=")
                    .append(UserSession.getKugouId());
        }
                return sbf.toString();

    }

    @Override
    protected String getShareUrl() {
        // A short URL stored in the controller's extra params under this opus id takes priority.
        // When it is missing or empty, the pageUrl built by prepareShareUrl is used instead.
        if (playerController!=null&&playerController.getExtraParams()!=null){
            shareUrl = playerController.getExtraParams().get(opusId);
        }else{
            shareUrl = null;
        }
        FanxingLogger.debug("Share", "Share shortShareUrl: " + shareUrl);
        FanxingLogger.debug("Share", "Share originShareUrl: " + pageUrl);
        return TextUtils.isEmpty(shareUrl)?pageUrl:shareUrl;
    }

    @Override
    protected void prepareShareUrl() {
        pageUrl = getPageUrl();
    }

    @Override
    protected List<ShareTarget> getShareItems() {
        List<ShareTarget> resutList;

        // When the opus already has a marked link, every target from the share manager is offered.
        // Otherwise only types 3, 4, 1, 2, 5 and 10 are offered, and dismissLoading may add the
        // download target later.
        if (playerController!=null && playerController.getCurrentOpus()!=null
                && !TextUtils.isEmpty(playerController.getCurrentOpus().getMarkLink())){
            resutList = getShareManager().getAllTargets();
        }else{
            resutList = getShareManager().getTargets(3, 4, 1, 2, 5, 10);
        }
        // The image share target is always appended. Dislike is added only when there is a current
        // opus and the source is neither 115 nor 117.
        resutList.add(new ImageShareMenuItem(mActivity));
        if (playerController!=null && playerController.getCurrentOpus()!=null
                && playerController.getFromWhere()!=115
                && playerController.getFromWhere()!=117){
            resutList.add(new DislikeMenuItem(mActivity));
        }
        return resutList;
    }


    @Override
    protected ShareAbstractDialogDelegate.TipOffsListener getTipOffsListener() {
        if (reportListener == null) {
            reportListener = new ShareAbstractDialogDelegate.TipOffsListener() {
                @Override
                public void onTipOffsClick(View v, Dialog dialog) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    PageRouter.openUserReportWithOpus(getActivity(), playerController.getCurrentOpus(),-1);
                    int from = playerController.getStatisticsFrom();
                    EventReporter.onEventWithThreeParams("dk_video_play_share_report", opusId,""+from,StatsReporter.buildOpusExtra(playerController.getCurrentOpus()));
                }
            };
        }
        return reportListener;
    }


    @Override
    protected void onTypeTwelveShare(ShareTarget shareItem) {
        // Only one download may run at a time; while one is active, a toast is shown and nothing
        // else happens.
        if (DownloadManager2.getInstance().isDownloading()) {
            CustomToast.makeToastWithGravity(mActivity,
                    mActivity.getResources().
                            getString(AppResources.StringRes2.sv_download_video_has_download_task),
                    0);
            return;
        }
        if (playerController != null) {
            OpusInfo opusInfo = playerController.getCurrentOpus();
            if (opusInfo == null) {
                CustomToast.makeToast(mActivity,
                        mActivity.getResources().
                                getString(AppResources.StringRes2.sv_download_video_fail));
                return;
            } else {
                Bundle datas = new Bundle();
                String link = "";
                // The try covers the JSONException that JSONObject.put declares. An exception is
                // only logged, and link keeps whatever value it had reached.
                try {
                    JSONObject data = new JSONObject();
                    // The user's own videos download from the plain play URL. Others use the
                    // marked link and fall back to water_filename when that is empty. The state
                    // "1" or "2" records which branch ran.
                    if (opusInfo.getKugou_id() == UserSession.getKugouId()) {//自己的视频，忽略水印
                        link = opusInfo.getPlayUrl();
                        data.put("state", "1");
                        EventReporter.onEventWithThreeParams("dk_video_play_share_download_click",opusInfo.id,""+playerController.getStatisticsFrom(),StatsReporter.escapeJson(data.toString()));
                    } else {
                        if (TextUtils.isEmpty(opusInfo.getMarkLink())) {
                            link = opusInfo.water_filename;
                        } else {
                            link = opusInfo.getMarkLink();
                        }
                        data.put("state", "2");
                        EventReporter.onEventWithThreeParams("dk_video_play_share_download_click",opusInfo.id,""+playerController.getStatisticsFrom(),StatsReporter.escapeJson(data.toString()));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty link after either branch means there is nothing to download, so a
                // failure toast is shown and no download starts.
                if (TextUtils.isEmpty(link)) {
                    CustomToast.makeToast(mActivity,
                            mActivity.getResources().
                                    getString(AppResources.StringRes2.sv_download_video_fail));
                    return;
                }
                datas.putString("extra_key_VIDEO_LINK", link);
                //如果不存在/DCIM/Camera,则存放到/shortvideo/Camera
                String destFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
                File file = new File(destFolder);
                if (!file.exists()) {
                    destFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shortvideo/Camera";
                }
                datas.putString("extra_key_VIDEO_DOWNLOAD_DIR", destFolder);
                // The opus is flagged and handed to the download manager with its source before
                // dispatch, which ties the download to this video.
                opusInfo.isShareDownloading = true;
                DownloadManager2.getInstance().setCurrentOpus(opusInfo, playerController.getStatisticsFrom());
                dispatchShare(shareItem, datas);
            }
        }
    }

    @Override
    protected void onShareResult(int type, boolean result) {
        // Failed shares are ignored. A success posts a PlayerStatusEvent with code 2 for opusId,
        // then records the statistic for that type.
        if (result) {
            EventBus.getDefault().post(new PlayerStatusEvent(opusId,2));
            reportShareSuccess(type);
        }
    }


    @Override
    protected void onTypeElevenShare(ShareTarget shareItem) {
        Bundle datas = new Bundle();
        // Gets the video id and the resolved share URL, so getShareUrl's fallback rules apply here
        // as well.
        datas.putString("key_video_id", opusId);
        datas.putString("key_share_url", getShareUrl());
        dispatchShare(shareItem, datas);
    }

    @Override
    protected void onTypeThirteenShare(ShareTarget shareItem) {
        // Unlike the type-eleven handler, this one passes only the video id and no URL.
        Bundle datas = new Bundle();
        datas.putString("key_video_id", opusId);
        dispatchShare(shareItem, datas);
    }

    private void dismissLoading() {
        //没有下载链接时先请求
        if (playerController!=null && playerController.getCurrentOpus()!=null && TextUtils.isEmpty(playerController.getCurrentOpus().getMarkLink())){
            final OpusInfo opusInfo = playerController.getCurrentOpus();
            DownloadVideoProtocol markLinkProtocol = new DownloadVideoProtocol(getActivity());
            markLinkProtocol.deliverCached(opusInfo.view_id, new CacheableProtocol.ResponseCallback() {

                @Override
                public void onSuccess3(String data) {
                    // An empty reply or the literal text "null" means there is no link, and the
                    // panel stays without a download target.
                    if (TextUtils.isEmpty(data) || "null".equals(data)) {
                        return;
                    }
                    // Storing the link on the opus lets later getShareItems calls and downloads
                    // use it. The download target is added to the panel that is already open.
                    opusInfo.setMarkLink(data);
                    addShareItem(new DownloadVideoShare(mActivity));
                }

                // Network and error callbacks do nothing, so the panel simply keeps its targets
                // without download.
                @Override
                public void onNoNetwork() {

                }

                @Override
                public void onError(Integer errorCode, String errorMessage) {

                }
            });
        }
    }

    private void reportShareSuccess(int shareType) {
        String from = "";
        if (playerController!=null){
            from = "" + playerController.getStatisticsFrom();
        }
        String id = opusId;
        // Captured-image shares are all recorded under one event whatever their type. Otherwise
        // types 3, 4, 5, 1, 2 and 10 each map to their own event, and any other type records
        // nothing.
        if (useCapturedResult){
            EventReporter.onEventWithThreeParams("dk_video_play_share_success_imageShot",id,from,StatsReporter.buildOpusExtra(playerController.getCurrentOpus()));
        } else if (shareType == 3) {
            EventReporter.onEventWithThreeParams("dk_video_play_share_success_weixin",id,from,StatsReporter.buildOpusExtra(playerController.getCurrentOpus()));
        } else if(shareType == 4) {
            EventReporter.onEventWithThreeParams("dk_video_play_share_success_weixintimeline",id,from,StatsReporter.buildOpusExtra(playerController.getCurrentOpus()));
        } else if(shareType == 5) {
            EventReporter.onEventWithThreeParams("dk_video_play_share_success_weibo",id,from,StatsReporter.buildOpusExtra(playerController.getCurrentOpus()));
        } else if(shareType == 1) {
            EventReporter.onEventWithThreeParams("dk_video_play_share_success_qq",id,from,StatsReporter.buildOpusExtra(playerController.getCurrentOpus()));
        } else if(shareType == 2) {
            EventReporter.onEventWithThreeParams("dk_video_play_share_success_qqzone",id,from,StatsReporter.buildOpusExtra(playerController.getCurrentOpus()));
        } else if (shareType == 10){
            EventReporter.onEventWithThreeParams("dk_video_play_share_success_copylink",id,from,StatsReporter.buildOpusExtra(playerController.getCurrentOpus()));
        }
    }


    /**
     * Under EventBus naming this is called on the main thread, once this object is registered with
     * the bus.
     */
    public void onEventMainThread(ShareCaptureEntity event) {
        if (event != null && event.shareItem !=null) {

            // Drops captures for another video, and drops every capture while opusId is still
            // empty. A matching capture is shared, and its target's sort order is posted as a
            // ShareTypeEvent.
            if (TextUtils.isEmpty(event.videoId ) || TextUtils.isEmpty(opusId) ||!opusId.equals(event.videoId) ){
                return;
            }
            handleShareItem(event.shareItem,event.captureResult);
            EventBus.getDefault().post(new ShareTypeEvent(event.shareItem.getSortOrder()));
        }
    }


    public void onEventMainThread(VideoIdEvent event) {
        // Forwards opusId to the facade as event 125 only on an exact id match. It relies on
        // attachFacade having been called.
        if (event != null && !TextUtils.isEmpty(event.videoId ) && !TextUtils.isEmpty(opusId) && opusId.equals(event.videoId)) {
            Bundle datas = new Bundle();
            datas.putString("extra_key_string", opusId);
            facade.dispatchEvent(125, datas);
        }
    }

}
