/*
 * Retrofit endpoints for the music feature: getMusicList fetches one page through page_index and
 * page_size query parameters, and reportExpose posts a string map as the request body.
 */
package com.zaltatro.moe.activity.choiceimage.api

import com.zaltatro.moe.activity.choiceimage.entity.MusicListEntity
import com.zaltatro.moe.base.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@JvmSuppressWildcards
interface MusicApi {

    /**
     * 获取音乐列表
     */
    @GET("circle/list_music/")
    fun getMusicList(@Query("page_index") page: Int,
                     @Query("page_size") pageSize: Int
    ): Observable<BaseResponse<MusicListEntity>>

    @POST("circle/music_expose/")
    fun reportExpose(@Body params: Map<String, String>): Observable<BaseResponse<Any?>>

}
