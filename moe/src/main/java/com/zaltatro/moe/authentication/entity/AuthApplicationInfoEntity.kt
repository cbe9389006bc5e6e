/*
 * Maps one authentication application record from JSON through Gson keys, including the linked
 * bind info and an optional rejection reason. When built in Kotlin without pics, that field
 * defaults to an empty string.
 */
package com.zaltatro.moe.authentication.entity

import com.google.gson.annotations.SerializedName
import com.zaltatro.moe.base.BaseEntity
import com.zaltatro.moe.me.entity.BindInfoEntity

class AuthApplicationInfoEntity (
    @SerializedName(value = "apply_id") val applyId: Int,
    @SerializedName("user_id") val userId: Int,
    @SerializedName("real_name") val realName: String?,
    @SerializedName("post_url") val postLink: String?,
    @SerializedName("rejected_reason") val rejectedReason: String?,
    @SerializedName("post_platform") val platform: String?,
    @SerializedName("platform_nickname") val platformNickname: String?,
    @SerializedName("province") val province: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("status") val status: Int,
    @SerializedName("gender") val gender: Int,
    @SerializedName("bind_info") val bindInfo: BindInfoEntity.BindInfoBean?,
    @SerializedName("pics") val pics: String = "") : BaseEntity {

    /**
     * An applyId of 0 means no application was made; any other value, even a negative one, counts
     * as applied.
     */
    fun isApplied() : Boolean {
        return applyId != 0
    }

}
