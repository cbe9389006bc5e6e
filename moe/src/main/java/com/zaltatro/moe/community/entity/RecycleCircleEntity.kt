/*
 * Mutable data class for a circle entry: image URL, name, description, group id and top posts, all
 * of which may be null.
 */
package com.zaltatro.moe.community.entity

import com.zaltatro.moe.base.BaseEntity

data class RecycleCircleEntity(var img_url: String?,
                               var name: String?,
                               var description: String?,
                               var group_id: String?,
                               var top_post: List<CmyInfoHotEntity>?) : BaseEntity
