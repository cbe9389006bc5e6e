/*
 * Shows a waiting-for-review screen after a post is sent, with a fixed tip and an optional message
 * from the caller in full-width parentheses. start puts the message in the intent, getCreateData
 * reads it back into message, and initViews renders it. The single action opens RecPostActivity
 * and closes this screen.
 */
package com.zaltatro.moe.community.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.SingBaseCompatActivity
import com.jalratia.wsing.base.UIGeter
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.EmptyListTemplate
import com.pixiv.dfghsa.R

class SendPostCheckingActivity : SingBaseCompatActivity<BaseLogic>() {
    companion object {

        fun start(context: Context?, message: String?) {
            // Does nothing when context is null. A null message is still put as an extra.
            if (context != null) {
                val intent = Intent(context, SendPostCheckingActivity::class.java)
                intent.putExtra("message", message)
                context.startActivity(intent)
            }
        }
    }

    // region 变量
    var message: String? = ""
    // endregion

    override fun creatLogic(): BaseLogic? {
        return createLogic()
    }

    protected fun createLogic(): EmptyListTemplate {
        return EmptyListTemplate(this.TAG, this)
    }

    override fun getCreateData(data: Intent?) {
        // getStringExtra can return null, which replaces the empty default. With no intent, the
        // empty default stays.
        if (data != null) {
            message = data.getStringExtra("message")
        }
    }

    override fun createContetntView(): Int {
        return R.layout.activity_send_post_checking_show
    }

    override fun findViews() {
        bindTitleBar()
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        val checkingTipsTv = findViewById<TextView>(AppIds.ViewIds.checking_tips_tv)
        checkingTipsTv!!.text = "稿件审核中,请耐心等待哟(>^ω^<)"
        titleText!!.text = "等待审核中"
        // A null message leaves the message view as laid out. An empty one still shows "（）", and
        // "abc" shows "（abc）".
        if (message != null) {
            val  messageTv = findViewById<TextView>(AppIds.ViewIds.message_tv)
            messageTv!!.text = "（$message）"
        }
    }

    override fun addListeners() {
        val toLookTv = findViewById<TextView>(AppIds.ViewIds.to_look_tv)
        toLookTv!!.setOnClickListener(View.OnClickListener {
            RecPostActivity.launch(it.context)
            // Finishing after the launch means going back from the new screen does not return
            // here.
            finish()
        })
    }

    override fun onLogicCallback(geter: UIGeter?, callbackCode: Int) {
        // no logic callback
    }

    override fun beginAction() {

    }
}
