/*
 * Plays one recording through the shared RecordPlayManager2 and mirrors that manager's state in a
 * clickable strip: a tape animation, a loading spinner, and a time label that shows the recording
 * length when idle and the live position while playing. The view registers itself as a callback
 * with the manager on attach and again on a tap if it is missing. Each callback first checks
 * whether the event concerns this view's recording by matching the path against the entity's
 * record hash; events for other paths reset the view to idle. A weak reference to the player,
 * filled when playback is prepared or found paused, drives the 100 ms progress loop and decides
 * whether a tap starts, pauses or resumes. Detaching stops the loop and animation and unregisters
 * the view; release also resets the manager if this recording is current.
 */
package com.zaltatro.moe.community.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.framework.media.SingMediaPlayer;
import com.zaltatro.moe.base.utils.DateUtils;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.community.audio.RecordPlayManager2;
import com.zaltatro.moe.community.entity.RecordEntity;
import com.zaltatro.moe.video.event.PostHolder;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 录音播放状态view2
 */
public class RecordPlayStateView2 extends LinearLayout implements RecordPlayManager2.RecordPlayCallBack, RecordPlayBar.PlayBarListener {
    /**
     * Lottie tape animation, played while this recording plays and paused otherwise.
     */
    private LottieAnimationView animationView;
    /**
     * Used as the log tag; defaults to the class name and can be replaced with setTAG.
     */
    private String tagName = RecordPlayStateView2.class.getName();
    /**
     * Held weakly so the view does not keep the player alive. A null or cleared reference means
     * this view has no active playback, and togglePlay then requests a fresh start.
     */
    protected WeakReference<SingMediaPlayer> player;
    protected TextView currentTimeView;
    protected ProgressBar loadingBar;
    protected RecordEntity entity;
    /**
     * Set by onPlayerError for this recording and cleared when it is prepared again; while it is
     * set, onPlayerCompleted does nothing, so an error is followed by neither auto-advance nor
     * reset.
     */
    protected boolean errorOccurred = false;
    /**
     * When false, showLoading and hideLoading leave the spinner and time label untouched.
     */
    public boolean displayEnabled = true;// 是否切换加载状态显示
    /**
     * Only the value "FromPostDetail" changes behaviour: updateDisplay then resizes the view by
     * recording length.
     */
    private String fromSource = "FromPostList";
    /**
     * Recording to play after this one completes; setEntity clears it, while setEntities and
     * setNextEntity set it.
     */
    protected RecordEntity nextEntity;

    /**
     * True while the post is under review; togglePlay then shows a toast and refuses to play.
     */
    private boolean postRecycle = false;
    private int userId = -1;

    public RecordPlayStateView2(Context context) {
        super(context);
        initViews();
    }

    public RecordPlayStateView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecordPlayStateView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RecordPlayStateView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void setPostRecycle(boolean isRecycle) {
        this.postRecycle = isRecycle;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }


    public String getTAG() {
        return tagName;
    }

    public void setTAG(String TAG) {
        tagName = TAG;
    }

    /**
     * Runs from every constructor, so an override in a subclass executes before that subclass's
     * own field initializers. A layout supplied through inflateLayout still needs current_time,
     * animation_view and loadingBar, because later calls use these views without null checks.
     */
    @CallSuper
    protected void initViews() {
        inflateLayout();
        currentTimeView = findViewById(R.id.current_time);
        animationView = findViewById(R.id.animation_view);

        loadingBar = findViewById(R.id.loadingBar);

        setOnClickListener(clickListener);
    }

    protected void inflateLayout() {
        inflate(getContext(), R.layout.community_tape_part2, this);
    }

    public void setFrom(String fromSource){
        this.fromSource = fromSource;
    }

