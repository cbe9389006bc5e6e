/*
 * Collects every IVideoPlayer callback into one interface, so a view can register a single object
 * for all events. The methods and their arguments match the separate listener interfaces one for
 * one.
 */
package com.zaltatro.svplayer.api;

import com.zaltatro.svplayer.IVideoPlayer;

/**
 * Everything a player view reports of its player, in one listener.
 */
public interface IMediaPlayerListener {
    void onPrepared(IVideoPlayer player);

    void onInfo(IVideoPlayer player, int what, int extra);

    void onFirstFrameRender(IVideoPlayer player);

    void onFirstFrameDemux(IVideoPlayer player);

    void onBufferingStart(IVideoPlayer player, int bufferType, int bufferReason);

    void onBufferingEnd(IVideoPlayer player, int bufferType);

    void onBufferingUpdate(IVideoPlayer player, int percent);

    void onCompletion(IVideoPlayer player);

    void onSeekComplete(IVideoPlayer player);

    boolean onError(IVideoPlayer player, int what, int extra);

    void onStopped(IVideoPlayer player);
}
