/*
 * Reports analytics events by sending their fields as form parameters in a GET request to the
 * statistics log host. Each public method builds a map of action_id and p1 to p3, or of p1, p2 and
 * the room and star ids, then passes it through putParam to sendParams. The shorter overloads
 * forward to longer ones, passing null for the values they lack. Every request shares one static
 * handler that ignores the reply.
 */
package com.zaltatro.fanxing.core.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaltatro.fanxing.core.common.http.HttpRequests;
import com.zaltatro.fanxing.core.protocol.ServerUrls;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class EventStat {

    /**
     * Shared by every request; both callbacks are empty, so callers see no difference between
     * success and failure.
     */
    private static AsyncHttpResponseHandler emptyResponseHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        }
    };
    private static String contentType = "application/x-www-form-urlencoded";

    public static void reportEvent(Context context, String eventId) {
        reportEventWithParam(context, eventId, null);
    }

    public static void reportEventWithParam(Context context, String eventId, String p1) {
        reportEventWithTwoParams(context, eventId, p1, null);
    }

    /**
     * 统计事件上报
     */
    public static void reportEventWithTwoParams(Context context, String eventId, String p1, String p2) {
        Map<String, String> map = new HashMap<String, String>();
        putParam(map, "action_id", eventId);
        // A null extra value becomes an empty string, so p1 and p2 are always sent; a null eventId
        // is dropped by putParam, and action_id is then absent.
        putParam(map, "p1", (p1 == null) ? "" : p1);
        putParam(map, "p2", (p2 == null) ? "" : p2);
        sendParams(context, map);
    }

    /**
     * 统计事件上报
     */
    public static void reportEventWithThreeParams(Context context, String eventId, String p1, String p2, String p3) {
        Map<String, String> map = new HashMap<String, String>();
        putParam(map, "action_id", eventId);
        putParam(map, "p1", (p1 == null) ? "" : p1);
        putParam(map, "p2", (p2 == null) ? "" : p2);
        putParam(map, "p3", (p3 == null) ? "" : p3);
        sendParams(context, map);
    }

    /**
     * 统计事件上报
     */
    public static void reportEventWithIds(String eventId, String p1, String p2, long roomId, long starFxId) {
        Map<String, String> map = new HashMap<String, String>();
        putParam(map, "action_id", eventId);
        putParam(map, "p1", (p1 == null) ? "" : p1);
        putParam(map, "p2", (p2 == null) ? "" : p2);
        // Ids are sent only when positive, so the zeros from onEvent leave rid and aid out;
        // putParam turns a long such as 42 into "42".
        if (roomId > 0) {
            putParam(map, "rid", roomId);
        }
        if (starFxId > 0) {
            putParam(map, "aid", starFxId);
        }
        // This overload takes no context, so null is passed to the request.
        sendParams(null, map);
    }

    public static void onEvent(String event) {
        reportEventWithIds(event, null, null, 0L, 0L);
    }

    /**
     * Sends the event as a form to the statistics log; its answer is not read.
     */
    private static void sendParams(Context context, Map<String, String> mapParams) {
        HttpRequests.get(context, ServerUrls.getKlvLogHost(), null, new RequestParams(mapParams), contentType, emptyResponseHandler);
    }

    private static void putParam(Map<String, String> paramsMap, String sKey, Object oValue) {

        // A null or empty key and a null value are skipped; an empty string value is still put.
        if (TextUtils.isEmpty(sKey) || oValue == null) {
            return;
        }
        String stringValue = oValue.toString();
        paramsMap.put(sKey, stringValue);
    }
}
