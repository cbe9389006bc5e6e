/*
 * Sends plan votes and tracks the lolly balance and the gifted flag that canVote and isLollyGifted
 * report. vote runs PlanVoteUseCase and updates the balance from the response or from two special
 * failure codes. onVoteFinished re-reads the balance through MoneyUseCase. Both use cases are
 * created on first use and disposed in release, which also clears the views.
 */
package com.zaltatro.moe.plan.logic

import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.LoadCallback
import com.zaltatro.moe.base.MessageShower
import com.zaltatro.moe.base.usecase.ObserverFactory
import com.zaltatro.moe.common.ErrorMessages
import com.zaltatro.moe.common.MoeApiClient
import com.zaltatro.moe.me.api.MeService
import com.zaltatro.moe.me.entity.MoneyEntity
import com.zaltatro.moe.me.logic.MoneyUseCase
import com.zaltatro.moe.plan.api.PlanApi
import com.zaltatro.moe.plan.entity.LollyEntity
import com.zaltatro.moe.plan.entity.PlanEntity
import io.reactivex.observers.DisposableObserver

open class PlanVotePresenter(page: PlanVoteContract.VoteView?,
                             private var loadingView: LoadCallback?,
                             protected var messageView: MessageShower?)
    : PlanVoteContract.VotePresenter {

    /**
     * Starts at Float MAX, so canVote is true until a vote response or a wallet query supplies a
     * real balance.
     */
    private var lolly = Integer.MAX_VALUE.toFloat()

    private var walletUseCase: MoneyUseCase? = null

    private var view = page

    private var lollyGifted = false

    private var voteUseCase: PlanVoteUseCase? = null

    /**
     * Created on first access without locking, so it must only be touched from one thread.
     */
    protected val api: PlanApi by lazy(LazyThreadSafetyMode.NONE) { MoeApiClient.getInstance().createService(PlanApi::class.java) }

    override fun onVoteFinished() {
        if (walletUseCase == null) walletUseCase = MoneyUseCase(MoeApiClient.getInstance().createService(MeService::class.java))
        walletUseCase?.execute(
                ObserverFactory.observerWithNonNullData<MoneyEntity> { moneyEntity ->
                    lolly = moneyEntity.lolly
                    lollyGifted = moneyEntity.isLollyGifted()
                })
    }

    override fun vote(plan: PlanEntity, index: Int) {
        if (voteUseCase == null) {
            voteUseCase = PlanVoteUseCase(api)
        }
        val observer: DisposableObserver<BaseResponse<LollyEntity>> = ObserverFactory.observerWithCallbacks(loadingView, { response ->
            if (response.isSuccess) {
                view?.onVoteSuccess(plan, index)
                val voteResult = response.data
                if (voteResult != null) {
                    lolly = voteResult.lolly
                }
            } else {
                // Only these two codes change local state, and every failure is still reported to
                // the view below.
                when (response.statusCode) {
                    // Setting the balance to 0 makes canVote false.
                    100057 ->
                        lolly = 0f
                    100058 -> {
                        lollyGifted = true
                        // message 中可能带有余额，否则重新查询
                        val message = response.message
                        // Example: a message of "3.5" sets lolly to 3.5, while a null or
                        // non-numeric message triggers a wallet query instead.
                        val balance = if (message != null) message.toFloatOrNull() else null
                        if (balance != null)
                            lolly = balance
                        else
                            onVoteFinished()
                    }
                }
                view?.onVoteFailure(plan, response.statusCode, response.message)
            }
        }, { throwable ->
            messageView?.showMessage(ErrorMessages.toErrorMessage(throwable))
        })
        // A null plan id is sent as an empty string.
        voteUseCase?.execute(observer, PlanVoteUseCase.PlanVoteParams(plan.id ?: "", index))
    }

    override fun canVote(): Boolean {
        // Strictly above 1, so a balance of exactly 1 or less blocks voting.
        return lolly > 1
    }

    override fun isLollyGifted(): Boolean {
        return lollyGifted
    }

    open fun release() {
        walletUseCase?.dispose()
        voteUseCase?.dispose()

        loadingView?.onFailure()
        loadingView = null

        messageView = null

        view = null
    }
}
