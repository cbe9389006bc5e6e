/*
 * Screen with a title bar reading the recommended label that hosts RecommendedCircleFragment in
 * R.id.container. Its logic is an EmptyListTemplate, and its intent, listener, action and callback
 * hooks are left empty. The launch helper starts it with no extras.
 */
package com.zaltatro.moe.community.ui

import android.content.Context
import android.content.Intent
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.SingBaseCompatActivity
import com.jalratia.wsing.base.UIGeter
import com.zaltatro.moe.EmptyListTemplate
import com.zaltatro.moe.district.ui.RecommendedCircleFragment
import com.pixiv.dfghsa.R

class RecPostActivity : SingBaseCompatActivity<BaseLogic>() {
    override fun creatLogic(): BaseLogic {
        return createRecPostLogic()
    }

    protected fun createRecPostLogic(): EmptyListTemplate {
        return EmptyListTemplate(TAG, this)
    }

    override fun getCreateData(data: Intent?) {

    }

    override fun createContetntView(): Int {
        return R.layout.activity_rec_post_test
    }

    override fun findViews() {

        bindTitleBar()
    }

    override fun initViews() {

        titleText.text = "推荐"
        // The fragment manager restores the fragment after recreation, so adding it only when the
        // container is empty avoids stacking a second copy.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            val fragment = RecommendedCircleFragment()
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit()
        }
    }

    override fun addListeners() {

    }

    override fun beginAction() {

    }

    override fun onLogicCallback(geter: UIGeter?, callbackCode: Int) {


    }

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, RecPostActivity::class.java)
            context.startActivity(intent)
        }
    }
}
