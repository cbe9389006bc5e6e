/*
 * Builds the music list URL from the base URL and the list path, puts page_index and page_size
 * into an insertion-ordered map, and sends it through RequestDispatcher.sendSigned.
 */
package com.zaltatro.moe.activity.choiceimage.api

import com.jalratia.wsing.http.RequestDispatcher
import com.jalratia.wsing.http.ResponseCallback
import com.zaltatro.moe.utils.AppConstants

object MusicListRequest {
    fun requestMusicList(startIndex: Int, num: Int, requestId: Int, tag: String, callback: ResponseCallback) {
        val url = String.format("%s%s", AppConstants.selfmoeBaseUrl, "circle/list_music/")
        val params = linkedMapOf<String, String>()
        params["page_index"] = startIndex.toString()
        params["page_size"] = num.toString()
        RequestDispatcher.sendSigned(callback, url, params, requestId, tag)
    }
}
