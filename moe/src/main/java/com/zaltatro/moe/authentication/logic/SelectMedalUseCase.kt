/*
 * Sends the user's chosen medals to the show-medal endpoint. The user id and comma-joined medal
 * ids go into a map, which is passed through SecureTokenUtil.token before the request is made.
 */
package com.zaltatro.moe.authentication.logic

import com.jalratia.wsing.http.SecureTokenUtil
import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.usecase.SchedulingUseCase
import com.zaltatro.moe.me.api.MeService
import io.reactivex.Observable
import java.util.LinkedHashMap

class SelectMedalUseCase(private val api: MeService) : SchedulingUseCase<BaseResponse<Any>, SelectMedalUseCase.SelectMedalParams>() {
    override fun createObservable(params: SelectMedalParams): Observable<BaseResponse<Any>> {
        // LinkedHashMap keeps user_id before medal_ids, so the map given to the token step always
        // has this order.
        val rawParams = LinkedHashMap<String, String>()
        rawParams["user_id"] = params.userId
        rawParams["medal_ids"] = params.medalIds
        val paramsMap = SecureTokenUtil.token(rawParams)
        return api.selectShowMedal(paramsMap)
    }

    class SelectMedalParams(val userId: String, val medalIds: String)
}
