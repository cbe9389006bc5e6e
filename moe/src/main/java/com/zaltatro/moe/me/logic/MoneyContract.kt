/*
 * Pairs a money presenter's start and stop lifecycle with a view that shows loaded money.
 */
package com.zaltatro.moe.me.logic

import com.zaltatro.moe.me.entity.MoneyEntity

interface MoneyContract {
    interface MoneyPresenter {

        fun start()
        fun stop()
    }

    interface MoneyView {
        fun showMoney(money: MoneyEntity)
    }
}
