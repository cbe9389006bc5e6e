/*
 * Builds the vote request. It puts the train id and vote index into an ordered map, passes the map
 * through SecureTokenUtil.token and sends the result with PlanApi.voteTrain.
 */
package com.zaltatro.moe.plan.logic

import com.jalratia.wsing.http.SecureTokenUtil
import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.usecase.SchedulingUseCase
import com.zaltatro.moe.plan.api.PlanApi
import com.zaltatro.moe.plan.entity.LollyEntity
import io.reactivex.Observable

internal class PlanVoteUseCase(private val api: PlanApi) :
        SchedulingUseCase<BaseResponse<LollyEntity>, PlanVoteUseCase.PlanVoteParams>() {

    class PlanVoteParams(val planId: String, val index: Int)

    override fun createObservable(params: PlanVoteParams): Observable<BaseResponse<LollyEntity>> {
        /**
         * A linked map keeps insertion order, train_id then vote_index, when it is handed to the
         * token step.
         */
        val apiParams = linkedMapOf<String, String>()
        apiParams.put("train_id", params.planId)
        apiParams.put("vote_index", params.index.toString())
        val finalParams = SecureTokenUtil.token(apiParams)
        return api.voteTrain(finalParams)
    }
}
