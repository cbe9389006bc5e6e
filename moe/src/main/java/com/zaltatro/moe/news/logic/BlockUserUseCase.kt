/*
 * Wraps a user id, signs an empty parameter map and returns the NewsApi deleteInboxMessages
 * observable for that user. Presenters drive it through the inherited execute and dispose.
 */
package com.zaltatro.moe.news.logic

import com.jalratia.wsing.http.SignedParams
import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.usecase.SchedulingUseCase
import com.zaltatro.moe.news.api.NewsApi
import io.reactivex.Observable

class BlockUserUseCase(private val newsApi: NewsApi) : SchedulingUseCase<BaseResponse<Any>, BlockUserUseCase.BlockUserParams>() {

    class BlockUserParams(val userId: String)

    public override fun createObservable(params: BlockUserUseCase.BlockUserParams): Observable<BaseResponse<Any>> {
        val userId = params.userId
        /**
         * The map is empty, so the signed parameters carry only what SignedParams adds. The user
         * id travels as a separate argument.
         */
        val signedParams = SignedParams.addSignature(LinkedHashMap(), null)
        return newsApi.deleteInboxMessages(userId, signedParams)
    }
}