    /**
     * isUnderReview is evaluated first, so the review toast appears even when no entity is set.
     * The callback is re-added on each tap if it is missing, for example after
     * onDetachedFromWindow or release removed it.
     */
    protected void togglePlay() {
        // 如果该贴正在审核中，不提供播放服务
        if (isUnderReview() || entity == null) return;

        // 这里重新注册一下
        if (!RecordPlayManager2.getInstance().getCallbacks().keySet().contains(this))
            RecordPlayManager2.getInstance().addCallBack(this, this);
        // A missing or cleared player reference means this view was never prepared or another
        // recording took over, so a fresh play request is made; otherwise the live player's
        // isPlaying picks pause or resume.
        if (player == null || player.get() == null) {
            if (!TextUtils.isEmpty(tagName) && !TextUtils.equals("RecordPlayStateView", tagName)) {
            }
            startPlay();
        } else {
            if (player.get().isPlaying()) {
                pausePlay();
            } else {
                resumePlay();
            }
        }
    }

    // 判断该贴是否处于回收站（被审核）
    private boolean isUnderReview() {
        // Shows the toast on every call while postRecycle is set, not just once.
        if (postRecycle) {
            ToastUtils.show(getContext(), "该贴正在审核中，暂时不提供服务哦~");
        }

        return postRecycle;
    }

    @CallSuper
    protected void startPlay() {
        // Posts a PostHolder(1) event on the default EventBus before asking the manager to play
        // the entity's path. The animation and the player reference are set up later, in
        // onPlayerPrepared. Needs a non-null entity, which togglePlay checks.
        EventBus.getDefault().post(new PostHolder(1));
        RecordPlayManager2.getInstance().play(entity.getPath());
    }

    @CallSuper
    protected void resumePlay() {
        RecordPlayManager2.getInstance().resume();
        startAnimation();
    }

    @CallSuper
    protected void pausePlay() {
        RecordPlayManager2.getInstance().pause();
        pauseAnimation();
    }

    private void updateDisplay() {
        // The idle label (full length, or 00:00 without an entity) is written first; if the
        // manager's current path belongs to this entity, the playing or paused state then
        // overrides it. Rebinding a recycled view to the recording that is playing therefore shows
        // its progress rather than the idle length.
        currentTimeView.setText(entity != null ? DateUtils.formatTime(entity.getRecordLen()) : "00:00");
        if (isCurrentPlayer(RecordPlayManager2.getInstance().getPlayer(), RecordPlayManager2.getInstance().getCurrentPath())) {
            if (RecordPlayManager2.getInstance().getPlayer().isPlaying()) { // 正在播放
                onPlayerPrepared(RecordPlayManager2.getInstance().getPlayer(), RecordPlayManager2.getInstance().getCurrentPath());
            } else if (RecordPlayManager2.getInstance().isPaused()) { // 暂停播放
                updatePauseDisplay(RecordPlayManager2.getInstance().getPlayer());
            }
        }


        // On the post detail page only, width and animation follow the record length in four
        // tiers. For example, a length of 25000 is over 20000 and at most 30000, so the view
        // becomes 202dp wide with tape_short; anything over 40000 gets 279dp and tape_long. Layout
        // params must already be present.
        if(TextUtils.equals(fromSource,"FromPostDetail") && entity != null){
            if(entity.getRecordLen() <= 20000){
                ViewGroup.LayoutParams params = getLayoutParams();
                params.width = DensityUtils.dp2px(getContext(),147);
                setLayoutParams(params);
                animationView.setAnimation("lottie/tape_short.json");
            }else if(entity.getRecordLen() <= 30000){
                ViewGroup.LayoutParams params = getLayoutParams();
                params.width = DensityUtils.dp2px(getContext(),202);
                setLayoutParams(params);
                animationView.setAnimation("lottie/tape_short.json");
            }else if (entity.getRecordLen() <= 40000) {
                ViewGroup.LayoutParams params = getLayoutParams();
                params.width = DensityUtils.dp2px(getContext(),257);
                setLayoutParams(params);
                animationView.setAnimation("lottie/tape_long.json");
            }else {
                ViewGroup.LayoutParams params = getLayoutParams();
                params.width = DensityUtils.dp2px(getContext(),279);
                setLayoutParams(params);
                animationView.setAnimation("lottie/tape_long.json");
            }
        }
    }

