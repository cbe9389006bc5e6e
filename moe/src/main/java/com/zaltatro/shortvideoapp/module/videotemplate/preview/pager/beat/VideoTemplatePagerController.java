/*
 * Drives the preview of one beat template page with two players: a BeatDemoPlayer on the
 * delegate's player view and a TextureBeatPlayer on its surface view, with only one enabled per
 * beat according to conf.isPlayDemo(). setPlayerCallback must run first, because it creates both
 * players and nearly every other method uses them; setBeat then sets their sources and starts
 * preparation. Lifecycle and screen callbacks pause, resume, stop and release the players. Player
 * state codes arrive in onStateChanged and drive the delegate's cover and loading views, and
 * toggle turns the counted play loops into view reports. hideLoading starts the material selection
 * and import flow for the current beat.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.beat;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.VideoImportHelper;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.statistics.JsonParamBuilder;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.song.download.AudioDownloadDialog;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.common.WeakScreenLockStateListener;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.player.protocol.VideoReportProtocol;
import com.zaltatro.shortvideoapp.module.videotemplate.ImportMaterial;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.analysis.BeatUtils;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.contract.PreviewControl;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.player.BasePlayer;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.player.BeatDemoPlayer;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.player.TextureBeatPlayer;
import com.zaltatro.shortvideoapp.module.videotemplate.select.launch.MaterialPicker;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.callback.SimpleSelectionCallback;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.video.route.module.shortvideo.IClippingVideoUtil;

import java.util.List;

public class VideoTemplatePagerController implements WeakScreenLockStateListener.ScreenStateCallback, PreviewControl.PreviewView, BasePlayer.StateListener {

    /**
     * Registered in the constructor and set to null in release, so a second release does not
     * unregister twice.
     */
    private WeakScreenLockStateListener screenLockListener;

    private final Context context;
    /**
     * Page index from setBeat; it is only used to pick "1" or "2" in the selection event.
     */
    private int position;
    private BeatEntity beat;
    /**
     * Both players are created in setPlayerCallback, so any call that reaches them before that
     * throws a NullPointerException. demoPager is the one prepared when conf.isPlayDemo() is true.
     */
    private BeatDemoPlayer videoPager;
    private TextureBeatPlayer demoPager;
    private VideoTemplatePreviewDelegate delegate;
    /**
     * Defaults to 1 and is replaced by setProgress; it is passed to downloadBeatAndProceed when
     * imported materials are processed.
     */
    private int from = 1;
    private boolean paused = false;
    private int mode;
    /**
     * Stays -1 until a player reports state 0 (source set), which makes toggle a no-op until then;
     * state 7 increments it once per finished loop.
     */
    int segment = -1;

    /**
     * Registration failures are caught, so construction still succeeds without screen callbacks.
     */
    public VideoTemplatePagerController(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        try {
            screenLockListener = new WeakScreenLockStateListener(context, this);
            screenLockListener.register(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBeatCallback(TemplatePreviewListener listener) {
    }

    private boolean hasNoBeat() {
        return beat == null;
    }

    /**
     * Stops both players first, so the one not chosen is never left running, then prepares only
     * the player that matches the beat's demo flag.
     */
    public void play() {
        if (!hasNoBeat()) {
            reset();
            boolean isPlayDemo = beat.conf.isPlayDemo();
            if (isPlayDemo) {
                demoPager.prepare();
            } else {
                videoPager.prepare();
            }
        }
    }

    /**
     * Releases both players before destroying the delegate and clears beat, so later play, toggle
     * and hideLoading calls do nothing.
     */
    public void release() {
        showLoading();
        if (delegate != null) {
            delegate.onDestroy();
        }
        if (screenLockListener != null) {
            screenLockListener.unregister(context);
            screenLockListener = null;
        }
        beat = null;
    }


    /**
     * Marks the players alive before asking them to play; TextureBeatPlayer.play() starts only
     * while alive.
     */
    @Override
    public void onPlay() {
        FanxingLogger.debug("VideoTemplatePagerController", "onResume: ");
        paused = false;
        updatePlayback();
        if (delegate != null) {
            delegate.onResume();
            // If the delegate does not report playback after resuming, onStop is used to start
            // both players again.
            if (!delegate.isPlaying()) {
                onStop();
            }
        }
    }

    /**
     * The order matters: the players are marked not alive and paused first, then toggle reads the
     * current position to report play time, and the delegate is paused last.
     */
    @Override
    public void onPause() {
        paused = true;
        updatePlayback();
        onFail();
        toggle();
        if (delegate != null) {
            delegate.onPause();
        }
    }

    /**
     * Each player keeps its own alive flag, so both are always updated together.
     */
    private void updatePlayback() {
        videoPager.setAlive(!paused);
        demoPager.setAlive(!paused);
    }

    /**
     * Calls play on both players; each one decides from its own enabled, prepared and alive state
     * whether anything actually starts.
     */
    @Override
    public void onStop() {
        videoPager.play();
        demoPager.play();
    }

    @Override
    public void onFail() {
        videoPager.pause();
        demoPager.pause();
    }

    /**
     * Shows the first-frame cover before stopping, so the view is not left on a frozen or blank
     * frame.
     */
    @Override
    public void reset() {
        if (delegate != null) {
            delegate.setFirstFrameVisible(true);
        }
        videoPager.stop();
        demoPager.stop();
    }

    /**
     * Fully releases both players; in TextureBeatPlayer this also disables it and cancels its
     * downloads.
     */
    @Override
    public void showLoading() {
        videoPager.release();
        demoPager.release();
    }

    /**
     * Must be called before setBeat and any lifecycle callback, because it creates the players
     * those methods use. Both players report back through onStateChanged.
     */
    @Override
    public void setPlayerCallback(VideoTemplatePreviewDelegate delegate) {
        this.delegate = delegate;
        videoPager = new BeatDemoPlayer(delegate.getPlayerView());
        demoPager = new TextureBeatPlayer(delegate.getSurfaceView());
        videoPager.setStateListener(this);
        demoPager.setStateListener(this);
    }

    @Override
    public void hideLoading() {
        if (beat != null) {
            if (beat.audio == null || (!beat.audio.is_part && !beat.audio.is_replace)) {
                if (ClickThrottle.canClick()) {
                    if (!UserSession.isAvailable()) {
                        PageRouter.openLogin(context);
                    } else {
                        final BeatEntity beatEntity = getBeat();
                        if (beatEntity != null && beatEntity.audio != null) {
                            EventReporter.onEventWithThreeParams("dk_shoot_beatpoint_select", "1",
                                    position == 1 ? "1" : "2",
                                    JsonParamBuilder.create().put("hash", beatEntity.audio.hash)
                                            .put("type", beatEntity.isTemplateType() ? "2" : "1").toJson());
                            // The picker is limited by the template's max, min and best media
                            // counts.
                            MaterialPicker.launchBeatSelection(context, beatEntity.conf.max_media,
                                    beatEntity.conf.min_media, beatEntity.conf.best_media, beatEntity, 0, false,
                                    new SimpleSelectionCallback() {
                                        @Override
                                        public void onMaterialsChosen(@NonNull List<MaterialItem> materialItems, final Context destContext) {
                                            AudioEntity audio = beatEntity.audio;
                                            // The audio's beat start offset is used when building
                                            // import materials, so the imported clips line up with
                                            // the same point in the song that the preview plays
                                            // from.
                                            float startOffset = beatEntity.audio.getBeatStartOffset();
                                            final List<ImportMaterial> importMaterials =
                                                    BeatUtils.buildImportMaterials(materialItems, audio, startOffset);
                                            final RecordSession recordSession = RecordSessionManager.getInstance().getRecordSession(10);
                                            VideoImportHelper.importMaterialsWithDialogDefault(destContext, recordSession.getRootFolder(),
                                                    importMaterials, 1, "加载素材",
                                                    new IClippingVideoUtil.ClippingCallback() {
                                                        @Override
                                                        public void onSongSelected(AudioDownloadDialog loadingDialog) {
                                                            // Once a song is chosen, the beat audio is
                                                            // downloaded and the import continues in the record
                                                            // session, carrying the from value set by
                                                            // setProgress.
                                                            VideoImportHelper.downloadBeatAndProceed(destContext, recordSession,
                                                                    loadingDialog, beatEntity, importMaterials,
                                                                    VideoTemplatePagerController.this.from);
                                                        }

                                                        @Override
                                                        public void onFinished() {
                                                            // onFinished here only shows a toast and does not
                                                            // continue the import.
                                                            CustomToast.makeTextToastWithDuration(destContext, "合成失败", 0);
                                                        }
                                                    }, true);
                                        }
                                    });
                        } else {
                            CustomToast.makeToast(AppFacade.getApplication(), "歌曲错误");
                        }
                    }
                }
            } else {
                CustomToast.makeToast(AppFacade.getApplication(), "版权所限，暂不能使用此歌曲制作卡点");
            }
        }
    }

    /**
     * Null data is ignored and the previous beat stays. Only one player is enabled, and a disabled
     * TextureBeatPlayer ignores prepare. demoPager gets the whole entity while videoPager gets
     * only conf.video.
     */
    @Override
    public void setBeat(BeatEntity data, int position) {
        if (data == null) {
            return;
        }
        beat = data;
        this.position = position;
        boolean isPlayDemo = beat.conf.isPlayDemo();
        demoPager.setEnabled(isPlayDemo);
        videoPager.setEnabled(!isPlayDemo);
        demoPager.setSource(data);
        videoPager.setSource(data.conf.video);
        play();
    }

    public BeatEntity getBeat() {
        return beat;
    }

    @Override
    public void setProgress(int from) {
        this.from = from;
    }

    @Override
    public boolean isPlaying() {
        // True if either player is playing; normally only the enabled one can be.
        return videoPager.isPlaying() || demoPager.isPlaying();
    }

    // Player states reported by both players
    @Override
    public boolean onStateChanged(int state) {
        if (delegate != null) {
            switch (state) {
                case 0:
                    segment = 1;
                    break;
                case 1:
                    delegate.setFirstFrameVisible(true);
                    break;
                case 2:
                    delegate.setFirstFrameVisible(true);
                    delegate.onLoadingStateChanged(false, false, false);
                    break;
                case 3:
                    delegate.onLoadingStateChanged(true, true, false);
                    break;
                case 4:
                    delegate.onLoadingStateChanged(true, true, true);
                    break;
                case 5:
                    delegate.setFirstFrameVisible(false);
                    break;
                case 6:
                    delegate.setLoadingEnabled(false);
                    break;
                case 7:
                    segment++;
                    // After a loop, the count of played segments grows and the BeatDemoPlayer is
                    // rewound; TextureBeatPlayer rewinds itself before sending 7.
                    videoPager.seekTo(0);

                    break;
                default:
                    break;
            }
        }
        // Always returns false, whatever the state.
        return false;
    }

    @Override
    public void toggle() {
        // Reports play time for the current beat. Nothing is reported before any source is set,
        // without a beat, or without a video id.
        if (segment == -1 || beat == null || TextUtils.isEmpty(beat.conf.videoId)) {
            return;
        }
        boolean isPlayDemo = beat.conf.isPlayDemo();
        long mCurPlayPosition = isPlayDemo ? demoPager.getPosition() : videoPager.getPosition();
        // On the first loop, a position under 300 ms counts as interrupted; nothing is reported
        // and segment keeps its value.
        if (segment == 1 && mCurPlayPosition < 300) { // 一个片段播放时不到300ms就被打断
            return;
        }
        if (delegate.getBeatUser() != null) {
            StatsReporter.reportShootBeatSelect("2", beat.conf.videoId + "", segment);
        } else {
            StatsReporter.reportShootBeatSelect("1", beat.conf.videoId + "", segment);
        }

        // The loop length is 15 s for the demo player, or the template video duration otherwise.
        // Example: segment 3, video_duration 10 and position 2500 give 2500 + 2 × 10 × 1000 =
        // 22500 ms, so reportPlay(22, 0) is sent.
        float duration = beat.conf.video_duration;
        if (isPlayDemo) {
            duration = 15;
        }
        // 计算播放时长
        long playDuration = (long) (mCurPlayPosition + (segment - 1) * duration * 1000);
        // 播放时长 > 300ms && <= 1s 上报时长1s
        if (playDuration > 300 && playDuration <= 1000) {
            // Anything from 301 to 1000 ms is rounded up to one second; 300 ms or less is not
            // reported.
            reportPlay(1, 0);
        } else if (playDuration > 1000) { // 播放时长> 1s 按秒上报
            // Whole seconds, rounded down: 22500 ms reports 22.
            reportPlay((int) playDuration / 1000, 0);
        }

        // Resets to the first loop, so the next toggle counts only the time played after this
        // report.
        segment = 1;
    }

    /**
     * Needs beat to be non-null, because it reads beat.conf.videoId. The request outcome is
     * ignored in every callback.
     */
    public void reportPlay(int playtime, int playendflag) {
        VideoReportProtocol reportProtocol = new VideoReportProtocol(AppFacade.getApplication());
        reportProtocol.reportView(beat.conf.videoId, playtime, playendflag, new CacheableProtocol.ResponseCallback() {
            @Override
            public void onSuccess3(String s) {
            }

            @Override
            public void onNoNetwork() {
            }

            @Override
            public void onError(Integer integer, String s) {
            }
        });
    }

    /**
     * When the screen turns off during playback, the first-frame cover is shown over the video.
     */
    @Override
    public void onScreenOff() {
        if (delegate != null && delegate.isPlaying()) {
            delegate.setFirstFrameVisible(true);
        }
    }

    @Override
    public void onScreenOn() {

    }

    @Override
    public void onUserPresent() {

    }

    public interface TemplatePreviewListener {



    }
}
