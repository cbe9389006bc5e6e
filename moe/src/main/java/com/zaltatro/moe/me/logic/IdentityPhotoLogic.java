package com.zaltatro.moe.me.logic;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.login.account.AccountApi;
import com.zaltatro.moe.me.api2.UserApi;
import com.zaltatro.moe.me.entity.BindInfoEntity;
import com.zaltatro.moe.me.entity.IdentityPhotoEntity;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Photographer application flow with the same code pairs as CertificateLogic: 1 gives 2 or 3, 4
 * gives 5 or 6, and 8 gives 9 or 10.
 */
public class IdentityPhotoLogic extends BaseLogic implements ResponseCallback {


    public IdentityPhotoLogic(String tag, LogicCallback callback) {
        super(tag, callback);
    }

    /**
     * 获取绑定信息
     */
    public void requestBindInfo(String userid) {
        AccountApi.getInstance().getBindInfo(userid, 8, tag, this);
    }

    /**
     * 获取 初始化信息
     */
    public void requestIdentityPhoto() {
        // The init request carries an empty parameter map.
        UserApi.getInstance().getCameristApply(new LinkedHashMap<String, String>(), 4, tag, this);
    }

    /**提交 摄影师资料
     */
    public void submitIdentity(LinkedHashMap<String, String> identityMap) {
        UserApi.getInstance().applyCamerist(identityMap,1,tag,this);
    }

    @Override
    public void onSuccess(JSONObject response, int reqCode) {
        switch (reqCode) {
            case 4:
                onIdentityPhotoResponse(response);
                break;
            case 1:
                UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
                if (uiGeter.isSuccess()){
                    sendResult(uiGeter, 2);
                }else {
                    sendResult(uiGeter,3);
                }
                break;
            case 8:
                onBindInfoResponse(response);
                break;
            default:
                break;
        }
    }


    private void onBindInfoResponse(JSONObject response) {
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
        if (uiGeter.isSuccess()) {
            String dataStr = response.optString("data");
            // Three characters or fewer, such as "{}" or "[]", counts as no binding. It is
            // reported as failure 10 with no return object.
            if (TextUtils.isEmpty(dataStr) || dataStr.length() <= 3) {
                sendResult(uiGeter,10);
                return;
            }
            BindInfoEntity bindInfoEntity = JsonUtils.getGson().fromJson(dataStr, BindInfoEntity.class);//解析 data

            uiGeter.setReturnObject(bindInfoEntity);
            sendResult(uiGeter, 9);
        } else{
            sendResult(uiGeter,10);
        }
    }

    //获取初始化信息
    private void onIdentityPhotoResponse(JSONObject response) {
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
        if (uiGeter.isSuccess()) {
            String resultDataStr = response.optString("data", "");
            // Empty data on a successful response is reported as failure 6 with no return
            // object.
            if (TextUtils.isEmpty(resultDataStr)) {
                sendResult(uiGeter, 6);
                return;
            }
            IdentityPhotoEntity identityPhotoEntity = JsonUtils.getGson().fromJson(resultDataStr, IdentityPhotoEntity.class);
            uiGeter.setReturnObject(identityPhotoEntity);
            sendResult(uiGeter, 5);
        } else {
            sendResult(uiGeter, 6);
        }
    }

    @Override
    public void onError(VolleyError error, int reqCode) {
        // Bind info, submit and init errors reuse their failure codes 10, 3 and 6.
        switch (reqCode) {
            case 4:
                sendError(getErrorMessage(error), 6);
                break;
            case 1:
                sendError(getErrorMessage(error), 3);
                break;
            case 8:
                sendError(getErrorMessage(error), 10);
                break;
            default:
                break;
        }
    }
}
