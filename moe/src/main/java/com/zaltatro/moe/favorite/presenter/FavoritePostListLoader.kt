/*
 * Paged request for the posts inside one favorite folder. loadPosts passes the folder id, page
 * index and page size to CollectFolderApi with itself as the handler. parseData turns the JSON
 * array response into Post objects through parseArray.
 */
package com.zaltatro.moe.favorite.presenter

import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.UIGeter
import com.jalratia.wsing.template.list.JsonListRequest
import com.zaltatro.moe.community.entity.Post
import com.zaltatro.moe.favorite.collect.CollectFolderApi
import org.json.JSONArray

/**
 * 收藏夹帖子列表
 */
class FavoritePostListLoader(tag: String?, callback: BaseLogic.LogicCallback?) : JsonListRequest<Post>(tag, callback) {

    /**
     * pageIndex and pageSize are passed on unchanged, so their numbering base is whatever
     * CollectFolderApi expects.
     */
    fun loadPosts(id: String, pageIndex: Int, pageSize: Int) {
        // 325100: request id
        CollectFolderApi.getFolderPostList(id, pageIndex, pageSize, 325100, tag, this)
    }

    override fun parseData(data: String?, geter: UIGeter?): ArrayList<Post> {
        return parseArray(JSONArray(data), Post::class.java)
    }
}
