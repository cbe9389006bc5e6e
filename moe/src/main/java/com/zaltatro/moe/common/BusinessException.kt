/*
 * A MoeException subtype whose message toErrorMessage passes through.
 */
package com.zaltatro.moe.common

class BusinessException(
    message: String?
) : MoeException(message)
