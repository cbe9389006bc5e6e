/*
 * Image selection payload with an optional type and optional width and height.
 */
package com.zaltatro.moe.h5.entity

import com.zaltatro.moe.base.BaseEntity

data class SelectImgEntity(
    val type: String?,
    val imgW: Int?,
    val imgH: Int?): BaseEntity
