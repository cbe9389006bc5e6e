/*
 * Server entity carrying only a count of replies.
 */
package com.zaltatro.moe.plan.entity

import com.zaltatro.moe.base.BaseEntity

data class CommObj(val reply_cnt: Int) : BaseEntity
