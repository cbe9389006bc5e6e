/*
 * Holds the id, text and image URLs of a post to send, using the same serialized names as
 * WeiboEntity.
 */
package com.zaltatro.moe.me.entity

import com.google.gson.annotations.SerializedName
import com.zaltatro.moe.base.BaseEntity

class WeiboSendEntity(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("cont")
    val content: String? = null,
    @SerializedName("img_url")
    val images: List<String>? = null
) : BaseEntity
