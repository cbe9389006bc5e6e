package com.zaltatro.moe.base

import android.support.annotation.DrawableRes

interface StateView {
    /**
     * ErrorStateView treats an icon of 0 as leaving the current image unchanged.
     */
    fun showError(msg: CharSequence, @DrawableRes icon: Int = 0)

    fun showContent()

    /** A request is under way: the error state steps aside. */
    fun showLoading()
}
