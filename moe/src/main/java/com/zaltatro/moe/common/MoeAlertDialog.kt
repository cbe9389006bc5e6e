/*
 * Two-button alert dialog on a fixed layout: init sets default confirm and cancel texts and click
 * handlers, and the setters change the content, button texts and listeners, each returning the
 * dialog for chaining.
 */
package com.zaltatro.moe.common

import android.content.Context
import android.content.DialogInterface
import android.support.annotation.StringRes
import android.support.v7.app.AppCompatDialog
import android.widget.TextView

import com.zaltatro.moe.AppIds
import com.pixiv.dfghsa.R

class MoeAlertDialog(context: Context) : AppCompatDialog(context, R.style.MoeAlertDialog) {

    /**
     * The listener returns whether the dialog should close, and null means it always closes on
     * click.
     */
    private var confirmListener: ((DialogInterface, Int) -> Boolean)? = null
    private var cancelListener: ((DialogInterface, Int) -> Boolean)? = null

    init {
        // The content view must be set before any findViewById call here or in the setters. A
        // layout missing one of these ids throws via !!.
        setContentView(R.layout.dialog_moe_alert)
        findViewById<TextView>(AppIds.ViewIds.tv_alert_confirm)!!.setText(R.string.action_confirm)
        findViewById<TextView>(AppIds.ViewIds.tv_alert_cancel)!!.setText(R.string.action_cancel)
        findViewById<TextView>(AppIds.ViewIds.tv_alert_confirm)!!.setOnClickListener {
            // Dismisses when no listener is set or the listener returns true. Invoking the
            // nullable gives a Boolean?, hence the == true.
            if (confirmListener == null || confirmListener?.invoke(this, DialogInterface.BUTTON_POSITIVE) == true) {
                dismiss()
            }
        }

        findViewById<TextView>(AppIds.ViewIds.tv_alert_cancel)!!.setOnClickListener {
            if (cancelListener == null || cancelListener?.invoke(
                    this,
                    DialogInterface.BUTTON_NEGATIVE
                ) == true
            ) {
                dismiss()
            }
        }
    }

    fun setContent(content: CharSequence): MoeAlertDialog {
        findViewById<TextView>(AppIds.ViewIds.tv_alert_content)!!.text = content
        return this
    }

    /**
     * Resolves the string resource through the dialog's context and delegates to the CharSequence
     * overload.
     */
    fun setConfirmButton(
        @StringRes
        textId: Int,
        listener: ((DialogInterface, Int) -> Boolean)?
    ): MoeAlertDialog? {
        return setConfirmButton(context.getText(textId), listener)
    }

    fun setConfirmButton(
        text: CharSequence,
        listener: ((DialogInterface, Int) -> Boolean)?
    ): MoeAlertDialog? {

        findViewById<TextView>(AppIds.ViewIds.tv_alert_confirm)!!.text = text
        // Replaces any earlier listener, and passing null brings back plain dismiss-on-click.
        confirmListener = listener

        return this
    }

    fun setCancelButton(
        @StringRes
        textId: Int,
        listener: ((DialogInterface, Int) -> Boolean)?
    ): MoeAlertDialog? {

        return setCancelButton(context.getText(textId), listener)
    }

    fun setCancelButton(
        text: CharSequence,
        listener: ((DialogInterface, Int) -> Boolean)?
    ): MoeAlertDialog? {

        findViewById<TextView>(AppIds.ViewIds.tv_alert_cancel)!!.text = text
        // Same rule as confirm: a null listener makes the cancel button just dismiss.
        cancelListener = listener

        return this
    }
}
