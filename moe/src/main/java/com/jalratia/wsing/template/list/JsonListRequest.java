/*
 * Base request logic that turns a JSON list response into a typed list and reports the outcome as
 * a callback code. Only request code 325100 is handled: onSuccess checks the parsed UIGeter, reads
 * the data field and calls the subclass's parseData through parseDataWithResponse. It then reports
 * 32500 with the list set as the return object, 32503 for empty data or an empty list, 32504 when
 * the UIGeter is not successful, or 32501 on JSONException. Volley failures map SERVER to 32501,
 * NETWORK to 32502 and any other type to 32501, and the static helpers parse a JSON array with
 * Gson.
 */
package com.jalratia.wsing.template.list;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用的Json数据列表请求逻辑
 *
 */

public abstract class JsonListRequest<D> extends BaseLogic implements ResponseCallback {

    public JsonListRequest(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    public UIGeter parseUIGeter(JSONObject response) {
        return ResponseParser.getInstance().parseResponse(response);
    }

    /**
     * optString yields an empty string when the key is missing, which handleSuccess then reports
     * as 32503.
     */
    public String getDataField(JSONObject response) {
        return response.optString("data");
    }

    /**
     * @return 返回data中hits数组的字符串，没有时返回"[]"
     */
    public String getHitsJson(JSONObject response) {
        // Also falls back to "[]" when data is present but is not a JSON object, because
        // optJSONObject then returns null.
        JSONObject dataJsonObject = response.optJSONObject("data");
        return dataJsonObject != null ? dataJsonObject.optString("hits", "[]") : "[]";
    }

    @Override
    public void onSuccess(JSONObject response, int reqCode) {
        if (KGLog.isDebug()) {
            KGLog.d(tag, response.toString());
        }
        // Responses for any other request code are ignored and the callback is not notified.
        switch (reqCode) {
            case 325100:
                handleSuccess(response);
                break;
        }
    }

    private void handleSuccess(JSONObject response) {
        try {
            final UIGeter geter = parseUIGeter(response);
            if (geter.isSuccess()) {
                String data = getDataField(response);
                if(TextUtils.isEmpty(data)){
                    notifyCallback(geter.getMessage(),
                            32503);

                }else{
                    ArrayList<D> channals = parseDataWithResponse(response,data, geter);
                    // A null list and a zero-length list are treated alike, so an empty page is
                    // reported as 32503 rather than as success.
                    if (channals != null && channals.size() != 0) {
                        // The hook sees the parsed items before they become the return object and
                        // before the callback is notified.
                        onDataParsed(channals,response);
                        geter.setReturnObject(channals);
                        notifyCallback(geter, 32500);
                    } else {
                        notifyCallback(geter.getMessage(),
                                32503);
                    }
                }
            } else {
                notifyCallback(geter.getMessage(), 32504);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            notifyCallback(getString(R.string.server_err),
                    32501);
        }
    }

    /**
     * 数据解析完毕后的回调
     */
    protected void onDataParsed(ArrayList<D> datas, JSONObject response) {

    }

    protected ArrayList<D> parseDataWithResponse(JSONObject response, String data, UIGeter geter) throws JSONException {
        return parseData(data, geter);
    }

    @Override
    public void onError(VolleyError error, int reqCode) {
        switch (reqCode) {
            case 325100:
                handleVolleyError(error);
                break;
        }
    }

    protected void handleVolleyError(VolleyError error) {
        switch (error.getType()) {

            case SERVER:
                notifyCallback(getErrorMessage(error),
                        32501);
                break;

            case NETWORK:
                notifyCallback(getString(R.string.other_net_err),
                        32502);
                break;
            default:
                notifyCallback("出现了一个错误:类型为:" + error.getType(),
                        32501);
                break;
        }
    }

    public static <T> ArrayList<T> parseList(JSONObject response,
                                             Class<T> classOfT) {
        // optJSONArray returns null when data is missing or is not an array, which parseArray
        // turns into an empty list.
        JSONArray arr = response.optJSONArray("data");
        return parseArray(arr, classOfT);
    }

    public static <T> ArrayList<T> parseArray(JSONArray arr, Class<T> classOfT) {
        ArrayList<T> data = new ArrayList<T>();

        if (arr != null) {
            try {
                if (arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        // Each element is read as a string and mapped by Gson; the first failure
                        // ends the loop, so the list keeps only the earlier elements, e.g. a bad
                        // third item yields a list of two.
                        data.add(JsonUtils.getGson().fromJson(
                                arr.optString(i), classOfT));
                    }
                }
            } catch (Exception e) {
                if (KGLog.isDebug())
                    e.printStackTrace();
            }
        }
        return data;
    }

    protected abstract ArrayList<D> parseData(String data, UIGeter geter) throws JSONException;

}
