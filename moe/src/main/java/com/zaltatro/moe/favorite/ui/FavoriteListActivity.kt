/*
 * Hosts a FavoriteListFragment for a given user id, or for the id from MoeUserDao when no id is
 * passed. getCreateData reads the optional userId extra, and initViews later chooses the id, sets
 * the fixed title and swaps the fragment into content_fragment. The logic object is an
 * EmptyListTemplate, and the callback hooks are left empty.
 */
package com.zaltatro.moe.favorite.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.SingBaseCompatActivity
import com.jalratia.wsing.base.UIGeter
import com.zaltatro.moe.EmptyListTemplate
import com.zaltatro.moe.user.MoeUserDao
import com.pixiv.dfghsa.R

/**
 * 收藏夹列表
 */
class FavoriteListActivity : SingBaseCompatActivity<BaseLogic>(){
    companion object {
        @JvmStatic
        fun toStartActivity(context: Context){
            val intent = Intent(context, FavoriteListActivity::class.java)
            context.startActivity(intent)
        }

        @JvmStatic
        fun toStartActivity(context: Context, userId: String){
            val intent = Intent(context, FavoriteListActivity::class.java)
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }
    }

    var userId: String? = ""
    override fun creatLogic(): BaseLogic? {
        return createPresenter()
    }

    override fun createContetntView(): Int {
        return R.layout.activity_favorite_list
    }

    override fun findViews() {
        bindTitleBar()
    }

    override fun initViews() {
        titleText.setText("收藏夹")
        val fragment: FavoriteListFragment = FavoriteListFragment()
        // Null and empty ids both fall back to MoeUserDao.getUserID(), so an empty string passed
        // in shows that user's favorites.
        if (userId != null && !TextUtils.isEmpty(userId)){
            fragment.setUserId(userId as String)
        } else {
            fragment.setUserId(MoeUserDao.getUserID())
        }
        // Uses replace rather than add, so content_fragment holds only this fragment after the
        // commit.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.content_fragment, fragment)
                .commit()
    }

    override fun addListeners() {
    }

    override fun beginAction() {
    }

    override fun onLogicCallback(geter: UIGeter?, callbackCode: Int) {
    }

    override fun getCreateData(data: Intent?) {
        data?.apply {
            userId = getStringExtra("userId")
        }
    }

    protected fun createPresenter(): EmptyListTemplate {
        return EmptyListTemplate(TAG, this)
    }
}
