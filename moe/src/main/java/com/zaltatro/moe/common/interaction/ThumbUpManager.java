/*
 * Adds or removes a thumbs-up on an item by id through CircleApi.attendBlock, posting every
 * outcome to the handler inherited from BaseLogic. Both methods send the same request with flag 1
 * or 0. They map a successful response to onSuccess and anything else to onFailure, with one extra
 * case for an item already thumbed up.
 */
package com.zaltatro.moe.common.interaction;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.zaltatro.moe.community.circle.CircleApi;

import org.json.JSONObject;

public class ThumbUpManager extends BaseLogic {

    private ThumbUpManager() {
    }

    public static ThumbUpManager create() {
        return new ThumbUpManager();
    }

    /**
     * callback is used without a null check on every path, so it must be non-null.
     */
    public void thumbUp(final String id, String tag, final ThumbUpCallback callback) {
        CircleApi.getInstance().attendBlock(new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int reqCode) {
                final UIGeter geter = ResponseParser.getInstance().parseResponse(response);
                if (geter.isSuccess()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(id);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Return code 100006 goes to onAlreadyThumbedUp instead of onFailure,
                            // so the caller can tell a repeat from an error.
                            if (geter.getReturnCode() == 100006) {
                                callback.onAlreadyThumbedUp(id, geter.getMessage());
                            } else {
                                callback.onFailure(id, geter.getMessage());
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(VolleyError err, int reqCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(id, getErrorMessage(err));
                    }
                });
            }
        }, id, 1, 0, tag);
    }

    /**
     * Same request with flag 0; no return code gets special handling, so every server failure
     * reaches onFailure with the server's message.
     */
    public void cancelThumbUp(final String id, String tag, final CancelThumbUpCallback callback) {
        CircleApi.getInstance().attendBlock(new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int reqCode) {
                final UIGeter geter = ResponseParser.getInstance().parseResponse(response);
                if (geter.isSuccess()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(id);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(id, geter.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onError(VolleyError err, int reqCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(id, getErrorMessage(err));
                    }
                });
            }
        }, id, 0, 0, tag);
    }

    /**
     * 点赞回调
     */
    public interface ThumbUpCallback {
        void onSuccess(String id);

        void onFailure(String id, String message);

        void onAlreadyThumbedUp(String id, String message);
    }

    /**
     * 取消点赞回调
     */
    public interface CancelThumbUpCallback {
        void onSuccess(String id);

        void onFailure(String id, String message);
    }
}
