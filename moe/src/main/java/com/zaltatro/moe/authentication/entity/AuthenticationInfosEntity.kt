/*
 * Maps per-category authentication statuses and medal counts from JSON through Gson keys. The five
 * category statuses default to STATUS_INVISIBLE and the counts default to 0. AuthenticationAdapter
 * compares an item's status with the companion codes to choose what its row shows.
 */
package com.zaltatro.moe.authentication.entity

import com.google.gson.annotations.SerializedName
import com.zaltatro.moe.base.BaseEntity

// 不可认证类型为-2
class AuthenticationInfosEntity(
    @SerializedName("coser_status") val coser: Int = STATUS_INVISIBLE,
    @SerializedName("camerist_status") val photographer: Int = STATUS_INVISIBLE,
    @SerializedName("uniform_status") val uniform: Int = STATUS_INVISIBLE,
    @SerializedName("lo_status") val lo: Int = STATUS_INVISIBLE,
    @SerializedName("hanfu_status") val hanfu: Int = STATUS_INVISIBLE,
    @SerializedName("medal_cnt") val medalCount: Int = 0,
    @SerializedName("max_medal_num") val maxMedalCount: Int = 0,
    @SerializedName("show_medal") val showedMedals: String? = null
) : BaseEntity {
    companion object {
        //认证功能不可用
        const val STATUS_INVISIBLE = -2
        //申请成功
        const val STATUS_AUTHORIZED = 1
        //未申请
        const val STATUS_UNAUTHORIZED = 0
        /**
         * The adapter shows this status as a label on the unavailable background.
         */
        const val STATUS_UNAVAILABLE = -1
    }
}
