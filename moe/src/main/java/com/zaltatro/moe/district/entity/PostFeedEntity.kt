/*
 * Feed item of type 0 wrapping a single post from "data"; FeedShuffler reorders only items with
 * this type code.
 */
package com.zaltatro.moe.district.entity

import com.google.gson.annotations.SerializedName
import com.zaltatro.moe.base.BaseEntity
import com.zaltatro.moe.community.entity.Post

class PostFeedEntity(
        @SerializedName("data")
        private val post : Post?
) : BaseEntity, TypedItem {
    override fun getData(): Post? {
        return post
    }

    override fun getType(): Int {
        return 0
    }

}
