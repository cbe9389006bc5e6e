/*
 * Collects a device profile and posts it to baseUrl + "/postClientData.php". The profile covers
 * screen resolution, network type, client IP, build product and model, cell MCC/MNC, and the app
 * identifiers. It is signed the same way as error reports, with an appkey over product, time and
 * device fields. UmsDispatcher runs this on its background thread at most once per process.
 */
package com.zaltatro.fx.ums.report;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zaltatro.fx.ums.UmsConfig;
import com.zaltatro.fx.ums.model.CellInfo;
import com.zaltatro.fx.ums.util.DeviceInfo;
import com.zaltatro.fx.ums.util.HttpPoster;
import com.zaltatro.shortvideo.common.base.AppFacade;

import java.util.LinkedHashMap;

public class ReportClient {
    public static HttpPoster.PostResponse postClientData(Context context) {
        String url = UmsConfig.baseUrl + "/postClientData.php";
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        // Resolution comes from the default display's metrics in pixels and is sent as width x
        // height, for example 1080x1920.
        wm.getDefaultDisplay().getMetrics(displaysMetrics);
        String productid = String.valueOf(AppFacade.getProductId());
        String productKey = AppFacade.getProductKey();
        String deviceid = AppFacade.getDeviceId();
        String imei = AppFacade.getImei();
        String imsi = AppFacade.getImsi();
        String time = DeviceInfo.getTimestamp();
        // time is shared by the signature and the time parameter, so the two always match.
        String appkey = AppKeySigner.buildAppKey(productid, productKey, time, deviceid, imei, imsi);
        String channelid = String.valueOf(AppFacade.getChannelId());
        String platformid = "2";
        String version = String.valueOf(AppFacade.getVersion());
        String osversion = DeviceInfo.getOsVersion();
        CellInfo sCell = null;
        try {
            // A failure while reading cell info is logged and leaves sCell null, so mccmnc is sent
            // empty instead of aborting the report.
            sCell = DeviceInfo.getCellInfo(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String mid = AppFacade.getMid();
        String uuid = AppFacade.getUuid();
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
        // These capability flags, the language, and the empty userid and phonenumber are constants
        // and are not read from the device.
        params.put("ismobiledevice", "1");
        params.put("havewifi", "1");
        params.put("userid", "");
        params.put("resolution", displaysMetrics.widthPixels + "x" + displaysMetrics.heightPixels);
        params.put("network", DeviceInfo.getNetworkType(context));
        params.put("clientip", DeviceInfo.getClientIp(context));
        params.put("havebt", "1");
        params.put("phonetype", "1");
        params.put("havegps", "1");
        params.put("modulename", Build.PRODUCT);
        // devicename joins manufacturer and model with a single space.
        params.put("devicename", Build.MANUFACTURER + " " + Build.MODEL);
        params.put("language", "zh");
        params.put("havegravity", "1");
        params.put("phonenumber", "");
        params.put("isjailbroken", "0");
        params.put("mccmnc", sCell != null ? ("" + sCell.mccMnc) : "");
        params.put("mid", mid);
        params.put("uuid", uuid);
        // Returns the poster's response; the dispatcher's task does not use it.
        HttpPoster.PostResponse resp = HttpPoster.post(url, params);
        return resp;
    }
}
