/*
 * Sends publish, update and load requests for a dating order through ShootApi, with this object as
 * the response callback. onSuccess and onError route each response by its request code. A
 * successful ResponseParser result is reported as MSG_PUBLISH, MSG_LOAD or MSG_UPDATE. A failed
 * parse result or a network error is reported with the matching failure code.
 */
package com.zaltatro.moe.promise_shoot.logic;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.promise_shoot.api.ShootApi;
import com.zaltatro.moe.promise_shoot.entity.ShootOrderEntity;

import org.json.JSONObject;

/**
 * Publishes, loads and updates dating orders. The request codes passed to ShootApi (1, 7 and 4)
 * are the values onSuccess and onError switch on.
 */
public class ShootOrderRequest extends BaseLogic implements ResponseCallback {

    /**
     * These result codes reach the LogicCallback. They are separate from the request codes 1, 4
     * and 7 used to route responses.
     */
    public static final int MSG_PUBLISH = 2;
    public static final int MSG_PUBLISH_FAILED = 3;
    public static final int MSG_LOAD = 5;
    public static final int MSG_LOAD_FAILED = 6;
    public static final int MSG_UPDATE = 8;
    public static final int MSG_UPDATE_FAILED = 9;

    public ShootOrderRequest(String tag, LogicCallback callback) {
        super(tag, callback);
    }

    public void publish(int dating_type, String title, String content, String images, String city, String time, int other_id) {
        ShootApi.getInstance().sendDating(this, dating_type, title, content, images, city, time, other_id, 1, tag);
    }

    public void update(long datingId, String content, String images, String city, String time) {
        ShootApi.getInstance().modifyDating(this, datingId, content, images, city, time, 7, tag);
    }

    public void loadOrder(long datingId) {
        // Loading goes through getDating with request code 4. On success the order is read from
        // the response's data field.
        ShootApi.getInstance().getDating(this, datingId, 4, tag);
    }

    @Override
    public void onSuccess(JSONObject response, int reqCode) {
        switch (reqCode) {
            case 1:
                // The parsed UIGeter is forwarded as is, so the callback gets the same object on
                // success and on failure, told apart only by the message code.
                UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
                if (uiGeter.isSuccess()) {
                    sendResult(uiGeter, MSG_PUBLISH);
                } else {
                    sendResult(uiGeter, MSG_PUBLISH_FAILED);
                }
                break;

            case 4:
                handleLoad(response);
                break;

            case 7:
                handleUpdate(response);
                break;

            // A request code other than 1, 4 or 7 sends no result here. onError does the same.
            default:
                break;
        }
    }

    private void handleUpdate(JSONObject response) {
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
        if (uiGeter.isSuccess()) {
            sendResult(uiGeter, MSG_UPDATE);
        } else {
            sendResult(uiGeter, MSG_UPDATE_FAILED);
        }
    }

    private void handleLoad(JSONObject response) {
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
        if (uiGeter.isSuccess()) {
            // Only the data field is deserialized. If it is missing, optString returns an empty
            // string, and Gson returns null for empty input, so MSG_LOAD can carry a null entity.
            ShootOrderEntity entity = JsonUtils.getGson().fromJson(response.optString("data"), ShootOrderEntity.class);
            uiGeter.setReturnObject(entity);
            sendResult(uiGeter, MSG_LOAD);
        } else {
            sendResult(uiGeter, MSG_LOAD_FAILED);
        }
    }

    @Override
    public void onError(VolleyError error, int reqCode) {
        // Network errors send the failure result matching the request code.
        switch (reqCode) {
            case 1:
                // Network failures go through notifyMessage with the error text instead of
                // sendResult. The failure code still matches the request.
                notifyMessage(toErrorMessage(error), MSG_PUBLISH_FAILED);
                break;

            case 4:
                notifyMessage(toErrorMessage(error), MSG_LOAD_FAILED);
                break;

            case 7:
                notifyMessage(toErrorMessage(error), MSG_UPDATE_FAILED);
                break;

            default:
                break;
        }
    }
}
