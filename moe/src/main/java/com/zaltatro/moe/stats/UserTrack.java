/*
 * Reports user-area events through BiDataReporter, one stateless static method per event id,
 * mostly with the action "click". A method either sends the bare id, passes a caller position as
 * the source, or builds a fresh HashMap. The map's "type", "tab", "ivar1" or "ivar2" entries come
 * from arguments, from PostTrack's share helpers, or from the id MoeUserDao.getUserID() returns at
 * call time. Two methods share event id 1437 and differ only in their fixed "type" label.
 */
package com.zaltatro.moe.stats;

import com.zaltatro.moe.common.report.BiDataReporter;
import com.zaltatro.moe.user.MoeUserDao;

import java.util.HashMap;
import java.util.Map;

public class UserTrack {
    /**
     * action goes under "type". The same pattern repeats for 1428, 1430, 1433, 1440, 1441 and
     * 20003, which differ only in event id.
     */
    public static void trackUser1401(String action) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", action);
        BiDataReporter.reportEventWithParams("1401", "click", params);
    }


    public static void trackUser1403() {
        BiDataReporter.reportEvent("1403", "click");
    }


    public static void trackUser1405() {
        BiDataReporter.reportEvent("1405", "click");
    }

    public static void trackUser1407() {
        BiDataReporter.reportEvent("1407", "click");
    }


    public static void trackUser1408() {
        BiDataReporter.reportEvent("1408", "click");
    }

    public static void trackUser1411() {
        BiDataReporter.reportEvent("1411", "click");
    }


    public static void trackUser1421() {
        BiDataReporter.reportEvent("1421", "click");
    }

    public static void trackUser1422() {
        BiDataReporter.reportEvent("1422", "click");
    }

    public static void trackUser1423() {
        BiDataReporter.reportEvent("1423", "click");
    }


    public static void trackUser1425() {
        BiDataReporter.reportEvent("1425", "click");
    }

    /**
     * Unlike the other share events, the "tab" value here is the label from PostTrack.getShareName
     * rather than the numeric code, so an unlisted shareTo sends "" instead of "0".
     */
    public static void trackUserShare1426(int shareTo, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("tab", PostTrack.getShareName(shareTo));
        params.put("type", type);
        BiDataReporter.reportEventWithParams("1426", "share", params);

    }


    /**
     * ivar1 is read from MoeUserDao.getUserID() on each call, so it reflects whatever that method
     * returns at that moment. ivar2 is the userId argument, and position is passed as the source.
     */
    public static void trackUserClick1427(String position, String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("ivar1", MoeUserDao.getUserID());
        params.put("ivar2", userId);
        BiDataReporter.reportEventWithSourceAndParams("1427", "click", position, params);

    }

    public static void trackUser1428(String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        BiDataReporter.reportEventWithParams("1428", "click", params);
    }

    public static void trackUser1430(String action) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", action);
        BiDataReporter.reportEventWithParams("1430", "click", params);
    }


    public static void trackUser1431() {
        BiDataReporter.reportEvent("1431", "click");
    }

    public static void trackUser1433(String action) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", action);
        BiDataReporter.reportEventWithParams("1433", "click", params);
    }


    /**
     * Shares event id 1437 with trackUserEndTime1437. The two are told apart only by their fixed
     * "type" text, so changing either label changes how the pair splits.
     */
    public static void trackUserStartTime1437() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "开始时间");
        BiDataReporter.reportEventWithParams("1437", "click", params);
    }

    public static void trackUserEndTime1437() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "结束时间");
        BiDataReporter.reportEventWithParams("1437", "click", params);
    }


    public static void trackUser1438() {
        BiDataReporter.reportEvent("1438", "click");
    }

    public static void trackUser1439() {
        BiDataReporter.reportEvent("1439", "click");
    }

    public static void trackUser1440(String action) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", action);
        BiDataReporter.reportEventWithParams("1440", "click", params);
    }

    public static void trackUser1441(String action) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", action);
        BiDataReporter.reportEventWithParams("1441", "click", params);
    }

    public static void trackUser1442() {
        BiDataReporter.reportEvent("1442", "click");
    }

    public static void trackUser1443() {
        BiDataReporter.reportEvent("1443", "click");
    }

    public static void trackUser1444() {
        BiDataReporter.reportEvent("1444", "click");
    }

    public static void trackUser1445() {
        BiDataReporter.reportEvent("1445", "click");
    }

    /**
     * The 200xx ids that follow use the same three call shapes as the 14xx ones. position goes
     * straight to reportEventWithSource with no empty check.
     */
    public static void trackUser20001(String position) {
        BiDataReporter.reportEventWithSource("20001", "click", position);
    }

    public static void trackUser20003(String action) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", action);
        BiDataReporter.reportEventWithParams("20003", "click", params);
    }

    public static void trackUser20004() {
        BiDataReporter.reportEvent("20004", "click");
    }

    /**
     * Takes no argument; the only parameter is the id from MoeUserDao.getUserID(), stored under
     * "ivar1" as in trackUserClick1427.
     */
    public static void trackUser20002() {
        Map<String, Object> params = new HashMap<>();
        params.put("ivar1", MoeUserDao.getUserID());
        BiDataReporter.reportEventWithParams("20002", "click", params);
    }


    public static void trackUser20007() {
        BiDataReporter.reportEvent("20007", "click");
    }


    public static void trackUser20008() {
        BiDataReporter.reportEvent("20008", "click");
    }
}
