/*
 * Loads a page of bill records through UserApi and turns the JSON array in the response into a
 * list of BillEntity objects. loadBills passes this object to UserApi.listBill as the response
 * handler, and parseData builds the typed list from a response body.
 */
package com.zaltatro.moe.me.logic

import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.UIGeter
import com.jalratia.wsing.template.list.JsonListRequest
import com.google.gson.JsonSyntaxException
import com.zaltatro.moe.me.api2.UserApi
import com.zaltatro.moe.me.entity.BillEntity
import org.json.JSONArray

class BillListUseCase(tag: String?, callback: BaseLogic.LogicCallback?) : JsonListRequest<BillEntity>(tag, callback) {

    /**
     * Returns null instead of throwing when parsing fails, after printing the stack trace.
     */
    override fun parseData(data: String, uiGeter: UIGeter): ArrayList<BillEntity>? {
        return try {
            JsonListRequest.parseArray(JSONArray(data), BillEntity::class.java)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * filter, index and size go straight to UserApi.listBill between fixed leading and trailing
     * arguments, with this instance as the handler.
     */
    fun loadBills(filter: Int, index: Int, size: Int) {
        UserApi.listBill(0, filter, index, size, 325100, tag, this)
    }

    companion object
}
