package com.zaltatro.moe.common.entity

import com.zaltatro.moe.base.BaseEntity

/**
 * 热评请求数据entity
 */
data class HotReplyListEntity(val list: ArrayList<CommReplyEntity>?) : BaseEntity
