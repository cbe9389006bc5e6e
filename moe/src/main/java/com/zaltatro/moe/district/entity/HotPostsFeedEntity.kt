/*
 * Feed item of type 4 whose "data" field holds a list of HotPostEntity entries, returned unchanged
 * by getData.
 */
package com.zaltatro.moe.district.entity

import com.google.gson.annotations.SerializedName
import com.zaltatro.moe.base.BaseEntity

class HotPostsFeedEntity(
        @SerializedName("data")
        private val posts : List<HotPostEntity>?
) : BaseEntity, TypedItem {
    override fun getData(): List<HotPostEntity>? {
        return posts
    }

    override fun getType(): Int {
        return 4
    }

}
