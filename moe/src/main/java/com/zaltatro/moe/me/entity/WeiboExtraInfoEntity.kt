/*
 * Holds summary data for a post list: the post count, the nickname and avatar, and the earliest
 * and latest post times in seconds.
 */
package com.zaltatro.moe.me.entity

import com.google.gson.annotations.SerializedName
import com.zaltatro.moe.base.BaseEntity

import java.util.Date

class WeiboExtraInfoEntity(
    @SerializedName("data_cnt")
    val count: Int = 0,
    @SerializedName("nickname")
    val nickname: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("min_data_time")
    val startTime: Long = 0,
    @SerializedName("max_data_time")
    val endTime: Long = 0
) : BaseEntity {

    /**
     * Both date helpers multiply seconds by 1000 to get milliseconds. A time of 0 yields Date(0).
     */
    fun getStartDate(): Date {
        return Date(startTime * 1000)
    }

    fun getEndDate(): Date {
        return Date(endTime * 1000)
    }


}
