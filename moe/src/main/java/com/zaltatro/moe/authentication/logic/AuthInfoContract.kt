/*
 * Declares the presenter and view for the authentication info screen. The presenter loads and
 * refreshes info, starts an application for an AuthenticationType, binds a phone and selects
 * medals. The view shows the resulting items, the medal details and the success states.
 */
package com.zaltatro.moe.authentication.logic

import com.zaltatro.moe.authentication.entity.AuthItemEntity
import com.zaltatro.moe.authentication.entity.AuthenticationType
import com.zaltatro.moe.me.entity.BindInfoEntity

interface AuthInfoContract {
    interface AuthInfoPresenter {
        fun getMaxMedalCount(): Int
        fun getMedalCount(): Int
        fun refresh()
        fun loadInfo()
        fun applyAuth(@AuthenticationType type: Int)
        fun bindPhone(userData: BindInfoEntity.BindInfoBean?)
        fun selectMedals(medals: List<Int>)
    }

    interface AuthInfoView {
        fun showAuthenticationInfo(info: List<AuthItemEntity>)
        fun showApplyAuth(@AuthenticationType type: Int)
        fun showBindPhone()
        fun showUserMedalInfo(medalCount: Int, avatar: String, userName: String)
        fun showSelectMedalSuccess()
    }
}
