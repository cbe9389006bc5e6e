/*
 * Plays one video path with a MediaPlayer drawn into this TextureView and reports player events to
 * listener lists, one list per event type. setVideoPath and onSurfaceTextureAvailable both lead to
 * initVideo, which opens the video only once both a path and a Surface exist. prepareAsync then
 * returns through PlayerPreparedListener, which applies a pending seek and starts playback if
 * start was asked for earlier. currentState follows the player, while targetState records what the
 * caller wants, so calls made before preparation are replayed later. Player errors go through
 * handleError, which keeps retrying for errorRetryTime milliseconds after the first error before
 * it tells the ErrorListeners.
 */
package com.zaltatro.fanxing.common.videoview2.impl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.zaltatro.fanxing.common.videoview2.interfaces.IVideoView;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 切记不允许使用 BaseVideoView
 *
 */
@Deprecated
public class BaseVideoView extends TextureView implements TextureView.SurfaceTextureListener, IVideoView {

	private static final String TAG = BaseVideoView.class.getSimpleName();

	private MediaPlayer mediaPlayer = null;

	/**
	 * Size reported by the player; both stay 0 until a size-change callback sets them, and
	 * onMeasure uses them only when both are non-zero.
	 */
	private int videoWidth;
	private int videoHeight;
	// 状态：0 空闲，1 准备中，2 已准备，3 播放中，6 重试中，7 播放完成，-1 错误
	private int currentState = 0;
	/**
	 * What the caller asked for: 3 after start, 7 after completion, 0 after init; onPrepared
	 * starts playback only when it is 3.
	 */
	private int targetState = 0;

	/**
	 * Last size computed from the video, reused by onMeasure while the video size is unknown so
	 * the view keeps that size.
	 */
	private int measuredWidth;
	private int measuredHeight;

	// 错误重试截止时间，为0表示尚未开始重试
	private long retryStartTime;

	// 错误重试时间
	private long errorRetryTime = 60000L;

	/**
	 * Position in milliseconds to seek to once the player is prepared; 0 means no pending seek.
	 */
	private int seekWhenPrepared;
	/**
	 * Last percentage from the buffering callback, reset to 0 whenever initVideo opens a new
	 * player.
	 */
	private int bufferPercentage;

	/**
	 * When false, seekTo only records the position and never calls the player directly.
	 */
	private boolean needResetSeekPosition = true;

	private Context context;

	private String videoPath;

	/**
	 * Each player callback walks the matching list in insertion order.
	 */
	protected final List<VideoInitListener> videoInitListeners = new ArrayList<VideoInitListener>();
	protected final List<CompletionListener> completionListeners = new ArrayList<CompletionListener>();
	protected final List<PreparedListener> preparedListeners = new ArrayList<PreparedListener>();
	protected final List<ErrorListener> errorListeners = new ArrayList<ErrorListener>();
	protected final List<InfoListener> infoListeners = new ArrayList<InfoListener>();
	protected final List<BufferingUpdateListener> bufferingUpdateListeners = new ArrayList<BufferingUpdateListener>();
	protected final List<VideoSizeChangedListener> videoSizeChangedListeners = new ArrayList<VideoSizeChangedListener>();
	protected final List<ErrorRetryListener> errorRetryListeners = new ArrayList<ErrorRetryListener>();
	protected final List<SeekCompleteListener> seekCompleteListeners = new ArrayList<SeekCompleteListener>();

	protected final List<StartListener> startListeners = new ArrayList<StartListener>();
	protected final List<IVideoView.PauseListener> pauseListeners = new ArrayList<PauseListener>();

	/**
	 * Surface wrapping surfaceTexture that the player renders into; initVideo and retry do nothing
	 * while it is null.
	 */
	private Surface surface;
	private SurfaceTexture surfaceTexture;
	private boolean surfaceDestroyed;

	/**
	 * Posted after a failed retry, so the player is rebuilt from scratch through initVideo.
	 */
	private Runnable retryRunnable = new Runnable() {

		@Override
		public void run() {
			initVideo();
		}

	};

	/**
	 * Both constructors take attributes, so the view is built from a layout; initView registers
	 * the texture listener that drives playback.
	 */
	public BaseVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public BaseVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the parent's height and the video's aspect width, capped at the parent width; a
		// fixed parent layout size is preferred over the parent's measured size.
		ViewGroup parentView = (ViewGroup)getParent();
		
		ViewGroup.LayoutParams parentLP = parentView.getLayoutParams();
		
