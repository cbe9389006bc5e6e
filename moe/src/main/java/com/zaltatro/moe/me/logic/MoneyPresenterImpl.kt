/*
 * Loads money data through MoneyUseCase and passes it to the view. start() runs the load and
 * reports loading and error states through the given callbacks, and stop() disposes it.
 */
package com.zaltatro.moe.me.logic

import com.zaltatro.moe.base.LoadCallback
import com.zaltatro.moe.base.StateView
import com.zaltatro.moe.base.usecase.ObserverFactory
import com.zaltatro.moe.common.MoeApiClient
import com.zaltatro.moe.me.api.MeService
import com.zaltatro.moe.me.entity.MoneyEntity
import kotlin.LazyThreadSafetyMode

class MoneyPresenterImpl(
    private val loadingView: LoadCallback?,
    private val errorView: StateView?,
    private val view: MoneyContract.MoneyView?
) : MoneyContract.MoneyPresenter {

    /**
     * Built on first start(); NONE skips lazy's locking, so first access should come from one
     * thread.
     */
    private val api by lazy(LazyThreadSafetyMode.NONE) {
        MoeApiClient.getInstance().createService(
            MeService::class.java
        )
    }

    private var moneyLoader: MoneyUseCase? = null

    override fun start() {
        // The use case is built once and reused by later start() calls.
        if (moneyLoader == null) {
            moneyLoader = MoneyUseCase(api)
        }
        moneyLoader?.execute(ObserverFactory.observerWithError(loadingView, errorView) { money: MoneyEntity ->
            view?.showMoney(money)
        })
    }

    override fun stop() {
        moneyLoader?.dispose()
    }
}
