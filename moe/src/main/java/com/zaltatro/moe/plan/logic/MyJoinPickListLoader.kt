/*
 * Loads two paged train lists through PlanApi, one filtered by status and one not, and passes
 * itself as the response handler. getDataField picks the data.list text from the JSON reply, and
 * parseData maps that JSON array to entity objects.
 */
package com.zaltatro.moe.plan.logic

import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.UIGeter
import com.jalratia.wsing.template.list.JsonListRequest
import com.zaltatro.moe.plan.api2.PlanApi
import com.zaltatro.moe.plan.entity.MyJoinPickInfoEntity
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList

class MyJoinPickListLoader(tag: String, callback: BaseLogic.LogicCallback) : JsonListRequest<MyJoinPickInfoEntity>(tag, callback) {
    override fun getDataField(response: JSONObject?): String {
        // Yields an empty string when data or list is absent.
        return response?.optJSONObject("data")?.optString("list").orEmpty()
    }

    @Suppress("UNUSED_PARAMETER")
    override fun parseData(data: String?, geter: UIGeter?): ArrayList<MyJoinPickInfoEntity> {
        return JsonListRequest.parseArray(JSONArray(data), MyJoinPickInfoEntity::class.java)
    }

    fun loadMyVotedPicks(status: Int, pageindex: Int, pagesize: Int) {
        // Status goes third here, after the page index and page size, unlike this method's own
        // parameter order.
        PlanApi.requestMyVoteTrains(pageindex, pagesize, status, 325100, tag, this)
    }

    fun loadMySentPicks(pageindex: Int, pagesize: Int) {
        PlanApi.requestMySendTrains(pageindex, pagesize, 325100, tag, this)
    }
}
