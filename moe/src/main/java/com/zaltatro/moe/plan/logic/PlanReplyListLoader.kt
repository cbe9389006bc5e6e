/*
 * Fetches a reply list through PlanApi with itself as the handler, takes data.list from the JSON
 * response, parses it into reply entities and stamps each one with the stored postId. postId
 * starts at 0, so setPostId must run before results are parsed for the stamp to carry a real id.
 */
package com.zaltatro.moe.plan.logic

import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.UIGeter
import com.jalratia.wsing.template.list.JsonListRequest
import com.zaltatro.moe.common.entity.CommReplyEntity
import com.zaltatro.moe.community.entity.CmyReplyEntity
import com.zaltatro.moe.plan.api2.PlanApi
import org.json.JSONArray
import org.json.JSONObject

class PlanReplyListLoader(tag: String, callback: BaseLogic.LogicCallback) : JsonListRequest<CommReplyEntity>(tag, callback) {
    private var postId = 0


    fun setPostId(postId: Int) {
        this.postId = postId
    }


    fun loadReplies(obj_type: Int, obj_id: String, level: Int, page_size: Int, is_good: Int, order_type: Int, filter_user_id: Int) {
        PlanApi.requestReplyList(obj_type, obj_id, level, page_size, is_good, order_type, filter_user_id, 325100, tag, this)
    }

    /**
     * Yields an empty string when data or list is missing.
     */
    override fun getDataField(response: JSONObject?): String {
        return response?.optJSONObject("data")?.optString("list").orEmpty()
    }

    override fun parseData(data: String?, geter: UIGeter?): ArrayList<CommReplyEntity> {
        // apply runs the id stamping on the parsed list and still returns that same list.
        return JsonListRequest.parseArray(JSONArray(data), CommReplyEntity::class.java).apply { setReplyPostIds(this) }
    }

    private fun setReplyPostIds(dataList: List<CmyReplyEntity>) {
        for (cmyReplyEntity in dataList) {
            cmyReplyEntity.setPost_id(postId)
        }
    }
}
