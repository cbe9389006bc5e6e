package com.zaltatro.moe.plan.anim

import android.graphics.Matrix
import android.graphics.Rect
import com.facebook.drawee.drawable.ScalingUtils

/**
 * Scale type of the vote page's topic images: the image covers the view and stays centred, so
 * when a swipe widens one topic the picture grows into the extra width instead of leaving bars.
 */
class DraweeTopicListener : ScalingUtils.AbstractScaleType() {
    override fun getTransformImpl(outTransform: Matrix, parentRect: Rect, childWidth: Int, childHeight: Int,
                                  focusX: Float, focusY: Float, scaleX: Float, scaleY: Float) {
        val scale = Math.max(scaleX, scaleY)
        val dx = parentRect.left + (parentRect.width() - childWidth * scale) * 0.5f
        val dy = parentRect.top + (parentRect.height() - childHeight * scale) * 0.5f
        outTransform.setScale(scale, scale)
        outTransform.postTranslate((dx + 0.5f).toInt().toFloat(), (dy + 0.5f).toInt().toFloat())
    }
}
