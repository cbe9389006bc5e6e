/*
 * Declares Retrofit endpoints for voting on a plan and for listing plans page by page filtered by
 * status. Each call returns an RxJava Observable of a BaseResponse.
 */
package com.zaltatro.moe.plan.api

import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.plan.entity.ListResult
import com.zaltatro.moe.plan.entity.LollyEntity
import com.zaltatro.moe.plan.entity.PlanEntity
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PlanApi {

    /**
     * 为企划投票
     */
    @POST("train/vote_train/")
    fun voteTrain(@Body params: Map<String, @JvmSuppressWildcards String>):
            Observable<BaseResponse<LollyEntity>>

    /**
     * 获取计划的列表 根据状态
     */
    @GET("train/list_train/")
    fun listTrain(@Query("page_index") pageIndex: Int,
                  @Query("page_size") pageSize: Int,
                  @Query("status") status: Int)
            : Observable<BaseResponse<ListResult<PlanEntity>>>
}
