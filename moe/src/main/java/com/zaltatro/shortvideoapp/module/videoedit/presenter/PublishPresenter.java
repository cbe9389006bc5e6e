/*
 * Enables or disables the publish toggle in response to editing events and runs the publish flow
 * when refresh is called. refresh first checks the total duration against limits chosen by the
 * controller's volume value, then reports statistics and broadcasts events 2 and 45. Next it fills
 * the controller's RecordSession from the current clips, canvas, transitions and split-screen
 * state. For volume 3 it also uploads non-image clips as materials, and finally it starts the
 * community publish activity.
 */
package com.zaltatro.shortvideoapp.module.videoedit.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DateUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.material.model.bean.VideoMaterialEntity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videoedit.contract.ToggleContract;
import com.zaltatro.shortvideoapp.module.videoedit.entity.SvTranslateParam;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoCanvasEntity;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;
import com.zaltatro.shortvideoapp.module.videoedit.editdata.VideoEditDataProvider;
import com.zaltatro.svmontage.upload.SMUploadService;

import java.util.ArrayList;
import java.util.List;

public class PublishPresenter extends BasePresenter implements ToggleContract.TogglePresenter {
    private ToggleContract.ToggleView toggleView;

    public PublishPresenter(ToggleContract.ToggleView view, VideoEditController dataProvider, PresenterManager presenterManager) {
        super(view, dataProvider, presenterManager);
        this.toggleView = view;
        this.toggleView.bindDataProvider(dataProvider);
    }

    @Override
    public void onEvent(int eventId, Bundle bundle) {
        // One group of events turns the toggle off and inactive, and the other turns it on and
        // active. Any other event leaves the toggle as it is.
        switch (eventId) {
            case 8:
            case 9:
            case 24:
            case 29:
            case 33:
            case 37:
            case 40:
            case 46:
                toggleView.setToggle(false);
                toggleView.setActive(false);
                break;
            case 20:
            case 21:
            case 22:
            case 23:
            case 25:
            case 30:
            case 31:
            case 34:
            case 35:
            case 41:
            case 42:
            case 48:
            case 49:
                toggleView.setToggle(true);
                toggleView.setActive(true);
                break;
        }
    }

    @Override
    public void refresh() {

        if (dataProvider.getVolume() == 3) {
            // The config values are in seconds and are scaled to milliseconds, with defaults of 60
            // s and 1 s; other volume values use a fixed 300000 ms cap.
            double maxDuration = DKConfigHelper.getDouble("sv_upload_video_publish_duration", 60) * 1000;
            double minDuration = DKConfigHelper.getDouble("sv_upload_video_publish_min_duration", 1) * 1000;
            if (dataProvider.getTotalDuration() > maxDuration) {
                String timeLimit;
                // Limits above 60000 ms are formatted by DateUtils. Shorter ones become whole
                // seconds, for example 45000 gives "45".
                if (maxDuration > (60 * 1000)) {
                    timeLimit = DateUtils.formatDurationChinese((long) maxDuration, false);
                } else {
                    timeLimit = (((int) maxDuration) / 1000) + "";
                }
                // Only the over-length branch reports an event; both branches show a toast and
                // return without publishing.
                EventReporter.onEvent("dk_comman_edit");
                CustomToast.makeToastWithGravity(AppFacade.getApplication(),
                        "发布的视频不能超过" + timeLimit + "秒",
                        Gravity.CENTER);
                return;
            } else if (dataProvider.getTotalDuration() < minDuration) {
                String timeLimit;
                if (minDuration > 60 * 1000) {
                    timeLimit = DateUtils.formatDurationChinese((long) minDuration, false);
                } else {
                    timeLimit = (((int) minDuration) / 1000) + "";
                }
                CustomToast.makeToastWithGravity(AppFacade.getApplication(),
                        "发布的视频不能小于" + timeLimit + "秒",
                        Gravity.CENTER);
                return;
            }
        } else {
            if (dataProvider.getTotalDuration() > 5 * 60 * 1000) {
                CustomToast.makeToastWithGravity(AppFacade.getApplication(), "发布的视频不能超过300s", Gravity.CENTER);
                return;
            }
        }


        EventReporter.onEvent("dk_beatpoint_publish");
        // The beat and looping checks are independent, so both events fire when both conditions
        // hold.
        if (dataProvider.hasBeats()) {
            EventReporter.onEventWithTwoParams("dk_beatpoint_edit_material_loop", "2", "1");
        }

        if (dataProvider.isLooping()) {
            EventReporter.onEventWithTwoParams("dk_beatpoint_edit_material_loop", "2", "2");
        }

        // Events 2 and 45 go out before the session is filled and the publish page opens.
        presenterManager.sendEvent(this, 2);
        presenterManager.sendEvent(this, 45);


        List<VideoEditPlayParam> playParamList = dataProvider.getPlayParams();
        List<VideoEditPlayParam> uploadList = new ArrayList<>(playParamList);

        RecordSession recordSession = dataProvider.getRecordSession();

        for (VideoEditPlayParam videoEditPlayParam : playParamList) {
            LogUtils.debug(" dev time =" + videoEditPlayParam.duration);
        }
        // The merge path passed in is null, and the controller's video path is stored as the beat
        // template path.
        fillRecordSession(recordSession, dataProvider.getAudioEntity(), null, dataProvider.getVideoPath());


        if (dataProvider.getVolume() == 3) {
            for (VideoEditPlayParam videoEditPlayParam : playParamList) {
                // Only clips that are not images are converted to VideoMaterialEntity and
                // uploaded.
                if (!videoEditPlayParam.isImageType) {
                    VideoMaterialEntity entity = VideoMaterialEntity.trans(videoEditPlayParam);
                    SMUploadService.publishMaterial(toggleView.getContext(), entity);
                }
            }
        }

        // open the community publish page
        Intent intent = new Intent();
        // The page is reached through an implicit intent, so it opens only if an activity declares
        // this action with the default category.
        intent.setAction("com.zaltatro.moe.SendCommunityActivity");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("isDKVideo", true);
        toggleView.getContext().startActivity(intent);
    }

