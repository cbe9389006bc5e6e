package com.zaltatro.fanxing.common.videoview2.interfaces;

/**
 * A video view that plays one path: controllers start and retry it, read its size, and take their
 * listeners off it when they leave the window.
 */
public interface IVideoView {

    void start();

    /** Prepares the current path again after an error. */
    void retry();

    int getVideoWidth();

    int getVideoHeight();

    void removeVideoInitListener(VideoInitListener listener);

    void removeCompletionListener(CompletionListener listener);

    void removePreparedListener(PreparedListener listener);

    void removeErrorListener(ErrorListener listener);

    void removeInfoListener(InfoListener listener);

    void removeBufferingUpdateListener(BufferingUpdateListener listener);

    void removeVideoSizeChangedListener(VideoSizeChangedListener listener);

    void removeErrorRetryListener(ErrorRetryListener listener);

    void removeSeekCompleteListener(SeekCompleteListener listener);

    void addStartListener(StartListener listener);

    void removeStartListener(StartListener listener);

    void removePauseListener(PauseListener listener);

    /** Told once a player is opened for the path. */
    interface VideoInitListener {
        void onVideoInit(IVideoView videoView);
    }

    interface CompletionListener {
        void onCompletion(IVideoView videoView);
    }

    interface PreparedListener {
        void onPrepared(IVideoView videoView);
    }

    /** Told when the retries have run out; true when the error was handled. */
    interface ErrorListener {
        boolean onError(IVideoView videoView, int what, int extra);
    }

    interface InfoListener {
        boolean onInfo(IVideoView videoView, int what, int extra);
    }

    interface BufferingUpdateListener {
        void onBufferingUpdate(IVideoView videoView, int percent);
    }

    interface VideoSizeChangedListener {
        void onVideoSizeChanged(IVideoView videoView, int width, int height);
    }

    /** Told each time playback is prepared again after an error. */
    interface ErrorRetryListener {
        void onErrorRetry(IVideoView videoView);
    }

    interface SeekCompleteListener {
        void onSeekComplete(IVideoView videoView);
    }

    interface StartListener {
        void onStart(IVideoView videoView);
    }

    /** Kept in the views' pause lists; nothing pauses the views yet, so it has no call. */
    interface PauseListener {
    }
}
