package com.zaltatro.moe.favorite.api

import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.favorite.entity.FavoriteEntity
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Each call returns an io.reactivex.Observable of BaseResponse; the POST calls send their fields as a
 * string map in the body.
 */
interface FavoriteApi {

    @GET("circle/collect_folder_list/")
    fun getFolderList(@Query("user_id") userId: String): Observable<BaseResponse<List<FavoriteEntity>>>

    @POST("circle/collect_post/")
    fun collectPost(@Body params: Map<String, String>): Observable<BaseResponse<Any>>

    @POST("circle/create_collect_folder/")
    fun createFolder(@Body params: Map<String, String>): Observable<BaseResponse<FavoriteEntity>>

    @POST("circle/edit_collect_folder/")
    fun editFolder(@Body params: Map<String, String>): Observable<BaseResponse<Any>>
}
