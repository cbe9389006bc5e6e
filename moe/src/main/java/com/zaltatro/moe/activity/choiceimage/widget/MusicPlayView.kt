/*
 * Binding a song asks RecordPlayManager to load it, and the load callbacks set a small state that
 * later decides what a tap or a lifecycle event does. Only onReady shows the view, starts the
 * spinning icon, registers MusicPlayListener and shows the song name. togglePlay, onResume and
 * onPause drive the shared player and the animator together, while paused remembers a pause made
 * by tap so that returning to the screen does not undo it. Playback events for other songs are
 * ignored by comparing mp3 paths.
 */
package com.zaltatro.moe.activity.choiceimage.widget

import android.view.View
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import com.zaltatro.fanxing.core.widget.MarqueeTextView
import com.zaltatro.framework.component.utils.ToastUtils
import com.zaltatro.framework.media.SingMediaPlayer
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.activity.choiceimage.entity.Mp3Source
import com.zaltatro.moe.activity.choiceimage.entity.MusicInfoEntity
import com.zaltatro.moe.common.ext.makeGone
import com.zaltatro.moe.common.ext.makeInvisible
import com.zaltatro.moe.common.ext.makeVisible
import com.zaltatro.moe.common.ext.showToast
import com.zaltatro.moe.community.audio.RecordPlayManager
import com.pixiv.dfghsa.R

/**
 * Plays one MusicInfoEntity through the shared RecordPlayManager and spins the icon while it plays.
 * It follows the lifecycle it observes.
 */
class MusicPlayView : LinearLayout, LifecycleObserver {
    /**
     * Created on the first startRotation and reused, so a paused rotation can resume from its
     * angle.
     */
    private var rotateAnimator: ObjectAnimator? = null
    private val listener = MusicPlayListener()
    var musicInfoEntity: MusicInfoEntity? = null
    var musicNameTv: MarqueeTextView? = null
    var musicPlayIcon: ImageView? = null

    /**
     * Set only by togglePlay; true keeps onResume from resuming playback.
     */
    private var paused = false
    /**
     * On a failed or network-errored load the view is shown when true and hidden when false.
     */
    private var isSelf = true
    /**
     * When true, the failure message is not toasted.
     */
    private var isPost = false

    /**
     * IDLE covers loaded or still loading; UNREACHABLE follows onFailed and a tap only toasts;
     * PREPARING follows a network error and a tap retries the load.
     */
    private val STATE_IDLE = 1
    private val STATE_UNREACHABLE = 2
    private val STATE_PREPARING = 3
    private var state = STATE_IDLE

    /**
     * Tracks whether the animator runs, so repeated start or pause calls do nothing.
     */
    private var animating = false

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Starts invisible; only a load callback makes it visible. The !! fails at once if the layout
     * lacks either child view.
     */
    fun initView() {
        makeInvisible()
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        background = resources.getDrawable(R.drawable.b_shape_image_music_dialog_float_layout_bg)

        val view = LayoutInflater.from(context).inflate(R.layout.music_paly_view, this, true)

        musicNameTv = view.findViewById<MarqueeTextView>(R.id.music_select_float_name_tv)!!
        musicPlayIcon = view.findViewById<ImageView>(R.id.moe_music_play_icon_ratio)!!
    }

    /**
     * The flags are stored after play starts the load, so they apply to load callbacks delivered
     * after this method returns.
     */
    fun bind(musicInfoEntity: MusicInfoEntity, self: Boolean, post: Boolean) {
        play(musicInfoEntity)
        isSelf = self
        isPost = post

    }

    fun play(musicInfoEntity: MusicInfoEntity) {
        this.musicInfoEntity = musicInfoEntity

        requestAndPlay()
    }

    private fun requestAndPlay() {
        RecordPlayManager.getInstance().play(musicInfoEntity, object : RecordPlayManager.LoadCallback {
            override fun onNetworkError() {
                // Treated as retryable: the next togglePlay calls requestAndPlay again.
                state = STATE_PREPARING

                if (isSelf)
                    makeVisible()
                else
                    makeInvisible()
            }

            override fun onFailed(message: String) {
                state = STATE_UNREACHABLE

                if (!isPost)
                    ToastUtils.show(MyApplication.getContext(), message)

                if (isSelf)
                    makeVisible()
                else
                    makeInvisible()
            }

            override fun onReady() {
                // Skipped if onDestroy cleared the entity while the load was running.
                musicInfoEntity?.also {
                    state = STATE_IDLE

                    makeVisible()
                    startRotation()
                    // Registered after each successful load; the listener filters events by mp3
                    // path.
                    RecordPlayManager.getInstance().addCallback(listener, listener)
                    val name = musicInfoEntity?.songname ?: ""
                    setSongName(name)
                }

            }
        })
    }


