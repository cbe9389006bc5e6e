package com.zaltatro.fanxing.common.videoview2.interfaces;

/** A controller view hears every event of the video view it controls. */
public interface VideoControllerListener extends IVideoView.VideoInitListener, IVideoView.CompletionListener,
        IVideoView.PreparedListener, IVideoView.ErrorListener, IVideoView.InfoListener,
        IVideoView.BufferingUpdateListener, IVideoView.VideoSizeChangedListener, IVideoView.ErrorRetryListener,
        IVideoView.SeekCompleteListener, IVideoView.StartListener, IVideoView.PauseListener {
}
