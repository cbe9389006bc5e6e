/*
 * Declares Retrofit endpoints for the profile area: identity lists, certificate applications, bind
 * info, circle moves, rewards, balance, blacklisting, medal display and following. Each method
 * returns an RxJava Observable wrapping BaseResponse, and the request is made when the Observable
 * is subscribed. Paths are relative to the Retrofit base URL. Most POSTs send a free-form string
 * map as the body.
 */
package com.zaltatro.moe.me.api

import com.zaltatro.moe.authentication.entity.AuthApplicationInfoEntity
import com.zaltatro.moe.authentication.entity.AuthenticationInfosEntity
import com.zaltatro.moe.authentication.entity.AuthenticationType
import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.me.entity.BindInfoEntity
import com.zaltatro.moe.me.entity.MoneyEntity
import com.zaltatro.moe.me.entity.RewardSettingEntity

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MeService {
    @GET("user/list_identity/")
    fun getIdentityList(): Observable<BaseResponse<AuthenticationInfosEntity>>

    /**
     * userId fills the path segment and type becomes the cert_type query parameter. For example,
     * "42" and 1 request user/three_cert_apply/42/?cert_type=1.
     */
    @GET("user/three_cert_apply/{userId}/")
    fun getThreeCertApply(@Path("userId") userId: String, @AuthenticationType @Query("cert_type") type: Int):
            Observable<BaseResponse<AuthApplicationInfoEntity>>

    /**
     * Combines a path userId with a body map; the response carries the updated BindInfoEntity.
     */
    @POST("user/bind_info/{userId}/")
    fun updateBindInfo(@Path("userId") userId: String, @Body params: Map<String, String>):
            Observable<BaseResponse<BindInfoEntity>>

    /**
     * Any as the payload type means callers read only the BaseResponse wrapper, not typed data.
     */
    @POST("circle/move_unbind/")
    fun circleMoveUnbind(@Body params: Map<String, String>): Observable<BaseResponse<Any>>

    @GET("user/get_reward/")
    fun getRewardSetting(): Observable<BaseResponse<RewardSettingEntity>>

    @POST("circle/move_refresh/")
    fun circleMoveRefresh(@Body params: Map<String, String>): Observable<BaseResponse<Any>>

    @GET("user/money/")
    fun getMoney(): Observable<BaseResponse<MoneyEntity>>

    @POST("user/modify_reward/")
    fun modifyReward(@Body params: Map<String, String>): Observable<BaseResponse<Any>>

    /**
     * The interface fixes no body keys, so callers must supply the field names the server expects.
     */
    @POST("user/make_user_black/")
    fun makeUserBlack(@Body params: Map<String, String>): Observable<BaseResponse<Any>>

    @POST("user/apply_three_certificate/")
    fun applyThreeCertificate(@Body params: Map<String, String>): Observable<BaseResponse<Any>>

    @POST("user/select_show_medal/")
    fun selectShowMedal(@Body params: Map<String, String>): Observable<BaseResponse<Any>>

    @POST("user/focus/")
    fun focusUser(@Body params: Map<String, String>): Observable<BaseResponse<Any>>

    @POST("user/cancel_focus/")
    fun cancelFocus(@Body params: Map<String, String>): Observable<BaseResponse<Any>>
}
