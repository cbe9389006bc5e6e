/*
 * Requests the Plate blocks a user attends and turns the JSON array reply into a Plate list.
 */
package com.zaltatro.moe.followedcircle.data

import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.UIGeter
import com.jalratia.wsing.template.list.JsonListRequest
import com.zaltatro.moe.community.circle.CircleApi
import com.zaltatro.moe.community.entity.Plate
import org.json.JSONArray

class PlateLoader(private val userId: String?, tag: String?, callback: BaseLogic.LogicCallback?) :
    JsonListRequest<Plate>(tag, callback) {


    fun load(vararg args: Any?) {
        CircleApi.getInstance().listUserAttendBlocks(this, userId, 325100, tag)
    }

    override fun parseData(data: String?, geter: UIGeter?): ArrayList<Plate> {
        // The reply must be a top-level JSON array; text that is not one makes the JSONArray
        // constructor throw JSONException.
        val json = JSONArray(data)
        return parseArray(json, Plate::class.java)
    }
}
