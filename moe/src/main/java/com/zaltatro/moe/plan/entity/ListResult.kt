/*
 * Wraps a server list under the JSON key list; may be null.
 */
package com.zaltatro.moe.plan.entity

import com.google.gson.annotations.SerializedName
import com.zaltatro.moe.base.BaseEntity

class ListResult<T>(
        @SerializedName("list")
        val list: List<T>?
) : BaseEntity
