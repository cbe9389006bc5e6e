/*
 * Retrofit service for the circle endpoints, where every call returns an RxJava Observable of
 * BaseResponse. Reads use GET, with a post_id query parameter where one post is meant. Writes use
 * POST with a string-to-string map as the JSON body, so callers must supply every field as a
 * String. Write calls carry no typed payload and return BaseResponse<Any>.
 */
package com.zaltatro.moe.community.api

import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.community.entity.HotCircleListEntity
import com.zaltatro.moe.community.entity.Post

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CircleApi {

    // 获取版块列表
    @GET("circle/list_block/")
    fun fetchBlockList(): Observable<BaseResponse<HotCircleListEntity>>

    // 获取相关帖子
    @GET("circle/list_related_post/")
    fun fetchRelatedPosts(@Query("post_id") post_id: Int): Observable<BaseResponse<List<Post>>>

    // 关注版块
    @POST("circle/attend_block/")
    fun attendBlock(@Body body: MutableMap<String, String>): Observable<BaseResponse<Any>>

    // 帖子详情
    @GET("circle/post_detail/")
    fun fetchPostDetail(@Query("post_id") post_id: Int): Observable<BaseResponse<Post>>

    // 帖子申诉
    @POST("circle/appeal/")
    fun appealPost(@Body body: MutableMap<String, String>): Observable<BaseResponse<Any>>

    // 帖子移动
    @POST("circle/move_block/")
    fun moveBlock(@Body body: MutableMap<String, String>): Observable<BaseResponse<Any>>

    // 帖子删除
    @POST("circle/del_post/")
    fun deletePost(@Body body: MutableMap<String, String>): Observable<BaseResponse<Any>>
}
