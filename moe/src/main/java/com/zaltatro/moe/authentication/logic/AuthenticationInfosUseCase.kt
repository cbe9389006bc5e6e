/*
 * Fetches the authentication summary through the me service's identity list call. The presenter
 * reads per-type entries, medal counts and shown medals from it. The call takes no arguments, so
 * the use case runs with NoParams.
 */
package com.zaltatro.moe.authentication.logic

import com.zaltatro.moe.authentication.entity.AuthenticationInfosEntity
import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.usecase.ObservableUseCase
import com.zaltatro.moe.me.api.MeService
import io.reactivex.Observable

class AuthenticationInfosUseCase(private val api : MeService) : ObservableUseCase<BaseResponse<AuthenticationInfosEntity>>(){
    override fun createObservable(params: NoParams): Observable<BaseResponse<AuthenticationInfosEntity>> {
        return api.getIdentityList()
    }
}
