// Stand-in for Alibaba's user feedback SDK (com.alibaba.sdk.android.feedback.impl.FeedbackAPI), which no
// registry serves: it keeps the app's extra info; opening the feedback page shows nothing, as the feedback
// service can't be reached.
package com.alibaba.sdk.android.feedback.impl;

import org.json.JSONObject;

public class FeedbackAPI {
    private static JSONObject appExtInfo;

    public static void setAppExtInfo(JSONObject info) {
        appExtInfo = info;
    }

    public static void openFeedbackActivity() {
    }
}
