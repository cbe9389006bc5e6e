/*
 * Backs the "sing the same" icon on the player page: a click builds an AudioEntity from the opus
 * that PlayerStateApi reports as current, then asks SvRecordEntranceHelper to open the recording
 * page. attachView must run before any click, since it creates both helpers; onDestroy clears
 * pending downloads on the material downloader.
 */
package com.zaltatro.shortvideoapp.module.player.delegate;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.modul.auth.verify.SvRecordEntranceHelper;
import com.zaltatro.fanxing.shortvideo.material.RecordMaterialDownloader;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.state.PlayerStateApi;

/**
 * Description: 播放页（跟我唱同款）按钮控制器
 */

public class PlayCombineDelegate  extends OpusPlayerDelegate implements View.OnClickListener{

    private ImageView combineIcon;
    private PlayerStateApi cacheService;
    private RecordMaterialDownloader videoHelper;

    private AudioEntity audioEntity; // 音频数据
    private SvRecordEntranceHelper audioLauncher;// 音频下载拉起对象

    public PlayCombineDelegate(Activity activity, PlayerStateApi needBeanInfo) {
        super(activity);
        cacheService = needBeanInfo;
    }


    @Override
    public void attachView(View view) {
        // The delegate's view becomes this sub-layout, and the superclass is attached to it rather
        // than to the whole page.
        mView = view.findViewById(AppResources.IdRes2.fx_play_combine_layout);
        super.attachView(mView);
        combineIcon = (ImageView) mView.findViewById(AppResources.IdRes2.fx_play_combine_iv);
        combineIcon.setOnClickListener(this);

        audioLauncher = new SvRecordEntranceHelper(getActivity());
        videoHelper = new RecordMaterialDownloader();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guard for onDestroy arriving when attachView never ran and the downloader was never
        // created.
        if(videoHelper != null){
            videoHelper.clearDownloads();
        }

    }

    @Override
    public void onClick(View v) {
        if (v == combineIcon) {
            launchSameRecord();
        }
    }

    public void launchSameRecord(){
        audioEntity = new AudioEntity();
        OpusInfo opusInfo = cacheService.getCurrentOpus();
        // A non-empty audio_id marks library audio, which is parsed as an int, so it must be
        // numeric; an empty one falls back to the user's own audio id. getAudio_id must not return
        // null.
        if (!opusInfo.getAudio_id().isEmpty()) {
            audioEntity.is_user_audio = 0;
            audioEntity.audio_id = Integer.parseInt(opusInfo.getAudio_id());
            audioEntity.hash = opusInfo.hash;
            audioEntity.audio_type = cacheService.getSortType();
        } else {
            audioEntity.is_user_audio = 1;
            audioEntity.user_audio_id = opusInfo.getUser_audio_id();
            audioEntity.hash = opusInfo.hash;
            audioEntity.audio_type = cacheService.getSortType();
        }

        // Fixed flags for every launch from this page, whichever branch was taken above.
        audioEntity.downloadMatrialInRecordPage = true;
        audioEntity.h5Source = "9";
        audioEntity.isBeatPointTab = true;

        audioLauncher.openRecord(0,null,audioEntity,null,0);

        //用户行为事件ID：dk_video_play_same_record_click
        //用户行为事件名：播放页的跟我唱同款按钮——点击数
        EventReporter.onEvent("dk_video_play_same_record_click");

    }


}
