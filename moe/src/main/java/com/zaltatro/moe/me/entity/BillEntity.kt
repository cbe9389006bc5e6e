/*
 * Holds one bill record that Gson maps from the server's field names, with a helper that turns its
 * creation time into a Date.
 */
package com.zaltatro.moe.me.entity

import com.google.gson.annotations.SerializedName

import java.util.Date

class BillEntity(
    @SerializedName("bill_type")
    val type: Int,
    @SerializedName("user_id")
    val userId: String?,
    @SerializedName("money")
    val money: Float,
    @SerializedName("bill_id")
    val id: String?,
    @SerializedName("create_time")
    val createAt: Long,
    @SerializedName("bill_type_str")
    val desc: String?
) {

    /**
     * createAt is in seconds and Date expects milliseconds, so a value of 5 becomes Date(5000).
     */
    fun getCreateAtDate(): Date {
        return Date(createAt * 1000)
    }
}
