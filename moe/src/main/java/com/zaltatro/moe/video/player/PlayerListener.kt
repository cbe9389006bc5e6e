package com.zaltatro.moe.video.player

import com.zaltatro.svplayer.IVideoPlayer
import com.zaltatro.svplayer.api.IMediaPlayerListener

// Player listener with empty default callbacks, so implementers override only what they need
interface PlayerListener : IMediaPlayerListener {

    /**
     * onError gets no empty body here, unlike the other callbacks.
     */
    override fun onInfo(iVideoPlayer: IVideoPlayer, what: Int, extra: Int) {
    }

    override fun onBufferingStart(iVideoPlayer: IVideoPlayer, mediaType: Int, bufType: Int) {
    }

    override fun onBufferingEnd(iVideoPlayer: IVideoPlayer, mediaType: Int) {
    }

    override fun onBufferingUpdate(iVideoPlayer: IVideoPlayer, mediaType: Int) {
    }

    override fun onCompletion(iVideoPlayer: IVideoPlayer) {
    }

    override fun onPrepared(iVideoPlayer: IVideoPlayer) {
    }

    override fun onFirstFrameRender(iVideoPlayer: IVideoPlayer) {
    }

    override fun onSeekComplete(iVideoPlayer: IVideoPlayer) {
    }

    override fun onStopped(iVideoPlayer: IVideoPlayer) {
    }

    override fun onFirstFrameDemux(iVideoPlayer: IVideoPlayer) {
    }
}
