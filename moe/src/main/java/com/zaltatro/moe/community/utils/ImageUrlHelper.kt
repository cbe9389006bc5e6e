/*
 * Strips a query suffix from image URLs that carry a marker string, and always returns a non-null
 * string.
 */
package com.zaltatro.moe.community.utils

import com.zaltatro.framework.component.debug.KGLog

object ImageUrlHelper {

    fun removeUrlSuffix(url: String?): String {
        var returnUrl = url
        try {
            // Only marked URLs are cut, and only when the suffix is not at the start:
            // "a.jpg?suffix=MOE_IMG_URL_SUFFIX" becomes "a.jpg", and null becomes "".
            if (url != null && url.contains("MOE_IMG_URL_SUFFIX")) {
                val index = url.indexOf("?suffix=")
                if (index > 0) {
                    returnUrl = url.substring(0, index)
                }
            }
        } catch (e: Exception) {
            if (KGLog.isDebug()) e.printStackTrace()
        }

        returnUrl = returnUrl ?: ""
        return returnUrl
    }

}
