/*
 * Pauses a MusicPlayView whenever RecordPlayManager2 reports its player paused, holding the view
 * only through a weak reference, and removes that listener from the manager when the observed
 * lifecycle reaches ON_DESTROY.
 */
package com.zaltatro.moe.activity.choiceimage.util

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import com.zaltatro.framework.media.SingMediaPlayer
import com.zaltatro.moe.activity.choiceimage.widget.MusicPlayView
import com.zaltatro.moe.community.audio.RecordPlayManager2
import java.lang.ref.WeakReference

/**
 * 所有声音播放器声音互斥
 */
class AudioMutexHelper : LifecycleObserver {

    /**
     * Weak so the helper does not keep the view alive; once the view is collected, get() returns
     * null and the pause is skipped.
     */
    private lateinit var playView: WeakReference<MusicPlayView>
    private var playListener = MediaPauseListener(this)

    /**
     * Reacts only to the pause event; the error and info hooks return false.
     */
    internal class MediaPauseListener(private val helper: AudioMutexHelper) : RecordPlayManager2.KeepAliveCallBack {
        override fun onPlayerPaused() {
            helper.playView.get()?.onPause()
        }

        override fun onPlayerCompleted(singMediaPlayer: SingMediaPlayer?, mp3Path: String?) {
        }

        override fun onPlayerStopped() {
        }

        override fun onPlayerError(singMediaPlayer: SingMediaPlayer?, errGuid: String?, what: Int, extra: Int) = false

        override fun onPlayerInfo(singMediaPlayer: SingMediaPlayer?, infoGuid: String?, what: Int, extra: Int) = false

        override fun onStartPlay(guid: String?) {
        }

        override fun onPlayerPrepared(singMediaPlayer: SingMediaPlayer?, mp3Path: String?) {
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        RecordPlayManager2.getInstance().removeCallBack(playListener)
    }

}
