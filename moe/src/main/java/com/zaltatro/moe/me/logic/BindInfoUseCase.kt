/*
 * Wraps MeService.updateBindInfo as a scheduling use case that emits the bind information for one
 * user id.
 */
package com.zaltatro.moe.me.logic

import com.jalratia.wsing.http.SignedParams
import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.usecase.SchedulingUseCase
import com.zaltatro.moe.me.api.MeService
import com.zaltatro.moe.me.entity.BindInfoEntity
import io.reactivex.Observable

class BindInfoUseCase(private val api: MeService) :
    SchedulingUseCase<BaseResponse<BindInfoEntity>, BindInfoUseCase.BindInfoParams>() {

    override fun createObservable(params: BindInfoParams): Observable<BaseResponse<BindInfoEntity>> {
        // Both arguments to SignedParams.addSignature are null, so the user id is the only value
        // this use case supplies.
        return api.updateBindInfo(params.userId, SignedParams.addSignature(null, null))
    }

    class BindInfoParams(val userId: String)
}
