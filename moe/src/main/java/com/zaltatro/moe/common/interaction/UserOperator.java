/*
 * Sends an operation about a user through CircleApi.complainUser and relays the result to a
 * listener through the inherited handler. The server's own message is passed on whether the parser
 * reports success or a rejection. A Volley error is turned into text by getErrorMessage.
 */
package com.zaltatro.moe.common.interaction;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.zaltatro.moe.community.circle.CircleApi;

import org.json.JSONObject;

public class UserOperator extends BaseLogic {
    private UserOperator() {}

    public static UserOperator getInstance() {
        return new UserOperator();
    }

    public interface OperationCallback {
        void success(String msg);

        void fail(String error);
    }

    /**
     * The six arguments are forwarded in the same order, with the constant 0 inserted before tag.
     * The response listener is passed last, after the tag.
     */
    public void operateUser(int user_id,
                            int operate_type,
                            int source_type,
                            int source_id,
                            String described_from,
                            String tag,
                            final OperationCallback callback) {
        CircleApi.getInstance().complainUser(user_id, operate_type, source_type, source_id,
                described_from, 0, tag, new ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject, int reqCode) {
                        // Final so the posted Runnables can read the message once the handler runs
                        // them. Success and failure both forward that message, so the listener
                        // sees the server's wording either way.
                        final UIGeter uiGeter =
                                ResponseParser.getInstance().parseResponse(jsonObject);
                        if (uiGeter.isSuccess()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.success(uiGeter.getMessage());
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.fail(uiGeter.getMessage());
                                }
                            });
                        }
                    }
                    @Override
                    public void onError(VolleyError error, int reqCode) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.fail(getErrorMessage(error));
                            }
                        });
                    }
                });

    }
}
