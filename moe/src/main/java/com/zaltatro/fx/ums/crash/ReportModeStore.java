package com.zaltatro.fx.ums.crash;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the report mode (1: send at once, 0: keep for later) and other report values in the
 * app's preferences.
 */
public class ReportModeStore {

    private static final String PREFS = "ums_report";
    private static final String KEY_MODE = "report_mode";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setReportModel(Context context, int reportModel) {
        prefs(context).edit().putInt(KEY_MODE, reportModel).apply();
    }

    /** The stored mode; 1 (send at once) until one is set. */
    public static int getReportMode(Context context) {
        return prefs(context).getInt(KEY_MODE, 1);
    }

    /** The stored value of the identifier as text, "" when none. */
    public static String getStoredValue(Context context, String identifier) {
        Object value = prefs(context).getAll().get(identifier);
        return value == null ? "" : value.toString();
    }
}
