/*
 * Persists a same-city selection in shared preferences and keeps a static in-memory copy. The
 * selection holds a select type, a province id and name, and a city code and name. saveSelection
 * writes all five values to preferences and then to the copy. Each getter first calls
 * ensureLoaded, which fills the copy from preferences only when the copy does not exist yet. After
 * that, getters return the cached values and ignore the context.
 */
package com.zaltatro.shortvideo.common.utils;

import android.content.Context;

public class SameCityStore {
    
    /**
     * Null until the first save or read; once set it is never cleared, so preference changes made
     * outside saveSelection are not seen afterwards.
     */
    private static SameCityState info;
    
    public static void saveSelection(Context context, int selectType, String areaId, String areaName, String code, String name){
        SharedPreferencesUtil.put(context, "same_city_select_type", selectType);
        SharedPreferencesUtil.put(context, "same_city_select_city_code", code);
        SharedPreferencesUtil.put(context, "same_city_select_city_name", name);
        // areaId and areaName are stored under the province keys, and ensureLoaded reads them back
        // from the same keys.
        SharedPreferencesUtil.put(context, "same_city_select_province_id", areaId);
        SharedPreferencesUtil.put(context, "same_city_select_province_name", areaName);
        
        if(info == null){
            info = new SameCityState();
        }
        
        info.selectType = selectType;
        info.areaId = areaId;
        info.areaName = areaName;
        info.cityCode = code;
        info.cityName = name;
    }
    
    private static void ensureLoaded(Context context){
        if(info == null){
            info = new SameCityState();
            
            // Defaults are 0 and empty strings when nothing was saved; the casts assume the stored
            // values have exactly these types.
            info.selectType = (Integer)SharedPreferencesUtil.get(context, "same_city_select_type", 0);
            info.areaId = (String)SharedPreferencesUtil.get(context, "same_city_select_province_id", "");
            info.areaName = (String)SharedPreferencesUtil.get(context, "same_city_select_province_name", "");
            info.cityCode = (String)SharedPreferencesUtil.get(context, "same_city_select_city_code", "");
            info.cityName = (String)SharedPreferencesUtil.get(context, "same_city_select_city_name", "");
        }
    }
    
    public static String getCityCode(Context context){
        ensureLoaded(context);
        return info.cityCode;
    }
    
    public static String getCityName(Context context){
        ensureLoaded(context);
        return info.cityName;
    }

    public static String getAreaId(Context context) {
        ensureLoaded(context);
        return info.areaId;
    }
    
    public static String getAreaName(Context context) {
        ensureLoaded(context);
        return info.areaName;
    }
    
    public static int getSelectType(Context context){
        ensureLoaded(context);
        return info.selectType;
    }

    private static class SameCityState {

        int selectType;
        String areaId;
        String areaName;
        String cityCode;
        String cityName;
    }
}
