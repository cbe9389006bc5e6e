/*
 * Reports chat-area analytics events through BiDataReporter, one static method per fixed event id,
 * each making exactly one reporting call with the action "click". The methods take one of three
 * shapes: a no-argument call to reportEvent, a call to reportEventWithSource that passes a
 * caller-supplied position straight through, or a call that builds a fresh HashMap with a single
 * "tab" or "type" entry for reportEventWithParams. The class keeps no state, so calls may come in
 * any order and each call builds its own map.
 */
package com.zaltatro.moe.stats;

import com.zaltatro.moe.common.report.BiDataReporter;

import java.util.HashMap;
import java.util.Map;

public class ChatTrack {
    public static void trackChat1201(String position) {
        BiDataReporter.reportEventWithSource("1201", "click", position);
    }

    /**
     * The name argument is stored under the key "tab". A null name is put into the map as is,
     * because HashMap accepts null values.
     */
    public static void trackChat1202(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("tab", name);
        BiDataReporter.reportEventWithParams("1202", "click", params);
    }

    public static void trackChat1204(String action) {
        Map<String, Object> params = new HashMap<>();
        params.put("tab", action);
        BiDataReporter.reportEventWithParams("1204", "click", params);
    }

    /**
     * The userId value goes under the "tab" key, the same key that trackChat1202 and trackChat1204
     * use, so only the event id tells these entries apart.
     */
    public static void trackChat1205(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("tab", userId);
        BiDataReporter.reportEventWithParams("1205", "click", params);
    }

    public static void trackChat1211() {
        BiDataReporter.reportEvent("1211", "click");
    }

    public static void trackChat1212(String position) {
        BiDataReporter.reportEventWithSource("1212", "click", position);
    }

    public static void trackChat1213() {
        BiDataReporter.reportEvent("1213", "click");
    }

    public static void trackChat1214() {
        BiDataReporter.reportEvent("1214", "click");
    }


    public static void trackChat1215() {
        BiDataReporter.reportEvent("1215", "click");
    }

    public static void trackChat1216() {
        BiDataReporter.reportEvent("1216", "click");
    }

    public static void trackChat1217() {
        BiDataReporter.reportEvent("1217", "click");
    }

    public static void trackChat1218() {
        BiDataReporter.reportEvent("1218", "click");
    }

    public static void trackChat1219() {
        BiDataReporter.reportEvent("1219", "click");
    }


    public static void trackChat1220() {
        BiDataReporter.reportEvent("1220", "click");
    }

    public static void trackChat1221() {
        BiDataReporter.reportEvent("1221", "click");
    }

    /**
     * position is handed through unchanged. Unlike PostTrack.trackPostQzClick11, there is no empty
     * check, so a null or empty position is reported too.
     */
    public static void trackChat1222(String position) {
        BiDataReporter.reportEventWithSource("1222", "click", position);
    }

    public static void trackChat1223() {
        BiDataReporter.reportEvent("1223", "click");
    }

    public static void trackChat1224() {
        BiDataReporter.reportEvent("1224", "click");
    }

    public static void trackChat1226() {
        BiDataReporter.reportEvent("1226", "click");

    }

    /**
     * The int is autoboxed and stored as an Integer, not turned into a String as in
     * HomeTrack.trackHome1023, so for type 3 the map holds the number 3 rather than the text "3".
     */
    public static void trackChat1227(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        BiDataReporter.reportEventWithParams("1227", "click", params);

    }


    public static void trackChat1228() {
        BiDataReporter.reportEvent("1228", "click");
    }

    public static void trackChat1229() {
        BiDataReporter.reportEvent("1229", "click");
    }

    public static void trackChat1230() {
        BiDataReporter.reportEvent("1230", "click");
    }

    public static void trackChat1231(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        BiDataReporter.reportEventWithParams("1231", "click", params);
    }

    public static void trackChat1232() {
        BiDataReporter.reportEvent("1232", "click");
    }

    public static void trackChat1233() {
        BiDataReporter.reportEvent("1233", "click");
    }

    /**
     * The time string goes under the "type" key rather than a key of its own. It shares that key
     * with the int-valued type of trackChat1227 and trackChat1231 but arrives as a String.
     */
    public static void trackChat1234(String time) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", time);
        BiDataReporter.reportEventWithParams("1234", "click", params);
    }

    public static void trackChat1235() {
        BiDataReporter.reportEvent("1235", "click");
    }

    public static void trackChat1236(String action) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", action);
        BiDataReporter.reportEventWithParams("1236", "click", params);
    }

    public static void trackChat1237() {
        BiDataReporter.reportEvent("1237", "click");
    }

    public static void trackChat1239(String action) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", action);
        BiDataReporter.reportEventWithParams("1239", "click", params);
    }


}
