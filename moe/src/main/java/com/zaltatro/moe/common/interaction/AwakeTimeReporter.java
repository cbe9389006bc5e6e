/*
 * Reports app activity to the server and, separately, records when the app was last awake.
 * reportAwake sends a request with no response handling. saveAwakeTime writes a timestamp to
 * shared preferences only after the server confirms the call.
 */
package com.zaltatro.moe.common.interaction;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.community.circle.CircleApi;
import com.zaltatro.moe.self.api.SelfRequestApi;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class AwakeTimeReporter extends BaseLogic {
    private AwakeTimeReporter() {}

    public static AwakeTimeReporter getInstance() {
        return new AwakeTimeReporter();
    }

    public void reportAwake() {
        SelfRequestApi.getInstance().reportActive(1, tag, null);
    }

    /**
     * The caller's pattern decides the stored text; with "yyyy-MM-dd" the key holds only the day.
     * On a network error or a rejected response nothing is written, so the previous value stays.
     */
    public void saveAwakeTime(final SimpleDateFormat dataFormat) {
        CircleApi.getInstance().appAwake(new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, int reqCode) {
                UIGeter getter = ResponseParser.getInstance().parseResponse(jsonObject);
                if (getter.isSuccess()) {
                    MoePrefs.putSharedString(MyApplication.getContext(),"KEY_AWAKE_APP",dataFormat.format(
                            System.currentTimeMillis()));
                }
            }

            @Override
            public void onError(VolleyError error, int reqCode) {
            }
        }, 10, tag);
    }

}
