/*
 * Server entity for one pick between two topics: each topic with its poll counts and user list,
 * plus the creator, timing, status and vote fields.
 */
package com.zaltatro.moe.plan.entity

import com.zaltatro.moe.base.BaseEntity
import com.zaltatro.moe.user.MoeUserEntity

data class MyJoinPickInfoEntity(
    val create_time: Long,
    val end_time: Int,
    val end_time_sec: Long,
    val is_follow: Int,
    val length: Int,
    val reason: String,
    val status: Int,
    val topic1: PickTopicEntity,
    val topic1_poll: Int,
    val topic2: PickTopicEntity,
    val topic2_poll: Int,
    val total_user: Int,
    val total_poll: Int,
    val train_id: Int,
    val user: MoeUserEntity,
    val user_id: Int,
    val vote_ret: Int,
    val user_list1:List<MoeUserEntity>,
    val user_list2:List<MoeUserEntity>,
    val vote_topic1_poll:Int,
    val vote_topic2_poll:Int,
):BaseEntity
