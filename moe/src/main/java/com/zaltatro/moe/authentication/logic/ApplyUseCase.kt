/*
 * Builds the request that submits an application. Each ApplyParams field is copied under its
 * request key into an insertion-ordered map. The map is passed through SignedParams.addSignature,
 * and the result goes to MeService.applyThreeCertificate, whose observable is returned.
 */
package com.zaltatro.moe.authentication.logic

import com.jalratia.wsing.http.SignedParams
import com.zaltatro.moe.authentication.entity.AuthenticationType
import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.me.api.MeService
import io.reactivex.Observable

/**
 * 提交认证申请
 */
class ApplyUseCase(private val api: MeService) :
        com.zaltatro.moe.base.usecase.SchedulingUseCase<BaseResponse<Any>, ApplyUseCase.ApplyParams>() {
    /**
     * Numeric type and gender are sent as decimal text, so gender 0 becomes "0".
     */
    override fun createObservable(params: ApplyParams): Observable<BaseResponse<Any>> {
        val queryParams = LinkedHashMap<String, String>()
        queryParams["user_id"] = params.userId
        queryParams["cert_type"] = params.type.toString()
        queryParams["gender"] = params.gender.toString()
        queryParams["real_name"] = params.realName
        queryParams["post_platform"] = params.platform
        queryParams["platform_nickname"] = params.nickname
        queryParams["province"] = params.province
        queryParams["city"] = params.city
        queryParams["post_url"] = params.postLink
        queryParams["pics"] = params.pics
        val map = SignedParams.addSignature(queryParams, null)
        return api.applyThreeCertificate(map)
    }

    /**
     * pics carries all photo URLs in one string; ApplyPresenterImpl joins three with "|".
     */
    class ApplyParams(val userId: String,
                      @AuthenticationType
                      val type: Int,
                      val gender: Int,
                      val realName: String,
                      val platform: String,
                      val nickname: String,
                      val province: String,
                      val city: String,
                      val postLink: String,
                      val pics: String)
}
