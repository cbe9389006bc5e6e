/*
 * Pairs a list of posts with its summary info, mapped from the info and list fields. Either one
 * may be null.
 */
package com.zaltatro.moe.me.entity

import com.google.gson.annotations.SerializedName
import com.zaltatro.moe.base.BaseEntity

class WeiboListResultEntity(
    @SerializedName("info")
    val extra: WeiboExtraInfoEntity? = null,
    @SerializedName("list")
    val list: List<WeiboEntity>? = null
) : BaseEntity
