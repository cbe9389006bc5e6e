/*
 * Holds the reward text and the reward image. Both are nullable and default to null.
 */
package com.zaltatro.moe.me.entity

import com.google.gson.annotations.SerializedName
import com.zaltatro.moe.base.BaseEntity

class RewardSettingEntity(
    @SerializedName("reward_text")
    val text: String? = null,
    @SerializedName("reward_img")
    val img: String? = null
) : BaseEntity
