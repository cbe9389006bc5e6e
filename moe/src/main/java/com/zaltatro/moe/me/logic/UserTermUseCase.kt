/*
 * Sends a signed makeUserBlack request for one user id and term, emitting the server's
 * BaseResponse as a SchedulingUseCase.
 */
package com.zaltatro.moe.me.logic

import com.jalratia.wsing.http.SignedParams
import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.usecase.SchedulingUseCase
import com.zaltatro.moe.me.api.MeService
import io.reactivex.Observable
import java.util.LinkedHashMap

class UserTermUseCase(private val api: MeService) :
    SchedulingUseCase<BaseResponse<Any>, UserTermUseCase.UserTermParams>() {

    override fun createObservable(params: UserTermParams): Observable<BaseResponse<Any>> {
        val map = LinkedHashMap<String, String>().apply {
            put("user_id", params.userId)
            // The term is sent as its decimal string, so the default 0 goes out as "0".
            put("term", params.term.toString())
        }
        return api.makeUserBlack(SignedParams.addSignature(map, null))
    }

    /**
     * term defaults to 0 when callers give only the user id.
     */
    class UserTermParams(val userId: String, val term: Int = 0)
}
