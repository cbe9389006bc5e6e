/*
 * Caches an ISP code and an area code for each network name in the private "ispArea"
 * SharedPreferences, stored as one "isp-area" string. saveIspArea writes that string. loadIspArea
 * reads the entry for the config's network name and copies both numbers into the config, using 0
 * for any number it cannot recover.
 */
package com.zaltatro.fanxing.core.ack.isparea;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.ack.entity.AckRequestConfig;
import com.zaltatro.shortvideo.common.base.AppFacade;

/**
 * 运营商、区域获取缓存
 */
public class IspAreaCache {

    @SuppressLint("ApplySharedPref")
    public static void saveIspArea(String networkName, int isp, int area) {
        // Nothing is stored for a null or empty network name.
        if(TextUtils.isEmpty(networkName)){
            return;
        }
        SharedPreferences sp = AppFacade.getApplication().getSharedPreferences("ispArea",
                Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        String ispArea = isp + "-" + area;
        edit.putString(networkName, ispArea);
        // commit() writes synchronously, so the value is on disk before this method returns.
        edit.commit();
    }

    public static void loadIspArea(AckRequestConfig ackRequestConfig) {
        // The 0/0 default stays when there is no entry or when the entry does not split into
        // exactly two parts; for example "-1-2" splits into three parts.
        int[] ispArea = new int[]{0, 0};
        SharedPreferences sp = AppFacade.getApplication().getSharedPreferences("ispArea",
                Context.MODE_PRIVATE);
        String spIspArea = sp.getString(ackRequestConfig.getNetworkName(), null);
        if(!TextUtils.isEmpty(spIspArea) && spIspArea.contains("-")) {
            String[] strings = spIspArea.split("-");
            if(strings != null && strings.length==2) {
                ispArea = new int[2];
                // A fresh zeroed array is parsed in place, so a partial failure keeps the parts
                // parsed so far; for example "3-x" gives isp 3 and area 0.
                try {
                    ispArea[0] = Integer.valueOf(strings[0]);
                    ispArea[1] = Integer.valueOf(strings[1]);
                }catch(NumberFormatException ex){
                    ex.printStackTrace();
                }
            }
        }
        if(ackRequestConfig!=null) {
            ackRequestConfig.setIsp(ispArea[0]);
            ackRequestConfig.setArea(ispArea[1]);
        }
    }
}
