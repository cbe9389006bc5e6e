/*
 * Implements LoadCallback by toggling two optional views: onSuccess shows loadingView and hides
 * contentView, and onFailure does the reverse.
 */
package com.zaltatro.moe.base

import android.view.View

class LoadingContentSwitcher(private val loadingView: View?,
                             private val contentView: View?) : LoadCallback {

    override fun onSuccess() {
        loadingView?.visibility = View.VISIBLE
        contentView?.visibility = View.GONE
    }

    override fun onFailure() {
        loadingView?.visibility = View.GONE
        contentView?.visibility = View.VISIBLE
    }
}
