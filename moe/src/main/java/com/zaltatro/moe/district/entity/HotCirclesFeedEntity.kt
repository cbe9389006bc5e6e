/*
 * Circle-list feed item for type 3, with the fixed hot-circle recommendation title and the
 * hot-circle icon.
 */
package com.zaltatro.moe.district.entity

import com.zaltatro.moe.community.entity.Plate
import com.pixiv.dfghsa.R

/**
 * 热圈推荐
 */
class HotCirclesFeedEntity(
        circles : List<Plate>?)
    : CirclesFeedEntity(circles) {

    override fun getType(): Int {
        return 3
    }

    override fun getTitle() = "热圈推荐"

    override fun getIcon() = R.drawable.ic_hot_circle
}
