/*
 * Sends a favourites request through CollectFolderApi and turns the JSON reply into a success or
 * failure message for a ResultCallback. RequestCallback parses each response and posts the outcome
 * through handler, so the caller's callback runs on that handler's thread.
 */
package com.zaltatro.moe.common.interaction

import com.android.volley.VolleyError
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.http.ResponseCallback
import com.jalratia.wsing.http.ResponseParser
import com.zaltatro.moe.favorite.collect.CollectFolderApi
import org.json.JSONObject

object FavoriteLogic : BaseLogic() {

    interface ResultCallback {
        fun onSuccess(msg: String)
        fun onFailure(msg: String)
    }

    private class RequestCallback internal constructor(
        private val tag: String,
        private val callback: ResultCallback?
    ) : ResponseCallback {
        override fun onSuccess(response: JSONObject, reqCode: Int) {
            val getter = ResponseParser.getInstance().parseResponse(response)
            if (getter.isSuccess()) {
                // The success message is data.msg, or an empty string when data or msg is missing.
                val msg = response.optJSONObject("data")?.optString("msg") ?: ""
                handler.post {
                    callback?.onSuccess(msg)
                }
            } else {
                handler.post {
                    callback?.onFailure(getter.getMessage())
                }
            }
        }

        override fun onError(error: VolleyError, reqCode: Int) {
            // Network errors become a failure carrying BaseLogic's message for the VolleyError.
            handler.post{
                callback?.onFailure(BaseLogic.getErrorMessage(error))
            }
        }

    }

    /**
     * @param callback 加载状态回调
     */
    fun addToFavorites(id: String?, tag: String, callback: ResultCallback?) {
        // A null id sends nothing and never calls the callback.
        id?.apply {
            CollectFolderApi.removeFolder(this, 1, tag, RequestCallback(tag, callback))
        }
    }
}
