/*
 * Reports home-screen events through BiDataReporter with the action "click", "share" or
 * "exposure", one stateless static method per fixed event id. Parameterised methods build a fresh
 * HashMap per call, and integer ids are turned into strings with String.valueOf before they go in.
 * trackHome1024 borrows PostTrack.getSharePlatformCode, so its "tab" value follows PostTrack's
 * share mapping.
 */
package com.zaltatro.moe.stats;

import com.zaltatro.moe.common.report.BiDataReporter;

import java.util.HashMap;
import java.util.Map;

public class HomeTrack {

    public static void trackHome1001() {
        BiDataReporter.reportEvent("1001", "click");
    }

    public static void trackHome1011() {
        BiDataReporter.reportEvent("1011", "click");
    }

    public static void trackHome1013() {
        BiDataReporter.reportEvent("1013", "click");
    }

    public static void trackHome1015() {
        BiDataReporter.reportEvent("1015", "click");
    }

    public static void trackHome1020() {
        BiDataReporter.reportEvent("1020", "click");
    }

    public static void trackHome1021() {
        BiDataReporter.reportEvent("1021", "click");
    }

    public static void trackHome1023(int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        BiDataReporter.reportEventWithParams("1023", "click", params);
    }

    /**
     * Both values are stored as strings: id 7 becomes "7", shareTo 102 becomes "1" through
     * getSharePlatformCode, and any unlisted shareTo becomes "0".
     */
    public static void trackHome1024(int id, int shareTo) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        params.put("tab", PostTrack.getSharePlatformCode(shareTo));
        BiDataReporter.reportEventWithParams("1024", "share", params);
    }

    public static void trackHome1025() {
        BiDataReporter.reportEvent("1025", "click");
    }

    public static void trackHome1028(String banner) {
        Map<String, Object> params = new HashMap<>();
        params.put("bannerid", banner);
        BiDataReporter.reportEventWithParams("1028", "click", params);
    }

    /**
     * The banner value goes under "ivar1" here but under "bannerid" in trackHome1028, so the two
     * events carry the same kind of argument under different keys.
     */
    public static void trackHome1029(String banner) {
        Map<String, Object> params = new HashMap<>();
        params.put("ivar1", banner);
        BiDataReporter.reportEventWithParams("1029", "click", params);

    }

    /**
     * Sends "exposure" instead of "click", as do 1031, 1034 and 1036.
     */
    public static void trackHome1030() {
        BiDataReporter.reportEvent("1030", "exposure");
    }

    public static void trackHome1031() {
        BiDataReporter.reportEvent("1031", "exposure");
    }

    public static void trackHome1032() {
        BiDataReporter.reportEvent("1032", "click");
    }

    public static void trackHome1033() {
        BiDataReporter.reportEvent("1033", "click");
    }

    public static void trackHome1034() {
        BiDataReporter.reportEvent("1034", "exposure");
    }

    public static void trackHome1035() {
        BiDataReporter.reportEvent("1035", "click");
    }

    /**
     * The only exposure event that carries a parameter; name is stored under "type".
     */
    public static void trackHome1036(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", name);
        BiDataReporter.reportEventWithParams("1036", "exposure", params);

    }
    public static void trackHome1037() {
        BiDataReporter.reportEvent("1037", "click");
    }


    public static void trackHome1042() {
        BiDataReporter.reportEvent("1042", "click");
    }
}
