/*
 * Reports profile-area events through BiDataReporter, each with the action "click". Depending on
 * the event id, a method makes a bare call, passes a source, or sends a parameter map; the class
 * holds no state.
 */
package com.zaltatro.moe.stats;

import com.zaltatro.moe.common.report.BiDataReporter;

import java.util.HashMap;
import java.util.Map;

public class ProfileTrack {
    public static void trackProfile1101() {
        BiDataReporter.reportEvent("1101", "click");
    }

    public static void trackProfile1102(String tab) {
        Map<String, Object> params = new HashMap<>();
        params.put("tab", tab);
        BiDataReporter.reportEventWithParams("1102", "click", params);
    }

    public static void trackProfile1111() {
        BiDataReporter.reportEvent("1111", "click");
    }

    public static void trackProfile1113() {
        BiDataReporter.reportEvent("1113", "click");
    }

    public static void trackProfile1115(String source) {
        BiDataReporter.reportEventWithSource("1115", "click", source);
    }

    public static void trackProfile1121(String source) {
        BiDataReporter.reportEventWithSource("1121", "click", source);
    }

    public static void trackProfile1122() {
        BiDataReporter.reportEvent("1122", "click");
    }

    /**
     * Sends the numeric code from PostTrack.getSharePlatformCode under "tab" (shareTo 105 gives
     * "3"). The action here is "click", while HomeTrack.trackHome1024 uses "share" for the same
     * mapping.
     */
    public static void trackProfile1123(int shareTo) {
        Map<String, Object> params = new HashMap<>();
        params.put("tab", PostTrack.getSharePlatformCode(shareTo));
        BiDataReporter.reportEventWithParams("1123", "click", params);
    }
}
