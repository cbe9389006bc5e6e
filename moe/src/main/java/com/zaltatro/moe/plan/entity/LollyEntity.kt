/*
 * Holds a single Gson-mapped float read from the "lolly" key.
 */
package com.zaltatro.moe.plan.entity

import com.google.gson.annotations.SerializedName

class LollyEntity {

    @SerializedName("lolly")
    var lolly: Float = 0f
        private set
}
