/*
 * Extends the PK progress bar with a one-shot vote animation. A heart pops up beside one side's
 * bar and slides across it, and two stars flash at its right and left edges. The bar then animates
 * to the new split, its two percentage texts are updated and iconView pulses. animateProgress is
 * the entry point: it bundles the cached heart and star animators with freshly built progress
 * animators into one AnimatorSet kept in currentAnimator, which a new call or detaching from the
 * window cancels. The overlay views and cached animators are built lazily on first use, and the
 * heart's horizontal constraints are rewritten each time its scale animator starts.
 */
package com.zaltatro.moe.plan.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.support.annotation.FloatRange
import android.support.constraint.Barrier
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.zaltatro.moe.base.utils.DensityUtils
import com.zaltatro.moe.common.ext.setScale
import com.pixiv.dfghsa.R

class AnimatedPKProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PKProgressView(context, attrs, defStyleAttr) {

    /**
     * Created and added as a child on first access. Only vertical constraints are set here; the
     * horizontal ones depend on direction and are filled in when the heart animation starts. The
     * NONE lazy mode is unsynchronized, so it must only be touched from one thread.
     */
    private val heartView: ImageView by lazy(LazyThreadSafetyMode.NONE) {
        ImageView(context).apply {
            this.id = View.generateViewId()
            this.setScaleType(ImageView.ScaleType.CENTER)
            this.setImageResource(R.drawable.ic_plan_vote_heart)
            this.visibility = View.GONE
            this@AnimatedPKProgressView.addView(
                this, ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    this.topToTop = ConstraintSet.PARENT_ID
                    this.bottomToBottom = ConstraintSet.PARENT_ID
                })
        }
    }

    /**
     * Reading heartView.id forces the heart to be created and added first. This star's right and
     * bottom edges align with the heart's, with a 2dp bottom margin.
     */
    private val star1View: ImageView by lazy(LazyThreadSafetyMode.NONE) {
        ImageView(context).apply {
            this.id = android.R.id.icon1
            this.setScaleType(ImageView.ScaleType.CENTER)
            this.setImageResource(R.drawable.ic_plan_vote_star)
            this.visibility = View.GONE
            this@AnimatedPKProgressView.addView(
                this, ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    this.rightToRight = heartView.id
                    this.bottomToBottom = heartView.id
                    this.bottomMargin = DensityUtils.dp2px(context, 2f)
                })
        }
    }

    /**
     * A left barrier that references only the heart, so it follows the heart's left edge as the
     * heart moves; star2View uses it as an anchor.
     */
    private val barrier: Barrier by lazy(LazyThreadSafetyMode.NONE) {
        Barrier(context).apply {
            this.id = View.generateViewId()
            this.type = Barrier.LEFT
            this.setReferencedIds(intArrayOf(heartView.id))
            this@AnimatedPKProgressView.addView(this)
        }
    }

    /**
     * Constraining both left and right to the barrier centers this star on the heart's left edge;
     * its top aligns with the heart's top.
     */
    private val star2View: ImageView by lazy(LazyThreadSafetyMode.NONE) {
        ImageView(context).apply {
            this.id = android.R.id.icon2
            this.setScaleType(ImageView.ScaleType.CENTER)
            this.setImageResource(R.drawable.ic_plan_vote_star)
            this.visibility = View.GONE
            this@AnimatedPKProgressView.addView(
                this, ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    this.topToTop = heartView.id
                    this.leftToLeft = barrier.id
                    this.rightToRight = barrier.id
                })
        }
    }

    /**
     * Built eagerly in init, unlike the overlays above, and centered on iconView by pinning all
     * four edges to it.
     */
    private val vsView: ImageView

    init {
        vsView = ImageView(context).apply {
            this.setScaleType(ImageView.ScaleType.CENTER)
            this.setImageResource(R.drawable.ic_plan_vote_vs)
            this@AnimatedPKProgressView.addView(
                this, LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                ).apply {
                    this.leftToLeft = iconView.id
                    this.rightToRight = iconView.id
                    this.topToTop = iconView.id
                    this.bottomToBottom = iconView.id
                })
        }
    }

    /**
     * The set started by the latest animateProgress call, kept so that the next call and
     * onDetachedFromWindow can cancel it.
     */
    private var currentAnimator: Animator? = null

    /**
     * Cached and reused by every animateProgress call; only the progress animators are rebuilt,
     * because they capture the start and end values.
     */
    private val starAnimator: Array<Animator> by lazy(LazyThreadSafetyMode.NONE) {
        createStarAnimators()
    }
    /**
     * One cached heart animation per direction; animateProgress picks one by rightToLeft.
     */
    private val leftHeartAnimator: Array<Animator> by lazy(LazyThreadSafetyMode.NONE) {
        createHeartAnimators(false)
    }
    private val rightHeartAnimator: Array<Animator> by lazy(LazyThreadSafetyMode.NONE) {
        createHeartAnimators(true)
    }

    /**
     * Stops the running set so it no longer updates views after this view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        currentAnimator?.cancel()
    }

    /**
     * Passed to String.format with one Int argument, the whole percentage, so it needs one integer
     * placeholder; a mismatched specifier makes String.format throw when the progress animation
     * starts. The default turns 75 into 75%.
     */
    private var format = "%d%%"

    fun setFormat(format: String) {
        this.format = format
    }

    /**
     * Runs for about 700ms in total: heart and stars from 0 to 500ms, the bar from 400 to 600ms
     * and the iconView pulse from 500 to 700ms. Values outside 0..1 are ignored with no effect.
     */
    fun animateProgress(rightToLeft: Boolean, @FloatRange(from = 0.0, to = 1.0) progress: Float) {
        if (progress < 0 || progress > 1) return
        // Read before cancelling, so an interrupted animation continues from wherever the bar
        // currently is.
        val startProgress = this.progress
        // The heart and star animators are the same instances as in the previous set, so the old
        // set is stopped before they join a new one.
        currentAnimator?.cancel()
        val rootAnimator = AnimatorSet()
        // An AnimatorSet's interpolator is applied to every child, so keyframe values are joined
        // by straight lines over time.
        rootAnimator.interpolator = LinearInterpolator()
        val heart = if (rightToLeft) rightHeartAnimator else leftHeartAnimator
        val star = starAnimator
        val vs = createVsAnimators(startProgress, progress)
        ArrayList<Animator>().apply {
            this.addAll(heart)
            this.addAll(star)
            this.addAll(vs)
        }.let {
            rootAnimator.playTogether(it)
        }
        rootAnimator.start()
        currentAnimator = rootAnimator
    }

    /**
     * Over 500ms the heart scales from 0 to 1.05 by 100ms, settles at 1 by 200ms, holds until
     * 300ms and shrinks to 0.8 at 500ms. From 300 to 500ms it also slides from startBias to
     * endBias and fades from alpha 1 to 0.5.
     */
    private fun createHeartAnimators(rightToLeft: Boolean): Array<Animator> {
        val target = heartView
        val keyframeStart = Keyframe.ofFloat(0f, 0f)
        val keyframeBig = Keyframe.ofFloat(0.2f, 1.05f)
        val keyframeSmallNormal = Keyframe.ofFloat(0.4f, 1f)
        val keyframeKeep = Keyframe.ofFloat(0.6f, 1f)
        val keyframeEnd = Keyframe.ofFloat(1.0f, 0.8f)

        // "size" is only a holder name; ScaleUpdateListener reads the value through animatedValue,
        // so no property is set by name.
        val scaleHolder = PropertyValuesHolder.ofKeyframe(
            "size", keyframeStart, keyframeBig, keyframeSmallNormal, keyframeKeep, keyframeEnd
        )
        val scaleAnimator = ValueAnimator.ofPropertyValuesHolder(scaleHolder)
        scaleAnimator.duration = 500
        scaleAnimator.addUpdateListener(ScaleUpdateListener(target))

        val startBias = if (rightToLeft) 1f else 0f
        val endBias = if (rightToLeft) 0f else 1f
        val trackAnimator = ValueAnimator.ofFloat(startBias, endBias)
        trackAnimator.duration = 200
        trackAnimator.startDelay = 300
        trackAnimator.addUpdateListener { animation ->
            val fraction = animation.animatedValue as Float
            setHorizontalBias(target, fraction)
        }

        val alphaAnimator = ObjectAnimator.ofFloat(heartView, "alpha", 1f, 0.5f)
        alphaAnimator.startDelay = 300
        alphaAnimator.duration = 200

        // The scale animator spans the full 500ms, so its start and end handle setup and hiding
        // for all three heart animators.
        scaleAnimator.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationStart(animation: Animator?) {
                // Reset here because the view and animators are reused, and the previous run left
                // alpha at 0.5.
                target.alpha = 1f
                target.setScale(0f)
                val layoutParams = target.layoutParams as LayoutParams
                // All four horizontal fields are rewritten each time, because one heart view
                // serves both directions. Right-to-left spans from progressBView's left edge to
                // the parent's right, inset by B's right padding; bias 1 places the heart at the
                // right end, and tracking to 0 moves it to progressBView's left edge.
                // Left-to-right mirrors this over progressAView.
                if (rightToLeft) {
                    layoutParams.rightToRight = ConstraintSet.PARENT_ID
                    layoutParams.leftToLeft = progressBView.id
                    layoutParams.rightMargin = progressBView.paddingRight
                    layoutParams.leftMargin = 0
                } else {
                    layoutParams.leftToLeft = ConstraintSet.PARENT_ID
                    layoutParams.rightToRight = progressAView.id
                    layoutParams.leftMargin = progressAView.paddingLeft
                    layoutParams.rightMargin = 0
                }
                layoutParams.horizontalBias = startBias
                target.setLayoutParams(layoutParams)
                target.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator?) {
                target.visibility = View.GONE
            }
        })

        return arrayOf(scaleAnimator, trackAnimator, alphaAnimator)
    }

    /**
     * Each star runs 300ms: its scale goes from 0 to 1.05 at one third, to 1 at two thirds and
     * back to 0 at the end. Star2 starts 100ms later, so the stars flash over 0 to 300ms and 100
     * to 400ms.
     */
    private fun createStarAnimators(): Array<Animator> {
        val duration = 300L
        val target1 = star1View
        val target2 = star2View

        val keyframeStart = Keyframe.ofFloat(0f, 0f)
        val keyframeBig = Keyframe.ofFloat(0.33333334f, 1.05f)
        val keyframeSmallNormal = Keyframe.ofFloat(0.6666667f, 1f)
        val keyframeEnd = Keyframe.ofFloat(1.0f, 0f)

        val holder1 = PropertyValuesHolder.ofKeyframe(
            "size", keyframeStart, keyframeBig, keyframeSmallNormal, keyframeEnd
        )
        val animator1 = ValueAnimator.ofPropertyValuesHolder(holder1)
        animator1.duration = duration
        animator1.addUpdateListener(ScaleUpdateListener(target1))
        animator1.addListener(VisibilityAnimatorListener(target1))

        val animator2 = ValueAnimator.ofPropertyValuesHolder(holder1)
        animator2.duration = duration
        animator2.startDelay = 100
        animator2.addUpdateListener(ScaleUpdateListener(target2))
        animator2.addListener(VisibilityAnimatorListener(target2))

        return arrayOf(animator1, animator2)
    }

    /**
     * Rebuilt on every call because both animators capture startProgress and endProgress.
     */
    private fun createVsAnimators(startProgress: Float, endProgress: Float): Array<Animator> {
        val target = iconView

        // iconView pulses from 1 to 1.5 and back to 1 between 500 and 700ms, starting halfway
        // through the bar's move.
        val keyframeStart = Keyframe.ofFloat(0f, 1f)
        val keyframeBig = Keyframe.ofFloat(0.5f, 1.5f)
        val keyframeEnd = Keyframe.ofFloat(1.0f, 1f)
        val holder = PropertyValuesHolder.ofKeyframe(
            "size", keyframeStart, keyframeBig, keyframeEnd
        )
        val vsAnimator = ValueAnimator.ofPropertyValuesHolder(holder)
        vsAnimator.startDelay = 500
        vsAnimator.duration = 200
        vsAnimator.addUpdateListener(ScaleUpdateListener(target))

        val progressAnimator = ValueAnimator.ofFloat(startProgress, endProgress)
        progressAnimator.startDelay = 400
        progressAnimator.duration = 200
        progressAnimator.addUpdateListener { animation ->
            val fraction = animation.animatedValue as Float
            // Writes the inherited progress on each frame, moving from startProgress to
            // endProgress between 400 and 600ms.
            progress = fraction
        }
        progressAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                // The texts change once, to their final values, when the bar starts moving. toInt
                // truncates: an endProgress of 0.756 gives 75 for A and 25 for B, so the two
                // always sum to 100.
                val percent = (endProgress * 100).toInt()
                setProgressAText(String.format(format, percent))
                setProgressBText(String.format(format, 100 - percent))
            }
        })

        return arrayOf(vsAnimator, progressAnimator)
    }

    /**
     * Passes the current keyframe value to setScale on the view on every frame.
     */
    private class ScaleUpdateListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val fraction = animation.animatedValue as Float
            view.setScale(fraction)
        }
    }

    /**
     * Shows the view when its animator starts and hides it again when the animator ends.
     */
    private class VisibilityAnimatorListener(private val view: View) : AnimatorListenerAdapter() {

        override fun onAnimationStart(animation: Animator?) {
            view.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator?) {
            view.visibility = View.GONE
        }
    }

    /**
     * Skips the update when the bias is unchanged, which avoids a setLayoutParams call and the
     * layout request it makes on every frame. Views without this layout params type are left
     * alone.
     */
    private fun setHorizontalBias(view: View, bias: Float) {
        val layoutParams = view.layoutParams
        if (layoutParams is LayoutParams && layoutParams.horizontalBias != bias) {
            layoutParams.horizontalBias = bias
            view.setLayoutParams(layoutParams)
        }
    }
}