    /**
     * Writes the current edit state into the given session; the controller's clip list supplies
     * both the duration and the transitions.
     */
    private void fillRecordSession(RecordSession recordSession, AudioEntity audio, String path, String beatTemplatePath) {
        recordSession.setAudioEntity(audio);
        recordSession.setStartMls(dataProvider.getBeatStartOffsetMs());
        recordSession.setEndMls(dataProvider.getBeatStartOffsetMs());
        recordSession.setVideoDuration(dataProvider.getTotalDuration());
        recordSession.setMergePath(path);
        // A canvas type above -1 is used directly as an index into getCanvases().
        if (dataProvider.getCanvasType() > -1) {
            VideoCanvasEntity entity = dataProvider.getCanvases().get(dataProvider.getCanvasType());
            recordSession.setCanvasEntity(entity);
        }
        //build transition list
        List<VideoEditPlayParam> list = dataProvider.getPlayParams();
        List<SvTranslateParam> translateList = new ArrayList<>();
        // There is one transition per boundary between clips, so n clips give n-1 entries and 0 or
        // 1 clip gives an empty list. Each entry takes the filterType of the clip before the
        // boundary.
        for (int i = 0; i < list.size() - 1; i++) {
            VideoEditPlayParam param = list.get(i);
            long translateTime = dataProvider.getFrameTimeUs(i + 1);
            SvTranslateParam translateParam = new SvTranslateParam();
            translateParam.filterType = param.transformType;
            // The frame time of clip i+1 is divided by 1000 and widened by the half window on each
            // side. For example, 3000 gives 3.0 minus and plus TRANSITION_HALF_WINDOW_S.
            translateParam.startTime = translateTime * 1f / 1000 - VideoEditDataProvider.TRANSITION_HALF_WINDOW_S;
            translateParam.endTime = translateTime * 1f / 1000 + VideoEditDataProvider.TRANSITION_HALF_WINDOW_S;
            translateList.add(translateParam);
        }
        recordSession.setTranslateParam(translateList);
        recordSession.setBeatTemplatePath(beatTemplatePath);
        recordSession.setPictureDynamicParamNodeList(dataProvider.buildDynamicPicNodes());

        recordSession.setSplitScreenApplyAllType(dataProvider.getSplitScreenCount());
        recordSession.setSplitScreenApplyAll(dataProvider.isSplitScreenEnabled());
        recordSession.setSplitScreenParamNode(dataProvider.getSplitParams());
    }
}
