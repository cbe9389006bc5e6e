package com.zaltatro.fanxing.core.common.utils;

import android.content.Context;

/** The network type as the upload and report code counts it: 0 wifi, 1 2G, 2 3G, 3 4G, -1 none or unknown. */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static int getNetworkType(Context context) {
        switch (com.zaltatro.shortvideo.common.utils.NetworkUtils.getNetworkType(context)) {
            case "wifi":
                return 0;
            case "2G":
                return 1;
            case "3G":
                return 2;
            case "4G":
                return 3;
            default:
                return -1;
        }
    }
}
