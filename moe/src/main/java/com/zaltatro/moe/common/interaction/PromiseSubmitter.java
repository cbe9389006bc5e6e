/*
 * Sends a status change for a dating entry through ShootApi.changeDatingStatus and reports the
 * outcome to an optional callback through the inherited handler. onSuccess runs when the parser
 * reports success. onFailure runs with the server message when it does not, and with
 * getErrorMessage's text on a Volley error.
 */
package com.zaltatro.moe.common.interaction;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.zaltatro.moe.promise_shoot.api.ShootApi;

import org.json.JSONObject;

public class PromiseSubmitter extends BaseLogic {
    private PromiseSubmitter() {}

    public static PromiseSubmitter getInstance() {
        return new PromiseSubmitter();
    }

    public interface PromiseCallback {
        void onSuccess();

        void onFailure(String message);
    }

    /**
     * dating_id goes out with the constants 2 and 1 ahead of the tag, so callers supply only the
     * id. A null callback is allowed because each Runnable checks it, but the request is still
     * sent.
     */
    public void joinPromise(int dating_id, String tag, final PromiseCallback callback) {
        ShootApi.getInstance().changeDatingStatus(new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int reqCode) {
                UIGeter getter = ResponseParser.getInstance().parseResponse(response);
                if (getter.isSuccess()) {//成功
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.onSuccess();
                            }
                        }
                    });

                } else {
                    // The message is read inside the Runnable, when the handler runs it, from the
                    // parsed response captured here.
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
        }, dating_id, 2, 1, tag);
    }
}
