/*
 * Describes one dialog action button. It extends DialogTextStyle with a click callback, an enabled
 * flag and an annotated property, and buildView turns it into a styled AppCompatButton that
 * reports its index when clicked.
 */
package com.zaltatro.moe.common.dialog

import android.support.annotation.ColorInt
import android.support.v7.widget.AppCompatButton
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

open class MoeDialogAction(
        text: CharSequence?,
        protected val onClickListener: ((MoeDialog, position: Int) -> Unit)?,
        @Prop private val actionProp: Int,
        @ColorInt actionTextColor: Int,
        actionTextSize: Float,

        protected val isEnabled: Boolean = true,
        isBold: Boolean = false,
        gravity: Int = Gravity.CENTER
) : DialogTextStyle(text, actionTextColor, actionTextSize, isBold, gravity) {

    @Retention(AnnotationRetention.SOURCE)
    annotation class Prop

    companion object {

    }

    open fun buildView(dialog: MoeDialog, parent: ViewGroup, index: Int): View {

        val button = AppCompatButton(dialog.context)
        // Clearing the background leaves only the styled text visible.
        button.background = null
        applyTo(button)
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A disabled action stays clickable but drops the click without calling the
                // callback.
                onClickListener?.takeIf { isEnabled }?.invoke(dialog, index)
            }
        })
        return button
    }
}
