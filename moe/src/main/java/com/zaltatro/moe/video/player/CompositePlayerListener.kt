/*
 * Fans each media player callback out to every registered listener, in the order they were added,
 * so several listeners can watch one player. Listeners join through addListener. onError is the
 * only callback that returns a result, and interceptError decides whether a handled error stops
 * the dispatch. An exception thrown by one listener propagates and skips the listeners after it.
 */
package com.zaltatro.moe.video.player

import com.zaltatro.svplayer.IVideoPlayer
import com.zaltatro.svplayer.api.IMediaPlayerListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * interceptError defaults to true. When it is false, every listener sees each error and onError
 * always returns false, even if a listener handled it.
 */
class CompositePlayerListener(private val interceptError:Boolean=true): IMediaPlayerListener {

    // Each dispatch walks the list as it stood when the dispatch began.
    private val listeners = CopyOnWriteArrayList<IMediaPlayerListener>()
    fun addListener(listener: IMediaPlayerListener) {
        // Duplicates are not rejected, so a listener added twice is called twice. Callers can
        // check hasListener first.
        listeners.add(listener)
    }

    /**
     * Membership is decided by equals.
     */
    fun hasListener(listener: IMediaPlayerListener): Boolean {
        return listeners.contains(listener)
    }

    override fun onInfo(iVideoPlayer: IVideoPlayer, what: Int, extra: Int) {
        for (listener in listeners) {
            listener.onInfo(iVideoPlayer, what, extra)
        }
    }

    override fun onBufferingStart(iVideoPlayer: IVideoPlayer, mediaType: Int, subTag: Int) {
        for (listener in listeners) {
            listener.onBufferingStart(iVideoPlayer, mediaType, subTag)
        }
    }

    override fun onBufferingEnd(iVideoPlayer: IVideoPlayer, subTag: Int) {
        for (listener in listeners) {
            listener.onBufferingEnd(iVideoPlayer, subTag)
        }
    }

    override fun onBufferingUpdate(iVideoPlayer: IVideoPlayer, percent: Int) {
        for (listener in listeners) {
            listener.onBufferingUpdate(iVideoPlayer, percent)
        }
    }

    override fun onCompletion(iVideoPlayer: IVideoPlayer) {
        for (listener in listeners) {
            listener.onCompletion(iVideoPlayer)
        }
    }

    // With interceptError set, the first listener that handles the error ends the dispatch
    override fun onError(iVideoPlayer: IVideoPlayer, what: Int, extra: Int):Boolean {
        for (listener in listeners) {
            // Example: listeners A returns false, B returns true, then C. With interceptError
            // true, C is never called and the result is true. With it false, C is called and the
            // result is false.
            if(listener.onError(iVideoPlayer, what, extra) && interceptError)
                return true
        }
        return false
    }

    override fun onPrepared(iVideoPlayer: IVideoPlayer) {
        for (listener in listeners) {
            listener.onPrepared(iVideoPlayer)
        }
    }

    override fun onFirstFrameRender(iVideoPlayer: IVideoPlayer) {
        for (listener in listeners) {
            listener.onFirstFrameRender(iVideoPlayer)
        }
    }

    override fun onSeekComplete(iVideoPlayer: IVideoPlayer) {
        for (listener in listeners) {
            listener.onSeekComplete(iVideoPlayer)
        }
    }

    override fun onStopped(iVideoPlayer: IVideoPlayer) {
        for (listener in listeners) {
            listener.onStopped(iVideoPlayer)
        }
    }

    override fun onFirstFrameDemux(iVideoPlayer: IVideoPlayer) {
        for (listener in listeners) {
            listener.onFirstFrameDemux(iVideoPlayer)
        }
    }
}
