/*
 * Hosts a FollowedCircleFragment for the signed-in user under a title bar, reusing the
 * activity_my_reply layout. The fragment is created with source type 3, so it does not take the
 * type 2 path that strips its refresh header, and the activity's own logic callbacks do nothing.
 */
package com.zaltatro.moe.followedcircle.ui

import android.content.Context
import android.content.Intent
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.SingBaseCompatActivity
import com.jalratia.wsing.base.UIGeter
import com.zaltatro.moe.EmptyListTemplate
import com.zaltatro.moe.user.MoeUserDao
import com.pixiv.dfghsa.R

class FollowedCircleActivity : SingBaseCompatActivity<BaseLogic>() {
    override fun creatLogic(): BaseLogic? {
        return newLogic()
    }

    override fun getCreateData(data: Intent?) {
    }

    override fun createContetntView(): Int {
        return R.layout.activity_my_reply
    }

    override fun findViews() {
        // Binds the title bar whose titleText initViews sets.
        bindTitleBar()
    }

    override fun initViews() {

        titleText.setText("我的圈子")
        val praiseFragment =FollowedCircleFragment.newInstance(MoeUserDao.getUserID(),3)
        // replace swaps out anything already in R.id.content, so only one list fragment is shown.
        supportFragmentManager.beginTransaction().replace(R.id.content, praiseFragment).commit()
    }

    protected fun newLogic(): EmptyListTemplate {
        return EmptyListTemplate(TAG, this)
    }

    override fun addListeners() {
    }

    override fun beginAction() {
    }

    override fun onLogicCallback(geter: UIGeter?, callbackCode: Int) {
    }

    companion object {
        @JvmStatic
        fun toStartActivity(context: Context) {
            val starter = Intent(context, FollowedCircleActivity::class.java)
            context.startActivity(starter)
        }
    }


}
