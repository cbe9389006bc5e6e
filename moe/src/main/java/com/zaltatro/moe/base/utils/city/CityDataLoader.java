/*
 * Supplies province, city and area lists to pickers, taking them from a cache file that is
 * refreshed from the server and falling back to a bundled asset. loadCities starts a background
 * refresh through requestCityUpdate, whose response saveProvinces only writes to the cache file.
 * initCityLists fills the in-memory static lists once, while they are empty, from
 * loadCachedProvinces or readAsset, and parseCities turns the JSON array into beans. Filled lists
 * are not rebuilt here, so a refreshed cache is read only once the lists are empty again, for
 * example in a new process.
 */
package com.zaltatro.moe.base.utils.city;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.google.gson.Gson;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.FileUtils2;
import com.zaltatro.moe.base.utils.city.entity.ChooseCityBean;
import com.zaltatro.moe.splash.SplashApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityDataLoader {

    /**
     * Receives the three parallel lists; on the background-load path it is called on the worker
     * thread, otherwise on the caller's thread.
     */
    public interface CityCallback {
        void onCitiesLoaded(ArrayList<ChooseCityBean> cityList,
                            ArrayList<ArrayList<String>> cityNameList,
                            ArrayList<ArrayList<ArrayList<String>>> areaNameList);
    }

    /**
     * Process-wide results shared by every caller; cityList is volatile so other threads see the
     * list assigned at the end of initCityLists, while the two name lists are appended to in
     * place.
     */
    private static volatile ArrayList<ChooseCityBean> cityList = new ArrayList<>();
    private static ArrayList<ArrayList<String>> cityNameList = new ArrayList<>();
    private static ArrayList<ArrayList<ArrayList<String>>> areaNameList = new ArrayList<>();

    /**
     * Every call also starts a server refresh of the cache, even when the lists are already
     * loaded. The emptiness test outside the lock is only a quick check; the worker checks again
     * inside the synchronized block, so two concurrent first calls load once and the later one
     * just hands back the filled lists.
     */
    public static void loadCities(CityCallback cityCallBackListener) {
        requestCityUpdate();
        if (cityList == null || cityNameList == null || areaNameList == null ||
                cityList.size() == 0 || cityNameList.size() == 0 || areaNameList.size() == 0) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (CityDataLoader.class) {
                        if (cityList.size() == 0 || cityNameList.size() == 0 || areaNameList.size() == 0) {
                            initCityLists(MyApplication.getContext());
                        }
                    }
                    if (cityCallBackListener != null) {
                        cityCallBackListener.onCitiesLoaded(cityList, cityNameList, areaNameList);
                    }
                }
            });
            thread.start();
        } else {
            if (cityCallBackListener != null) {
                cityCallBackListener.onCitiesLoaded(cityList, cityNameList, areaNameList);
            }
        }
    }

    /**
     * Must run under the class lock and only while the lists are empty, since it appends to
     * cityNameList and areaNameList. Index i matches province i and inner index c matches city c,
     * and a city without areas gets one empty-string entry so no inner list is empty. For example,
     * a province with city X (areas A, B) and city Y (no areas) adds [X, Y] and [[A, B], [""]].
     */
    private static void initCityLists(Context context) {
        // 使用缓存的数据 或者使用本地json
        String JsonData = loadCachedProvinces();
        // loadCachedProvinces gives "" or null when no usable cache exists; TextUtils.isEmpty
        // treats both as empty, so the asset is used.
        if (TextUtils.isEmpty(JsonData)) {
            JsonData = readAsset(context, "province.json");
        }
        ArrayList<ChooseCityBean> jsonBean = parseCities(JsonData);
        /*添加省份数据*/
        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> CityList = new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();
            /*添加城市数据*/
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);
                ArrayList<String> City_AreaList = new ArrayList<>();
                /*添加地区数据*/
                if (jsonBean.get(i).getCityList().get(c).getArea() != null &&
                        jsonBean.get(i).getCityList().get(c).getArea().size() != 0) {
                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                } else {
                    City_AreaList.add("");
                }
                Province_AreaList.add(City_AreaList);
            }
            cityNameList.add(CityList);
            areaNameList.add(Province_AreaList);
        }
        cityList = jsonBean;

    }

    /**
     * Parses a JSON array of province objects with Gson, one element at a time; on any failure,
     * including an unparseable string, it returns the entries parsed before the error, possibly an
     * empty list.
     */
    private static ArrayList<ChooseCityBean> parseCities(String result) {
        ArrayList<ChooseCityBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                ChooseCityBean entity = gson.fromJson(data.optJSONObject(i).toString(), ChooseCityBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Concatenates the asset's lines with no separators, which does not change the meaning of the
     * JSON it reads; on an I/O error it returns whatever was read so far, possibly an empty
     * string.
     */
    public static String readAsset(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 请求最新省市区数据
     */
    public static void requestCityUpdate() {
        // Handled asynchronously: only a successful reply with a non-empty data array overwrites
        // the cache file, and errors are ignored, so the previous cache or the asset stays in use.
        SplashApi.getInstance().fetchAreaList(new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int reqCode) {
                UIGeter geter = ResponseParser.getInstance().parseResponse(response);
                if (geter.isSuccess()) {
                    JSONArray dataJson = response.optJSONArray("data");
                    if (dataJson != null && dataJson.length() > 0) {
                        saveProvinces(dataJson);
                    }
                }
            }

            @Override
            public void onError(VolleyError error, int reqCode) {

            }
        }, 10086, "CityUtils");
    }

    /**
     * The file sits in the external files directory "datas" and is named by the decimal hashCode
     * of "province", the same path loadCachedProvinces reads; nothing is saved when that directory
     * is unavailable.
     */
    private static void saveProvinces(JSONArray province) {
        if (MyApplication.getContext().getExternalFilesDir("datas") != null) {
            FileUtils2.saveFile(MyApplication.getContext().getExternalFilesDir("datas").getAbsolutePath() +
                    File.separator + "province".hashCode(), province.toString());
        }
    }

    /**
     * Returns the cached array re-serialized through JSONArray, so a corrupt file is rejected; an
     * empty array, an empty file or a parse error gives null, and an unavailable directory gives
     * an empty string.
     */
    private static String loadCachedProvinces() {
        if (MyApplication.getContext().getExternalFilesDir("datas") == null)
            return "";
        String p = FileUtils2.readFile(MyApplication.getContext().getExternalFilesDir("datas").getAbsolutePath()
                + File.separator + "province".hashCode());
        if (!TextUtils.isEmpty(p)) {
            try {
                JSONArray jsonObject = new JSONArray(p);
                parseCities(jsonObject.toString());
                if (jsonObject.length() > 0)
                    return jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
