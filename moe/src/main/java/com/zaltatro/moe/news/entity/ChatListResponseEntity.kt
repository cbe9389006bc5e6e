/*
 * Gson-mapped response with a chat message list and two integer stranger flags. The flags are
 * exposed as booleans that are true only when the raw value is exactly 1.
 */
package com.zaltatro.moe.news.entity

import com.google.gson.annotations.SerializedName
import com.zaltatro.moe.base.BaseEntity

class ChatListResponseEntity(@SerializedName("is_stranger")
                             private val stranger: Int,
                             @SerializedName("oppo_is_stranger")
                             private val opStranger: Int,
                             @SerializedName("msg_list")
                             val chatList: ArrayList<ChatEntity>) : BaseEntity {

    /**
     * Any raw value other than 1 reads as false, including 0 and 2.
     */
    val isStranger: Boolean
        get() = stranger == 1

    val isOppositeStranger: Boolean
        get() = opStranger == 1
}
