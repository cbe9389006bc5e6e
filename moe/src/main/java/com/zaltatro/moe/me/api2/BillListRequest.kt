/*
 * Builds the query for one page of bill records and passes it to RequestDispatcher.sendSigned,
 * which reports back through the callback under reqCode and reqTag.
 */
package com.zaltatro.moe.me.api2

import com.jalratia.wsing.http.RequestDispatcher
import com.jalratia.wsing.http.ResponseCallback
import com.zaltatro.fanxing.core.common.utils.DateUtils
import com.zaltatro.moe.utils.AppConstants

import java.util.Date

object BillListRequest {

    fun loadBillList(
        startTime: Date?, endTime: Date?,
        index: Int, size: Int,
        reqCode: Int, reqTag: String, callback: ResponseCallback
    ) {
        val url = String.format("%s%s", AppConstants.selfmoeBaseUrl, "circle/move_list_data/")
        // A linked map keeps the parameters in the order they are added.
        val params = linkedMapOf<String, String>()
        if (startTime != null) {
            // The pattern fixes the time to 00:00:00, so the range starts at the beginning of
            // startTime's day. A null bound is left out of the request.
            params["start_time"] = DateUtils.formatDateWithPattern(startTime, "yyyy-MM-dd 00:00:00")
        }
        if (endTime != null) {
            // This pattern fixes the time to 23:59:59, so the whole of the end day is included.
            params["end_time"] = DateUtils.formatDateWithPattern(endTime, "yyyy-MM-dd 23:59:59")
        }
        params["page_index"] = index.toString()
        params["page_size"] = size.toString()
        RequestDispatcher.sendSigned(
            callback,
            url,
            params,
            reqCode,
            reqTag
        )
    }
}
