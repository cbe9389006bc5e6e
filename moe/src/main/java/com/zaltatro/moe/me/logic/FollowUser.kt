/*
 * Follows or unfollows a user through MeService and passes the given Lifecycle to the
 * AutoDisposeUseCase base. The same signed map of follower and target ids goes to focusUser or
 * cancelFocus, depending on the follow flag.
 */
package com.zaltatro.moe.me.logic

import android.arch.lifecycle.Lifecycle
import com.jalratia.wsing.http.SignedParams
import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.usecase.AutoDisposeUseCase
import com.zaltatro.moe.me.api.MeService
import io.reactivex.Observable
import java.util.LinkedHashMap

class FollowUser(private val api: MeService, lifecycle: Lifecycle) :
    AutoDisposeUseCase<BaseResponse<Any>, FollowUser.FollowParams>(lifecycle) {

    override fun createObservable(params: FollowParams): Observable<BaseResponse<Any>> {
        // LinkedHashMap keeps the two entries in insertion order, with fans_user_id first.
        val map = LinkedHashMap<String, String>().apply {
            put("fans_user_id", params.curUserId)
            put("focus_user_id", params.userId)
        }

        return if (params.follow) {
            api.focusUser(SignedParams.signParams(map))
        } else {
            api.cancelFocus(SignedParams.signParams(map))
        }
    }

    /**
     * curUserId is the acting user and is sent as fans_user_id. userId is the target and is sent
     * as focus_user_id. follow true follows and false unfollows.
     */
    class FollowParams(val userId: String, val curUserId: String, val follow: Boolean)
}
