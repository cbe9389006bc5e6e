/*
 * Builds an ordered request map that always starts with post_id, adds status and reason only when
 * given, passes it through SecureTokenUtil.token and hands it to CircleApi.deletePost.
 */
package com.zaltatro.moe.community.logic

import com.jalratia.wsing.http.SecureTokenUtil
import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.usecase.SchedulingUseCase
import com.zaltatro.moe.community.api.CircleApi
import io.reactivex.Observable

class UpdatePostStatusUseCase(private val api: CircleApi) : SchedulingUseCase<BaseResponse<Any>, UpdatePostStatusUseCase.UpdatePostStatusParams>() {

    override fun createObservable(params: UpdatePostStatusParams): Observable<BaseResponse<Any>> {
        val map = linkedMapOf("post_id" to params.postId)
        // Null and empty values are both skipped, so UpdatePostStatusParams("7") sends only
        // post_id, while adding status "x" sends post_id and then status.
        params.status?.run { if (!isNullOrEmpty()) map["status"] = this }

        params.reason?.run { if (!isNullOrEmpty()) map["reason"] = this }
        return api.deletePost(SecureTokenUtil.token(map))
    }

    class UpdatePostStatusParams(
            val postId: String,
            val status: String? = null,
            val reason: String? = null
    )
}
