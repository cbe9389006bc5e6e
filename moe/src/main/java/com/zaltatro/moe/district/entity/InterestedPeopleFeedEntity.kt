/*
 * Feed item of type 5 carrying a list of users from its "data" field; getData hands back that
 * list, which may be null.
 */
package com.zaltatro.moe.district.entity

import com.google.gson.annotations.SerializedName
import com.zaltatro.moe.base.BaseEntity
import com.zaltatro.moe.user.MoeUserEntity

class InterestedPeopleFeedEntity(
        @SerializedName("data")
        private val people : List<MoeUserEntity>?
) : BaseEntity, TypedItem {
    override fun getData(): List<MoeUserEntity>? {
        return people
    }

    override fun getType(): Int {
        return 5
    }

}
