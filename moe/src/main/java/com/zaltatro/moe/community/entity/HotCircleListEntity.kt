/*
 * Holds the list of Plate items parsed from the JSON field "hot".
 */
package com.zaltatro.moe.community.entity

import com.google.gson.annotations.SerializedName

class HotCircleListEntity(
        @SerializedName("hot")
        val hotCircles: List<Plate>?
)
