/*
 * Shows a borderless, untitled rating prompt with three image buttons. Each click reports its
 * choice to an optional listener and then closes the dialog.
 */
package com.zaltatro.moe.ratingguide.dialog

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatDialog
import android.view.View
import android.view.Window
import com.pixiv.dfghsa.R

class RatingDialog(context: Context) : AppCompatDialog(context, R.style.Theme_AppCompat_Dialog_Transparent) {
    private var listener: RatingDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window features must be requested before setContentView, so this order is required.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_rating_guide)

        // One handler serves all three buttons. The dialog is dismissed even when no listener is
        // set or the view id matches none of the buttons.
        val listener = View.OnClickListener {
            when (it.id) {
                R.id.iv_rating_guide_feedback -> this.listener?.onFeedback()
                R.id.iv_rating_guide_rate -> this.listener?.onRate()
                R.id.iv_rating_guide_close -> this.listener?.onClose()
            }
            dismiss()
        }

        // The safe call means a view missing from the layout just gets no handler, rather than
        // crashing.
        findViewById<View>(R.id.iv_rating_guide_feedback)?.setOnClickListener(listener)
        findViewById<View>(R.id.iv_rating_guide_rate)?.setOnClickListener(listener)
        findViewById<View>(R.id.iv_rating_guide_close)?.setOnClickListener(listener)

        // Touches outside the dialog do not dismiss it, so the user has to choose one of the
        // buttons.
        setCanceledOnTouchOutside(false)
    }

    /**
     * The field is read at click time, so the listener can be set before or after the dialog is
     * shown.
     */
    fun setOnRatingListener(onClickListener: RatingDialogListener?) {
        listener = onClickListener
    }

    interface RatingDialogListener {
        // 直接反馈点击
        fun onFeedback()

        // 评价点击
        fun onRate()

        // 直接关闭点击
        fun onClose()
    }
}