    /**
     * Example: loaded and playing, a tap hides the name, pauses the player and the icon, and sets
     * paused to true; the next tap shows the name, resumes both and sets it back to false.
     */
    fun togglePlay() {

        if (state == STATE_UNREACHABLE)
            "该歌曲已下架，请重新选择一首吧".showToast()
        else if (state == STATE_PREPARING) {
            requestAndPlay()
        } else {
            paused = if (RecordPlayManager.getInstance().isPlaying) {
                musicNameTv?.makeGone()
                RecordPlayManager.getInstance().pause()
                pauseRotation()
                true
            } else {
                musicNameTv?.makeVisible()
                RecordPlayManager.getInstance().resume()
                startRotation()
                false
            }
        }


    }

    fun setSongName(name: String) {
        musicNameTv?.makeVisible()
        musicNameTv?.text = name
    }

    /**
     *  onResume 继续播放
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        musicInfoEntity?.also {
            // A song paused by tap, or one that never loaded, stays paused when the screen
            // returns.
            if (!paused && state != STATE_UNREACHABLE && state != STATE_PREPARING) {
                musicNameTv?.makeVisible()
                RecordPlayManager.getInstance().resume()
                startRotation()
            }
        }
    }

    /**
     *  onPause 暂停播放
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        musicInfoEntity?.let {
            // Leaves paused untouched, so onResume restarts whatever was playing before the screen
            // was left.
            if (state != STATE_UNREACHABLE && state != STATE_PREPARING) {
                musicNameTv?.makeGone()
                RecordPlayManager.getInstance().pause()
                pauseRotation()
            }
        }
    }

    /**
     * onDestroy 销毁
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        musicInfoEntity?.also {
            // Cleared first so a late onReady no longer acts; release is then called on the shared
            // manager.
            musicInfoEntity = null
            stopRotation()
            RecordPlayManager.getInstance().release()
        }
    }

    /**
     * Events arrive for whatever RecordPlayManager plays; each handler acts only when the event's
     * mp3 path equals the bound entity's path.
     */
    inner class MusicPlayListener : RecordPlayManager.PlayListener {
        override fun onPause(mp3Entity: Mp3Source?) {
            mp3Entity?.also {
                val currMp3Path: String? = musicInfoEntity?.getMp3Path()
                if (TextUtils.equals(currMp3Path ?: "", it.getMp3Path())) {
                    musicNameTv?.makeGone()
                    pauseRotation()
                }
            }
        }

        override fun onStart(mp3Entity: Mp3Source?) {


        }

        override fun onError(mediaPlayer: SingMediaPlayer?, what: Int, extra: Int, mp3Entity: Mp3Source?): Boolean {
            mp3Entity?.also {
                val currMp3Path: String? = musicInfoEntity?.getMp3Path()
                if (TextUtils.equals(currMp3Path ?: "", it.getMp3Path())) {
                    "播放出错啦".showToast()
                    musicNameTv?.makeGone()
                    stopRotation()
                }
            }

            return false
        }

        override fun onPrepared(mediaPlayer: SingMediaPlayer?, mp3Entity: Mp3Source?) {
        }

        override fun onCompletion(mediaPlayer: SingMediaPlayer?, mp3Entity: Mp3Source?) {
            mp3Entity?.also {
                val currMp3Path: String? = musicInfoEntity?.getMp3Path()
                if (TextUtils.equals(currMp3Path ?: "", it.getMp3Path())) {
                    // Completion cancels rather than pauses, so the next startRotation starts
                    // again from 0 degrees.
                    stopRotation()
                }
            }
        }
    }


    fun startRotation() {
        // Animator pause and resume exist only from API 19, so below KITKAT the icon never spins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !animating) {
            if (rotateAnimator == null) {
                rotateAnimator = ObjectAnimator.ofFloat(musicPlayIcon, "rotation", 0f, 360f).apply {
                    // One full turn every 4 seconds at constant speed, repeating until paused or
                    // cancelled.
                    duration = 4 * 1000L
                    interpolator = LinearInterpolator()
                    repeatCount = ValueAnimator.INFINITE
                    repeatMode = ValueAnimator.RESTART
                }
            }
            rotateAnimator?.apply {
                // A paused animator resumes from its current angle instead of restarting.
                if (isPaused) {
                    resume()
                } else {
                    start()
                }
            }
            animating = true
        }
    }

    fun pauseRotation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && animating) {
            rotateAnimator?.pause()
            animating = false
        }
    }

    fun stopRotation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && animating) {
            // Unlike pause, cancel clears the paused state, so the next startRotation calls start.
            rotateAnimator?.cancel()
            animating = false
        }
    }
}
