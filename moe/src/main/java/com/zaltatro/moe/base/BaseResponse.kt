/*
 * Gson-mapped reply envelope; status_code defaults to -1 when absent, so isSuccess holds only when
 * it is exactly 0.
 */
package com.zaltatro.moe.base

import com.google.gson.annotations.SerializedName

class BaseResponse<T>(@SerializedName("status_code") val statusCode: Int = -1,
                      @SerializedName("message") val message: String? = null,
                      @SerializedName("data") val data: T? = null) {
    val isSuccess: Boolean
        get() = statusCode == 0
}
