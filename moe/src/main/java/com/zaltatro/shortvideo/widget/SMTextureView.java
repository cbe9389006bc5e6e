/*
 * Plays one short-video source in the SV player view and reports its events. setDataSource(String)
 * builds a video-only DataSource driven by an external clock, and takes hardware decoding from the
 * router unless the last error forced software. Two inner listeners are registered on construction
 * and on attach and cleared on detach; they track the prepared flag, reload the source after some
 * errors and forward events to an optional PlaybackListener. The start, pause and stop overrides
 * keep a running total of play time, which each new source resets.
 */
package com.zaltatro.shortvideo.widget;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.svplayer.DataSource;
import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.api.IMediaPlayerListener;
import com.zaltatro.svplayer.api.IPlayerView;
import com.zaltatro.svplayer.api.MediaDownload;
import com.zaltatro.svplayer.api.SVPlayerView;
import com.zaltatro.video.route.ModuleRouter;

public class SMTextureView extends SVPlayerView  {
	private PlaybackListener playController;
	
	private String sourcePath; // 视频源路径
	/**
	 * One-shot flag set by error code 20; the next setDataSource(String) builds a
	 * software-decoding source and clears it, so later loads go back to the router's choice.
	 */
	private boolean hardwareDisabled = false;
	/**
	 * Counts reloads of the current path after errors 1, 4 or 10; setDataSource(String) zeroes it
	 * only when the path differs, so reloads of the same path keep adding up.
	 */
	private int retryCount = 0;
	/**
	 * Elapsed-realtime stamp of the running segment, 0 while not playing; playedTimeMs holds the
	 * sum of finished segments.
	 */
	private long startTimeMs;
	private long playedTimeMs;
	private boolean canLoadNext = true;

	private boolean prepared = false;

