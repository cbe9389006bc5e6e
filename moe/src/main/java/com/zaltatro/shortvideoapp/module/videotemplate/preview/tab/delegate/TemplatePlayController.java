/*
 * Drives playback for the currently bound preview page. onBind resets the previous page, records
 * the new page, beat and position, and schedules setBeat on the main thread 400 ms later, dropping
 * any earlier pending call, so quick page switches load only the last page. onStart and onStop
 * forward play and pause to the bound page, and release cancels the pending call and clears audio
 * downloads.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.preview.tab.delegate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.shortvideo.material.RecordMaterialDownloader;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.contract.PreviewControl;
import com.zaltatro.video.VideoTemplateHolder;

import java.util.LinkedList;
import java.util.List;

/**
 * 视频模板播放控制器
 */
public class TemplatePlayController implements PreviewControl.PreviewCallback {
    private PreviewControl.PreviewView view;
    private BeatEntity beat;
    private final Context context;
    private RecordMaterialDownloader audioDownloader;
    private VideoTemplateDelegate delegate;
    private List<BeatEntity> beatList = new LinkedList<>();
    private int  position;
    private final Handler handler;
    /**
     * Reads beat and position when it runs, not when it is posted.
     */
    private Runnable delayedRunnable = new Runnable() {
        @Override
        public void run() {
            view.setBeat(beat,position);
        }
    };

    /**
     * Copies the beats held in VideoTemplateHolder into its own list at construction time. The
     * handler uses the main looper, so setBeat always runs on the UI thread.
     */
    public TemplatePlayController(Context context) {   this.context = context;
        audioDownloader = new RecordMaterialDownloader();
        beatList.addAll(VideoTemplateHolder.beats);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setPlayer(VideoTemplateDelegate svVideoTemplateDelegate) {
    delegate = svVideoTemplateDelegate;
    }

    @Override
    public void onBind(PreviewControl.PreviewView iPlayPager, BeatEntity data,int index) {
        beat = data;
        if (view!=null) {
            view.reset();
        }
        view = iPlayPager;
        this.position = index;
        // Example: binding page 3 and then page 4 within 400 ms leaves only page 4's setBeat to
        // run.
        handler.removeCallbacks(delayedRunnable);
        handler.postDelayed(delayedRunnable,400);
    }

    public void release() {
        cancelPending();
        if (audioDownloader!=null){
            audioDownloader.clearDownloads();
        }
    }

    @Override
    public void onStart() {
        FanxingLogger.debug("SvSoundEffectController", "onResume: ");
        if (view!=null) {
            view.onPlay();
        }
    }

    @Override
    public void onStop() {
        FanxingLogger.debug("SvSoundEffectController", "onPause: ");
        if (view!=null) {
            view.onPause();
        }

    }

    /**
     * Besides dropping the pending setBeat, shows the loading state on the bound page.
     */
    public void cancelPending() {
        if (handler!=null){
                handler.removeCallbacks(delayedRunnable);
        }
        if (view!=null) {
            view.showLoading();
        }
    }
}
