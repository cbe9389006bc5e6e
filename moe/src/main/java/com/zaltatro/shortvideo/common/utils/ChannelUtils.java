/*
 * Returns the channel string by passing the context to DeviceInfo.getChannel.
 */
package com.zaltatro.shortvideo.common.utils;

import android.content.Context;

public class ChannelUtils {

    public static String getChannel(Context context){
        return DeviceInfo.getChannel(context);
    }
    
}
