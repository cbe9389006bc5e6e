/*
 * Handles taps in the user list: a user whose nickname NameUtils.containsMentionOrSpace flags only
 * triggers a tip, otherwise the tap toggles that user's selection, with new selections capped at
 * ChooseUserActivity.MAX_SELECT_ITEM.
 */
package com.zaltatro.moe.community.ui

import android.view.View
import android.view.ViewGroup
import com.zaltatro.moe.base.adapter.OnItemClickListener
import com.zaltatro.moe.community.adapter.SearchUserAdapter2
import com.zaltatro.moe.community.utils.NameUtils
import com.zaltatro.moe.user.MoeUserEntity
import com.pixiv.dfghsa.R

class ChooseUserItemClickListener(private val adapter: SearchUserAdapter2,
                                  private val fragment: ChooseUserFragment,
                                  private val from: String?) : OnItemClickListener {

    override fun onItemClick(parent: ViewGroup?, view: View?, position: Int, id: Long) {
        val user = adapter.getItem(position) as MoeUserEntity
        if (NameUtils.containsMentionOrSpace(user.nickname)) {
            fragment.showTip(R.string.choose_at_user_regular_tips)
        } else {
            val isCheck = !adapter.isItemSelected(position)
            // Only selecting is capped and deselecting always goes through; if the limit were 9
            // with 9 already chosen, 9 + 1 > 9, so the tenth tap shows the limit toast instead.
            if (isCheck && (adapter.getSelectedCount() + 1 > ChooseUserActivity.MAX_SELECT_ITEM)) {
                // 数量达到上限
                fragment.showToast(fragment.getString(R.string.max_choose_user_tips, ChooseUserActivity.MAX_SELECT_ITEM.toString()))
            } else {
                adapter.setItemSelected(position, isCheck)
            }
        }
    }

}
