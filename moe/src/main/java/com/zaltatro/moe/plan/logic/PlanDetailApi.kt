/*
 * Declares the Retrofit GET for a train's detail and returns an RxJava Observable of the wrapped
 * detail entity.
 */
package com.zaltatro.moe.plan.logic

import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.plan.entity.PlanPickDetailEntity
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface PlanDetailApi {

    /**
     * Both values are sent as string query parameters, train_id and is_rec.
     */
    @GET("train/train_detail/")
    fun getTrainDetail(@Query("train_id") trainId: String,
                           @Query("is_rec") isRec: String): Observable<BaseResponse<PlanPickDetailEntity>>

}
