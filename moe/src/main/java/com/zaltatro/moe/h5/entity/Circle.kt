/*
 * Circle reference with an integer id and optional name and url.
 */
package com.zaltatro.moe.h5.entity

import com.zaltatro.moe.base.BaseEntity

data class Circle(val id: Int, val name: String?, val url: String?) : BaseEntity
