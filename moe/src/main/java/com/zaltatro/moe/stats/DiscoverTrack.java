/*
 * Reports discover-area events through BiDataReporter, one stateless static method per fixed event
 * id. Most send the action "click" in one of three ways: bare, with a pass-through position via
 * reportEventWithSource, or with a one-entry "tab" map via reportEventWithParams. Only
 * trackDiscoverSlide1512 sends "slide". Each parameterised call builds its own HashMap, so no
 * state is shared between calls.
 */
package com.zaltatro.moe.stats;

import com.zaltatro.moe.common.report.BiDataReporter;

import java.util.HashMap;
import java.util.Map;

public class DiscoverTrack {

    public static void trackDiscover1501() {
        BiDataReporter.reportEvent("1501", "click");
    }

    public static void trackDiscover1502(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("tab", name);
        BiDataReporter.reportEventWithParams("1502", "click", params);

    }

    public static void trackDiscover1503(String position) {
        BiDataReporter.reportEventWithSource("1503", "click", position);
    }

    public static void trackDiscover1504() {
        BiDataReporter.reportEvent("1504", "click");
    }

    public static void trackDiscover1505() {
        BiDataReporter.reportEvent("1505", "click");
    }

    public static void trackDiscover1506() {
        BiDataReporter.reportEvent("1506", "click");
    }

    public static void trackDiscover1507() {
        BiDataReporter.reportEvent("1507", "click");
    }

    public static void trackDiscover1508(String position) {
        BiDataReporter.reportEventWithSource("1508", "click", position);
    }

    public static void trackDiscover1509(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("tab", name);
        BiDataReporter.reportEventWithParams("1509", "click", params);
    }

    public static void trackDiscover1510(String position) {
        BiDataReporter.reportEventWithSource("1510", "click", position);
    }

    public static void trackDiscover1511() {
        BiDataReporter.reportEvent("1511", "click");
    }

    /**
     * This is the only method here whose action is "slide" rather than "click". The pager string
     * goes under "tab", as in the click events 1502, 1509 and 1516, so the action is what sets
     * this event apart.
     */
    public static void trackDiscoverSlide1512(String pager) {
        Map<String, Object> params = new HashMap<>();
        params.put("tab", pager);
        BiDataReporter.reportEventWithParams("1512", "slide", params);
    }

    public static void trackDiscover1513() {
        BiDataReporter.reportEvent("1513", "click");
    }

    public static void trackDiscover1514() {
        BiDataReporter.reportEvent("1514", "click");
    }

    public static void trackDiscover1515() {
        BiDataReporter.reportEvent("1515", "click");
    }

    /**
     * activitiesSource is recorded as a "tab" parameter, not passed as a source through
     * reportEventWithSource the way trackDiscover1503 and trackDiscover1508 pass their position.
     */
    public static void trackDiscover1516(String activitiesSource) {
        Map<String, Object> params = new HashMap<>();
        params.put("tab", activitiesSource);
        BiDataReporter.reportEventWithParams("1516", "click", params);
    }
}
