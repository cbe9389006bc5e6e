/*
 * Sends one ad event to the server per call and records when an event of type "0" has been
 * delivered. buildUrl builds a protocol on the application context and calls postAdEvent.
 * postAdEvent puts the event type and a hashed device id into a JSON body and posts it through
 * requestCdn.
 */
package com.zaltatro.shortvideoapp.ad;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.shortvideo.common.application.AccountHelper;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *   @Description: 广告事件上报
 */

public class AdEventProtocol extends CacheableProtocol {

    /**
     * Set to true once a type "0" event succeeds; being static, it is shared by all instances for
     * the life of the process.
     */
    private static boolean adEventSent = false;

    public AdEventProtocol(Context context) {
        super(context);
        // Turns off the base URL, since postAdEvent hands requestCdn a complete absolute address.
        setNeedBaseUrl(false);
    }

    @Override
    protected FxConfigKey onAttach() {
        // Ties this protocol to the shortvideoAdEvent config key.
        return FxConfigKeys.shortvideoAdEvent;
    }

    public static void buildUrl(String eventType) {
        AdEventProtocol adEventProtocol = new AdEventProtocol(AccountHelper.getAppContext());
        adEventProtocol.postAdEvent(eventType);
    }

    public void postAdEvent(String eventType){
        JSONObject params = new JSONObject();
        try {
            params.put("event_type", eventType);
            // The device UUID is sent only as its MD5 hash, under the key "imei". If a put fails,
            // the exception is only printed and the request is still sent with whatever fields
            // were already added.
            params.put("imei", Md5Util.md5(AppFacade.getUuid()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.requestCdn("http://api.example/mfx-shortvideo/ad/event", params,  new ResponseCallback() {
            @Override
            public void onNoNetwork() {
                // A missing network is passed to onError, which has an empty body here, so the
                // event is neither retried nor reported.
                onError(600001, "当前没有网络,请检查网络设置");
            }

            @Override
            public void onSuccess3(String jsonData) {
                // 类型为"0"的事件上报成功后记录下来
                if (TextUtils.equals(eventType, "0")){
                    adEventSent = true;
                    // The flag is also written to shared preferences, so the success is still
                    // known after the process restarts, when the static field is back to false.
                    SharedPreferencesUtil.put(AccountHelper.getAppContext(), "sv_ad_event_type_0", true);
                }
            }
            @Override
            public void onError(Integer code, String message) {
            }
        });
    }
}
