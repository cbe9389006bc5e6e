/*
 * Base for circle-list feed items: Gson fills the list from "data", and each subclass supplies the
 * type code, title and icon resource.
 */
package com.zaltatro.moe.district.entity

import com.google.gson.annotations.SerializedName
import com.zaltatro.moe.base.BaseEntity
import com.zaltatro.moe.community.entity.Plate

abstract class CirclesFeedEntity(@SerializedName("data")
                                 private val circles : List<Plate>?)
    : BaseEntity, TypedItem {

    override fun getData(): List<Plate>? {
        return circles
    }

    abstract fun getTitle() : String

    abstract fun getIcon() : Int
}
