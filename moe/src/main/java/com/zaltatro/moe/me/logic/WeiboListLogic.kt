/*
 * Loads a paged list for a date range and keeps that range inside the bounds the server reports.
 * loadPage sends startTime, endTime, page and size through BillListRequest, using request code
 * 325100. onSuccess then branches on the response's status_code. Two codes post their own results
 * and switch a 10-second main-thread reload on or off. Any other code goes to the base list
 * handling. On page 1, parseData reads the server's date bounds, adjusts startTime/endTime and
 * keeps the extra object. onSuccess then posts that object once as ON_DATE_INIT and clears it.
 */
package com.zaltatro.moe.me.logic

import android.os.Handler
import android.os.Looper
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.UIGeter
import com.jalratia.wsing.template.list.JsonListRequest
import com.google.gson.JsonSyntaxException
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.base.utils.json2.JsonUtils
import com.zaltatro.moe.me.api2.BillListRequest
import com.zaltatro.moe.me.entity.WeiboEntity
import com.zaltatro.moe.me.entity.WeiboExtraInfoEntity
import com.zaltatro.moe.me.entity.WeiboListResultEntity
import com.pixiv.dfghsa.R
import org.json.JSONObject
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class WeiboListLogic(tag: String?, l: BaseLogic.LogicCallback?) : JsonListRequest<WeiboEntity>(tag, l) {
    /**
     * Range sent with every request; set locally by initTimeRange and the setters, and replaced or
     * clamped by a page-1 response.
     */
    lateinit var startTime: Date
        private set
    lateinit var endTime: Date
        private set
    /**
     * Earliest and latest dates the server reports on page 1; they match the local range until the
     * first such response arrives.
     */
    lateinit var minTime: Date
        private set
    lateinit var maxTime: Date
        private set
    /**
     * Set by parseData on page 1 and consumed by onSuccess, which nulls it so ON_DATE_INIT is
     * posted at most once per page-1 response.
     */
    private var extraInfo: WeiboExtraInfoEntity? = null
    /**
     * Last requested page and size; auto-refresh repeats exactly this request, and page 1 is the
     * only page that updates the date bounds.
     */
    private var pageIndex = 0
    private var pageSize = 0

    // User picked a custom range; on the next fetch we clamp the range to server's available dates
    // instead of overwriting start/end — see parseData.
    private var timeChanged = false

    // While the server answers status 100047, the list is reloaded every 10 seconds.
    private var refreshHandler: Handler? = null
    /**
     * The handler checks this flag before reloading, so a message already queued when refresh is
     * switched off does nothing.
     */
    private var autoRefresh = false

    init {
        // Runs at construction so the lateinit dates are set before loadPage or any getter reads
        // them.
        initTimeRange()
    }

    /**
     * Sets the end to now and the start to the configured number of years earlier; with
     * block_move_weibo_year = 2 the range covers the last two years. The bounds start equal to the
     * range, and clearing timeChanged lets the next page-1 response replace the range outright.
     */
    fun initTimeRange() {
        val now = Calendar.getInstance()
        endTime = now.time
        now.add(Calendar.YEAR, -MyApplication.getInstance().appConfigEntity.block_move_weibo_year)
        startTime = now.time
        minTime = startTime
        maxTime = endTime
        timeChanged = false
    }

    /**
     * Each setter marks the range as user-chosen, so the next page-1 response clamps it instead of
     * overwriting it.
     */
    fun setStartTime(startTime: Date) {
        timeChanged = true
        this.startTime = startTime
    }

    fun setEndTime(endTime: Date) {
        timeChanged = true
        this.endTime = endTime
    }

    fun loadPage(cPage: Int, pageSize: Int) {
        pageIndex = cPage
        this.pageSize = pageSize
        // 325100 is the code onSuccess matches; responses with any other request code are ignored.
        BillListRequest.loadBillList(startTime, endTime, cPage, pageSize, 325100, tag, this)
    }

    override fun onSuccess(response: JSONObject?, reqCode: Int) {
        when (reqCode) {
            325100 -> {
                // A null response or a missing field gives -1, which takes the else branch into
                // normal list handling.
                val statusCode = response?.optInt("status_code", -1) ?: -1
                when (statusCode) {
                    100047 -> {
                        setAutoRefresh(true)
                        postResult(UIGeter().apply {
                            message = response?.getString("message")
                        }, ON_LIST_EMPTY)
                    }
                    100048 -> {
                        setAutoRefresh(false)
                        postResult(UIGeter().apply {
                            message = response?.getString("message")
                        }, ON_NO_UNFINISHED)
                    }
                    else -> {
                        setAutoRefresh(false)
                        super.onSuccess(response, reqCode)
                        // extraInfo is only set when pageIndex is 1, so later pages never post
                        // ON_DATE_INIT.
                        if (pageIndex == 1 && extraInfo != null) {
                            postResult(UIGeter().apply {
                                returnObject = extraInfo
                            }, ON_DATE_INIT)
                            extraInfo = null
                        }
                    }
                }
            }
        }
    }

    override fun parseData(data: String?, geter: UIGeter?): ArrayList<WeiboEntity>? {
        var list: ArrayList<WeiboEntity>? = null
        try {
            // If the JSON is malformed, the catch reports server_err with code 32501 and the
            // method returns null instead of a list.
            val result = JsonUtils.getGson().fromJson(data, WeiboListResultEntity::class.java)
            if (pageIndex == 1) {
                val extra = result.extra
                if (extra != null) {
                    minTime = extra.getStartDate()
                    maxTime = extra.getEndDate()
                    // If the user changed the range, keep start and end inside the server's
                    // min/max; otherwise take the server's range as it is.
                    if (timeChanged) {
                        // Start and end are clamped independently: with server bounds day 10 to
                        // day 40, a start of day 5 becomes day 10 and an end of day 30 stays
                        // unchanged.
                        if (startTime < minTime || startTime > maxTime) {
                            startTime = minTime
                        }
                        if (endTime < minTime || endTime > maxTime) {
                            endTime = maxTime
                        }
                    } else {
                        startTime = extra.getStartDate()
                        endTime = extra.getEndDate()
                    }
                }
                // Assigned even when extra is null, so a stale object from an earlier page-1
                // response is never posted.
                extraInfo = extra
            }
            // A missing list becomes an empty one, so a response that parses always returns a
            // non-null list.
            list = ArrayList(result.list ?: emptyList())
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            notifyMessage(getString(R.string.server_err), 32501)
        }
        return list
    }

    /**
     * Creates the main-looper handler on first use. Message 1 repeats the last loadPage and then
     * re-arms itself 10 seconds later, for as long as autoRefresh is true. Removing pending
     * messages before each send keeps at most one reload queued.
     */
    private fun scheduleRefresh() {
        if (refreshHandler == null) {
            refreshHandler = Handler(Looper.getMainLooper()) {
                when (it.what) {
                    1 -> {
                        if (autoRefresh) {
                            loadPage(pageIndex, pageSize)
                            refreshHandler?.removeMessages(1)
                            refreshHandler?.sendEmptyMessageDelayed(1, 10 * 1000.toLong())
                        }
                        true
                    }
                    else -> false
                }
            }
        }
        refreshHandler?.removeMessages(1)
        refreshHandler?.sendEmptyMessageDelayed(1, 10 * 1000.toLong())
    }

    private fun setAutoRefresh(autoRefresh: Boolean) {
        this.autoRefresh = autoRefresh
        if (this.autoRefresh) {
            scheduleRefresh()
        } else {
            // Only cancels the pending message; the handler is kept for reuse if the status code
            // returns.
            refreshHandler?.removeMessages(1)
        }
    }

    override fun release() {
        super.release()
        // Drops every pending reload so no request goes out after release.
        refreshHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Result codes passed to postResult so the UI can tell date-range, waiting and no-unfinished
     * results apart.
     */
    companion object {
        private const val ON_DATE_INIT = 1001
        private const val ON_LIST_EMPTY = 1002
        private const val ON_NO_UNFINISHED = 1004
    }
}
