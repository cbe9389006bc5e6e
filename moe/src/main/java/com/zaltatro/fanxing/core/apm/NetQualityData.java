package com.zaltatro.fanxing.core.apm;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One request's network-quality sample, as AckRetryMode measures it: the site, whether it
 * succeeded, how long it took and why it failed.
 */
public class NetQualityData implements Serializable {

    private String siteName;
    private int status;
    private int version;
    private int retryCount;
    private String serverIp;
    private long time;
    private int errorNum;
    private String errorMsg;
    private String clientIp;
    private int platform;
    private int appVersion;

    /**
     * @return null when there is no site name: a sample that names no host can't be told apart
     * from another.
     */
    public static NetQualityData create(String siteName, int status, int version, int retryCount,
            String serverIp, long time, int errorNum, String errorMsg, String clientIp, int platform,
            int appVersion) {
        if (TextUtils.isEmpty(siteName)) {
            return null;
        }
        NetQualityData data = new NetQualityData();
        data.siteName = siteName;
        data.status = status;
        data.version = version;
        data.retryCount = retryCount;
        data.serverIp = serverIp;
        data.time = time;
        data.errorNum = errorNum;
        data.errorMsg = errorMsg;
        data.clientIp = clientIp;
        data.platform = platform;
        data.appVersion = appVersion;
        return data;
    }

    void putParams(HashMap<String, Object> params) {
        params.put("site_name", siteName);
        params.put("status", String.valueOf(status));
        params.put("version", String.valueOf(version));
        params.put("retry", String.valueOf(retryCount));
        params.put("server_ip", serverIp);
        params.put("time", String.valueOf(time));
        params.put("error_num", String.valueOf(errorNum));
        params.put("error_msg", errorMsg);
        params.put("client_ip", clientIp);
        params.put("platform", String.valueOf(platform));
        params.put("ver", String.valueOf(appVersion));
    }
}
