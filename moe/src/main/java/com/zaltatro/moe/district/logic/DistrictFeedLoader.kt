/*
 * Loads the district feed page by page and keeps its position across instances through
 * preferences. The constructor restores or resets the page index and shuffle flag, loadFeeds sends
 * a request, onSuccess advances the page and on a refresh also emits a header of topics and
 * banners, and parseDataWithResponse maps the "list" array to typed items. When no pages remain,
 * notifyCallback wraps to page 1 with shuffling on.
 */
package com.zaltatro.moe.district.logic

import android.content.Context
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.UIGeter
import com.jalratia.wsing.template.list.JsonListRequest
import com.google.gson.JsonSyntaxException
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.base.utils.MoePrefs
import com.zaltatro.moe.base.utils.json2.JsonUtils
import com.zaltatro.moe.district.api.DistrictApi
import com.zaltatro.moe.district.entity.HeaderFeedEntity
import com.zaltatro.moe.district.entity.HotCirclesFeedEntity
import com.zaltatro.moe.district.entity.HotPostsFeedEntity
import com.zaltatro.moe.district.entity.InterestedPeopleFeedEntity
import com.zaltatro.moe.district.entity.PostFeedEntity
import com.zaltatro.moe.district.entity.RecentCirclesFeedEntity
import com.zaltatro.moe.district.entity.TypedItem
import com.zaltatro.moe.subject.entity.SubjectEntity
import com.zaltatro.moe.user.MoeUserDao
import com.zaltatro.moe.widget.banner.Banner
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DistrictFeedLoader(tag: String?,
                         callback: BaseLogic.LogicCallback?)
    : JsonListRequest<TypedItem>(tag, callback) {

    private var pageIndex = 1
    private val context = MyApplication.getContext()

    private var needRefresh = true

    /**
     * Page number sent by the latest loadFeeds; notifyCallback checks it to tell an empty first
     * page from running past the last one.
     */
    private var requestedPage = 1

    private var shuffle = false

    init {
        val uId = MoeUserDao.getUserID()
        val lastUId = MoePrefs.getSharedString(context, "rec_uId", null)
        val lastDate = MoePrefs.getSharedString(context, "rec_date", null)

        // Dates are taken four hours back, so a saved position lasts until 04:00 the next day; at
        // 03:00 on the 2nd, curDate is still the 1st.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.HOUR_OF_DAY, -4)
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val curDate = format.format(calendar.time)

        // State is kept only for the same or an unknown user and a stored date not older than
        // today; yyyy-MM-dd text compares in date order.
        if ((uId.isNullOrEmpty() || uId == lastUId)
                && (!lastDate.isNullOrEmpty() && lastDate >= curDate)) {
            pageIndex = MoePrefs.getSharedInt(context,"rec_index", 1)
            shuffle = MoePrefs.getSharedBoolean(context, "rec_shuffle", false)
        }
        else {
            // Otherwise paging restarts at page 1 unshuffled, and the current day and user become
            // the new reference.
            saveIndex(1)
            saveShuffle(false)
            MoePrefs.putSharedString(context, "rec_date", curDate)
            MoePrefs.putSharedString(context, "rec_uId", uId)
        }
    }

    override fun parseData(data: String?, geter: UIGeter?) : Nothing? {
        return null
    }

    fun loadFeeds(refresh : Boolean) {
        needRefresh = refresh
        requestedPage = pageIndex

        // The refresh flag goes to the server as 1 or 0, with a page size of 20; the result
        // returns to this object under API_FEED.
        DistrictApi.requestBlocks(if (refresh) { 1 } else { 0 },
                pageIndex, 20, API_FEED, tag, this)
    }

    /**
     * Updates the field and preferences together, so a loader built later the same day resumes
     * from this page.
     */
    private fun saveIndex(index : Int) {
        pageIndex = index
        MoePrefs.putSharedInt(context, "rec_index", index)
    }

    private fun saveShuffle(value : Boolean) {
        shuffle = value
        MoePrefs.putSharedBoolean(context, "rec_shuffle", value)
    }

    override fun onSuccess(response: JSONObject?, reqCode: Int) {
        if (reqCode == API_FEED) {
            if (needRefresh) {
                needRefresh = false
                // Both early returns skip the page advance; only the one without data still passes
                // the response to super.onSuccess.
                if (response == null) return
                val data = response.optJSONObject("data")
                if (data == null) {
                    return super.onSuccess(response, reqCode)
                }
                // Topics and banners are parsed from their JSON text inside data; a header goes
                // out under REQ_TOPICS, separate from the page list, only if either list is
                // non-empty.
                val topics = JsonUtils.parseList(data.optString("topic"), SubjectEntity::class.java)
                val banners = JsonUtils.parseList(data.optString("banner"), Banner::class.java)

                if (!banners.isNullOrEmpty()
                        || !topics.isNullOrEmpty()) {
                    val result = UIGeter()
                    val entity = HeaderFeedEntity(
                            topics, banners)
                    result.returnObject = entity
                    sendResult(result, REQ_TOPICS)
                }
            }
            // Advance and persist the page after each feed response, e.g. page 3 succeeds and the
            // next loadFeeds asks for page 4.
            saveIndex(pageIndex + 1)
        }

        super.onSuccess(response, reqCode)
    }

    override fun notifyCallback(message: String?, callbackCode: Int) {
        // When the server has no more pages, paging wraps to 1 and shuffle is turned on so the
        // repeated pages come in a different order. The same request is then reissued. An empty
        // first page is passed on as it is.
        if (callbackCode == REQ_NO_MORE && requestedPage != 1) {
            saveIndex(1)
            saveShuffle(true)
            // The reissued request has requestedPage 1, so if page 1 is empty too the callback is
            // passed on instead of looping.
            loadFeeds(needRefresh)
        }
        else super.notifyCallback(message, callbackCode)
    }

    @Throws(JSONException::class)
    override fun parseDataWithResponse(response: JSONObject, data: String?, geter: UIGeter?): ArrayList<TypedItem> {
        val obj = response.optJSONObject("data")
        if (obj != null) {
            val feedsJSONArray = obj.optJSONArray("list")
            if (feedsJSONArray != null) {
                val len = feedsJSONArray.length()
                val feeds = ArrayList<TypedItem>(len)

                val gson = JsonUtils.getGson()
                for (i in 0 until len) {
                    // getJSONObject and getInt throw JSONException when an element is not an
                    // object or has no usable type, aborting the whole page.
                    val jsonObject = feedsJSONArray.getJSONObject(i)
                    val feedStr = feedsJSONArray.optString(i)
                    val type = jsonObject.getInt("type")

                    // Type codes other than 0, 3, 4, 5 and 6 map to null, and that element is
                    // dropped.
                    val cls = when(type) {
                        //用户的帖子
                        0 -> {
                            PostFeedEntity::class.java
                        }
                        //热门推荐
                        3 -> {
                            HotCirclesFeedEntity::class.java
                        }
                        //热门新帖
                        4 -> {
                            HotPostsFeedEntity::class.java
                        }
                        //感兴趣的人
                        5 -> {
                            InterestedPeopleFeedEntity::class.java
                        }
                        //最近更新的圈子
                        6 -> {
                            RecentCirclesFeedEntity::class.java
                        }
                        else -> null
                    }

                    if (cls != null) {
                        try {
                            val feed = gson.fromJson(feedStr, cls)
                            feeds.add(feed)
                        } catch (e: JsonSyntaxException) {
                            throw JSONException(e.message)
                        }
                    }
                }

                // The flag is set only by the wrap in notifyCallback, directly or through the
                // saved preference, so pages before a wrap keep server order.
                if (shuffle) {
                    FeedShuffler.shuffle(feeds)
                }
                return feeds
            }
        }
        return ArrayList()
    }

    companion object {
        /**
         * Request code for feed pages, the only one that advances paging in onSuccess.
         */
        private const val API_FEED = 325100
        private const val REQ_TOPICS = 1001
        private const val REQ_NO_MORE = 32503
    }
}
