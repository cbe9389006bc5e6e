/*
 * Plays a montage session in which one audio player drives the timeline and the video segment
 * views follow it. The audio position is read when the audio is prepared, when a seek completes
 * and every 60 ms while playing. Each reading is mapped through the session to a segment index and
 * to an offset inside that segment. Each segment plays in an SMTextureView stacked in a frame
 * container, and finished views wait in an idle queue for reuse. A cover image sits above them
 * until a first frame or a failed prepare hides it. setSession must be called before any position
 * sync, because the index lookups read the session directly.
 */
package com.zaltatro.shortvideo.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.material.model.bean.VideoMaterialEntity;
import com.zaltatro.shortvideo.ShortVideoRes;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.player.ui.SVResizeImageView;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;
import com.zaltatro.svmontage.SMLvSession;
import com.zaltatro.svmontage.SMResource;
import com.zaltatro.video.utils.DraweeLoader;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;

public class SMPlayerView extends RelativeLayout{
    /**
     * Created with the constructing thread's looper; it carries the progress polls and the
     * texture-view callbacks that are re-posted to change visibility or swap views.
     */
    private Handler handler;
    /**
     * 只负责音乐播放
     */
    private MainThreadMediaPlayer audioPlayer;
    /**
     * Optional listener; every call site checks it for null.
     */
    private PlayController playController;
    private SMLvSession session;
    /**
     * Set true only by the audio onPrepared callback and cleared before each new data source and
     * on detach; it gates start, pause, seek and every position read.
     */
    private boolean prepared = false;

    /**
     * Passed together with the size to the cover and to every texture view.
     */
    private int containerMargin = 4;
    /**
     * 用于裁剪显示的尺寸，保证输出是9：16
     */
    private int viewHeight = 0;
    /**
     * Derived from the height in onSizeChanged, so it stays 0 until the first size change.
     */
    private int viewWidth = 0;

