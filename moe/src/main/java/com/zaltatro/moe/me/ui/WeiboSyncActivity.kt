/*
 * Hosts WeiboSyncFragment in fl_container and offers an unbind action in the title bar. Tapping
 * that action shows a confirm dialog whose right-click listener calls unbind, which lazily creates
 * a WeiboUnbinder; when it reports onUnbound, the activity calls SinaMoveManager.setH5Status and
 * finishes. The dialog and the unbinder are each created once and then kept, and onDestroy
 * dismisses the one and cancels the other. No logic object is used, so the base class's logic
 * hooks are left empty.
 */
package com.zaltatro.moe.me.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.SingBaseCompatActivity
import com.jalratia.wsing.base.UIGeter
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.base.ToastPresenter
import com.zaltatro.moe.me.logic.WeiboUnbinder
import com.zaltatro.moe.stats.UserTrack
import com.zaltatro.moe.utils.sina_move.SinaMoveManager
import com.zaltatro.moe.widget.BoldTextView
import com.zaltatro.moe.widget.dialog.ConfirmDialog
import com.pixiv.dfghsa.R

/**
 * 微博同步页面
 */
class WeiboSyncActivity : SingBaseCompatActivity<BaseLogic>(){
    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Starts the screen with a plain intent that carries no extras.
            val intent = Intent(context, WeiboSyncActivity::class.java)
            context.startActivity(intent)
        }
    }

    private var unbindDialog: Dialog? = null


    private var unbindPresenter: WeiboUnbinder? = null

    override fun creatLogic(): BaseLogic? {
        return createNullLogic()
    }

    override fun getCreateData(data: Intent?) {}

    override fun createContetntView(): Int {
        return R.layout.activity_weibo_sync
    }

    override fun findViews() {
    }

    override fun initViews() {
        (findViewById(AppIds.ViewIds.client_layer_back_button) as ImageView).setOnClickListener({ _ -> onBackPressed() })
        (findViewById(AppIds.ViewIds.client_layer_title_text) as BoldTextView).setText(R.string.title_weibo_sync)
        (findViewById(AppIds.ViewIds.client_layer_help_button) as TextView).setText(R.string.action_unbind)
        (findViewById(AppIds.ViewIds.client_layer_help_button) as TextView).setOnClickListener {
            // The dialog is built on the first tap and reused on later taps.
            if (unbindDialog == null) {
                val tipsDialog = ConfirmDialog(this)
                tipsDialog.setTitle("是否解绑该微博账号？")
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .setOnRightClickListener(object : ConfirmDialog.OnRightClickListener {
                            override fun onRightClick() {
                                unbind()
                            }
                        })
                unbindDialog = tipsDialog
            }
            unbindDialog?.show()
            // Tracking fires on every tap of the unbind button, before the user confirms or
            // cancels.
            UserTrack.trackUser1445()
        }
        // replace removes any fragment already in fl_container, so the sync fragment is the only
        // one there.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fl_container, WeiboSyncFragment.newInstance())
                .commit()

    }

    private fun unbind() {
        if (unbindPresenter == null) {
            // Created on the first confirm; later confirms reuse it and call unbind again.
            unbindPresenter = WeiboUnbinder(null, ToastPresenter(this), object : WeiboUnbinder.UnbindCallback {
                override fun onUnbound() {
                    // setH5Status runs before finish, while the activity is still alive.
                    SinaMoveManager.setH5Status()
                    finish()
                }
            })
        }
        unbindPresenter?.unbind()
    }

    override fun addListeners() {
    }

    override fun beginAction() {
    }

    override fun onLogicCallback(geter: UIGeter?, callbackCode: Int) {
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindDialog?.dismiss()
        // This runs only if unbind was ever confirmed; otherwise unbindPresenter is still null.
        unbindPresenter?.cancel()
    }

    // This page needs no logic object
    protected fun createNullLogic(): Nothing? {
        // The declared Nothing? type lets this null satisfy creatLogic's BaseLogic? return type.
        return null
    }

}
