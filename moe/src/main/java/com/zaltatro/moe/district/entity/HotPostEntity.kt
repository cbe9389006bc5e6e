/*
 * One entry of a hot-posts item: a post plus a watch_type that is 0 unless set, with TYPE_NEW and
 * TYPE_HOT as its named values.
 */
package com.zaltatro.moe.district.entity

import com.google.gson.annotations.SerializedName
import com.zaltatro.moe.base.BaseEntity
import com.zaltatro.moe.community.entity.Post

class HotPostEntity(
        @SerializedName("post") val post : Post?,
        @SerializedName("watch_type") val type : Int = 0
) : BaseEntity {
    companion object {
        const val TYPE_NEW = 1
        const val TYPE_HOT = 2
    }
}
