/*
 * Holds the text, color, size, bold flag and gravity for one dialog TextView and writes them onto
 * a view in applyTo, where a color or size of 0 leaves the view's current value.
 */
package com.zaltatro.moe.common.dialog

import android.support.annotation.ColorInt
import android.view.Gravity
import android.widget.TextView

/**
 * @description : to set TextStyle
 */
open class DialogTextStyle (
    private val text: CharSequence?,
    @ColorInt private val textColor: Int,
    private val textSize: Float,
    private val isBold: Boolean = false,
    private val gravity: Int = Gravity.CENTER) {

    /**
     * Null and empty text both count as having no text.
     */
    fun hasText() = text != null && text.isNotEmpty()

    open fun applyTo(textView: TextView) {
        textView.text = text
        if (textColor != 0){
            textView.setTextColor(textColor)
        }
        if (textSize != 0f){
            textView.textSize = textSize
        }
        if (isBold){
            textView.paint.setFakeBoldText(true)
        }
        textView.gravity = gravity
    }
}
