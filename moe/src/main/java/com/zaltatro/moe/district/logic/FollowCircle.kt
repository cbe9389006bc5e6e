/*
 * Use case that follows or unfollows a circle: it builds block_id and attend_status ("1" to
 * follow, "0" to unfollow), signs them with SecureTokenUtil and returns the attendBlock
 * observable, handing the lifecycle to AutoDisposeUseCase.
 */
package com.zaltatro.moe.district.logic

import android.arch.lifecycle.Lifecycle
import com.jalratia.wsing.http.SecureTokenUtil
import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.usecase.AutoDisposeUseCase
import com.zaltatro.moe.community.api.CircleApi
import io.reactivex.Observable

class FollowCircle (
        private val api : CircleApi,
        lifecycle: Lifecycle)
    : AutoDisposeUseCase<BaseResponse<Any>, FollowCircle.Params>(lifecycle) {

    override fun createObservable(params: Params): Observable<BaseResponse<Any>> {
        // linkedMapOf keeps insertion order, so the signer receives block_id before attend_status.
        val rawParams = linkedMapOf<String, String>()
        rawParams["block_id"] = params.circleId
        rawParams["attend_status"] = if (params.follow) { "1" } else { "0" }

        val signedParams = SecureTokenUtil.token(rawParams)
        return api.attendBlock(signedParams)
    }

    class Params(val circleId : String, //圈子id
                 val follow : Boolean//true：关注 false：取消关注
    )
}