    @CallSuper
    @Override
    public void onPlayerPrepared(SingMediaPlayer mp, String path) {
        // Prepared for this recording: keep the player, start the progress loop and animation, and
        // show the spinner only while the manager reports buffering.
        if (isCurrentPlayer(mp, path)) {
            player = new WeakReference<>(mp);
            startProgressUpdates();
            errorOccurred = false;
            startAnimation();
            if (RecordPlayManager2.getInstance().isBuffering()) {
                showLoading();
            } else {
                hideLoading();
            }
        } else {// 说明点击其他音频了
            // Another recording was prepared, so this view returns to idle and drops its player
            // reference; the next tap then starts playback again.
            hideLoading();
            pauseAnimation();
            stopProgressUpdates();
            resetTimeText();
            if (player != null)
                player.clear();
        }
    }

    @CallSuper
    @Override
    public void onPlayerCompleted(SingMediaPlayer mp, String path) {
        // An error for this recording was already reported, so auto-advance and reset are skipped.
        if (errorOccurred) {
            return;
        }
        if (isCurrentPlayer(mp, path)) {
            // With a queued next recording, the manager is told to play its path straight away;
            // otherwise the view returns to idle.
            if (nextEntity != null) {
                RecordPlayManager2.getInstance().play(nextEntity.getPath());
            } else {
                resetPlayback();
            }
        }
    }

    @CallSuper
    @Override
    public boolean onPlayerError(SingMediaPlayer mp, String path, int what, int extra) {
        if (isCurrentPlayer(mp, path)) {
            // Picks the no-network string resource when there is no connection and a generic
            // message otherwise. Setting errorOccurred makes a later onPlayerCompleted for this
            // view return at once.
            if(!ScreenUtils.isNetworkAvailable(getContext())){
                ToastUtils.show(getContext(),getResources().getString(R.string.err_no_net));
            }else{
                ToastUtils.show(getContext(),"网络不给力~");
            }
            errorOccurred = true;
            pauseAnimation();
            hideLoading();
        }
        return false;
    }

    @CallSuper
    @Override
    public boolean onPlayerInfo(SingMediaPlayer mp, String path, int what, int extra) {
        if (isCurrentPlayer(mp, path)) {

            // Android's buffering start and end info codes toggle the spinner; all other codes are
            // ignored.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    showLoading();
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    hideLoading();
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    protected boolean isCurrentPlayer(SingMediaPlayer mp, String path) {
        // A path matches when it contains the entity's record hash; for example, a path ending in
        // abc123.m4a matches an entity whose hash is abc123. A null player, entity or path counts
        // as no match.
        return mp != null && entity != null && path != null && path.contains(entity.getRecordHash());
    }

    public void setEntity(RecordEntity entity) {
        this.entity = entity;
        // A new entity drops any queued next entity before the display is redrawn.
        this.nextEntity = null;
        updateDisplay();
    }

    public RecordEntity getEntity() {
        return entity;
    }

    public void setEntities(RecordEntity entity, RecordEntity nextEntity) {
        this.entity = entity;
        this.nextEntity = nextEntity;
        updateDisplay();
    }

    public void setNextEntity(RecordEntity nextEntity) {
        this.nextEntity = nextEntity;
    }

    /**
     * A tap anywhere on the view goes to togglePlay.
     */
    public OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            togglePlay();
        }
    };

    private void startProgressUpdates() {
        // Runs the first update on this view's message queue; updateProgress then reschedules
        // itself.
        post(progressRunnable);
    }

    private void stopProgressUpdates() {
        removeCallbacks(progressRunnable);
    }

    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Each run writes the clamped position into the label and reposts itself 100 ms later. The
     * loop therefore lives only while the player reference is alive and reports a positive
     * duration, and clearing the reference or calling stopProgressUpdates ends it.
     */
    private void updateProgress() {
        if (player != null && player.get() != null) {
            long totalTime = player.get().getDuration();
            long currentTime = player.get().getCurrentPosition();// 当前时间
            currentTimeView.setText(DateUtils.formatTime(clampTime(currentTime)));
            if (totalTime > 0) {// 每100ms刷新一次当前时间
                postDelayed(progressRunnable, 100);
            }
        }
    }

    private long clampTime(long time) {
        // Caps the shown position at the record length when that length is positive. For example,
        // length 15000 and position 15230 show 15000; a zero length leaves the position as it is.
        return (entity != null && entity.getRecordLen() > 0 && time > entity.getRecordLen()) ? entity.getRecordLen() : time;
    }

