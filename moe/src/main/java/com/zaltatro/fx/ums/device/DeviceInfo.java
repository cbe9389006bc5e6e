package com.zaltatro.fx.ums.device;

import android.content.Context;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;

/** The device facts the UMS reports carry: its id (the Android id). */
public class DeviceInfo {

    public static String getDeviceId(Context context) {
        return DisplayUtils.getDeviceId(context);
    }
}
