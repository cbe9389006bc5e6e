/*
 * Extends LinearLayout so that each overridden add and remove variant reports the new child count
 * to mItemCountChangeListener right after the superclass call. All of them funnel into
 * notifyItemCountChanged, which reads childCount at that moment rather than counting changes
 * itself. Framework overloads such as addView(child) pass through other addView overloads, so one
 * add can trigger several calls with the same count, and a listener has to tolerate repeats.
 */
package com.zaltatro.moe.widget.richmodule.txt_img

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * @des
 * 记得监听
 */
class MoeRichEditLinearLayout : LinearLayout {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Receives childCount after each change, and a null value means nobody is notified. It must be
     * set before children are added, or those earlier changes go unreported.
     */
    var mItemCountChangeListener: (( itemCount : Int) -> Unit)? = null

    override fun removeView(view: View?) {
        super.removeView(view)
        notifyItemCountChanged()
    }

    override fun removeViewAt(index: Int) {
        super.removeViewAt(index)
        notifyItemCountChanged()
    }

    /**
     * Notifies even though this variant skips requestLayout, so the listener sees the new count
     * before the next layout pass.
     */
    override fun removeViewsInLayout(start: Int, count: Int) {
        super.removeViewsInLayout(start, count)
        notifyItemCountChanged()
    }

    override fun removeViewInLayout(view: View?) {
        super.removeViewInLayout(view)
        notifyItemCountChanged()
    }

    override fun removeViews(start: Int, count: Int) {
        super.removeViews(start, count)
        notifyItemCountChanged()
    }

    override fun addView(child: View?) {
        super.addView(child)
        notifyItemCountChanged()
    }

    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        super.addView(child, params)
        notifyItemCountChanged()
    }

    override fun addView(child: View?, width: Int, height: Int) {
        super.addView(child, width, height)
        notifyItemCountChanged()
    }

    /**
     * The superclass result is returned unchanged, but the listener is notified whether the add
     * returned true or false.
     */
    override fun addViewInLayout(child: View?, index: Int, params: ViewGroup.LayoutParams?, preventRequestLayout: Boolean): Boolean {
        val isAddViewResult = super.addViewInLayout(child, index, params, preventRequestLayout)
        notifyItemCountChanged()
        return isAddViewResult
    }

    override fun addView(child: View?, index: Int) {
        super.addView(child, index)
        notifyItemCountChanged()
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        notifyItemCountChanged()
    }

    override fun addViewInLayout(child: View?, index: Int, params: ViewGroup.LayoutParams?): Boolean {
        val isAddViewResult = super.addViewInLayout(child, index, params)
        notifyItemCountChanged()
        return isAddViewResult
    }

    /**
     * Public, so a caller can push the current count by hand, for example 0 right after setting
     * the listener on an empty layout.
     */
    fun notifyItemCountChanged() {
        mItemCountChangeListener?.invoke(childCount)
    }
}
