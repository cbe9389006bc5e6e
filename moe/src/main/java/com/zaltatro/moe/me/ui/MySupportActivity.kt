/*
 * Works like the reply screen but loads MoeVisitorPraiseFragment for the stored user. It reuses
 * the activity_my_reply layout and sets its own title text. start launches it from any Context,
 * its logic is a bare EmptyListTemplate, and its callback and listener hooks are empty.
 */
package com.zaltatro.moe.me.ui

import android.content.Context
import android.content.Intent

import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.SingBaseCompatActivity
import com.jalratia.wsing.base.UIGeter
import com.zaltatro.moe.EmptyListTemplate
import com.zaltatro.moe.user.MoeUserDao
import com.pixiv.dfghsa.R

class MySupportActivity : SingBaseCompatActivity<BaseLogic>() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, MySupportActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun creatLogic(): BaseLogic? {
        return createPresenter()
    }

    protected fun createPresenter(): EmptyListTemplate {
        // The cast needs this activity to be a BaseLogic.LogicCallback, or construction throws
        // ClassCastException.
        return EmptyListTemplate(TAG, this as BaseLogic.LogicCallback)
    }

    override fun getCreateData(data: Intent?) {
    }

    override fun createContetntView(): Int {
        return R.layout.activity_my_reply
    }

    override fun findViews() {
        bindTitleBar()
    }

    override fun initViews() {
        titleText.text = "应援"

        val visitorListFragment = MoeVisitorPraiseFragment.newInstance(MoeUserDao.getMoeUserEntity())
        // replace removes any fragment already in R.id.content, so only this one remains.
        supportFragmentManager.beginTransaction().replace(R.id.content, visitorListFragment).commit()
    }

    override fun addListeners() {
    }

    override fun beginAction() {
    }

    override fun onLogicCallback(geter: UIGeter?, callbackCode: Int) {
    }
}
