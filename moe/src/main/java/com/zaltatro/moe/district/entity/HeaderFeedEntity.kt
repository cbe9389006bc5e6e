/*
 * Bundles topic and banner lists from a refresh response; getData returns nothing and the type is
 * fixed at -500, outside the codes the feed list parses.
 */
package com.zaltatro.moe.district.entity

import com.google.gson.annotations.SerializedName
import com.zaltatro.moe.base.BaseEntity
import com.zaltatro.moe.subject.entity.SubjectEntity
import com.zaltatro.moe.widget.banner.Banner

class HeaderFeedEntity(
        @SerializedName("topic") val topics : List<SubjectEntity>?,
        @SerializedName("banner") val banners : List<Banner>?
) : BaseEntity, TypedItem {
    override fun getData(): Void? {
        return null
    }

    override fun getType(): Int {
        return -500
    }
}
