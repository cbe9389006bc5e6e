/*
 * Loads plan pages for a list screen and hands them to the view, and reuses PlanVotePresenter for
 * voting with no vote loading view. Each loadPlans call builds one observer that updates the
 * shared paging state (loaded, noMore, page). A pendingPlan given at construction goes at the head
 * of the first successful result, or is delivered alone on the first failure, and is then dropped.
 * release disposes the request and clears the view references.
 */
package com.zaltatro.moe.plan.logic

import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.LoadCallback
import com.zaltatro.moe.base.MessageShower
import com.zaltatro.moe.base.StateView
import com.zaltatro.moe.common.ErrorMessages
import com.zaltatro.moe.plan.entity.ListResult
import com.zaltatro.moe.plan.entity.PlanEntity
import io.reactivex.observers.DisposableObserver

class PlanListPresenterImpl(loadingView: LoadCallback?, private var errorView: StateView?,
                            messageView: MessageShower?, view: PlanListContract.PlanListView?,
                            private var pendingPlan: PlanEntity?)
    : PlanVotePresenter(view, null, messageView), PlanListContract.PlanListPresenter {

    private val pageSize = 20

    // 请求进行中
    private var loaded = false
    /**
     * Set once a page returns fewer than pageSize items or no list at all; only a refresh clears
     * it.
     */
    private var noMore = false
    /**
     * Next page to fetch; it is incremented after each successful response.
     */
    private var page = 1

    private var listLoadingView: LoadCallback? = loadingView
    private var planListView = view

    private var useCase: PlanListUseCase? = null

    override fun loadPlans(refresh: Boolean) {
        // A non-refresh call is dropped while a request runs or after the last page, but a refresh
        // always goes ahead, even if a request is in flight.
        if(!refresh && (loaded || noMore)) return
        if (refresh) {
            noMore = false
            page = 1
        }
        val pageIndex = if (refresh) 1 else page
        if (useCase == null) {
            useCase = PlanListUseCase(api)
        }
        val observer = object : DisposableObserver<BaseResponse<ListResult<PlanEntity>>>() {
            override fun onNext(response: BaseResponse<ListResult<PlanEntity>>) {
                if (response.isSuccess) {
                    val listResult = response.data
                    val list = listResult?.list
                    // Example: with pageSize 20, a page of 13 items marks the end, while exactly
                    // 20 items allows another load.
                    if (list == null || list.size < pageSize) {
                        noMore = true
                    }
                    page++
                    val appendList = ArrayList<PlanEntity>(1 + (list?.size ?: 0))
                    // The pending plan is shown once, ahead of the first page received, and then
                    // cleared.
                    if (pendingPlan != null) {
                        appendList.add(pendingPlan!!)
                        pendingPlan = null
                    }
                    // Null entries from the server are skipped.
                    val planList = list?.filterNotNull()
                    if(planList != null) appendList.addAll(planList)
                    planListView?.onPlanListLoaded(refresh, appendList)
                } else {
                    val message = ErrorMessages.toResponseMessage(response)
                    handleError(message)
                }
            }

            override fun onError(e: Throwable) {
                loaded = false
                listLoadingView?.onFailure()
                val message = ErrorMessages.toErrorMessage(e)
                handleError(message)
            }

            override fun onStart() {
                loaded = true

                errorView?.showContent()
                if (refresh) {
                    listLoadingView?.onSuccess()
                }
            }

            override fun onComplete() {
                loaded = false
                listLoadingView?.onFailure()
            }

            // The pending plan is still delivered alone if there is one. Otherwise only a refresh
            // shows the error state, so a failed next page leaves the list as it is.
            private fun handleError(message: CharSequence) {
                if (pendingPlan != null) {
                    planListView?.onPlanListLoaded(refresh, listOf(pendingPlan!!))
                    pendingPlan = null
                } else if (refresh) {
                    errorView?.showError(message)
                }
            }

        }
        // pageIndex is 1 on refresh, and the trailing 1 is the status sent with the list request.
        useCase?.execute(observer, PlanListUseCase.PlanListParams(pageIndex, pageSize, 1))
    }

    /**
     * super.release disposes the vote and wallet use cases. This then disposes the list use case
     * and nulls the views, so later callbacks reach nothing.
     */
    override fun release() {
        super.release()
        useCase?.dispose()

        listLoadingView?.onFailure()
        listLoadingView = null
        planListView = null
    }
}