		int parentWidth = parentLP.width > 0 ? parentLP.width : parentView.getMeasuredWidth();
		int parentHeight =  parentLP.height > 0 ? parentLP.height : parentView.getMeasuredHeight();

		if (videoHeight != 0 && videoWidth != 0) {
			// Example: a 1280x720 video in a 1080x1920 parent gives 1280*1920/720 = 3413, capped
			// to 1080, so the view is 1080x1920 and the height is not reduced to keep the ratio.
			int tmpWidth = (videoWidth * parentHeight) / videoHeight;
			
			measuredWidth = tmpWidth > parentWidth ? parentWidth : tmpWidth;
			measuredHeight = parentHeight;
			setMeasuredDimension(measuredWidth, measuredHeight);
		}
		else {
			
			// Without a video size, the last computed size is reused, or the default size from the
			// measure spec when none was computed yet.
			setMeasuredDimension(measuredWidth == 0 ? getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec) : measuredWidth,
					measuredHeight == 0 ? getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec) : measuredHeight);
		}
	}

	private void initView() {
		currentState = 0;
		targetState = 0;
		// Registering this view as its own listener is what makes surface availability open the
		// video.
		this.setSurfaceTextureListener(this);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.requestFocus();
	}

	private void initVideo() {
		// Either the path or the Surface may arrive first; whichever of setVideoPath or
		// onSurfaceTextureAvailable comes second gets past this check.
		if (videoPath == null || surface == null) {
			return;
		}

		FanxingLogger.debug(TAG, "=== initVideo ===");

		try {
			// Drops any previous player but keeps targetState, so a start requested before this
			// reopen still plays once prepared.
			releaseMediaPlayer(false);
			openVideo();
			bufferPercentage = 0;
			// State 1 is set after prepareAsync returns; the prepared callback later moves it to
			// 2.
			currentState = 1;

			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// Audio focus is requested with no listener, so focus changes from other apps are not
			// acted on here.
			audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

			for (VideoInitListener onVideoInitListener : videoInitListeners) {
				onVideoInitListener.onVideoInit(this);
			}
		}
		catch (Exception ex) {
			FanxingLogger.error(TAG, "Unable to open content: " + videoPath + " error : " + ex);
			// Failures while opening the source take the same retry path as player errors.
			handleError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	/**
	 * Wires all seven player callbacks before setting the source, then prepares asynchronously so
	 * the call returns before loading finishes.
	 */
	private void openVideo() throws IOException {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(getOnPreparedListener());
		mediaPlayer.setOnVideoSizeChangedListener(getOnVideoSizeChangedListener());
		mediaPlayer.setOnCompletionListener(getOnCompletionListener());
		mediaPlayer.setOnErrorListener(getOnErrorListener());
		mediaPlayer.setOnInfoListener(getOnInfoListener());
		mediaPlayer.setOnBufferingUpdateListener(getOnBufferingUpdateListener());
		mediaPlayer.setOnSeekCompleteListener(getOnSeekCompleteListener());
		mediaPlayer.setSurface(surface);
		mediaPlayer.setDataSource(videoPath);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setScreenOnWhilePlaying(true);
		mediaPlayer.prepareAsync();
	}

	protected void handleError(int what, int extra) {
		FanxingLogger.debug(TAG, "onError --> what : " + what + " extra : " + extra);
		// Remembers where playback stopped so the retried player resumes there.
		saveCurrentPosition();
		// Example with the default 60000 ms: a first error at t=0 sets the deadline to 60000 and
		// retries, an error at 30000 still retries, and one at 61000 gives up and notifies
		// ErrorListeners.
		if (shouldRetry()) {
			retry();
		}
		else {
			clearRetryTime();
			// State -1 makes isInPlaybackState false until a new player is opened.
			currentState = -1;
			for (ErrorListener onErrorListener : errorListeners) {
				onErrorListener.onError(this, what, extra);
			}
		}
	}

	private void saveCurrentPosition() {
		// A zero position is not saved, so an error before any progress keeps the earlier pending
		// seek; the saved value is 100 ms past the reported position.
		if (mediaPlayer.getCurrentPosition() != 0) {
			seekWhenPrepared = mediaPlayer.getCurrentPosition() + 100;
			FanxingLogger.debug(TAG, "saveCurrentPositionWhenError --> mSeekWhenPrepared : " + seekWhenPrepared);
		}
	}

	private void clearRetryTime() {
		retryStartTime = 0;
	}

	/**
	 * Returns false without a path; otherwise the first call opens the window and returns true,
	 * and later calls return true only before the deadline.
	 */
	private boolean shouldRetry() {
		boolean result = true;
		if (videoPath == null) {
			result = false;
		}
		else if (retryStartTime == 0) {
			retryStartTime = new Date().getTime() + errorRetryTime;
		}
		else {
			result = new Date().getTime() < retryStartTime;
		}
		return result;
	}

	private void releaseMediaPlayer(boolean clearTargetState) {
		// Returns at once when no player exists, so repeated calls do nothing.
		if (mediaPlayer == null) {
			return;
		}
		try {
			// Audio focus is abandoned only when the caller also clears targetState.
			mediaPlayer.release();
			if (clearTargetState) {
				AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				audioManager.abandonAudioFocus(null);
			}
		}
		catch (Exception ex) {
			// 释放失败时忽略
		}
		finally {
			// The finally block resets these fields even if release throws, so the view does not
			// keep a released player.
			mediaPlayer = null;
			currentState = 0;
			if (clearTargetState) {
				targetState = 0;
			}
		}

	}

	private void updateVideoSize(MediaPlayer mediaPlayer) {
		videoWidth = mediaPlayer.getVideoWidth();
		videoHeight = mediaPlayer.getVideoHeight();
		// A layout pass is requested only when both sizes are known, matching the check in
		// onMeasure.
		if (videoWidth != 0 && videoHeight != 0) {
			requestLayout();
		}
	}

	public void setVideoPath(String path) {
		FanxingLogger.debug(TAG, "setVideoPath --> path : " + path);
		videoPath = path;
		// A new path starts from its beginning rather than from a seek left over from the old one.
		seekWhenPrepared = 0;
		// If no Surface exists yet this returns early, and onSurfaceTextureAvailable opens the
		// video later.
		initVideo();
		requestLayout();
		invalidate();
	}

	@Override
	public void start() {
		FanxingLogger.debug(TAG, "start --> set MediaPlayer start : " + isInPlaybackState());
		// Before preparation only targetState changes; PlayerPreparedListener calls start again
		// once the player is ready.
		if (isInPlaybackState()) {
			mediaPlayer.start();
			currentState = 3;
		}
		targetState = 3;

		// Start listeners are notified even when playback could not begin yet.
		for (StartListener onStartListener : startListeners) {
			onStartListener.onStart(this);
		}

	}

	@Override
	public void retry() {
		if (videoPath == null || surface == null) {
			return;
		}

		FanxingLogger.debug(TAG, "retry --> do retry...");

		try {
			currentState = 6;

			for (ErrorRetryListener onErrorRetryListener : errorRetryListeners) {
				onErrorRetryListener.onErrorRetry(this);
			}

			mediaPlayer.reset();
			mediaPlayer.setDataSource(videoPath);
			mediaPlayer.prepareAsync();
		}
		catch (Exception e) {
			FanxingLogger.error(TAG, "retry --> e : " + e);
			// Removing first keeps at most one rebuild pending; 500 ms later initVideo creates a
			// new player.
			removeCallbacks(retryRunnable);
			postDelayed(retryRunnable, 500);
		}

	}

	public void seekTo(int pos) {

		FanxingLogger.debug(TAG, "seekTo --> pos : " + pos + " set MediaPlayer seekTo : "
				+ (needResetSeekPosition && isInPlaybackState()));

		// Example: seekTo(5000) while the state is 1 stores 5000, and onPrepared later seeks the
		// player there and clears it.
		if (needResetSeekPosition && isInPlaybackState()) {
			mediaPlayer.seekTo(pos);
			seekWhenPrepared = 0;
		}
		else {
			seekWhenPrepared = pos;
		}
	}

	public int getCurrentState() {
		return currentState;
	}

	public int getTargetState() {
		return targetState;
	}

	public boolean isInPlaybackState() {
		// Of the states this class sets, only 2, 3 and 7 pass, since 0, 1, 6 and -1 are excluded.
		return (mediaPlayer != null && currentState != -1 && currentState != 0
				&& currentState != 1 && currentState != 6);
	}

	// 获取视频总时间
	public int getDuration() {
		// -1 stands for an unknown duration while the player is not prepared.
		if (isInPlaybackState()) {
			return mediaPlayer.getDuration();
		}

		return -1;
	}

	public int getBufferPercentage() {
		// 0 with no player; with one, the last percentage reported since it was opened.
		if (mediaPlayer != null) {
			return bufferPercentage;
		}
		return 0;
	}

	public int getCurrentPosition() {
		if (isInPlaybackState()) {
			return mediaPlayer.getCurrentPosition();
		}

		return 0;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	/**
	 * Length in milliseconds of the window shouldRetry allows; a new value takes effect at the
	 * next first error.
	 */
	public void setErrorRetryTime(long retryTime) {
		errorRetryTime = retryTime;
	}

	public void setNeedResetSeekPosition(boolean needResetSeekPosition) {
		this.needResetSeekPosition = needResetSeekPosition;
	}

	@Override
	public void removeVideoInitListener(IVideoView.VideoInitListener onVideoInitListener) {
		videoInitListeners.remove(onVideoInitListener);
	}

	@Override
	public void removeCompletionListener(IVideoView.CompletionListener onCompletionListener) {
		completionListeners.remove(onCompletionListener);
	}

	@Override
	public void removePreparedListener(IVideoView.PreparedListener onPreparedListener) {
		preparedListeners.remove(onPreparedListener);
	}

	@Override
	public void removeErrorListener(IVideoView.ErrorListener onErrorListener) {
		errorListeners.remove(onErrorListener);
	}

	@Override
	public void removeInfoListener(IVideoView.InfoListener onInfoListener) {
		infoListeners.remove(onInfoListener);
	}

	@Override
	public void removeBufferingUpdateListener(IVideoView.BufferingUpdateListener onBufferingUpdateListener) {
		bufferingUpdateListeners.remove(onBufferingUpdateListener);
	}

	@Override
	public void removeVideoSizeChangedListener(IVideoView.VideoSizeChangedListener onVideoSizeChangedListener) {
		videoSizeChangedListeners.remove(onVideoSizeChangedListener);
	}

	@Override
	public void removeErrorRetryListener(IVideoView.ErrorRetryListener onErrorRetryListener) {
		errorRetryListeners.remove(onErrorRetryListener);
	}

	@Override
	public void removeSeekCompleteListener(IVideoView.SeekCompleteListener onSeekCompleteListener) {
		seekCompleteListeners.remove(onSeekCompleteListener);
	}

	@Override
	public void addStartListener(IVideoView.StartListener onStartListener) {
		this.startListeners.add(onStartListener);
	}

	@Override
	public void removeStartListener(IVideoView.StartListener onStartListener) {
		this.startListeners.remove(onStartListener);
	}

	@Override
	public void removePauseListener(IVideoView.PauseListener onPauseListener) {
		this.pauseListeners.remove(onPauseListener);
	}

	/**
	 * These factories are protected so subclasses can supply their own player callbacks; openVideo
	 * calls each once per new player.
	 */
	protected MediaPlayer.OnVideoSizeChangedListener getOnVideoSizeChangedListener() {
		return new PlayerVideoSizeChangedListener();
	}

	protected MediaPlayer.OnPreparedListener getOnPreparedListener() {
		return new PlayerPreparedListener();
	}

	protected MediaPlayer.OnCompletionListener getOnCompletionListener() {
		return new PlayerCompletionListener();
	}

	protected MediaPlayer.OnInfoListener getOnInfoListener() {
		return new PlayerInfoListener();
	}

	protected MediaPlayer.OnErrorListener getOnErrorListener() {
		return new PlayerErrorListener();
	}

	protected MediaPlayer.OnBufferingUpdateListener getOnBufferingUpdateListener() {
		return new PlayerBufferingUpdateListener();
	}

	protected MediaPlayer.OnSeekCompleteListener getOnSeekCompleteListener() {
		return new PlayerSeekCompleteListener();
	}

	protected class PlayerVideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			FanxingLogger.debug(TAG, "onVideoSizeChanged --> width : " + width + " height : " + height);
			// Stores the size and requests layout before listeners hear of it, so they see the new
			// getVideoWidth and getVideoHeight.
			updateVideoSize(mp);
			for (com.zaltatro.fanxing.common.videoview2.interfaces.IVideoView.VideoSizeChangedListener onVideoSizeChangedListener : videoSizeChangedListeners) {
				onVideoSizeChangedListener.onVideoSizeChanged(BaseVideoView.this, width, height);
			}
		}
	}

	protected class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
		@Override
		public void onPrepared(MediaPlayer mp) {
			FanxingLogger.debug(TAG, "==== onPrepared ===");
			currentState = 2;

			// A successful prepare closes the retry window, so the next error gets a fresh
			// errorRetryTime.
			clearRetryTime();

			FanxingLogger.debug(TAG, "onPrepared --> mSeekWhenPrepared : " + seekWhenPrepared);
			if (seekWhenPrepared != 0) {
				// The seek runs before start so playback begins at the saved position.
				seekTo(seekWhenPrepared);
			}

			if (targetState == 3) {
				start();
			}

			for (com.zaltatro.fanxing.common.videoview2.interfaces.IVideoView.PreparedListener onPreparedListener : preparedListeners) {
				onPreparedListener.onPrepared(BaseVideoView.this);
			}
		}
	}

	protected class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mp) {
			FanxingLogger.debug(TAG, "==== onCompletion ===");
			// targetState 7 means a later prepare does not start playback until start is called
			// again.
			currentState = 7;
			targetState = 7;

			for (com.zaltatro.fanxing.common.videoview2.interfaces.IVideoView.CompletionListener onCompletionListener : completionListeners) {
				onCompletionListener.onCompletion(BaseVideoView.this);
			}
		}
	}

	protected class PlayerInfoListener implements MediaPlayer.OnInfoListener {
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			FanxingLogger.debug(TAG, "onInfo --> what : " + what + " extra : " + extra);
			for (com.zaltatro.fanxing.common.videoview2.interfaces.IVideoView.InfoListener onInfoListener : infoListeners) {
				onInfoListener.onInfo(BaseVideoView.this, what, extra);
			}
			// Returning true tells the player the info was handled.
			return true;
		}
	}

	protected class PlayerErrorListener implements MediaPlayer.OnErrorListener {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			handleError(what, extra);
			// Returning true keeps MediaPlayer from calling the completion callback after an
			// error.
			return true;
		}
	}

	protected class PlayerBufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			// Stored before notifying so getBufferPercentage matches the value listeners receive.
			bufferPercentage = percent;

			for (com.zaltatro.fanxing.common.videoview2.interfaces.IVideoView.BufferingUpdateListener onBufferingUpdateListener : bufferingUpdateListeners) {
				onBufferingUpdateListener.onBufferingUpdate(BaseVideoView.this, percent);
			}
		}
	}

	protected class PlayerSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

		@Override
		public void onSeekComplete(MediaPlayer mp) {
			FanxingLogger.debug(TAG, "=== onSeekComplete ===");
			for (com.zaltatro.fanxing.common.videoview2.interfaces.IVideoView.SeekCompleteListener onSeekCompleteListener : seekCompleteListeners) {
				onSeekCompleteListener.onSeekComplete(BaseVideoView.this);
			}
		}

	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		FanxingLogger.debug(TAG, "onSurfaceTextureAvailable --> width : " + width + " height : " + height);
		// From API 19 the SurfaceTexture is kept across detach, as onSurfaceTextureDestroyed
		// returns false, so the player keeps drawing into the same Surface.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			FanxingLogger.debug(TAG, "onSurfaceTextureAvailable --> Build.VERSION.SDK_INT >= 19");

			if (this.surface == null) {
				this.surfaceTexture = surface;
				this.surface = new Surface(surface);
			}
			else {
				// Re-attached: put back the texture kept in onSurfaceTextureDestroyed, which the
				// player still draws to, in place of the new one.
				setSurfaceTexture(this.surfaceTexture);
			}

			// A player that survived the detach keeps playing into the kept texture and is not
			// reopened.
			if (mediaPlayer == null) {
				initVideo();
			}
		}
		else {
			FanxingLogger.debug(TAG, "onSurfaceTextureAvailable --> Build.VERSION.SDK_INT < 19");
			// Below API 19 the old texture was released, so a new Surface is made and handed to
			// any existing player.
			this.surface = new Surface(surface);
			if (mediaPlayer == null) {
				initVideo();
			}
			else {
				mediaPlayer.setSurface(this.surface);
			}
		}

	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		FanxingLogger.debug(TAG, "onSurfaceTextureSizeChanged --> width : " + width + " height : " + height);
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		FanxingLogger.debug(TAG, "=== onSurfaceTextureDestroyed ===");
		surfaceDestroyed = true;

		// Returning true lets TextureView release the texture; below API 19 the player then gets a
		// new Surface on the next attach.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return true;
		}

		// Returning false keeps the texture alive for reattach in onSurfaceTextureAvailable;
		// releasing it is then left to this view.
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}
}
