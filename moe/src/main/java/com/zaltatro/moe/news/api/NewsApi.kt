/*
 * Retrofit declarations for post detail and inbox message calls. Each returns an Observable
 * wrapping a BaseResponse, and the paths are relative to the client's base URL.
 */
package com.zaltatro.moe.news.api

import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.community.entity.Post

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface NewsApi {
    @GET("circle/post_detail/")
    fun getPostDetail(@Query("post_id") postId: String, @Query("allow_null") type: Int): Observable<BaseResponse<Post>>

    /**
     * userId fills the {userId} path segment, and the map is sent as the request body.
     */
    @POST("message/delete_message_inbox/{userId}/")
    fun deleteInboxMessages(@Path("userId") userId: String, @Body data: Map<String, String>): Observable<BaseResponse<Any>>

    @POST("message/private_message_read_all_stranger/")
    fun readAllStrangerMessages(@Body data: Map<String, String>): Observable<BaseResponse<Any>>
}
