/*
 * Bind screen where the user types an id and submits it to an AccountBindLogic. The submit click
 * passes the field text to the logic, which reports back through onLogicCallback: code 16 opens
 * WeiboSyncActivity and code 17 shows a failure toast.
 */
package com.zaltatro.moe.me.ui

import android.view.View
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.SingBaseCompatActivity
import com.jalratia.wsing.base.UIGeter
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.common.ext.showToast
import com.zaltatro.moe.me.logic.AccountBindLogic
import com.pixiv.dfghsa.R

/**
 * 微博绑定页面
 */
class WeiboBindActivity : SingBaseCompatActivity<AccountBindLogic>() {
    override fun creatLogic(): AccountBindLogic {
        return createBindLogic()
    }

    override fun getCreateData(data: Intent?) {

    }

    override fun createContetntView(): Int {
        return R.layout.activity_sina_bind_activity
    }

    override fun findViews() {
        bindTitleBar()
    }

    override fun initViews() {
        titleText.text = "绑定微博id"
    }

    override fun addListeners() {
        findViewById<Button>(AppIds.ViewIds.weibo_submit_btn).setOnClickListener({
            // The text is passed as typed, untrimmed, and empty input is not checked here.
            val id = findViewById<EditText>(AppIds.ViewIds.weibo_id_et).getText().toString()
            logic.requestUnbind(id)
        })
    }

    override fun beginAction() {
    }

    override fun onLogicCallback(geter: UIGeter?, callbackCode: Int) {
        // Codes other than 16 and 17 are ignored.
        when (callbackCode) {
            16 -> {
                WeiboSyncActivity.start(this)
            }
            17 -> {
                showToast("绑定失败了")
            }
        }
    }

    /**
     * Builds the logic with this activity's TAG and the activity itself.
     */
    protected fun createBindLogic(): AccountBindLogic {
        return AccountBindLogic(TAG, this)
    }

}
