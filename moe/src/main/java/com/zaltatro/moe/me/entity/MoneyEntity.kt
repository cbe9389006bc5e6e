/*
 * Carries a lolly balance and an integer flag for whether it was gifted.
 */
package com.zaltatro.moe.me.entity

import com.google.gson.annotations.SerializedName

class MoneyEntity(
    @SerializedName("lolly")
    val lolly: Float,
    @SerializedName("is_gift_lolly")
    val lollyGifted: Int
) {

    /**
     * Only the value 1 counts as gifted. Any other number returns false.
     */
    fun isLollyGifted(): Boolean {
        return lollyGifted == 1
    }
}
