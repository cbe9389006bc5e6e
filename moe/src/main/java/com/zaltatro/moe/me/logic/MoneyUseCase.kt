/*
 * Fetches money data from MeService as a parameterless ObservableUseCase; createObservable ignores
 * NoParams and returns the service call unchanged.
 */
package com.zaltatro.moe.me.logic

import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.usecase.ObservableUseCase
import com.zaltatro.moe.me.api.MeService
import com.zaltatro.moe.me.entity.MoneyEntity
import io.reactivex.Observable

class MoneyUseCase(private val api: MeService) : ObservableUseCase<BaseResponse<MoneyEntity>>() {
    override fun createObservable(params: NoParams): Observable<BaseResponse<MoneyEntity>> {
        return api.getMoney()
    }

}
