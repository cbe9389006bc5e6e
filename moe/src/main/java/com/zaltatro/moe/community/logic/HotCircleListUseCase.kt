/*
 * Takes no parameters and returns the observable from CircleApi.fetchBlockList unchanged, typed as
 * a response wrapping HotCircleListEntity, with no request fields or mapping of its own.
 */
package com.zaltatro.moe.community.logic

import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.usecase.ObservableUseCase
import com.zaltatro.moe.base.usecase.ObservableUseCase.NoParams
import com.zaltatro.moe.community.api.CircleApi
import com.zaltatro.moe.community.entity.HotCircleListEntity
import io.reactivex.Observable

class HotCircleListUseCase(private val api: CircleApi) : ObservableUseCase<BaseResponse<HotCircleListEntity>>() {
    override fun createObservable(params: NoParams): Observable<BaseResponse<HotCircleListEntity>> {
        return api.fetchBlockList()

    }
}
