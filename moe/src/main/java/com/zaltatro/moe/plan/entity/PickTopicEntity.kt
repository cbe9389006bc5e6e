/*
 * Immutable topic record with brand, image URL, name, role and numeric id.
 */
package com.zaltatro.moe.plan.entity

import com.zaltatro.moe.base.BaseEntity

data class PickTopicEntity(
        val brand: String,
        val img_url: String,
        val name: String,
        val role: String,
        val topic_id: Int) : BaseEntity {
}
