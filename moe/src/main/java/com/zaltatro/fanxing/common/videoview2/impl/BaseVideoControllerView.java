/*
 * Base frame layout for controller overlays that implements every video callback as a no-op, so
 * subclasses override only the events they need. On detach it unregisters itself from each
 * listener list of its video view, so that view stops calling into an overlay that has left the
 * window.
 */
package com.zaltatro.fanxing.common.videoview2.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zaltatro.fanxing.common.videoview2.interfaces.IVideoView;
import com.zaltatro.fanxing.common.videoview2.interfaces.VideoControllerListener;

public class BaseVideoControllerView extends FrameLayout implements VideoControllerListener {
	/**
	 * Null until assigned; onDetachedFromWindow skips unregistering while it is null.
	 */
	protected IVideoView videoView;
	
	protected Context context;
	
	public BaseVideoControllerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	public BaseVideoControllerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (videoView != null) {
			// Each cast succeeds only if this class implements that listener type; removing a
			// listener that was never added leaves the list unchanged.
			videoView.removeVideoInitListener((IVideoView.VideoInitListener)this);
			videoView.removeBufferingUpdateListener((IVideoView.BufferingUpdateListener)this);
			videoView.removeCompletionListener((IVideoView.CompletionListener)this);
			videoView.removeErrorListener((IVideoView.ErrorListener)this);
			videoView.removeErrorRetryListener((IVideoView.ErrorRetryListener)this);
			videoView.removeInfoListener((IVideoView.InfoListener)this);
			videoView.removePreparedListener((IVideoView.PreparedListener)this);
			videoView.removeSeekCompleteListener((IVideoView.SeekCompleteListener)this);
			videoView.removeVideoSizeChangedListener((IVideoView.VideoSizeChangedListener)this);
			videoView.removeStartListener((IVideoView.StartListener)this);
			videoView.removePauseListener((IVideoView.PauseListener)this);
		}
	}

	@Override
	public void onVideoInit(IVideoView iMediaPlayer) {
	}

	@Override
	public void onBufferingUpdate(IVideoView iMediaPlayer, int percent) {
	}

	@Override
	public void onCompletion(IVideoView iMediaPlayer) {
	}

	/**
	 * Returns false, meaning not handled; BaseGLVideoView discards the returned value, as it does
	 * for onInfo.
	 */
	@Override
	public boolean onError(IVideoView iMediaPlayer, int what, int extra) {
		
		return false;
	}

	@Override
	public boolean onInfo(IVideoView iMediaPlayer, int what, int extra) {
		
		return false;
	}

	@Override
	public void onPrepared(IVideoView iMediaPlayer) {
		
	}

	@Override
	public void onSeekComplete(IVideoView iMediaPlayer) {
	}

	@Override
	public void onVideoSizeChanged(IVideoView iMediaPlayer, int width,
			int height) {
	}

	@Override
	public void onErrorRetry(IVideoView iMediaPlayer) {
	}


	@Override
	public void onStart(IVideoView iMediaPlayer) {
	}

}
