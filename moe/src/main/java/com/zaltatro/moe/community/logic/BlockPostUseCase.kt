/*
 * Sends a post id, a circle id and a reason to CircleApi.moveBlock after passing them through
 * SecureTokenUtil.token, and returns that call's observable unchanged.
 */
package com.zaltatro.moe.community.logic

import com.jalratia.wsing.http.SecureTokenUtil
import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.usecase.SchedulingUseCase
import com.zaltatro.moe.community.api.CircleApi
import io.reactivex.Observable

class BlockPostUseCase(private val api: CircleApi) : SchedulingUseCase<BaseResponse<Any>, BlockPostUseCase.BlockPostParams>() {
    class BlockPostParams(val postId: String, val circleId: String, val reason: String)

    override fun createObservable(params: BlockPostParams): Observable<BaseResponse<Any>> {
        /**
         * linkedMapOf keeps insertion order, so token() receives post_id, block_id, reason in that
         * order, and the circle id is sent under the key block_id.
         */
        return api.moveBlock(SecureTokenUtil.token(
                linkedMapOf("post_id" to params.postId,
                        "block_id" to params.circleId, "reason" to params.reason)))
    }
}
