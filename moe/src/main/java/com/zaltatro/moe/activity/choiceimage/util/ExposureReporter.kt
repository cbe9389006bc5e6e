package com.zaltatro.moe.activity.choiceimage.util

import com.jalratia.wsing.http.SecureTokenUtil
import com.zaltatro.moe.activity.choiceimage.api.MusicApi
import com.zaltatro.moe.activity.choiceimage.entity.MusicInfoEntity
import com.zaltatro.moe.base.utils.json2.JsonUtils
import com.zaltatro.moe.common.MoeApiClient

object ExposureReporter {

    /**
     * Used as a set, since every value is 1. The key drops repeated exposures of the same song.
     */
    private val exposedScids = HashMap<String, Int>()

    fun clear() {
        exposedScids.clear()
    }

    fun add(musicInfoEntity: MusicInfoEntity?) {
        musicInfoEntity?.let {
            exposedScids.put("${it.scid}_${it.mixsongid}}", 1)
        }
    }

    fun report() {
        if (exposedScids.size > 0) {
            val paramsMap = LinkedHashMap<String, String>()
            // Serialises to a JSON object of key to 1, sent as the single scid_cnt parameter.
            val json = JsonUtils.getGson().toJson(exposedScids)

            paramsMap["scid_cnt"] = json

            val musicApi = MoeApiClient.getInstance().createService(MusicApi::class.java)

            val map1 = SecureTokenUtil.token(paramsMap)

            musicApi.reportExpose(map1)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe({ exposedScids.clear() }, { exposedScids.clear() })
        }
    }
}
