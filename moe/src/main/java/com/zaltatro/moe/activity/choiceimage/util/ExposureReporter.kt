/*
 * Collects exposed songs in a lock-guarded map keyed by scid and mixsongid and sends them in one
 * signed request. report copies the map, serializes it to JSON as scid_cnt, signs it with
 * SecureTokenUtil and posts it on the IO scheduler; keys in that copy are removed when the request
 * ends, whether it succeeds or fails.
 */
package com.zaltatro.moe.activity.choiceimage.util

import com.jalratia.wsing.http.SecureTokenUtil
import com.zaltatro.moe.activity.choiceimage.api.MusicApi
import com.zaltatro.moe.activity.choiceimage.entity.MusicInfoEntity
import com.zaltatro.moe.base.utils.json2.JsonUtils
import com.zaltatro.moe.common.MoeApiClient

object ExposureReporter {

    private val exposedScids = HashMap<String, Int>()

    fun clear() {
        synchronized(exposedScids) { exposedScids.clear() }
    }

    private fun forget(sent: Map<String, Int>) {
        synchronized(exposedScids) { sent.keys.forEach { exposedScids.remove(it) } }
    }

    fun add(musicInfoEntity: MusicInfoEntity?) {
        musicInfoEntity?.let {
            // Repeated adds overwrite the key, so each song is sent with count 1.
            synchronized(exposedScids) { exposedScids.put("${it.scid}_${it.mixsongid}}", 1) }
        }
    }

    fun report() {
        val sent = synchronized(exposedScids) { HashMap(exposedScids) }
        if (sent.size > 0) {
            val paramsMap = LinkedHashMap<String, String>()
            val json = JsonUtils.getGson().toJson(sent)

            paramsMap["scid_cnt"] = json

            val musicApi = MoeApiClient.getInstance().createService(MusicApi::class.java)

            val signedParams = SecureTokenUtil.token(paramsMap)

            musicApi.reportExpose(signedParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe({ forget(sent) }, { forget(sent) })
        }
    }
}
