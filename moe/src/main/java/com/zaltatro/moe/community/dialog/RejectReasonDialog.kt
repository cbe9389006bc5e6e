/*
 * Shows a dialog with an icon-topped title, a message and a close button that cancels it; the
 * texts and icon must be set before it is first shown.
 */
package com.zaltatro.moe.community.dialog

import android.content.Context
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.v7.app.AppCompatDialog
import android.view.View
import android.widget.TextView
import com.pixiv.dfghsa.R

class RejectReasonDialog(context: Context) : AppCompatDialog(context, R.style.MoeAlertDialog) {
    /**
     * Text placed into tv_message; it is filled by setMessage.
     */
    private var titleText: CharSequence? = null
    private var titleIcon: Int = 0
    /**
     * Text placed into tv_title; it is filled by setTitle.
     */
    private  var messageText: CharSequence? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rejected_reason)

        findViewById<View>(R.id.iv_close)?.setOnClickListener{ cancel() }

        // Values are read only here in onCreate, so setTitle and setMessage called later do not
        // update the views.
        val tv = findViewById<TextView>(R.id.tv_message)
        val textView = findViewById<TextView>(R.id.tv_title)
        textView?.apply {
            this.text = messageText
            // Puts the icon above the title; an id of 0 leaves no drawable.
            setCompoundDrawablesWithIntrinsicBounds(0, titleIcon, 0, 0)
        }

        tv?.apply {
            this.text = titleText
        }


    }

    fun setTitle(title: CharSequence, @DrawableRes icon: Int) {
        messageText = title
        titleIcon = icon
    }

    fun setMessage(message: CharSequence) {
        titleText = message
    }
}