	public SMTextureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init2(context);
	}

	public SMTextureView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init2(Context context) {
		hardwareDisabled = false;
		retryCount = 0;
		setPlayerListener(playerListener);
		setSurfaceUpdateListener(surfaceListener);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setPlayerListener(playerListener);
		setSurfaceUpdateListener(surfaceListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		setPlayerListener(null);
		setSurfaceUpdateListener(null);
		canLoadNext = true;
	}

	public void release() {
		stopPlay();
		setSMPlayController(null);
	}

	public boolean isCanLoadNext() {
		return canLoadNext;
	}

	public void setCanLoadNext(boolean canLoadNext) {
		this.canLoadNext = canLoadNext;
	}
	
	public boolean isPrepared() {
		return prepared;
	}

	public void setDataSource(String path) {
		if (!TextUtils.equals(path, sourcePath)) {
			retryCount = 0;
		}
		this.sourcePath = path;
		DataSource data = new DataSource();
		data.setPath(path);
		if (hardwareDisabled) {
			data.setUseHardware(false);
			hardwareDisabled = false;
		} else {
			data.setUseHardware(ModuleRouter.getInstance().hardwareDecodeHelper.isSupported());
		}
		data.setPlayVideoOnly(true);
		data.setUserExternalClock(true);
		setDataSource(getContext(), data);
	}
	
	/**
	 * Every load, error reloads included, passes through here, so the timers and prepared are
	 * reset before onPrepared can set prepared again.
	 */
	@Override
	public synchronized void setDataSource(Context context, DataSource dataSource) {
		super.setDataSource(context, dataSource);
		resetPlayTimes();
		prepared = false;
	}

	private void resetPlayTimes() {
		startTimeMs = 0;
		playedTimeMs = 0;
	}

	/**
	 * Folds the open segment into playedTimeMs and zeroes the stamp, so a second call adds
	 * nothing.
	 */
	private void accumulatePlayTime() {
		if (startTimeMs > 0) {
			playedTimeMs += SystemClock.elapsedRealtime() - startTimeMs;
			startTimeMs = 0;
		}
	}
	
	/**
	 * 可选地开始播放，并把外部时钟设到pts（超过时长时取时长前200ms）
	 */
	public void seekTo2(long pts, boolean startImmediately) {
		if (LogUtils.enableStackLog) {
			LogUtils.debug("status: " + getPlayState() + ",needStart="
					+ startImmediately + ",prepared=" + prepared);
		}
		if (startImmediately && isPrepared()) {
			startPlay();
		}

		// Clamping needs the duration, so it runs only once prepared: with a 10000 ms duration a
		// pts of 12000 becomes 9800. A negative pts leaves the clock unchanged, including the
		// result when the duration is under 200 ms.
		if (pts > getPlayDurationMs() && isPrepared()) {
			pts = getPlayDurationMs() - 200;
		}

		if (pts >= 0) {
			setClockPts(pts);
		}
	}
	
	@Override
	public synchronized void startPlay() {
		super.startPlay();
		// Closing any open segment first keeps a repeated startPlay from dropping the time since
		// the previous start.
		accumulatePlayTime();
		startTimeMs = SystemClock.elapsedRealtime();
	}

	@Override
	public synchronized void pausePlay() {
		super.pausePlay();
		accumulatePlayTime();
	}

	@Override
	public synchronized void stopPlay() {
		super.stopPlay();
		accumulatePlayTime();
		prepared = false;
	}

	/**
	 * While playing, the open segment is added to the total; 4000 ms stored plus 1500 ms since the
	 * last start gives 5500.
	 */
	public long getPlayTimeMs() {
		if (startTimeMs > 0) {
			return playedTimeMs + SystemClock.elapsedRealtime() - startTimeMs;
		}
		return playedTimeMs;
	}

	/**
	 * Only what values 2 and 3 are used, and they reach the controller as stalled true and false;
	 * every other value is ignored.
	 */
	private void onPlayerInfo(int what, int extra) {
		if (what == 2) {
			if (playController != null) {
				playController.onPlayStateChanged(this, true);
			}
		} else if (what == 3) {
			if (playController != null) {
				playController.onPlayStateChanged(this, false);
			}
		}
	}

	public void setSMPlayController(PlaybackListener playController) {
		this.playController = playController;
	}

	public static interface PlaybackListener {
		void onFirstFrame(SMTextureView player);

		void onPlayStateChanged(SMTextureView play, boolean stalled);
		
		void onCompletion(SMTextureView player);

		void onSeekComplete(SMTextureView player);

		void onPrepared(SMTextureView player);

		void onSurfaceUpdate(SMTextureView player);
	}

	/**
	 * False when detached or when the parent has no children; otherwise true only if this view
	 * sits at the parent's highest index.
	 */
	public boolean isLastChild() {
		boolean isLast = false;
		ViewGroup vg = (ViewGroup) this.getParent();
		if (vg != null) {
			int childCount = vg.getChildCount();
			if (childCount > 0) { // 表示有内容
				isLast = vg.indexOfChild(this) == childCount - 1;
			}
		}
		return isLast;
	}
	
	private IPlayerView.ISurfaceUpdateListener surfaceListener = new IPlayerView.ISurfaceUpdateListener() {
		@Override
		public void onSurfaceUpdate() {
			if (playController != null) {
				playController.onSurfaceUpdate(SMTextureView.this);
			}
		}

		@Override
		public void onSurfaceDestory() {
		}

		@Override
		public void onSurfaceAvailable() {
		}
	};

	private DefaultPlayerListener playerListener = new DefaultPlayerListener() {
		@Override
		public void onInfo(IVideoPlayer player, int what, int extra) {
			super.onInfo(player, what, extra);
			onPlayerInfo(what, extra);
		}

		@Override
		public void onFirstFrameRender(IVideoPlayer player) {
			super.onFirstFrameRender(player);
			if (playController != null) {
				playController.onFirstFrame(SMTextureView.this);
			}
		}

		@Override
		public void onCompletion(IVideoPlayer player) {
			super.onCompletion(player);
			if (playController != null) {
				playController.onCompletion(SMTextureView.this);
			}
		}

		@Override
		public void onSeekComplete(IVideoPlayer player) {
			super.onSeekComplete(player);
			if (playController != null) {
				playController.onSeekComplete(SMTextureView.this);
			}
		}

		@Override
		public boolean onError(IVideoPlayer player, int what, int extra) {
			if (playController != null) {
				playController.onPlayStateChanged(SMTextureView.this, true);
			}
			
			switch (what) {
			case 1:
			case 4:
			case 10:
				// 重新加载同一数据源，最多重试三次
				if (retryCount <= 2) {
					retryCount++;
					setDataSource(sourcePath);
					return true;
				} else {
					return false;
				}
			case 20:
				// 改用软解重新加载
				hardwareDisabled = true;
				setDataSource(sourcePath);
				return true;
			default:
				return false;
			}
		}
		
		@Override
		public void onPrepared(IVideoPlayer player) {
			super.onPrepared(player);
			// seekTo2 checks this flag before starting playback or clamping pts.
			prepared = true;
			if (playController != null) {
				playController.onPrepared(SMTextureView.this);
			}
		}
	};
	
	/**
	 * No-op base for IMediaPlayerListener, so the field above overrides only the callbacks it
	 * uses; its onError returns false.
	 */
	private static class DefaultPlayerListener implements
			IMediaPlayerListener {

		@Override
		public void onInfo(IVideoPlayer player, int what, int extra) {
		}

		@Override
		public void onBufferingStart(IVideoPlayer player, int mediaType,
				int bufType) {
		}

		@Override
		public void onBufferingEnd(IVideoPlayer player, int mediaType) {
		}

		@Override
		public void onBufferingUpdate(IVideoPlayer player, int mediaType) {
		}

		@Override
		public void onCompletion(IVideoPlayer player) {
		}

		@Override
		public boolean onError(IVideoPlayer player, int what, int extra) {
			return false;
		}

		@Override
		public void onPrepared(IVideoPlayer player) {
		}

		@Override
		public void onFirstFrameDemux(IVideoPlayer player) {
		}

		@Override
		public void onFirstFrameRender(IVideoPlayer player) {
		}

		@Override
		public void onSeekComplete(IVideoPlayer player) {
		}

		@Override
		public void onStopped(IVideoPlayer player) {
		}
		
	}
	
	public boolean isCached() {
		return MediaDownload.getProxy().isCached(sourcePath);
	}
}
