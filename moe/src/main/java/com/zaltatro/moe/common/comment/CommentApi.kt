/*
 * Declares the Retrofit endpoints for posting comment replies, posting comments and paging reply
 * lists, each returning an RxJava Observable around BaseResponse.
 */
package com.zaltatro.moe.common.comment

import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.common.entity.CommReplyEntity
import com.zaltatro.moe.common.entity.HotReplyListEntity
import com.zaltatro.moe.community.entity.CmyCommentEntity
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface CommentApi {
    /**
     * Both POST calls send the whole parameter map as the request body.
     */
    @POST("common/send_comm_reply/")
    fun sendReply(@Body params: Map<String, String>): Observable<BaseResponse<CommReplyEntity>>

    @POST("common/send_comm_comment/")
    fun sendComment(@Body params: Map<String, String>): Observable<BaseResponse<CmyCommentEntity>>

    /**
     * The map entries become the URL query string.
     */
    @GET("common/list_reply/")
    fun listReply(@QueryMap params: Map<String, String>): Observable<BaseResponse<HotReplyListEntity>>

    companion object Holder
}
