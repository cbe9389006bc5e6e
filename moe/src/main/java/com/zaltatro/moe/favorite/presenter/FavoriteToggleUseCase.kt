/*
 * Use case that favors or unfavors a post. It builds signed parameters for collectPost from a
 * FavoriteParams and returns the resulting observable to the SchedulingUseCase base.
 */
package com.zaltatro.moe.favorite.presenter

import com.jalratia.wsing.http.SignedParams
import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.usecase.SchedulingUseCase
import com.zaltatro.moe.favorite.api.FavoriteApi
import io.reactivex.Observable

/**
 * 帖子收藏操作
 */
class FavoriteToggleUseCase(private val api: FavoriteApi) : SchedulingUseCase<BaseResponse<Any>, FavoriteToggleUseCase.FavoriteParams>() {

    /**
     * favoriteId names the target folder and is sent only when isFavored is true. Its default of 0
     * is used only if a caller favors without giving one.
     */
    class FavoriteParams(val postId: Int, val isFavored: Boolean, val favoriteId: Int = 0)

    override fun createObservable(params: FavoriteParams): Observable<BaseResponse<Any>> {
        val rawParams = linkedMapOf<String, String>().apply {
            put("post_id", params.postId.toString())
            // Favoring sends the folder id too: postId 42 with favoriteId 7 gives post_id=42,
            // status=1, id=7. Unfavoring sends only post_id and status 0.
            if (params.isFavored) {
                put("status", "1")
                put("id", params.favoriteId.toString())
            } else {
                put("status", "0")
            }
        }
        return api.collectPost(SignedParams.addSignature(rawParams, null))
    }
}
