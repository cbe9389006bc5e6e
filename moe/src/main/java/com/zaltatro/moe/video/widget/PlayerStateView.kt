/*
 * Overlay for a video player that shows a spinner while loading and a message on error, and hides
 * once the first frame draws. Player callbacks arrive in PlayerEventListener, which posts small
 * Runnable tasks through View.post so every visibility change runs on the UI thread. The completed
 * flag is shared between onCompletion and onBufferingStart to skip one loader after playback ends.
 * Tapping the error message shows the loader again and calls the listener set through
 * setRetryListener.
 */
package com.zaltatro.moe.video.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.zaltatro.moe.video.player.PlayerListener
import com.zaltatro.svplayer.IVideoPlayer
import com.pixiv.dfghsa.R

class PlayerStateView : FrameLayout {
    // Set on completion so the buffering that follows a restart does not show the loader
    private var completed: Boolean = false
    private val playerListener = PlayerEventListener()
    private val progressBar: ProgressBar
    private val messageView: TextView
    private var retryListener: (() -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.layout_player_state_view, this)
        progressBar = findViewById(R.id.pb)
        messageView = findViewById(R.id.text)
        // Giving the overlay a no-op click listener makes it clickable, so taps on it are consumed
        // instead of reaching the views beneath.
        setOnClickListener(EmptyClickListener)
        messageView.setOnClickListener(RetryClickListener())
    }

    /**
     * Same setup as the two-argument constructor; a change to one must be made in the other too.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.layout_player_state_view, this)
        progressBar = findViewById(R.id.pb)
        messageView = findViewById(R.id.text)
        setOnClickListener(EmptyClickListener)
        messageView.setOnClickListener(RetryClickListener())
    }

    fun showLoading() {
        messageView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        visibility = View.VISIBLE
    }

    /**
     * Any code other than 1, 3 or 4, including 2, gets the last, generic message; the spinner is
     * hidden so only the text shows.
     */
    fun showError(what: Int) {
        messageView.apply {
            text =
                    when (what) {
                        1 ->
                            "该视频已删除"
                        3 ->
                            "无法连接服务器"
                        4 ->
                            "无法读取文件流"
                        else ->
                            "未知错误"
                    }
            visibility = View.VISIBLE
        }
        progressBar.visibility = View.GONE
        visibility = View.VISIBLE
    }

    fun setRetryListener(listener: (() -> Unit)?) {
        retryListener = listener
    }

    inner class PlayerEventListener : PlayerListener {
        override fun onError(iVideoPlayer: IVideoPlayer, what: Int, extra: Int): Boolean {
            // Returning true reports the error as handled; the message itself appears later, on
            // the UI thread.
            post(ShowErrorTask(what))
            return true
        }

        override fun onFirstFrameRender(iVideoPlayer: IVideoPlayer) {
            post(HideViewTask())
        }

        override fun onBufferingStart(iVideoPlayer: IVideoPlayer, mediaType: Int, bufType: Int) {
            // Only buffering with mediaType 1 is acted on. Example: after onCompletion sets
            // completed, the next such buffering start posts nothing and clears the flag, so the
            // buffering start after that shows the loader again.
            if (mediaType == 1) {
                if (!completed) {
                    post(ShowLoadingTask())
                }
                completed = false
            }
        }

        override fun onCompletion(iVideoPlayer: IVideoPlayer) {
            completed = true
        }

        private inner class HideViewTask : Runnable {
            override fun run() {
                // Hides the whole overlay, spinner and message together.
                visibility = View.GONE
            }
        }

        private inner class ShowLoadingTask : Runnable {
            override fun run() {
                showLoading()
            }
        }

        private inner class ShowErrorTask(private val what: Int) : Runnable {
            override fun run() {
                showError(what)
            }
        }
    }

    private object EmptyClickListener : OnClickListener {
        override fun onClick(it: View) {}
    }

    private inner class RetryClickListener : OnClickListener {
        override fun onClick(it: View) {
            // The spinner replaces the message before the retry runs; with no listener set, the
            // tap only shows the spinner.
            showLoading()
            retryListener?.invoke()
        }
    }

}
