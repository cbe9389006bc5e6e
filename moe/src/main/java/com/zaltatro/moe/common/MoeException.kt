/*
 * Open base for app exceptions whose message toErrorMessage shows as it is.
 */
package com.zaltatro.moe.common

open class MoeException(
    message: String?
) : Exception(message)
