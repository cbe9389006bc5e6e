/*
 * Keeps two process-wide flags for the home tab. One is set directly, and the other is derived
 * from the current user's blocks. An "update_myhome_tab_news" broadcast goes out only when a flag
 * actually changes, and hasAnyNews reports whether either flag is set.
 */
package com.zaltatro.moe.me.ui

import android.content.Intent
import android.os.Bundle
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.user.MoeUserV2Entity

object HomeNewsManager {

    private var hasNewsFlag: Boolean = false

    fun hasNews() = hasNewsFlag

    fun setHasNews(value: Boolean) {
        // Because the value is compared before it is assigned, calling this again with the same
        // value sends no broadcast. Only this path adds the KEY_NEWS_TYPE extra.
        if (hasNewsFlag != value) {
            val intent = Intent("update_myhome_tab_news")
            val bundle = Bundle()
            bundle.putInt("KEY_NEWS_TYPE", 100)
            intent.putExtras(bundle)
            MyApplication.getContext().sendBroadcast(intent)
        }
        hasNewsFlag = value
    }


    private var hasCircleNews: Boolean = false
    private var currentUser: MoeUserV2Entity? = null

    fun setCurrentUser(value: MoeUserV2Entity?) {
        currentUser = value
        if (currentUser != null) {
            updateCircleNews()
        }
    }

    fun hasAnyNews() = hasNewsFlag || hasCircleNews


    fun updateCircleNews() {
        // With no user set, nothing is recomputed and hasCircleNews keeps its last value.
        // Otherwise, a single block with is_reddot equal to 1 is enough to set it.
        currentUser?.let { user ->
            var tmpHasCircleNews = false
            for (item in user.getBlock()) {
                if (item.getIs_reddot() == 1) {
                    tmpHasCircleNews = true
                    break
                }
            }
            if (tmpHasCircleNews != hasCircleNews) {
                hasCircleNews = tmpHasCircleNews
                val intent = Intent("update_myhome_tab_news")
                MyApplication.getContext().sendBroadcast(intent)
            }
        }
    }
}
