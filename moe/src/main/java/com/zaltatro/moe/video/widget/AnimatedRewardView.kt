/*
 * Plays an animator set on a ring view inside a small frame, with sizes, backgrounds, text size
 * and animation resource read from XML attributes. Three flags decide when playback starts by
 * itself. startOnAttach starts it on the first attach only. restartOnAttach starts it on every
 * attach while the flag is set, and a detach that cuts off a running animation sets it.
 * resumeOnShow holds back a start or resume until the view is shown. Attach, detach and visibility
 * callbacks set and use these flags, while pauseReward clears all three so an explicit pause is
 * not undone later.
 */
package com.zaltatro.moe.video.widget

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zaltatro.moe.common.ext.resize
import com.pixiv.dfghsa.R

/**
 * 打赏按钮的动画控件
 */
class AnimatedRewardView : FrameLayout {

    private val ringView: View
    private val innerText: TextView
    private var animatorSet: AnimatorSet? = null

    // 界面可见的时候是否自动播放
    private var startOnAttach = false
    // 界面可见时是否自动恢复动画
    private var resumeOnShow: Boolean = false
    // 是否在界面重新可见时重新播放
    private var restartOnAttach: Boolean = false

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.layout_animated_reward_view, this)
        ringView = findViewById(R.id.v_ring)
        innerText = findViewById(R.id.tv_inner)
        // Every constructor inflates the same layout into this frame before applyAttributes, which
        // needs both child views.
        applyAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.layout_animated_reward_view, this)
        ringView = findViewById(R.id.v_ring)
        innerText = findViewById(R.id.tv_inner)
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.layout_animated_reward_view, this)
        ringView = findViewById(R.id.v_ring)
        innerText = findViewById(R.id.tv_inner)
        applyAttributes(attrs)
    }

    /** 读取属性 */
    private fun applyAttributes(attrs: AttributeSet?) {
        // Default animation, replaced only when the animation attribute is given.
        var animatorSetRes = R.animator.video_reward_btn_anim
        val a = context.obtainStyledAttributes(attrs, com.zaltatro.moe.R.styleable.AnimatedRewardView)
        for (i in 0 until a.indexCount) {
            when (val attr = a.getIndex(i)) {
                // 自动播放
                2 -> if (a.getBoolean(attr, false)) {
                    startOnAttach = true
                    restartOnAttach = true
                }
                // 内部文字半径
                4 -> {
                    val radius = a.getDimensionPixelSize(attr, -1)
                    if (radius != -1) {
                        // The attribute is a radius, so the view size is twice that; a radius of
                        // 20px gives a 40x40 view.
                        val size = radius shl 1
                        innerText.resize(size, size)
                    }
                }
                // 外环半径
                6 -> {
                    val radius = a.getDimensionPixelSize(attr, -1)
                    if (radius != -1) {
                        val size = radius shl 1
                        ringView.resize(size, size)
                    }
                }
                // 内部文字背景
                3 -> innerText.background = a.getDrawable(attr)
                // 外环背景
                5 -> ringView.background = a.getDrawable(attr)
                // 内部文字大小
                0 -> innerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(attr, 15).toFloat())
                // 动画资源
                1 -> animatorSetRes = a.getResourceId(attr, animatorSetRes)
            }
        }
        a.recycle()
        // The resource's root must be an animator set, or the cast throws. Only the ring is
        // animated, and the inner text stays still.
        animatorSet = AnimatorInflater.loadAnimator(context, animatorSetRes) as AnimatorSet
        animatorSet?.setTarget(ringView)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        if (animatorSet != null) {
            if (isShown) {
                if (resumeOnShow) {
                    // A set that was started and then hidden is resumed from where it paused. One
                    // that was only requested while hidden is started fresh.
                    if (animatorSet!!.isStarted) {
                        resumeReward()
                    } else {
                        startReward()
                    }
                    resumeOnShow = false
                }
            } else {
                if (isAnimating) {
                    pauseReward()
                    // Set after pauseReward because pauseReward clears this flag.
                    resumeOnShow = true
                }
            }
        }
    }

    fun startReward() {
        if (isShown) {
            // When the view is not shown, the start waits until onVisibilityChanged sees the view
            // shown.
            animatorSet?.start()
        } else {
            resumeOnShow = true
        }
    }

    fun resumeReward() {
        if (isShown) {
            animatorSet?.resume()
        } else {
            resumeOnShow = true
        }
    }

    fun pauseReward() {
        // Clearing every auto-start flag keeps an explicit pause in place across later attach and
        // visibility changes.
        startOnAttach = false
        restartOnAttach = false
        resumeOnShow = false

        animatorSet?.pause()
    }

    fun cancelReward() {
        // Cancelling also drops a start that was waiting for the view to be shown.
        resumeOnShow = false
        animatorSet?.cancel()
    }

    val isAnimating: Boolean
        get() = animatorSet != null && animatorSet!!.isRunning

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 这里在需要显示的时候自动开启动画
        if (startOnAttach || restartOnAttach) {
            startReward()
            // 只执行一次
            startOnAttach = false
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before API 23 the visibility check is run by hand on attach, so a start that was
            // waiting is still picked up.
            onVisibilityChanged(this, visibility)
        }
    }

    override fun onDetachedFromWindow() {
        if (isAnimating) {
            cancelReward()
            // The running animation is cancelled on detach and restarted from the beginning on the
            // next attach.
            restartOnAttach = true
        }
        super.onDetachedFromWindow()
    }
}
