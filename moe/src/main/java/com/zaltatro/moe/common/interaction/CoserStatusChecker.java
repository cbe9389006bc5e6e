/*
 * Asks the server for a status, maps the answer onto the static MyApplication.isCoser flag and the
 * KEY_MOVE_STATUS preference, then notifies an optional callback through the inherited handler.
 * checkCoserStatus sends the request and handleCoserStatus does the mapping. A null callback turns
 * the check into a background poll: a network error retries after 5 seconds and a 100047 answer
 * retries after 2 seconds, each retry being a fresh recursive call.
 */
package com.zaltatro.moe.common.interaction;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.splash.SplashApi;

import org.json.JSONObject;

public class CoserStatusChecker extends BaseLogic {
    private CoserStatusChecker() {}

    public static CoserStatusChecker getInstance() {
        return new CoserStatusChecker();
    }

    public interface CoserCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * With a callback, onFailure runs only on a network error; every parsed response, whatever its
     * code, ends in onSuccess.
     */
    public void checkCoserStatus(final CoserCallback callback) {
        SplashApi.getInstance().fetchMoveStatus(1, "tag", new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, int reqCode) {
                handleCoserStatus(jsonObject, callback);
            }

            @Override
            public void onError(VolleyError volleyError, int reqCode) {
                try {
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure();
                            }
                        });
                    } else {
                        // The sleep holds the thread running onError for 5 seconds before a new
                        // request is issued, and this repeats for as long as errors continue.
                        Thread.sleep(5000);
                        checkCoserStatus(null);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * A success stores 100000 and sets isCoser true. 100047 and 100048 store their own code and
     * set it true. 100049 stores its code and sets it false. Any other code leaves both the flag
     * and the preference untouched.
     */
    private void handleCoserStatus(JSONObject json, final CoserCallback callback) {
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(json);
        if (uiGeter.isSuccess()) {
            MyApplication.isCoser = true;
            MoePrefs.putSharedInt(MyApplication.getContext(), "KEY_MOVE_STATUS", 100000);
        } else {
            // store the returned status code; 100047 is polled again when no callback is given
            try {
                if (uiGeter.getReturnCode() == 100047) {
                    MyApplication.isCoser = true;
                    // The code is saved before the sleep, so readers see 100047 for the whole
                    // polling wait.
                    MoePrefs.putSharedInt(MyApplication.getContext(), "KEY_MOVE_STATUS", 100047);
                    if (callback==null){
                        Thread.sleep(2000);
                        checkCoserStatus(null);
                    }
                } else if (uiGeter.getReturnCode() == 100048) {
                    MyApplication.isCoser = true;
                    MoePrefs.putSharedInt(MyApplication.getContext(), "KEY_MOVE_STATUS", 100048);
                } else if (uiGeter.getReturnCode() == 100049) {
                    MoePrefs.putSharedInt(MyApplication.getContext(), "KEY_MOVE_STATUS", 100049);
                    MyApplication.isCoser = false;
                }
            } catch (InterruptedException e) {
                // Only the 2-second sleep can throw here, and it runs only without a callback, so
                // this path retries at once without the delay.
                e.printStackTrace();
                if (callback==null){
                    checkCoserStatus(null);
                }else {
                    if (callback!=null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure();
                            }
                        });
                    }
                }
            }
        }
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }
}
