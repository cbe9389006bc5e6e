/*
 * Fetches a count for a dating entry through ShootApi.subscribeDating and hands the number, or an
 * error message, to an optional callback through the inherited handler. The count is read straight
 * from the response's data field once the parser reports success.
 */
package com.zaltatro.moe.common.interaction;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.zaltatro.moe.promise_shoot.api.ShootApi;

import org.json.JSONObject;

public class PromiseCountFetcher extends BaseLogic {
    private PromiseCountFetcher() {}

    public static PromiseCountFetcher getInstance() {
        return new PromiseCountFetcher();
    }

    public interface PromiseCountCallback {
        void onSuccess(int count);

        void onFailure(String error);
    }

    /**
     * The request goes out even when callback is null. Every delivery checks for null first, so a
     * null callback only drops the result.
     */
    public void fetchPromiseCount(int dating_id, String tag,
                                  final PromiseCountCallback callback) {
        // dating_id is sent with the constant 1 before the tag.
        ShootApi.getInstance().subscribeDating(new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int reqCode) {
                UIGeter getter = ResponseParser.getInstance().parseResponse(response);
                if (getter.isSuccess()) {
                    // optInt falls back to 1 when data is missing or not numeric. So {"data":5}
                    // gives 5, while a response without data reports 1 rather than failing.
                    final int promiseCount = response.optInt("data",
                            1);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.onSuccess(promiseCount);
                            }
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.onFailure(getter.getMessage());
                            }
                        }
                    });

                }
            }

            @Override
            public void onError(VolleyError error, int reqCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onFailure(getErrorMessage(error));
                        }
                    }
                });
            }
        }, dating_id, 1, tag);

    }
}
