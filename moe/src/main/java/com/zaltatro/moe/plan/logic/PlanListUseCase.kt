/*
 * Wraps PlanApi.listTrain as a SchedulingUseCase, so presenters can execute it with an observer
 * and dispose it later.
 */
package com.zaltatro.moe.plan.logic

import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.usecase.SchedulingUseCase
import com.zaltatro.moe.plan.api.PlanApi
import com.zaltatro.moe.plan.entity.ListResult
import com.zaltatro.moe.plan.entity.PlanEntity
import io.reactivex.Observable

internal class PlanListUseCase(private val api: PlanApi) :
        SchedulingUseCase<BaseResponse<ListResult<PlanEntity>>, PlanListUseCase.PlanListParams>() {

    /**
     * Page index, page size and status, passed to listTrain in that order.
     */
    class PlanListParams(val index: Int, val size: Int, val status: Int)

    override fun createObservable(params: PlanListParams): Observable<BaseResponse<ListResult<PlanEntity>>> {
        return api.listTrain(params.index, params.size, params.status)
    }
}
