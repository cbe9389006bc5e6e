/*
 * Adapts a Kotlin lambda to ConfirmDialog's right-button click listener.
 */
package com.zaltatro.moe.authentication.ui

import com.zaltatro.moe.widget.dialog.ConfirmDialog

class ConfirmCallback(private val function: () -> Unit) : ConfirmDialog.OnRightClickListener {
    override fun onRightClick() {
        function()
    }
}
