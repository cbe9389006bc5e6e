/*
 * Loads pages of music entries and turns each response into a list of MusicInfoEntity.
 */
package com.zaltatro.moe.activity.choiceimage.api

import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.UIGeter
import com.jalratia.wsing.template.list.JsonListRequest
import com.zaltatro.framework.component.debug.KGLog
import com.zaltatro.moe.activity.choiceimage.entity.MusicInfoEntity
import com.zaltatro.moe.base.utils.json2.JsonUtils
import org.json.JSONObject

class MusicListLoader(tag: String?, callback: BaseLogic.LogicCallback) : JsonListRequest<MusicInfoEntity>(tag, callback) {
    override fun getDataField(response: JSONObject?): String {
        // Returns the string stored under data.list, or an empty string when either level is
        // missing.
        return response?.optJSONObject("data")?.optString("list", "") ?: ""
    }

    /**
     * Sends the request with a fixed request id and this loader as the callback.
     */
    fun loadPage(startIndex: Int, num: Int) {
        MusicListRequest.requestMusicList(startIndex, num, 325100, tag, this)
    }

    override fun parseData(data: String?, geter: UIGeter?): ArrayList<MusicInfoEntity> {
        var list = arrayListOf<MusicInfoEntity>()
        data?.let {
            // Any payload of 10 characters or fewer, such as "[]", yields an empty list without
            // parsing. A parse failure also yields an empty list, and the stack trace is printed
            // only in debug builds.
            if (it.length > 10) {
                try {
                    list = ArrayList(JsonUtils.parseList(data, MusicInfoEntity::class.java))
                } catch (e: Exception) {
                    if (KGLog.isDebug()) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return list
    }
}
