/*
 * Writes each player callback and its integer arguments to logcat at debug level under the tag
 * "Player", and does nothing else. Its player parameters are nullable, and none is ever read, so a
 * null player is harmless.
 */
package com.zaltatro.moe.video.player

import android.util.Log

import com.zaltatro.svplayer.IVideoPlayer
import com.zaltatro.svplayer.api.IMediaPlayerListener

class LoggingPlayerListener : IMediaPlayerListener {

    override fun onInfo(iVideoPlayer: IVideoPlayer?, what: Int, extra: Int) {
        log("On player info what $what, extra $extra")
    }

    override fun onBufferingStart(iVideoPlayer: IVideoPlayer?, mediaType: Int, subTag: Int) {
        log("onBufferingStart mediaType $mediaType, bufType $subTag")
    }

    override fun onBufferingEnd(iVideoPlayer: IVideoPlayer?, subTag: Int) {
        log("onBufferingEnd mediaType $subTag")
    }

    override fun onBufferingUpdate(iVideoPlayer: IVideoPlayer?, percent: Int) {
        log("onBufferingUpdate mediaType $percent")
    }

    override fun onCompletion(iVideoPlayer: IVideoPlayer?) {
        log("onCompletion")
    }

    /**
     * Returning false never claims the error, so inside a CompositePlayerListener this listener
     * never ends an error dispatch.
     */
    override fun onError(iVideoPlayer: IVideoPlayer?, what: Int, extra: Int): Boolean {
        log("onError $what, extra $extra")
        return false
    }

    override fun onPrepared(iVideoPlayer: IVideoPlayer?) {
        log("onPrepared")
    }

    override fun onFirstFrameRender(iVideoPlayer: IVideoPlayer?) {
        log("onFirstFrameRender")
    }

    override fun onSeekComplete(iVideoPlayer: IVideoPlayer?) {
        log("onSeekComplete")
    }

    override fun onStopped(iVideoPlayer: IVideoPlayer?) {
        log("onStopped")
    }

    override fun onFirstFrameDemux(iVideoPlayer: IVideoPlayer?) {
        log("onFirstFrameDemux")
    }

    /**
     * All messages share a single tag, so one logcat filter shows every player event.
     */
    private fun log(msg: String) {
        Log.d("Player", msg)
    }
}
