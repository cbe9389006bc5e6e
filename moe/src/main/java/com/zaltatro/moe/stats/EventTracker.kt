/*
 * Sends analytics events to BiDataReporter, one method per numbered event, and every method makes
 * exactly one report call tagged as either a click or an exposure. Methods with no arguments call
 * reportEvent with just the event id and action. The rest build a fresh HashMap of named
 * parameters and pass it to reportEventWithParams. Caller arguments map onto a small fixed set of
 * keys: fo, xxid, type, ivar1 and ivar2. The object holds no state, so the methods can be called
 * in any order, and the event ids are not laid out in numeric order.
 */
package com.zaltatro.moe.stats

import com.zaltatro.moe.common.report.BiDataReporter

/**
 * 事件统计管理器
 */
object EventTracker {
    fun trackClick20018() {
        BiDataReporter.reportEvent("20018", "click")
    }

    fun trackExposure20019(fo: String) {
        val otherParams = HashMap<String, Any>()
        // The caller's fo value is sent unchanged under the key fo, with no other parameter added.
        otherParams["fo"] = fo
        BiDataReporter.reportEventWithParams("20019", "exposure", otherParams)
    }

    fun trackClick20020(id: String) {
        val otherParams = HashMap<String, Any>()
        // The id argument goes under xxid, the same key used by the other single-id click methods.
        otherParams["xxid"] = id
        BiDataReporter.reportEventWithParams("20020", "click", otherParams)
    }

    fun trackClick20021(id: String) {
        val otherParams = HashMap<String, Any>()
        otherParams["xxid"] = id
        BiDataReporter.reportEventWithParams("20021", "click", otherParams)
    }

    fun trackExposure20023(fo: String) {
        val otherParams = HashMap<String, Any>()
        otherParams["fo"] = fo
        BiDataReporter.reportEventWithParams("20023", "exposure", otherParams)
    }

    fun trackClick20022(id: String) {
        val otherParams = HashMap<String, Any>()
        otherParams["xxid"] = id
        BiDataReporter.reportEventWithParams("20022", "click", otherParams)
    }

    fun trackClick20024(id: String) {
        val otherParams = HashMap<String, Any>()
        otherParams["xxid"] = id
        BiDataReporter.reportEventWithParams("20024", "click", otherParams)
    }

    fun trackClick20025(id: String) {
        val otherParams = HashMap<String, Any>()
        otherParams["xxid"] = id
        BiDataReporter.reportEventWithParams("20025", "click", otherParams)
    }

    fun trackExposure20033(id: String, fo: String) {
        val otherParams = HashMap<String, Any>()
        // A HashMap does not keep insertion order, so fo and xxid may be iterated in either order.
        otherParams["fo"] = fo
        otherParams["xxid"] = id
        BiDataReporter.reportEventWithParams("20033", "exposure", otherParams)
    }

    fun trackClick20035(id: String) {
        val otherParams = HashMap<String, Any>()
        otherParams["xxid"] = id
        BiDataReporter.reportEventWithParams("20035", "click", otherParams)
    }

    fun trackClick20036() {
        BiDataReporter.reportEvent("20036", "click")
    }

    fun trackClick20037(id: String, type: String, userId: String) {
        val otherParams = HashMap<String, Any>()
        otherParams["xxid"] = id
        otherParams["type"] = type
        // userId is reported under ivar2, not under a key named after it; for example ("7",
        // "share", "42") sends xxid=7, type=share, ivar2=42.
        otherParams["ivar2"] = userId
        BiDataReporter.reportEventWithParams("20037", "click", otherParams)
    }

    fun trackExposure20039() {
        BiDataReporter.reportEvent("20039", "exposure")
    }

    fun trackClick20040() {
        BiDataReporter.reportEvent("20040", "click")
    }

    fun trackClick20041() {
        BiDataReporter.reportEvent("20041", "click")
    }

    fun trackClick20042() {
        BiDataReporter.reportEvent("20042", "click")
    }

    fun trackClick20043(id: String) {
        val otherParams = HashMap<String, Any>()
        otherParams["xxid"] = id
        BiDataReporter.reportEventWithParams("20043", "click", otherParams)
    }

    fun trackClick20044() {
        BiDataReporter.reportEvent("20044", "click")
    }

    fun trackClick20045() {
        BiDataReporter.reportEvent("20045", "click")
    }

    fun trackClick20046() {
        BiDataReporter.reportEvent("20046", "click")
    }

    fun trackClick20047(id: String) {
        val otherParams = HashMap<String, Any>()
        otherParams["xxid"] = id
        BiDataReporter.reportEventWithParams("20047", "click", otherParams)
    }

    fun trackClick20048() {
        BiDataReporter.reportEvent("20048", "click")
    }

    fun trackExposure20049() {
        BiDataReporter.reportEvent("20049", "exposure")
    }

    fun trackClick20050(id: String) {
        val otherParams = HashMap<String, Any>()
        otherParams["xxid"] = id
        BiDataReporter.reportEventWithParams("20050", "click", otherParams)
    }

    fun trackExposure20026() {
        BiDataReporter.reportEvent("20026", "exposure")
    }

    fun trackClick20027(planId: String?, topicId: String?) {
        // Unlike the earlier maps, this one is typed to allow null values, so a null planId or
        // topicId is still put in the map as a null entry rather than left out.
        val params = HashMap<String, Any?>()
        params["xxid"] = planId
        // topicId is reported under ivar1, the same pairing that trackClick20034 uses.
        params["ivar1"] = topicId
        BiDataReporter.reportEventWithParams("20027", "click", params)
    }

    fun trackClick20028(planId: String?) {
        val params = HashMap<String, Any?>()
        params["xxid"] = planId
        BiDataReporter.reportEventWithParams("20028", "click", params)
    }

    fun trackClick20029(planId: String?) {
        val params = HashMap<String, Any?>()
        params["xxid"] = planId
        BiDataReporter.reportEventWithParams("20029", "click", params)
    }

    fun trackClick20030() {
        BiDataReporter.reportEvent("20030", "click")
    }

    fun trackClick20031() {
        BiDataReporter.reportEvent("20031", "click")
    }

    fun trackClick20032() {
        BiDataReporter.reportEvent("20032", "click")
    }

    fun trackClick20034(planId: String?, topicId: String?) {
        val params = HashMap<String, Any?>()
        params["xxid"] = planId
        params["ivar1"] = topicId
        BiDataReporter.reportEventWithParams("20034", "click", params)
    }

    fun trackClick20038(userId: String?) {
        val params = HashMap<String, Any?>()
        // This is the same ivar2 key that trackClick20037 uses for its userId.
        params["ivar2"] = userId
        BiDataReporter.reportEventWithParams("20038", "click", params)
    }

    fun trackExposure20051() {
        BiDataReporter.reportEvent("20051", "exposure")
    }

    fun trackClick20052(type: String) {
        val params = HashMap<String, Any?>()
        // The type string is the only parameter; trackClick20055 sends the same shape under a
        // different event id.
        params["type"] = type
        BiDataReporter.reportEventWithParams("20052", "click", params)
    }

    fun trackClick20053() {
        BiDataReporter.reportEvent("20053", "click")
    }

    fun trackExposure20054() {
        BiDataReporter.reportEvent("20054", "exposure")
    }

    fun trackClick20055(type: String) {
        val params = HashMap<String, Any?>()
        params["type"] = type
        BiDataReporter.reportEventWithParams("20055", "click", params)
    }
}
