/*
 * Shows toast messages through ToastUtils, by resource id or text.
 */
package com.zaltatro.moe.base

import android.content.Context
import com.zaltatro.framework.component.utils.ToastUtils

class ToastPresenter(context: Context) : MessageShower {

    /**
     * Keeps only the application context, so the presenter does not hold on to the caller's
     * context.
     */
    private val context = context.applicationContext

    override fun showMessage(resId: Int) {
        ToastUtils.show(context, resId)
    }

    override fun showMessage(msg: CharSequence?) {
        ToastUtils.show(context, msg)
    }
}
