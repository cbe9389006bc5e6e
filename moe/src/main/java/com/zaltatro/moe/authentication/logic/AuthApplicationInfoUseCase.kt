/*
 * Fetches the user's application info for one authentication type by passing the user id and type
 * from ApplyParams straight to the me service.
 */
package com.zaltatro.moe.authentication.logic

import com.zaltatro.moe.authentication.entity.AuthApplicationInfoEntity
import com.zaltatro.moe.authentication.entity.AuthenticationType
import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.usecase.SchedulingUseCase
import com.zaltatro.moe.me.api.MeService
import io.reactivex.Observable

class AuthApplicationInfoUseCase(private val api: MeService) : SchedulingUseCase<BaseResponse<AuthApplicationInfoEntity>, AuthApplicationInfoUseCase.ApplyParams>() {
    override fun createObservable(params: ApplyParams): Observable<BaseResponse<AuthApplicationInfoEntity>> {
        return api.getThreeCertApply(params.userId, params.type)
    }

    /**
     * Holds the request arguments; the AuthenticationType annotation limits type to the
     * authentication type constants.
     */
    class ApplyParams(val userId: String, @AuthenticationType val type: Int)
}
