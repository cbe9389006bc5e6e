/*
 * Wraps the player view so every player event goes through one composite listener holding a
 * logging listener, an internal retry listener and any listeners callers add. The composite is
 * installed on attach and removed on detach. Certain error codes make the internal listener feed
 * the stored data source back into setDataSource. Some are retried up to three times, and one
 * switches to software decoding for this source and later ones. The retry counter resets when a
 * source is prepared or playback completes.
 */
package com.zaltatro.moe.video.widget

import android.content.Context
import android.util.AttributeSet
import com.zaltatro.moe.video.player.CompositePlayerListener
import com.zaltatro.moe.video.player.LoggingPlayerListener
import com.zaltatro.moe.video.player.PlayerListener
import com.zaltatro.svplayer.DataSource
import com.zaltatro.svplayer.IVideoPlayer
import com.zaltatro.svplayer.api.IMediaPlayerListener
import com.zaltatro.svplayer.api.SVPlayerView

/**
 * 本app需要的一些播放器特性（循环播放、出错重试、软解码回退）
 */
class MoePlayerView : SVPlayerView {
    /** 是否循环播放 */
    private var looping = false

    /** 管理播放器事件监听器 */
    private var listenerManager = CompositePlayerListener()
    /** 强制软解码 */
    private var forceSoftwareDecode = false
    /** 重试次数 */
    private var retryCount = 0
    private var dataSource: DataSource? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        listenerManager.addListener(LoggingPlayerListener())
        listenerManager.addListener(PlayerEventListener())
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        listenerManager.addListener(LoggingPlayerListener())
        listenerManager.addListener(PlayerEventListener())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Installs the composite on the parent directly, because the override below only adds to
        // it.
        super.setPlayerListener(listenerManager)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        super.setPlayerListener(null)
    }

    override fun setPlayerListener(listener: IMediaPlayerListener?) {
        // Callers' listeners join the composite instead of replacing it; null and duplicates are
        // ignored.
        if (listener != null && !listenerManager.hasListener(listener)) {
            listenerManager.addListener(listener)
        }
    }

    override fun setDataSource(applicationContext: Context?, dataSource: DataSource?) {
        //使用软解码
        if (dataSource != null && forceSoftwareDecode) {
            // Applied before the source is passed to the parent, so the retry after the
            // software-decode switch uses it.
            dataSource.setUseHardware(false)
        }
        // Kept so that error handling can resubmit the same source.
        this.dataSource = dataSource
        super.setDataSource(applicationContext, dataSource)
    }

    fun isStatePlaying(): Boolean {
        return playState == 5
    }

    fun isLooping(): Boolean {
        return looping
    }

    inner class PlayerEventListener : PlayerListener {

        override fun onError(iVideoPlayer: IVideoPlayer, what: Int, extra: Int): Boolean {
            return when (what) {
                // 重新设置数据源重试，最多重试 3 次
                1, 4, 10 -> {
                    // A retryCount of 0, 1 or 2 retries, so a fourth such error in a row returns
                    // false.
                    if (retryCount <= 2) {
                        retryCount++
                        this@MoePlayerView.setDataSource(context.applicationContext, dataSource)
                        true
                    } else {
                        false
                    }
                }
                // 改用软解码重新播放
                20 -> {
                    // Stays set, so this source and every later one given to setDataSource plays
                    // without hardware decoding.
                    forceSoftwareDecode = true
                    this@MoePlayerView.setDataSource(context.applicationContext, dataSource)
                    true
                }
                else -> false
            }
        }

        override fun onPrepared(iVideoPlayer: IVideoPlayer) {
            retryCount = 0
        }

        override fun onCompletion(iVideoPlayer: IVideoPlayer) {
            retryCount = 0
            if (looping) {
                // Seeks back to the start only when looping is on.
                this@MoePlayerView.seekTo(0)
            }
        }
    }
}