    /**
     * Paused state for this recording: the player reference is kept so a later tap resumes, and
     * the frozen position is shown without starting the progress loop.
     */
    protected void updatePauseDisplay(SingMediaPlayer mp) {
        if (mp != null) {
            player = new WeakReference<>(mp);
            KGLog.d(tagName, "updatePauseDisplay:" + this.hashCode());
            long totalTime = mp.getDuration();
            long currentTime = mp.getCurrentPosition();
            currentTimeView.setText(DateUtils.formatTime(clampTime(currentTime)));
        }
    }

    @CallSuper
    @Override
    public void onStartPlay(String path) {
        // Receives the path about to play. A view holding another recording resets to idle, and
        // the matching view shows the spinner until it is prepared. path must be non-null whenever
        // an entity is set.
        if(entity !=null){
            if (!path.contains(entity.getRecordHash())) {
                hideLoading();
                stopProgressUpdates();
                resetTimeText();
                if (player != null)
                    player.clear();
            } else {
                showLoading();
            }
        }
    }

    private void startAnimation(){
        animationView.playAnimation();
    }
    private void pauseAnimation(){
        animationView.pauseAnimation();
    }

    @CallSuper
    @Override
    public void onPlayerPaused() {
        // Stops only the progress loop and the animation; the label keeps the last position shown.
        stopProgressUpdates();
        pauseAnimation();
    }

    @CallSuper
    @Override
    public void onPlayerStopped() {
        resetPlayback();
    }

    private void resetPlayback() {
        if (player != null) {
            player.clear();
        }
        pauseAnimation();
        if (currentTimeView != null) {
            stopProgressUpdates();
            resetTimeText();
        }
    }

    private void resetTimeText() {
        currentTimeView.setText(entity != null ? DateUtils.formatTime(entity.getRecordLen()) : "00:00");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinds to the manager every time the view reattaches, for example when it scrolls back
        // into a list.
        syncPlayState();
    }

    protected void syncPlayState() {
        RecordPlayManager2.getInstance().addCallBack(this, this);
        // Restores the UI from the manager's state: playing re-runs onPlayerPrepared, paused shows
        // the frozen position, and buffering shows the spinner. Any other state, or another
        // recording being current, hides the spinner.
        if (isCurrentPlayer(RecordPlayManager2.getInstance().getPlayer(), RecordPlayManager2.getInstance().getCurrentPath())) {
            if (RecordPlayManager2.getInstance().getPlayer().isPlaying()) {//正在播放
                onPlayerPrepared(RecordPlayManager2.getInstance().getPlayer(), RecordPlayManager2.getInstance().getCurrentPath());
                KGLog.d(tagName, "initPlayState onAttachedToWindow");
            } else if (RecordPlayManager2.getInstance().isPaused()) {//暂停播放
                updatePauseDisplay(RecordPlayManager2.getInstance().getPlayer());
            } else if (RecordPlayManager2.getInstance().isBuffering()) {//正在加载中
                showLoading();
            } else {//停止播放(隐藏loading)
                hideLoading();
            }
        } else {
            hideLoading();
        }
    }

    protected void unregisterPlayState() {
        RecordPlayManager2.getInstance().removeCallBack(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops this view's loop and animation and unregisters it, but leaves the manager's
        // playback running.
        onPlayerPaused();
        unregisterPlayState();
    }

    public void showLoading() {
        if (displayEnabled) {
            loadingBar.setVisibility(VISIBLE);
            currentTimeView.setVisibility(INVISIBLE);
        }
    }

    public void hideLoading() {
        if (displayEnabled) {
            loadingBar.setVisibility(View.GONE);
            currentTimeView.setVisibility(View.VISIBLE);
        }
    }

    public void release() {
        // Resets the shared manager only when it is playing this view's recording, so releasing
        // one item does not stop another item's audio. Afterwards the view has no entity, and taps
        // do nothing until an entity is set.
        if (entity != null && RecordPlayManager2.getInstance().getPlayer() != null && isCurrentPlayer(RecordPlayManager2.getInstance().getPlayer(), RecordPlayManager2.getInstance().getCurrentPath())) {
            RecordPlayManager2.getInstance().reset();
        }
        entity = null;
        RecordPlayManager2.getInstance().removeCallBack(this);
    }
}
