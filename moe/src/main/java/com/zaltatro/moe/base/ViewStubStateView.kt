/*
 * Error state whose layout sits in a ViewStub and is inflated only when first needed. Text, icon
 * and click listener set before inflation are stored and applied in onInflated, which also takes
 * the inflated view as errorView.
 */
package com.zaltatro.moe.base

import android.support.annotation.DrawableRes
import android.view.View
import android.view.ViewStub

open class ViewStubStateView(viewStub: ViewStub,
                             contentView: View?,
                             textResId: Int,
                             imgResId: Int)
    : ErrorStateView(null, contentView, textResId, imgResId) {

    private var viewStub: ViewStub? = viewStub

    // Held until the stub is inflated, then applied to the inflated view.
    private var pendingMessage: CharSequence? = null
    private var pendingIcon: Int = 0
    protected var pendingClickListener: View.OnClickListener? = null
        private set
    private var inflateListener: ViewStub.OnInflateListener? = null

    init {
        // onInflated runs first, so a listener given to setOnInflateListener sees the error view
        // already filled and wired.
        viewStub.setOnInflateListener { stub, inflated ->
            onInflated(stub, inflated)
            inflateListener?.onInflate(stub, inflated)
        }
    }

    override fun showText(msg: CharSequence?, @DrawableRes icon: Int) {
        this.pendingMessage = msg
        this.pendingIcon = icon
        if (viewStub == null) super.showText(msg, icon)
    }

    override fun setErrorClickListener(listener: View.OnClickListener?) {
        pendingClickListener = listener
        if (viewStub == null) super.setErrorClickListener(listener)
    }

    protected open fun onInflated(stub: ViewStub?, inflated: View?) {
        this.errorView = inflated

        // A null stub marks the inflated state: later setters apply directly, and showError and
        // showContent leave the stub alone.
        viewStub = null
        super.setErrorClickListener(pendingClickListener)
        // A null pending message or icon 0 leaves the layout's own text or image in place.
        super.showText(pendingMessage, pendingIcon)
    }

    fun setOnInflateListener(inflateListener: ViewStub.OnInflateListener) {
        this.inflateListener = inflateListener
    }

    override fun showError(msg: CharSequence, @DrawableRes icon: Int) {
        // Making the stub visible inflates it on first call, so onInflated sets errorView before
        // super.showError fills and shows it.
        viewStub?.visibility = View.VISIBLE
        super.showError(msg, icon)
    }

    override fun showContent() {
        // Before inflation this only hides the stub and does not inflate it.
        viewStub?.visibility = View.GONE
        super.showContent()
    }
}
