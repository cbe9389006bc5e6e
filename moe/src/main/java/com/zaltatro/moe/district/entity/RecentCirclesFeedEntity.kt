/*
 * Circle-list feed item for type 6, with the fixed recently-updated-circles title and the
 * recent-circle icon.
 */
package com.zaltatro.moe.district.entity

import com.zaltatro.moe.community.entity.Plate
import com.pixiv.dfghsa.R

/**
 * 最近更新的圈子
 */
class RecentCirclesFeedEntity(
        circles : List<Plate>?)
    : CirclesFeedEntity(circles) {

    override fun getType(): Int {
        return 6
    }

    override fun getTitle() = "最近更新的圈子"

    override fun getIcon() = R.drawable.ic_recent_circle
}
