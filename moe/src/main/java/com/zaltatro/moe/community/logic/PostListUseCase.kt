/*
 * Passes an integer post id straight to CircleApi.fetchRelatedPosts and returns its observable of
 * a response holding a list of Post, adding no mapping or error handling here.
 */
package com.zaltatro.moe.community.logic

import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.usecase.SchedulingUseCase
import com.zaltatro.moe.community.api.CircleApi
import com.zaltatro.moe.community.entity.Post
import io.reactivex.Observable

class PostListUseCase(private val api: CircleApi) : SchedulingUseCase<BaseResponse<List<Post>>, PostListUseCase.PostListParams>() {
    override fun createObservable(params: PostListParams): Observable<BaseResponse<List<Post>>> {
        return api.fetchRelatedPosts(params.postId)
    }

    class PostListParams(val postId: Int)
}
