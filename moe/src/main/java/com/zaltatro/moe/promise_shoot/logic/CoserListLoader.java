/*
 * Loads the coser list for a city, either through loadFirstPage or by level through loadByLevel.
 * Both calls store isFirst in firstPageFlag, and getDataField reads it when the response arrives.
 * On a first page it sends three side results before anything else: the level list as code 102,
 * the city list as code 100 and the official list as code 101. It then returns data.common for
 * parseData to turn into CoserListEntity objects. Other pages return data.common alone.
 */
package com.zaltatro.moe.promise_shoot.logic;

import android.text.TextUtils;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.promise_shoot.api.ShootApi;
import com.zaltatro.moe.promise_shoot.entity.CoserListEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoserListLoader extends JsonListRequest<CoserListEntity> {

    /**
     * Written by the most recent load call and read in getDataField. A value of 1 means the
     * response also holds the level, city and official lists.
     */
    private int firstPageFlag;

    public CoserListLoader(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    @Override
    public String getDataField(JSONObject response) {
        String dataStr = "";
        JSONObject dataJsonObject = response.optJSONObject("data");

        // The first page also carries the level, city and official lists
        if (firstPageFlag == 1) {
            // If a first-page response has no data object, no side results are sent and the list
            // text stays empty.
            if (dataJsonObject != null) {
                applyLevels(dataJsonObject.optString("level", ""));
                applyCities(dataJsonObject.optString("city", ""));
                loadOfficial(dataJsonObject.optString("official", ""));
                dataStr = dataJsonObject.optString("common", "");
            }
        } else if (dataJsonObject != null) {
            dataStr = dataJsonObject.optString("common", "");
        }

        return dataStr;
    }

    public void loadFirstPage(int isFirst, int is_official, int page_index, int page_size, String city) {
        firstPageFlag = isFirst;
        ShootApi.getInstance().listCosers(this, page_index, page_size, city, firstPageFlag, is_official, 325100, tag);
    }

    public void loadByLevel(int isFirst, int page_index, int page_size, String city, String level) {
        firstPageFlag = isFirst;
        ShootApi.getInstance().listCamerists(this, page_index, page_size, city, level, firstPageFlag, 325100, tag);
    }

    @Override
    protected ArrayList<CoserListEntity> parseData(String data, UIGeter geter) throws JSONException {
        return parseArray(new JSONArray(data), CoserListEntity.class);
    }

    /**
     * Sends code 101 exactly once per call. The return after a successful send skips the
     * empty-result fallback, and a parse exception falls through to it.
     */
    private void loadOfficial(String officalJson) {
        if (!TextUtils.isEmpty(officalJson)) {
            try {
                ArrayList<CoserListEntity> officialList = JsonUtils.getGson().fromJson(officalJson, new TypeToken<ArrayList<CoserListEntity>>() {
                }.getType());

                UIGeter uiGeter = new UIGeter();
                uiGeter.setReturnObject(officialList);
                sendResult(uiGeter, 101);
                return;
            } catch (Exception e) {
                if (KGLog.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
        // Empty or unparsable official list still notifies with an empty result
        UIGeter uiGeter = new UIGeter();
        sendResult(uiGeter, 101);
    }

    /**
     * Sends the parsed string list as code 102. An empty or unparsable value sends nothing, so
     * listeners may never receive code 102 for a page.
     */
    private void applyLevels(String cityJson) {
        if (!TextUtils.isEmpty(cityJson)) {
            try {
                ArrayList<String> cityList = JsonUtils.getGson().fromJson(cityJson, new TypeToken<ArrayList<String>>() {
                }.getType());

                UIGeter uiGeter = new UIGeter();
                uiGeter.setReturnObject(cityList);
                sendResult(uiGeter, 102);
            } catch (Exception e) {
                if (KGLog.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Works like applyLevels but uses code 100. For example, the text ["a","b"] arrives as a
     * two-item list.
     */
    private void applyCities(String cityJson) {
        if (!TextUtils.isEmpty(cityJson)) {
            try {
                ArrayList<String> cityList = JsonUtils.getGson().fromJson(cityJson, new TypeToken<ArrayList<String>>() {
                }.getType());

                UIGeter uiGeter = new UIGeter();
                uiGeter.setReturnObject(cityList);
                sendResult(uiGeter, 100);
            } catch (Exception e) {
                if (KGLog.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
    }
}