    private FrameLayout videoContainer;
    private SVResizeImageView videoContainerView;
    /**
     * Segment index for the latest audio position; it is -1 until the first sync.
     */
    private int curIndex = -1;
    /**
     * Index seen at the previous sync; syncToPosition compares it with curIndex to tell staying, a
     * one-step advance and a jump apart.
     */
    private int lastIndex = -1;
    private TextView infoView;
    private StringBuilder infoBuilder;
    /**
     * Pushes the audio position to the index, the debug text, the video views and the controller,
     * then reposts itself only while audio is playing, so a pause ends the loop.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if(isPrepared()) {
                int playPosition = audioPlayer.getCurrentPosition();
                updateIndex(playPosition);
                updateDebugInfo(playPosition);
                syncToPosition(playPosition, false);
                if(playController != null) {
                    playController.onProgress(SMPlayerView.this, playPosition);
                }
                // 播放完成后停止播放音乐轨道
                if(playPosition > getCanPlayDuration()) {
                    audioPlayer.seekTo(0);
                    pausePlayback();
                }
            }
            if(isPlaying()) {
                handler.postDelayed(this, 60);
            }
        }
    };
    /** 回收的播放器列表 */
    private Queue<SMTextureView> idleViews = new LinkedList<>();
    /**
     * Callbacks from the texture views; only the view reporting isLastChild is steered to the
     * audio-derived offset.
     */
    private SMTextureView.PlaybackListener textureListener = new SMTextureView.PlaybackListener() {
        @Override
        public void onPlayStateChanged(SMTextureView view, boolean preparedSuccess) {
            if(LogUtils.enableStackLog) {
                LogUtils.debugFormat("SMPlayController: " + view.getSVPlayerViewID() + ",isloaded=" + view.isLastChild());
            }
            // A failed prepare also hides the cover, so it does not wait for a frame that will not
            // arrive.
            if(!preparedSuccess) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setCoverVisible(false);
                    }
                });
            }
        }

        @Override
        public void onFirstFrame(SMTextureView view) {
            if(LogUtils.enableStackLog) {
                LogUtils.debugFormat("SMPlayController: " + view.getSVPlayerViewID() + ",isloaded=" + view.isLastChild());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setCoverVisible(false);
                }
            });
        }

        @Override
        public void onCompletion(final SMTextureView view) {
            if(LogUtils.enableStackLog) {
                LogUtils.debugFormat("SMPlayController: " + view.getSVPlayerViewID() + ",isloaded=" + view.isLastChild());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // curIndex is read when the post runs; on the final segment the finished view
                    // stays attached, otherwise it is parked and the view beneath it becomes the
                    // synced top.
                    if(hasSegment(curIndex + 1)) {
                        recycleView(view);
                        syncTopView(false);
                    }
                }
            });
        }

        @Override
        public void onSeekComplete(SMTextureView view) {
            if(LogUtils.enableStackLog) {
                LogUtils.debugFormat("SMPlayController: " + view.getSVPlayerViewID() + ",isloaded=" + view.isLastChild());
            }
            // After a seek, the view is moved again to the offset derived from the current audio
            // position, so drift during the seek is corrected.
            if(view.isLastChild()) {
                view.seekTo2(getVideoPts(), isPlaying());
            }
        }

        @Override
        public void onPrepared(SMTextureView view) {
            if(LogUtils.enableStackLog) {
                LogUtils.debugFormat("SMPlayController: " + view.getSVPlayerViewID() + ",isloaded=" + view.isLastChild());
            }
            // A freshly prepared view starts at the current offset and plays only if the audio is
            // playing.
            if(view.isLastChild()) {
                view.seekTo2(getVideoPts(), isPlaying());
            }
        }

        @Override
        public void onSurfaceUpdate(SMTextureView view) {
            // Preloads the next segment once the playing view is past 3000 ms or reports itself
            // cached; for example, pts 3200 triggers prepareSegment(curIndex + 1), and
            // setCanLoadNext(false) keeps it to one preload per view.
            if(view.isLastChild() && view.isCanLoadNext()) { // 优先加在当前播放的
                int pts = getVideoPts();
                int loadFlag = (pts > 3000 || view.isCached() ? 1 : 0);
                int next = curIndex + 1;
                if(LogUtils.enableStackLog) {
                    LogUtils.debugFormat("curPos: " + pts + ",next=" + next + ",hasNext" + hasSegment(next));
                }
                if (loadFlag == 1) {
                    prepareSegment(next);
                    view.setCanLoadNext(false);
                }
            }
        }
    };


    public SMPlayerView(Context context) {
        this(context, null);

    }

    public SMPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each public constructor ends in initView, so all of them build the same child views.
     */
    public SMPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SMPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Adds the video container first and the cover second, so the cover draws above the video; the
     * debug text is added last, above both.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        ensureCacheDir();
        handler = new Handler();
        videoContainer = new FrameLayout(context, attrs, defStyleAttr);
        videoContainerView = new SVResizeImageView(context, attrs, defStyleAttr);
        videoContainerView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(videoContainer, params);
        addView(videoContainerView, params);
        // Placeholder shown until a session supplies a first-frame image.
        videoContainerView.setActualImageResource(SMResource.Drawable2.dk_pub_empty_img_network0001_240x240);

        // Registers the audio listeners here, so the player exists before setSession resets it.
        initPlayerListeners();
        initDebugView();
    }

    /**
     * 按照默认9：16进行VideoView的大小定义
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before the first size change the parent's specs pass through unchanged; after it the
        // view is forced to the exact 9:16 size.
        if(viewWidth > 0 && viewHeight > 0){// 读取不到尺寸就不修改测量规格
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
            videoContainerView.setVideoSize(containerMargin, viewWidth, viewHeight, 9, 16);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    // 通过父容器控制高度，这里按9:16重新计算宽度
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a new height triggers a recompute; for example, h 1280 gives width round(1280 * 9 /
        // 16) = 720.
        if(viewHeight == 0 || viewHeight != h){
            viewHeight = h;
            viewWidth = Math.round(viewHeight * 9.0f / 16.0f);
            videoContainerView.setVideoSize(containerMargin, viewWidth, viewHeight, 9, 16);
            // The delayed requestLayout makes onMeasure run again with the new exact size after
            // the current layout pass.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            },50);
        }
        // Passes the computed 9:16 size to super instead of the reported w and h.
        super.onSizeChanged(viewWidth, viewHeight, oldw, oldh);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        // Keeps the screen on only when the context is an Activity; onDetachedFromWindow clears
        // the same flag.
        if(context instanceof Activity){
            Activity activity = (Activity) context;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Context context = getContext();
        if(context instanceof Activity){
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Drops pending progress polls and posted texture callbacks before the players are
        // released.
        handler.removeCallbacksAndMessages(null);
        if(audioPlayer != null) {
            // Pauses while prepared is still true, because pausePlayback does nothing otherwise;
            // prepared is then cleared so later position reads return 0.
            pausePlayback();
            audioPlayer.release();
            prepared = false;
        }
        // clearVideoViews moves the attached views into idleViews, so the loop below releases
        // those views too.
        clearVideoViews();
        for (SMTextureView videoView : idleViews) {
            if(videoView != null){
                videoView.release();
            }
        }
    }

    private void initPlayerListeners() {
        if(audioPlayer == null){
            audioPlayer = new MainThreadMediaPlayer();
        }
        // Playback starts as soon as the audio is prepared; no separate play call is needed after
        // setSession.
        audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if(playController != null) {
                    playController.onPrepared(SMPlayerView.this);
                }
                startPlayback();
            }
        });

        audioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                audioPlayer.reset();
                return true;
            }
        });
        audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When the audio ends, it rewinds to the start and pauses, like the overrun check
                // in the progress poll.
                audioPlayer.seekTo(0);
                pausePlayback();
            }
        });
        audioPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // Seek completion syncs with reset true: the top view is first told offset 0 and
                // then sought to the real offset.
                int cur = mp.getCurrentPosition();
                syncToPosition(cur, true);
                if(playController != null) {
                    playController.onProgress(SMPlayerView.this, cur);
                }
            }
        });
    }

    private void startPlayback(){
        // Does nothing until the audio is prepared; once started, it begins the 60 ms progress
        // loop.
        if(audioPlayer != null && prepared){
            audioPlayer.start();
            handler.post(progressUpdater);
            if(playController != null) {
                playController.onPlayingChanged(this, isPlaying());
            }
            // Syncs the top view to the current offset, or prepares the current segment if no view
            // is attached.
            syncTopView(false);
        }
    }
    private void pausePlayback(){
        if(LogUtils.enableStackLog) {
            LogUtils.debugFormat("pause audio: ");
        }
        // Same gate as start; besides pausing audio, it pauses the top video view and refreshes
        // the debug text.
        if(audioPlayer != null && prepared) {
            audioPlayer.pause();
            handler.removeCallbacks(progressUpdater);
            if(playController != null) {
                playController.onPlayingChanged(this, isPlaying());
            }
            pauseTopView();
            updateDebugInfo(getCurrentPosition());
        }
    }
    public void play(){
        startPlayback();
    }
    public void pause(){
        pausePlayback();
    }

    /**
     * Returns 0 before the audio is prepared, which also makes getCanPlayDuration 0.
     */
    public int getDuration(){
        return isPrepared() ? audioPlayer.getDuration() : 0;
    }

    public int getCanPlayDuration() {
        return Math.min(getDuration(), session.getSegmentDuration());
    }

    /**
     * Shows the first segment's cover, then loads the session's audio asynchronously; prepared is
     * cleared so position reads return 0 until onPrepared starts playback.
     */
    public void setSession(SMLvSession debugSession) {
        session = debugSession;
        if(session != null) {
            updateCoverAt(0);
            AudioEntity entity = session.mAudioEntity;
            // Without an audio path, the player is left as it was and no prepare is started.
            if (entity != null && !TextUtils.isEmpty(entity.path)) {
                try {
                    prepared = false;
                    audioPlayer.reset();
                    audioPlayer.setDataSource(entity.path);
                    audioPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // With lastIndex still -1 and position 0 mapping to index 0, this takes the one-step
            // branch: there is no top view, so segment 0 is prepared.
            syncToPosition(0, false);
        }
    }

    /**
     * 刷新视角为当前位置
     */
    public void refresh(){
        // Rebuilds the video views at the current audio position and resumes playback.
        int curPosition = getCurrentPosition();
        updateCoverAt(curPosition);
        clearVideoViews();
        prepareSegment(curIndex);
        play();
    }

    /**
     * The cover's tag holds the last loaded URL, so the same first-frame image is not reloaded on
     * every sync.
     */
    private void updateCoverAt(int curPosition) {
        if(session != null){
            AudioSegementEntity video = session.getVideo(curPosition);
            if(video != null && video.mMaterial != null){
                String url = video.mMaterial.firstFrameImg;
                String oldUrl = (String) videoContainerView.getTag();
                if(TextUtils.equals(oldUrl, url) == false) {
                    videoContainerView.setTag(url);
                    DraweeLoader.with(videoContainerView)
                            .setPlaceholderRes(ShortVideoRes.Drawable.fx_white_20)
                            .setUrl(url)
                            .show();
                }
            }else{
                videoContainerView.setTag(null);
                videoContainerView.setActualImageResource(ShortVideoRes.Drawable.fx_white_20);
            }
            // The cover is shown whenever a session is set, even when no segment or material is
            // found.
            setCoverVisible(true);
        }
    }

    private void setCoverVisible(boolean visible) {
        videoContainerView.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isPlaying() {
        return audioPlayer != null && audioPlayer.isPlaying();
    }

    /**
     * Ignored before the audio is prepared.
     */
    public void togglePlayback(){
        if(isPrepared()){
            if(isPlaying()) {
                pausePlayback();
            }else{
                startPlayback();
            }
        }
    }

    public void seekTo(int msec){
        if(isPrepared()) {
            // Records the index before the seek; the video follows the audio in the seek-complete
            // callback.
            lastIndex = curIndex;
            audioPlayer.seekTo(msec);
        }
    }

    public boolean isPrepared(){
        return prepared && audioPlayer != null;
    }
    public void setOnSMPlayController(PlayController playController){
        this.playController = playController;
    }
    public interface PlayController {
        void onPrepared(SMPlayerView view);
        void onPlayingChanged(SMPlayerView view, boolean isPlaying);
        void onProgress(SMPlayerView view, int msec);
    }

    public int getCurIndex(){
        return curIndex;
    }



    /**
     * Takes the current width and height at creation time.
     */
    private SMTextureView createTextureView(){
        SMTextureView textureView = new SMTextureView(getContext(), null);
        textureView.setContainerDimen(containerMargin, viewWidth, viewHeight);
        textureView.setSMPlayController(textureListener);
        if(LogUtils.enableStackLog) {
            LogUtils.debugFormat("new playView: " + textureView.getSVPlayerViewID());
        }
        return textureView;
    }

    private void ensureCacheDir() {
        File dir = new File(AppPaths.CACHE_DIR);
        if(dir.exists() == false){
            dir.mkdirs();
        }
    }

    /**
     * Same index means stay and resync; a one-step advance recycles the finished top view so the
     * preloaded view beneath it takes over; any other existing index clears the views and prepares
     * that segment fresh. For example, lastIndex 2 and curIndex 5 take the last branch.
     */
    private void syncToPosition(int position, boolean reset) {
        updateIndex(position);
        if(LogUtils.enableStackLog) {
            LogUtils.debugFormat("mBeforeSeekIndex: " + lastIndex + ",curIndex = " + curIndex);
        }
        if(lastIndex == curIndex){// 便于处理seekTo情况
            syncTopView(reset);
        }else if(lastIndex + 1 == curIndex) {// 进行正常的切换
            SMTextureView videoView = getTopVideoView();
            recycleView(videoView);
            syncTopView(reset);
        }else if(hasSegment(curIndex)) {
            clearVideoViews();
            prepareSegment(curIndex);
        }
        // 必须放在正常分支后面
        lastIndex = curIndex;
    }

    private void clearVideoViews() {
        // Puts the cover up before the views go, so the container does not show blank.
        updateCoverAt(getCurrentPosition());
        // 倒序遍历，recycleView会从容器中移除子View
        for (int i = videoContainer.getChildCount() - 1; i >= 0; i--) {
            View view = videoContainer.getChildAt(i);
            if(view instanceof SMTextureView){
                SMTextureView textureView = (SMTextureView) view;
                recycleView(textureView);
            }
        }
        // Also removes any child that is not a texture view.
        videoContainer.removeAllViews();
    }

    private int updateIndex(int currentPosition){
        curIndex = session.getIndex(currentPosition);
        return curIndex;
    }

    /**
     * A view still held by a parent is detached and stopped first; inserting at index 0 places it
     * beneath the playing view, so a preload never covers the current segment.
     */
    private void attachView(SMTextureView playView){
        ViewParent parent = playView.getParent();
        if(parent != null){
            ((ViewGroup) parent).removeView(playView);
            playView.stopPlay();
        }
        videoContainer.addView(playView, 0);
    }

    /**
     * Null-tolerant, because getTopVideoView returns null on an empty container; parked views are
     * reused by prepareSegment through poll.
     */
    private void recycleView(SMTextureView playView) {
        if(playView != null) {
            playView.stopPlay();
            videoContainer.removeView(playView);
            idleViews.add(playView);
            if(LogUtils.enableStackLog) {
                LogUtils.debugFormat("cache view: " + playView.getSVPlayerViewID());
            }
        }
    }

    /**
     * True while a session exists and the index is below the video list size.
     */
    private boolean hasSegment(int index){
        return session != null && index < session.mVideoList.size();
    }

    /**
     * Reuses an idle view when one exists, otherwise creates one, then points it at the segment
     * link, resets its clock and seeks to the current offset before preparing it asynchronously.
     */
    private void prepareSegment(int index) {
        if(hasSegment(index)){
            AudioSegementEntity nextItem = session.getVideoByIndex(index);
            if(nextItem != null && nextItem.mMaterial != null) {
                String material = nextItem.mMaterial.link;
                SMTextureView textureView = idleViews.poll();
                if(textureView == null){
                    textureView = createTextureView();
                }
                attachView(textureView);
                // 设置播放地址
                textureView.setDataSource(material);
                textureView.setClockPts(0);
                textureView.seekTo(getVideoPts());
                textureView.prepareAsync();
                // Raises the cover when the new view reports itself as last child, and keeps it up
                // until its first frame arrives.
                if(textureView.isLastChild()) {
                    setCoverVisible(true);
                }
            }
        }
    }

    /**
     * The last child draws on top; on an empty container getChildAt(-1) returns null, and the cast
     * assumes every child is a texture view.
     */
    private SMTextureView getTopVideoView(){
        int childCount = videoContainer.getChildCount();
        SMTextureView childAt = (SMTextureView) videoContainer.getChildAt(childCount - 1);
        return childAt;
    }

    private void syncTopView(boolean reset){
        SMTextureView textureView = getTopVideoView();
        if(textureView != null){
            // With reset false the view gets the current offset; with reset true it gets 0 first
            // and then a separate seek to the real offset.
            int pts = reset == false ? getVideoPts() : 0;
            textureView.seekTo2(pts, isPlaying());
            if(reset == true){
                textureView.seekTo(getVideoPts());
            }
        }else{
            clearVideoViews();
            prepareSegment(curIndex);
        }
    }
    private void pauseTopView(){
        SMTextureView textureView = getTopVideoView();
        if(textureView != null){
            textureView.pausePlay();
        }
    }

    /**
     * Offset into the current segment: audio at 12500 ms in a segment spanning 10000 to 15000
     * gives 2500, and a local material with startTime 4000 makes it 6500.
     */
    private int getVideoPts() {
        if(isPrepared()) {
            int cur = audioPlayer.getCurrentPosition();
            AudioSegementEntity curItem = session.getVideoByIndex(curIndex);
            if (curItem != null) {
                int pts = cur - curItem.getStart();
                if (LogUtils.enableStackLog) {
                    LogUtils.debugFormat("pts: " + pts);
                }
                // An offset at or below 0, or at or past the segment length, falls back to 0.
                if (pts <= 0 || pts >= curItem.getEnd() - curItem.getStart()) {
                    pts = 0;
                }
                if (curItem.mMaterial.isLocal) {
                    pts += curItem.mMaterial.startTime;
                    if (LogUtils.enableStackLog) {
                        LogUtils.debugFormat("local pts: " + pts);
                    }
                }
                return pts;
            }
        }
        // Returns 0 before the audio is prepared or when no segment matches curIndex.
        return 0;
    }

    private int getCurrentPosition() {
        return isPrepared() ? audioPlayer.getCurrentPosition() : 0;
    }

    /**
     * Overlays red 12 sp text above the video and cover; the builder is created once and reused.
     */
    private void initDebugView() {
        if(infoView == null) {
            infoView = new TextView(getContext());
            infoBuilder = new StringBuilder();
        }
        infoView.setTextColor(Color.RED);
        infoView.setTextSize(12);
        addView(infoView);
    }

    /**
     * Rebuilds the whole text on each poll; the segment details appear only when curIndex maps to
     * a segment.
     */
    private void updateDebugInfo(int currentPosition) {
        infoBuilder.setLength(0);
        SMTextureView playView = getTopVideoView();
        long id = 0;
        if(playView != null){
            id = playView.getSVPlayerViewID();
        }
        infoBuilder.append("当前音乐播放：").append(currentPosition).append("\n");
        infoBuilder.append("对应视频片段：").append(curIndex).append("/").append(session.getSegmentSize()).append("\n");

        AudioSegementEntity video = session.getVideoByIndex(curIndex);
        if(video != null) {
            infoBuilder.append("片段开始时间:").append(video.getStart()).append("\n");
            infoBuilder.append("片段结束时间:").append(video.getEnd()).append("\n");
            infoBuilder.append("片段持续时长:").append(video.getEnd() - video.getStart()).append("\n");
            infoBuilder.append("片段pts时间:").append(getVideoPts()).append("\n");
            infoBuilder.append("是否本地视频:").append(video.mMaterial.isLocal).append("\n");
            infoBuilder.append("本地开始时间:").append(video.mMaterial.startTime).append("\n");
            infoBuilder.append("本地结束时间:").append(video.mMaterial.endTime).append("\n");
            infoBuilder.append("本地持续时长:").append(video.mMaterial.endTime - video.mMaterial.startTime).append("\n");
            infoBuilder.append("isPlay:").append(isPlaying()).append("\n");
            infoBuilder.append("svPlayViewId:").append(id).append("\n");
        }

        infoView.setText(infoBuilder);
    }

}
