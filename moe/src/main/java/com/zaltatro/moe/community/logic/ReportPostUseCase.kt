/*
 * Sends a post id and a reason to CircleApi.appealPost; the integer id is turned into a string and
 * placed before the reason in an ordered map, which SecureTokenUtil.token processes first.
 */
package com.zaltatro.moe.community.logic

import com.jalratia.wsing.http.SecureTokenUtil
import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.usecase.SchedulingUseCase
import com.zaltatro.moe.community.api.CircleApi
import io.reactivex.Observable

class ReportPostUseCase(private val api: CircleApi) : SchedulingUseCase<BaseResponse<Any>, ReportPostUseCase.ReportPostParams>() {
    class ReportPostParams(val postId: Int, val reason: String)

    override fun createObservable(params: ReportPostParams): Observable<BaseResponse<Any>> {
        return api.appealPost(SecureTokenUtil.token(
                linkedMapOf("post_id" to params.postId.toString(), "reason" to params.reason)))
    }
}
