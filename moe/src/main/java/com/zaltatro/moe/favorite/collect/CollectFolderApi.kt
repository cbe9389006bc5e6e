/*
 * Builds request URLs for the collect-folder endpoints by joining AppConstants.selfmoeBaseUrl with
 * a relative path, and packs the arguments as string pairs in a LinkedHashMap. Each method hands
 * the URL, the map, the caller's reqCode and reqTag, and the callback to
 * RequestDispatcher.sendMap. The two list calls first pass the map through
 * SignedParams.addSignature with the same URL. Every method returns Unit, so results arrive only
 * through the callback.
 */
package com.zaltatro.moe.favorite.collect

import com.jalratia.wsing.http.RequestDispatcher
import com.jalratia.wsing.http.ResponseCallback
import com.jalratia.wsing.http.SignedParams
import com.zaltatro.moe.utils.AppConstants

object CollectFolderApi {

    /**
     * 收藏夹列表
     */
    fun getFolderList(
        user_id: String,
        reqCode: Int,
        reqTag: String?,
        callback: ResponseCallback?
    ) {
        // The %s%s format is plain concatenation of the base URL and a path that ends in a slash.
        val url = String.format("%s%s", AppConstants.selfmoeBaseUrl, "circle/collect_folder_list/")
        val params = linkedMapOf("user_id" to user_id)
        RequestDispatcher.sendMap(
            callback,
            url,
            SignedParams.addSignature(params, url),
            reqCode,
            reqTag
        )
    }

    /**
     * 收藏夹内容列表
     */
    fun getFolderPostList(
        id: String,
        page_index: Int,
        page_size: Int,
        reqCode: Int,
        reqTag: String?,
        callback: ResponseCallback?
    ) {
        val url =
            String.format("%s%s", AppConstants.selfmoeBaseUrl, "circle/collect_folder_post_list/")
        // The page numbers become strings because the map holds String pairs, so page_index 2 is
        // sent as "2". linkedMapOf keeps insertion order, so the map iterates id, page_index,
        // page_size.
        val params = linkedMapOf(
            "id" to id,
            "page_index" to page_index.toString(),
            "page_size" to page_size.toString()
        )
        RequestDispatcher.sendMap(
            callback,
            url, SignedParams.addSignature(params, url),
            reqCode,
            reqTag
        )
    }

    /**
     * 收藏夹移除
     */
    fun removeFolder(
        id: String,
        reqCode: Int,
        reqTag: String?,
        callback: ResponseCallback?
    ) {
        val url = String.format("%s%s", AppConstants.selfmoeBaseUrl, "circle/remove_collect_folder/")
        val params = linkedMapOf("id" to id)
        // The map built on the line above goes to the dispatcher exactly as it is.
        RequestDispatcher.sendMap(callback, url, params, reqCode, reqTag)
    }
}
