/*
 * Switches between a content view and an error view and fills the error view's text and image,
 * found by child id. showError hides content and shows the error, showContent does the reverse,
 * and showLoading only hides the error.
 */
package com.zaltatro.moe.base

import android.support.annotation.DrawableRes
import android.support.annotation.IdRes
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

open class ErrorStateView(errorView: View?,
                          private val contentView: View?,
                          @IdRes private val textResId: Int,
                          @IdRes private val imgResId: Int) : StateView {

    protected var errorView: View? = errorView


    /**
     * Looked up once on first access and then cached, so errorView must already be set by then;
     * NONE mode does no locking.
     */
    private val textView: TextView? by lazy(LazyThreadSafetyMode.NONE) {
        this.errorView?.findViewById<TextView>(textResId)
    }


    private val imageView: ImageView? by lazy(LazyThreadSafetyMode.NONE) {
        this.errorView?.findViewById<ImageView>(imgResId)
    }

    /**
     * Changes the error view in place without touching visibility; an empty message or icon 0
     * keeps the current text or image.
     */
    open fun showText(msg: CharSequence?, @DrawableRes icon: Int) {
        if (!TextUtils.isEmpty(msg)) {
            textView?.text = msg
        }
        if (icon != 0) {
            imageView?.setImageResource(icon)
        }
    }

    open fun setErrorClickListener(listener: View.OnClickListener?) {
        errorView?.setOnClickListener(listener)
    }

    override fun showError(msg: CharSequence, @DrawableRes icon: Int) {
        textView?.text = msg
        if (icon != 0) {
            imageView?.setImageResource(icon)
        }
        contentView?.visibility = View.GONE
        errorView?.visibility = View.VISIBLE
    }

    override fun showContent() {
        contentView?.visibility = View.VISIBLE
        errorView?.visibility = View.GONE
    }

    override fun showLoading() {
        errorView?.visibility = View.GONE
    }
}
