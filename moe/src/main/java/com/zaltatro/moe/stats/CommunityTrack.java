/*
 * Reports community-area events through BiDataReporter.reportEvent, one static method per fixed
 * event id, each sending the action "click" with no source and no parameters. The methods share no
 * state and take no input, so each call reports the same pair every time.
 */
package com.zaltatro.moe.stats;

import com.zaltatro.moe.common.report.BiDataReporter;

public class CommunityTrack {


    public static void trackCommunity1301() {
        BiDataReporter.reportEvent("1301", "click");

    }


    public static void trackCommunity1303() {
        BiDataReporter.reportEvent("1303", "click");
    }


    public static void trackCommunity1305() {
        BiDataReporter.reportEvent("1305", "click");

    }

    public static void trackCommunity1310() {
        BiDataReporter.reportEvent("1310", "click");

    }

    public static void trackCommunity1311() {
        BiDataReporter.reportEvent("1311", "click");

    }

    public static void trackCommunity1313() {
        BiDataReporter.reportEvent("1313", "click");

    }

    public static void trackCommunity1314() {
        BiDataReporter.reportEvent("1314", "click");

    }


    public static void trackCommunity1315() {
        BiDataReporter.reportEvent("1315", "click");

    }


    public static void trackCommunity1316() {
        BiDataReporter.reportEvent("1316", "click");

    }


    public static void trackCommunity1317() {
        BiDataReporter.reportEvent("1317", "click");

    }


    public static void trackCommunity1318() {
        BiDataReporter.reportEvent("1318", "click");

    }


    public static void trackCommunity1319() {
        BiDataReporter.reportEvent("1319", "click");

    }

    /**
     * The ids 20005 and 20006 lie outside the 13xx range the other methods use, but they go
     * through the same reportEvent call with the same "click" action.
     */
    public static void trackCommunity20005() {
        BiDataReporter.reportEvent("20005", "click");

    }


    public static void trackCommunity20006() {
        BiDataReporter.reportEvent("20006", "click");

    }


}
