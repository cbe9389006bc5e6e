/*
 * Loads one post's details by passing the integer post id straight to CircleApi.fetchPostDetail
 * and returning its observable of a response holding that Post, with no extra mapping.
 */
package com.zaltatro.moe.community.logic

import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.usecase.SchedulingUseCase
import com.zaltatro.moe.community.api.CircleApi
import com.zaltatro.moe.community.entity.Post
import io.reactivex.Observable

class PostRewardLogic(private val api: CircleApi) : SchedulingUseCase<BaseResponse<Post>, PostRewardLogic.PostDetailParams>() {

    override fun createObservable(params: PostDetailParams): Observable<BaseResponse<Post>> {
        return api.fetchPostDetail(params.postId)
    }

    class PostDetailParams(val postId: Int)
}
