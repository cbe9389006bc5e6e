/*
 * A full-screen dialog offers binding through QQ or WeChat, and its companion keeps shared state
 * so other code can reach the dialog that is open. onCreate resets the counter, registers itself
 * as the instance and records its origin string. onStart registers itself again, and onStop clears
 * the instance only if it still points to this dialog. The origin decides whether the user can
 * close the dialog. When the origin is "FROM_REG", dismissAfterRegister closes the dialog once it
 * has been called enough times.
 */
package com.zaltatro.moe.login.bind

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatDialog
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.common.ext.makeGone
import com.zaltatro.moe.common.ext.makeVisible
import com.zaltatro.moe.common.ext.setOnSingleClick
import com.pixiv.dfghsa.R

class KgBindDialog(context: Context, private val bindFrom: String, private val mWeChatOnClickListener: View.OnClickListener,
                   private val mQQOnClickListener: View.OnClickListener) : AppCompatDialog(context, R.style.shareV2Dialog) {
    companion object {
        /**
         * Points to the started dialog so dismissAfterRegister can reach it, and is null when no
         * dialog is registered.
         */
        var instance: KgBindDialog? = null
            private set
        /**
         * The origin of the most recently created dialog, which dismissAfterRegister compares with
         * "FROM_REG".
         */
        var lastBindFrom: String = "FROM_MOBILE_PASSWD_LOGIN"
            private set
        /**
         * Counts dismissAfterRegister calls made while the origin is "FROM_REG", and goes back to
         * zero whenever a dialog is created.
         */
        var count = 0
        fun incrementCount() {
            count++
        }

        fun resetCount() {
            count = 0
        }

        // Coming from registration, the dialog is closed on the third call.
        fun dismissAfterRegister() {
            if (TextUtils.equals(lastBindFrom, "FROM_REG")) {
                incrementCount()
                // Example: after onCreate the count is 0, and calls raise it to 1, 2 and then 3,
                // where the dialog is dismissed; later calls go on dismissing, and a null instance
                // makes them do nothing.
                if (count >= 3) {
                    instance?.dismiss()
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resetCount()
        instance = this@KgBindDialog
        lastBindFrom = bindFrom
        setContentView(R.layout.dialog_bind_kg)
        window?.run {
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            setGravity(Gravity.CENTER)
            attributes = params
            setCanceledOnTouchOutside(false)
        }
        val bindQQ = findViewById<LinearLayout>(AppIds.ViewIds.kg_bind_qq_login)!!
        bindQQ.setOnSingleClick(mQQOnClickListener)
        val bindWeChat = findViewById<LinearLayout>(AppIds.ViewIds.kg_bind_wechat_login)!!
        bindWeChat.setOnSingleClick(mWeChatOnClickListener)
        // An empty or mobile-password origin gives a dialog with a visible close icon that the
        // back key can cancel. Any other origin hides the icon and blocks cancelling, so only the
        // two bind buttons remain; touching outside never closes it.
        if (TextUtils.isEmpty(bindFrom) || TextUtils.equals(bindFrom, "FROM_MOBILE_PASSWD_LOGIN")) {
            findViewById<ImageView>(AppIds.ViewIds.bind_kg_close_iv)!!.setOnClickListener { dismiss() }
            setCancelable(true)
            findViewById<ImageView>(AppIds.ViewIds.bind_kg_close_iv)!!.makeVisible()
        } else {
            setCancelable(false)
            findViewById<ImageView>(AppIds.ViewIds.bind_kg_close_iv)!!.makeGone()
        }

    }

    override fun onStart() {
        super.onStart()
        instance = this@KgBindDialog
    }

    override fun onStop() {
        super.onStop()
        if (instance === this@KgBindDialog) {
            instance = null
        }
    }


}
