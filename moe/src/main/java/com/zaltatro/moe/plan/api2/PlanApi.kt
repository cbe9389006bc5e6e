/*
 * Sends signed requests for plan lists. Each call joins a path to the base URL and puts its
 * arguments, as strings, into an ordered map. It then hands the map, request code and tag to
 * RequestDispatcher.sendSigned, and the given callback receives the response.
 */
package com.zaltatro.moe.plan.api2

import com.jalratia.wsing.http.RequestDispatcher
import com.jalratia.wsing.http.ResponseCallback
import com.zaltatro.moe.utils.AppConstants

object PlanApi {


    fun requestMyVoteTrains(pageIndex: Int, pageSize: Int, status: Int, reqCode: Int, reqTag: String?, callback: ResponseCallback?) {
        val url = AppConstants.selfmoeBaseUrl + "train/my_vote_train/"
        // LinkedHashMap keeps the parameters in the order they are put.
        val params = LinkedHashMap<String, String>()
        params.put("page_index", "" + pageIndex)
        params.put("page_size", "" + pageSize)
        params.put("status", "" + status)
        RequestDispatcher.sendSigned(callback, url, params, reqCode, reqTag)
    }

    /**
     * Unlike the two train lists, the reply list sends no page index, only a page size.
     */
    fun requestReplyList(objType: Int, objId: String, level: Int, pageSize: Int, isGood: Int, orderType: Int, filterUserId: Int, reqCode: Int, reqTag: String?, callback: ResponseCallback?) {
        val url = AppConstants.selfmoeBaseUrl + "common/list_reply/"
        val params = LinkedHashMap<String, String>()
        params.put("order_type", "" + orderType)
        params.put("is_good", "" + isGood)
        params.put("filter_user_id", "" + filterUserId)
        params.put("obj_type", "" + objType)
        // objId is passed as given, while every other value is turned into text.
        params.put("obj_id", objId)
        params.put("level", "" + level)
        params.put("page_size", "" + pageSize)
        RequestDispatcher.sendSigned(callback, url, params, reqCode, reqTag)
    }

    fun requestMySendTrains(pageIndex: Int, pageSize: Int, reqCode: Int, reqTag: String?, callback: ResponseCallback?) {
        // Takes no status filter, unlike requestMyVoteTrains.
        val url = AppConstants.selfmoeBaseUrl + "train/my_send_train/"
        val params = LinkedHashMap<String, String>()
        params.put("page_index", "" + pageIndex)
        params.put("page_size", "" + pageSize)
        RequestDispatcher.sendSigned(callback, url, params, reqCode, reqTag)
    }
}
