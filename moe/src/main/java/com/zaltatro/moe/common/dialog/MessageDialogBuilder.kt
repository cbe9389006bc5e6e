/*
 * Builds a dialog whose content is one message text view, styled by the DialogTextStyle stored in
 * setMessage; without message text, no content view is built.
 */
package com.zaltatro.moe.common.dialog

import android.content.Context
import android.support.annotation.ColorInt
import android.support.v4.content.ContextCompat
import android.support.v4.widget.TextViewCompat
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.ViewGroup
import com.pixiv.dfghsa.R

open class MessageDialogBuilder @JvmOverloads constructor(
    context: Context,
    themeResId: Int = 0
) : BaseDialogBuilder<MessageDialogBuilder>(context, themeResId) {

    private var messageText: DialogTextStyle? = null
    private var lineHeight: Int = 0

    @JvmOverloads
    fun setMessage(text: CharSequence?, @ColorInt textColor: Int = 0, textSize: Float = 0f): MessageDialogBuilder {
        // Zero means use the default: setMessage("Hi") gives b_color_t2 and 15f, while
        // setMessage("Hi", red, 18f) keeps both given values.
        this.messageText =
            DialogTextStyle(
                text,
                if (textColor != 0) textColor else ContextCompat.getColor(getContext(), R.color.b_color_t2),
                if (textSize != 0f) textSize else 15f
            )
        return this
    }

    protected fun hasMessage(): Boolean = messageText?.hasText() ?: false

    override fun buildView(dialog: MoeDialog, parent: ViewGroup): View? {

        return if (hasMessage()) {
            AppCompatTextView(parent.context).apply {
                id = android.R.id.message
                messageText?.applyTo(this)

                // A line height is applied only when it is positive; at 0 the text view keeps its
                // own spacing.
                if (lineHeight > 0) {
                    TextViewCompat.setLineHeight(this, lineHeight)
                }
            }

        } else {
            null
        }
    }
}
