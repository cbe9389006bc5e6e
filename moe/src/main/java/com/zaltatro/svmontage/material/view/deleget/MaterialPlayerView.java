/*
 * Wraps a BeatDemoPlayer in a FrameLayout and loops playback of one path between startOffset and
 * endOffset. play stores the path and range, subscribes this view to the player's state changes
 * and prepares the source. The onStateChanged switch then starts playback, forwards events to an
 * optional PlayerStateListener and posts progressUpdater, which seeks back to startOffset once the
 * position reaches endOffset. release stops the player, tells the listener it finished and empties
 * the parent container; it runs on click and on detach, and does work only while a path is set.
 */
package com.zaltatro.svmontage.material.view.deleget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.player.BasePlayer;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.player.BeatDemoPlayer;
import com.zaltatro.svmontage.R;
import com.zaltatro.svplayer.api.MediaDownload;
import com.zaltatro.svplayer.api.SVPlayerView;

public class MaterialPlayerView extends FrameLayout implements BasePlayer.StateListener {

    /**
     * Callbacks forwarded from onStateChanged, except onFinish, which comes from release; the
     * listener is dropped right after it.
     */
    public interface PlayerStateListener {
        void onStart();

        void onPrepare();

        void onReady();

        void onFinish();

        void onError();
    }

    private BeatDemoPlayer videoPlayer;
    private String playPath;
    private int startOffset;
    /**
     * Loop end in ms, set by play.
     */
    private int endOffset = -1;
    private SVPlayerView playerView;
    /**
     * Set when state 7 starts a rewind and cleared on state 5; while set, state 9 does not repost
     * progressUpdater.
     */
    private boolean resetPending;
    private PlayerStateListener stateListener;
    private String tag = "MaterialPlayerView";
    /**
     * Id of the item now shown; release and state 4 reset it to the empty string, which
     * matchesVideoId compares against.
     */
    private String videoId = "";

    public MaterialPlayerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MaterialPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MaterialPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.dk_material_player_layout, this);
        setBackgroundResource(R.color.dk_transparent);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        playerView = (SVPlayerView) findViewById(R.id.sfv);
        videoPlayer = new BeatDemoPlayer(playerView);
        videoPlayer.setVolume(-5);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
            }
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    public void release(){
        // playPath doubles as the active flag. Emptying the parent detaches this view, and its
        // onDetachedFromWindow calls release again; that second call returns at once because
        // playPath is already null. The parent must be a FrameLayout.
        if (playPath != null) {
            playPath = null;
            videoId = "";
            videoPlayer.stop();
            if (stateListener != null) {
                stateListener.onFinish();
            }
            stateListener = null;
            FrameLayout vg = (FrameLayout) getParent();
            vg.removeAllViews();
        }
    }

    public boolean matchesVideoId(String videoId) {
        // TextUtils.equals counts two nulls as equal, but after release the field is the empty
        // string, so a null id does not match it.
        return TextUtils.equals(this.videoId, videoId);
    }

    boolean sizeApplied = false;

    public void applyContainerSize(int fitMode, int containerWidth, int containerHeight) {
        // The view's own size comes from the first call only; later calls just update the player's
        // fit mode and container dimensions.
        if (!sizeApplied) {
            LayoutParams params = new LayoutParams(containerWidth, containerHeight);
            params.gravity = Gravity.CENTER;
            setLayoutParams(params); //自区域宽高设置
            sizeApplied = true;
        }
        playerView.setContainerDimen(fitMode, containerWidth, containerHeight);
    }

    public void play(String path, int startOffset, int endOffset) {
        this.playPath = path;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        // Listener and source are set before prepare, so the state callbacks that follow reach
        // onStateChanged.
        videoPlayer.setEnabled(true);
        videoPlayer.setStateListener(this);
        videoPlayer.setAlive(false);
        preparePlayback();
    }

    private synchronized void preparePlayback(){
        // A null path shows a toast and prepares nothing.
        if (playPath == null) {
            CustomToast.makeToast(getContext(), "无效的播放地址");
            return;
        }
        videoPlayer.setSource(playPath);
        videoPlayer.prepare();
    }

    /**
     * Any exception from the player is printed, and the method then reports not playing.
     */
    public boolean isPlaying(){
        boolean isplaying = false;
        try{
            if(videoPlayer!=null && videoPlayer.isPlaying()){
                isplaying = true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return isplaying;
    }

    public void pause(){
        try{
            if(videoPlayer!=null){
                videoPlayer.setAlive(false);
                videoPlayer.stop();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void resetToFirst() {
        LogUtils.debug(tag, " resetToFirst ");
        // Rewinds to the loop start, not to 0.
        seekTo(startOffset);
    }

    private void seekTo(int seekPosition) {
        if(videoPlayer!=null){
            try {
                videoPlayer.seekTo(seekPosition);
                LogUtils.debug(tag, " seekTo " + seekPosition);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onStateChanged(int state) {
        LogUtils.debug("onStateChange  --> " + state);
        switch (state) {
            case 1:
                if (!TextUtils.isEmpty(playPath)) {
                    // 如果在缓存中 不需要显示播放前的loading // 否则需要
                    if (!MediaDownload.getProxy().isCached(playPath)) {
                        if (stateListener != null) {
                            stateListener.onPrepare();
                        }
                    }
                }
                break;
            case 3:
                if (stateListener != null) {
                    stateListener.onReady();
                }
                // Playback starts as soon as state 3 arrives, right after onReady.
                videoPlayer.play();
                break;
            case 5:
                if (stateListener != null) {
                    stateListener.onStart();
                }
                resetPending = false;
                post(progressUpdater);
                break;

            case 7:
                // State 7 stops the update loop and rewinds to startOffset; resetPending blocks
                // reposting until state 5 clears it.
                resetPending = true;
                removeCallbacks(progressUpdater);
                resetToFirst();
                break;
            case 4:
                // State 4 clears the id so matchesVideoId no longer matches the old item, then
                // stops the player.
                videoId = "";
                if (stateListener != null) {
                    stateListener.onError();
                }
                CustomToast.makeToast(AppFacade.getApplication(), "不支持该视频播放~");
                pause();
                break;
            case 9:
                if (isPlaying() && !resetPending) {
                    post(progressUpdater);
                }
                break;
            default:
                break;
        }
        // Always returns false, whatever the state.
        return false;
    }

    /**
     * Runs once per post and is reposted on state 5 and on state 9 while playing. For example,
     * with startOffset 2000 and endOffset 5000, position 1200 is treated as 2000, and position
     * 5100 triggers a seek to 2000.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int curPlayPosition = 0;
            if (videoPlayer != null) {
                curPlayPosition = (int) videoPlayer.getPosition();
            }
            if (curPlayPosition < startOffset) {
                curPlayPosition = startOffset;
            }
            LogUtils.debug("STATE_RENDER_UPDATE " + curPlayPosition);
            if (curPlayPosition >= endOffset) {
                resetToFirst();
            }
        }
    };

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setOnStateListener(PlayerStateListener listener) {
        this.stateListener = listener;
    }
}
