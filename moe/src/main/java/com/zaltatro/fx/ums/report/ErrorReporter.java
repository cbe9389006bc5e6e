/*
 * Uploads one crash stack trace to baseUrl + "/postErrorLog.php" as form fields gathered from
 * AppFacade and DeviceInfo. The fields are signed with AppKeySigner over the same time value that
 * is sent, and HttpPoster's response is returned unchanged so CrashHandler can decide whether to
 * save the log instead.
 */
package com.zaltatro.fx.ums.report;

import android.util.Base64;

import com.zaltatro.fx.ums.UmsConfig;
import com.zaltatro.fx.ums.util.DeviceInfo;
import com.zaltatro.fx.ums.util.HttpPoster;
import com.zaltatro.shortvideo.common.base.AppFacade;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;

public class ErrorReporter {
    public static HttpPoster.PostResponse postErrorLog(String activity, String errMsg) {
        String url = UmsConfig.baseUrl + "/postErrorLog.php";
        String productid = String.valueOf(AppFacade.getProductId());
        String productKey = AppFacade.getProductKey();
        String deviceid = AppFacade.getDeviceId();
        String imei = AppFacade.getImei();
        String imsi = AppFacade.getImsi();
        String time = DeviceInfo.getTimestamp();
        // time is read once and used both in the signature and as the time parameter, so the two
        // always match.
        String appkey = AppKeySigner.buildAppKey(productid, productKey, time, deviceid, imei, imsi);
        String channelid = String.valueOf(AppFacade.getChannelId());
        String platformid = "2";
        String version = String.valueOf(AppFacade.getVersion());
        String osversion = DeviceInfo.getOsVersion();
        String stacktrace = "";
        try {
            // Base64.DEFAULT breaks the output into lines; if UTF-8 were unsupported, stacktrace
            // would stay an empty string and the request would still be sent.
            stacktrace = Base64.encodeToString(errMsg.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String mid = AppFacade.getMid();
        String uuid = AppFacade.getUuid();
        // LinkedHashMap keeps insertion order, so the parameters reach HttpPoster in the order
        // they are put here.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("productid", productid);
        params.put("deviceid", deviceid);
        params.put("imei", imei);
        params.put("imsi", imsi);
        params.put("time", time);
        params.put("appkey", appkey);
        params.put("channelid", channelid);
        params.put("platformid", platformid);
        params.put("version", version);
        params.put("osversion", osversion);
        params.put("activity", activity);
        params.put("stacktrace", stacktrace);
        params.put("mid", mid);
        params.put("uuid", uuid);

        // Any failure is left for the caller to handle through the returned response.
        HttpPoster.PostResponse resp = HttpPoster.post(url, params);
        return resp;
    }

}
