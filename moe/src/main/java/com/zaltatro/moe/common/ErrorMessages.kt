/*
 * Turns failures into display text: toErrorMessage checks a Throwable's type in order, and
 * toResponseMessage checks a BaseResponse's success flag and data.
 */
package com.zaltatro.moe.common

import com.zaltatro.moe.base.BaseResponse

import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

object ErrorMessages {
    fun toErrorMessage(e: Throwable): CharSequence {
        // MoeException and its subclasses supply their own message, and a null message falls back
        // to a fixed literal.
        return if (e is MoeException) {
            e.message ?: ""
        } else if (e is HttpException) {
            ""
        } else if (e is SocketTimeoutException) {
            ""
        } else if (e is SocketException) {
            ""
        } else if (e is UnknownHostException) {
            ""
        } else {
            ""
        }

    }

    fun toResponseMessage(response: BaseResponse<*>): CharSequence {
        // A failed response yields its own message, while a successful one gets a fixed literal,
        // with a separate branch for null data.
        return if (!response.isSuccess) {
            response.message ?: ""
        } else if (response.isSuccess && response.data == null) {
            ""
        } else {
            ""
        }
    }
}
