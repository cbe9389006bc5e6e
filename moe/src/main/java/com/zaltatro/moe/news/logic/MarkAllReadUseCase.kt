/*
 * Takes NoParams, signs an empty parameter map and returns the NewsApi readAllStrangerMessages
 * observable. MessageReadPresenter executes it and disposes it on release.
 */
package com.zaltatro.moe.news.logic

import com.jalratia.wsing.http.SignedParams
import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.usecase.ObservableUseCase
import com.zaltatro.moe.news.api.NewsApi
import io.reactivex.Observable

class MarkAllReadUseCase(private val newsApi: NewsApi) : ObservableUseCase<BaseResponse<Any>>() {

    override fun createObservable(params: ObservableUseCase.NoParams): Observable<BaseResponse<Any>> {
        val signedParams = SignedParams.signParams(LinkedHashMap())
        return newsApi.readAllStrangerMessages(signedParams)
    }
}
