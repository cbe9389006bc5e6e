/*
 * Wraps a MoePlayerView with a single play/pause button laid over it. Tapping the button toggles
 * playback through play and pause, while tapping the video toggles the button's visibility and,
 * during playback, hides it again after a delay. The playing field holds the last state set
 * through updatePlayState and drives the button's icon and visibility, and lastPositionMs keeps
 * the position saved by pause so that play(true) can seek back to it. Both click listeners do
 * nothing until the player view reports a playback state.
 */
package com.zaltatro.moe.video.widget

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.pixiv.dfghsa.R

class SimplePlayerView : FrameLayout {
    private val controlButton: ImageView
    val playerView: MoePlayerView
    private var playing: Boolean = false
    private var hideControlsTask: Runnable? = null
    /**
     * Stays -1 until pause first saves a position.
     */
    private var lastPositionMs: Long = -1

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        FrameLayout.inflate(context, R.layout.layout_simple_player_view, this)
        controlButton = findViewById(R.id.iv_control)
        playerView = findViewById(R.id.sv_player)
        controlButton.setOnClickListener(PlayClickListener())
        playerView.setOnClickListener(ControlToggleListener())
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        FrameLayout.inflate(context, R.layout.layout_simple_player_view, this)
        controlButton = findViewById(R.id.iv_control)
        playerView = findViewById(R.id.sv_player)
        controlButton.setOnClickListener(PlayClickListener())
        playerView.setOnClickListener(ControlToggleListener())
    }

    /**
     * Cancels any pending hide first, so repeated calls restart the delay instead of stacking. The
     * Runnable is created once and reused, which lets removeCallbacks match it later.
     */
    private fun scheduleHideControls(millis: Long) {
        removeCallbacks(hideControlsTask)
        if (hideControlsTask == null) {
            hideControlsTask = object : Runnable {
                override fun run() {
                    controlButton.visibility = View.GONE
                }
            }
        }
        postDelayed(hideControlsTask, millis)
    }

    fun isVideoPlaying(): Boolean {
        return playerView.isPlaying()
    }

    /**
     * JvmOverloads gives Java callers a no-argument play() that does not seek.
     */
    @JvmOverloads
    fun play(resume: Boolean = false) {
        // Does nothing if the player is already playing. The button state is updated before the
        // seek and start calls.
        if (!playerView.isPlaying()) {
            updatePlayState(true)
            if (resume) {
                playerView.seekTo(lastPositionMs.toInt())
            }
            playerView.startPlay()
        }
    }

    fun pause() {
        if (!playerView.isPausing()) {
            updatePlayState(false)
            // The position is read before pausing and reused by a later play(true).
            lastPositionMs = playerView.getPlayPositionMs()
            playerView.pausePlay()
        }
    }

    private fun updatePlayState(isPlaying: Boolean) {
        // Acts only on a change, so repeated calls with the same value leave the button untouched.
        if (playing != isPlaying) {
            playing = isPlaying
            if (isPlaying) {
                controlButton.visibility = View.GONE
                controlButton.setImageDrawable(ContextCompat.getDrawable(context,
                        android.R.drawable.ic_media_pause))
            } else {
                // A pending hide is cancelled so that the play icon stays visible while paused.
                removeCallbacks(hideControlsTask)
                controlButton.setImageDrawable(ContextCompat.getDrawable(context,
                        android.R.drawable.ic_media_play))
                controlButton.visibility = View.VISIBLE
            }
        }
    }

    private inner class PlayClickListener : OnClickListener {
        override fun onClick(it: View) {
            // Clicks are ignored while the player view is not yet in a playback state
            if (!playerView.isInPlaybackState()) {
                return
            }
            // The choice uses the player's live state, not the playing field.
            if (!isVideoPlaying()) {
                play()
            } else {
                pause()
            }
        }
    }

    private inner class ControlToggleListener : OnClickListener {
        override fun onClick(it: View) {
            if (!playerView.isInPlaybackState()) {
                return
            }
            if (controlButton.visibility == View.VISIBLE) {
                controlButton.visibility = View.GONE
            } else {
                controlButton.visibility = View.VISIBLE
                // Example: a tap during playback shows the button and hides it 2000 ms later;
                // while paused, the button stays visible.
                if (playing) {
                    scheduleHideControls(2000)
                }
            }
        }
    }
}
