/*
 * Fetches a user's favorite folders through CollectFolderApi, passing itself as the handler.
 * parseData then turns the response text into FavoriteEntity objects using the base class's
 * parseArray.
 */
package com.zaltatro.moe.favorite.presenter

import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.UIGeter
import com.jalratia.wsing.template.list.JsonListRequest
import com.zaltatro.moe.favorite.collect.CollectFolderApi
import com.zaltatro.moe.favorite.entity.FavoriteEntity
import org.json.JSONArray

/**
 * 收藏夹列表
 */
class FavoriteListLoader(tag: String?, callback: BaseLogic.LogicCallback?) : JsonListRequest<FavoriteEntity>(tag, callback) {

    fun loadFavorites(userId: String) {
        // 325100: request id
        CollectFolderApi.getFolderList(userId, 325100, tag, this)
    }

    override fun parseData(data: String?, geter: UIGeter?): ArrayList<FavoriteEntity> {
        // The text must be a JSON array: any other payload makes the JSONArray constructor throw
        // instead of giving an empty list.
        return parseArray(JSONArray(data), FavoriteEntity::class.java)
    }
}
