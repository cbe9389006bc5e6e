/*
 * Drives one IndicatorLoadingDialog as a LoadCallback: onSuccess replaces any shown dialog with a
 * new one, onFailure dismisses it, and release dismisses it and drops the reference.
 */
package com.zaltatro.moe.common

import android.app.Dialog
import android.content.Context

import com.zaltatro.moe.base.LoadCallback
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog

class LoadingDialogController(private val mContext: Context) : LoadCallback {

    private var dialog: Dialog? = null

    override fun onSuccess() {
        dialog?.dismiss()
        dialog = IndicatorLoadingDialog(mContext).also {
            it.show()
        }
    }

    override fun onFailure() {
        dialog?.dismiss()
    }

    fun release() {
        dialog?.dismiss()
        dialog = null
    }
}
