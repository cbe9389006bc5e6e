/*
 * Fetches a user's message indicator under request code 7 and hands a NewsInfoEntity to the
 * callback. On the way it sets the home news flag from the daily-task red-dot count. As a plain
 * BaseLogic and response callback, it parses each response itself with ResponseParser. Codes 1 and
 * 4 map success and failure to results 2/3 and 5/6, though loadNewsInfo, the only request method
 * here, issues code 7.
 */
package com.zaltatro.moe.news.logic;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.me.ui.HomeNewsManager;
import com.zaltatro.moe.news.entity.NewsInfoEntity;
import com.zaltatro.moe.news.message.MessageApi;
import com.pixiv.dfghsa.R;

import org.json.JSONObject;

/**
 * 消息
 */
public class NewsInfoLogic extends BaseLogic implements ResponseCallback {

    public NewsInfoLogic(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    public void loadNewsInfo(String userId) {
        MessageApi.getInstance().getMessageIndicator(userId, 7, tag, this);
    }

    @Override
    public void onSuccess(JSONObject response, int reqCode) {
        UIGeter getter;
        String dataStr = "";
        switch (reqCode) {
            case 1:
                getter = ResponseParser.getInstance().parseResponse(response);
                if (getter.isSuccess()) {
                    notifyResult(getter, 2);
                } else {
                    notifyResult(getter, 3);
                }
                break;
            case 4:
                getter = ResponseParser.getInstance().parseResponse(response);
                if (getter.isSuccess()) {
                    notifyResult(getter, 5);
                } else {
                    notifyResult(getter, 6);
                }
                break;
            case 7:// 消息指示
                getter = ResponseParser.getInstance().parseResponse(response);
                // An empty string is the fallback when data is missing.
                dataStr = response.optString("data", "");
                // Requiring more than two characters rejects "{}" and "[]", so those count as no
                // data and give result 9.
                if (getter.isSuccess() && !(TextUtils.isEmpty(dataStr)) && dataStr.length() > 2) {
                    try {
                        NewsInfoEntity newsInfo = JsonUtils.getGson().fromJson(dataStr, NewsInfoEntity.class);
                        // The shared flag is set before the callback is notified; a
                        // day_task_reddot of zero or less clears it.
                        HomeNewsManager.INSTANCE.setHasNews(newsInfo.getDay_task_reddot() > 0);
                        getter.setReturnObject(newsInfo);
                        notifyResult(getter, 8);
                    } catch (Exception e1) {
                        getter.setMessage("");
                        notifyResult(getter, 9);
                    }
                } else {
                    notifyResult(getter, 9);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(VolleyError error, int reqCode) {
        switch (reqCode) {
            case 7:// 消息指示
                // A network error on the indicator sends a fixed network-failure string with code
                // 9; codes 1 and 4 have no error case.
                notifyMessage(getString(R.string.http_fail_net), 9);
                break;
            default:
                break;
        }
    }

}
