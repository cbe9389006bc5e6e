/*
 * A typed content piece whose type constants tell text, image and record pieces apart.
 */
package com.zaltatro.moe.community.entity

import com.zaltatro.moe.base.BaseEntity

data class SendTxtImgEntity(val type: Int, var content: String, var index: Int) : BaseEntity {
    companion object {
        const val TYPE_TXT = 1000
        const val TYPE_IMG = 1001
        const val TYPE_RECORD = 1002
    }
}
