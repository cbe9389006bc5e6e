/*
 * Base for statistics tasks that turn themselves into a flat key-value map for upload. buildParams
 * fills the ParamList once, first through the subclass's fillParams and then with device, network
 * and app fields from fillCommonParams, and later calls reuse that list. The channel id lives in a
 * static field shared by all tasks. TaskDispatcher's runnable calls buildParams and may set the
 * immediate flag just before.
 */
package com.zaltatro.apmlib.task;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.apmlib.common.ApmConfig;
import com.zaltatro.apmlib.common.DeviceInfo;
import com.zaltatro.apmlib.statistics.cscc.util.Md5Util;
import com.zaltatro.apmlib.common.NetworkUtils;
import com.zaltatro.apmlib.task.data.ParamList;

import java.util.HashMap;

public abstract class BaseStatTask {
    private boolean sent = false;
    protected ParamList params = new ParamList();
    protected boolean immediate;
    private static String channelId = "";
    public static int sequence = 0;

    public BaseStatTask() {
    }

    public boolean getSent() {
        return sent;
    }

    public BaseStatTask setImmediate() {
        immediate = true;
        return this;
    }


    public HashMap<String, Object> buildParams() {

        // Filling only an empty list means a second call maps the same entries instead of
        // appending duplicates. The common fields always leave the list non-empty afterward.
        if (params.isEmpty()) {
            fillParams();
            fillCommonParams();
        }

        if (immediate) {

        }


        // A key repeated in the list keeps only its last value. For example, a custom "net" param
        // from ItemTask is overwritten by the common one, which is added later.
        HashMap<String, Object> param = new HashMap<>();
        for (ParamList.Param v : params.getParams()) {
            param.put(v.getKey(), v.getValue());
        }

        return param;
    }

    protected abstract void fillParams();

    protected void fillCommonParams() {
        String mid = DeviceInfo.getMid(ApmConfig.getContext());

        params.add("mid", Md5Util.md5Hex(mid));
        params.add("uuid", ApmConfig.getInstance().getAppKey());

        params.add("net", getNetType());
        params.add("ip", getIpAddress(ApmConfig.getContext()));
        // Being static, channelId is set by the first task that finds it empty and then reused by
        // every later task in the process.
        if (TextUtils.isEmpty(channelId)) {
            channelId = ApmConfig.getInstance().getAppVersion();
        }
        params.add("channelid", channelId);
        params.add("sys", DeviceInfo.getAndroidVersion());
        params.add("mod", DeviceInfo.getModel());
        // The timestamp is taken when the list is filled, not when it is sent, and it stays fixed
        // because the list is built once.
        params.add("time", System.currentTimeMillis());

        params.add("userid", ApmConfig.getInstance().getAppSecret());
        params.add("ver", ApmConfig.getInstance().getAppId());
        DeviceInfo.RichImei richImei = DeviceInfo.getRichImei(ApmConfig.getContext(), true);
        // The imei, mid2, mid_material, mid_cache and androidid keys appear only when a RichImei
        // is returned.
        if (richImei != null) {
            params.add("imei", DeviceInfo.toMid(richImei.content));
            params.add("mid2", richImei.content);
            params.add("mid_material", "" + richImei.material);
            params.add("mid_cache", richImei.fromFileCache ? "1" : "0");
            params.add("androidid", DeviceInfo.getSystemAndroidId(ApmConfig.getContext()));
        }
    }

    private String getIpAddress(Context context) {
        // On Wi-Fi the ip field is an empty string. Otherwise it is NetworkUtils' local address,
        // and a null address makes ParamList drop the key.
        if (NetworkUtils.isWifiConnected(context)) {
            return "";
        }
        return NetworkUtils.getLocalIp(true);
    }

    /**
     * Maps the type string to a code: nonetwork 0, wifi 1, 2G 2, 3G 3, 4G 4, and anything else,
     * including null, -1.
     */
    private int getNetType() {
        String type = NetworkUtils.getNetworkType(ApmConfig.getContext());

        int result = -1;
        if (TextUtils.equals(type, "nonetwork")) {
            result = 0;
        } else if (TextUtils.equals(type, "wifi")) {
            result = 1;
        } else if (TextUtils.equals(type, "2G")) {
            result = 2;
        } else if (TextUtils.equals(type, "3G")) {
            result = 3;
        } else if (TextUtils.equals(type, "4G")) {
            result = 4;
        }
        return result;
    }


}
