/*
 * Holds a string key together with a mutable list of response callbacks.
 */
package com.jalratia.wsing.cache

import com.jalratia.wsing.http.ResponseCallback

data class HttpUrlCacheEntity (val key: String, val jsonCallbacks: ArrayList<ResponseCallback>) {

}
