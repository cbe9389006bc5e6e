/*
 * Loads bind info and certificate info and submits a certificate application: each public method
 * sends one request tagged with a request code (8, 4 or 1), and onSuccess and onError route the
 * replies by that code to sendResult or sendError. Successful replies with usable data are parsed
 * by Gson into entities attached to the UIGeter, and empty data counts as failure. Success and
 * failure codes come in pairs: 9/10 for bind info, 5/6 for certificate info and 2/3 for
 * submission.
 */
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
import com.zaltatro.moe.me.entity.CnCertificateInfoEntity;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class CertificateLogic extends BaseLogic implements ResponseCallback {


    public CertificateLogic(String tag, LogicCallback callback) {
        super(tag, callback);
    }

    /**
     * 获取绑定信息
     */
    public void requestBindInfo(String userid) {
        // The reply is handled by onBindInfoResponse; a transport error for code 8 has no branch
        // in onError and produces no callback.
        AccountApi.getInstance().getBindInfo(userid, 8, tag, this);
    }

    /**
     * 获取认证信息
     */
    public void requestCertificate(String useid) {
        // Request code 4; a transport error is reported as 6, the same code as a failed or empty
        // reply.
        UserApi.getInstance().applyCoser(useid, 4, tag, this);
    }

    /**提交认证信息
     */
    public void submitCertificate(LinkedHashMap<String, String> certificateMap) {
        // Request code 1; reported as 2 on success and 3 on a failed reply or a transport error.
        UserApi.getInstance().applyCoserCertificate(certificateMap,1,tag,this);
    }

    @Override
    public void onSuccess(JSONObject response, int reqCode) {
        switch (reqCode) {
            case 4:
                onCertificateResponse(response);
                break;
            case 1:
                // Submission is handled inline: only the parsed success flag matters, and no data
                // is read from the reply.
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
            // Data of three characters or fewer, such as "{}", counts as no bind info and is
            // reported as failure 10.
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
    private void onCertificateResponse(JSONObject response) {
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
        if (uiGeter.isSuccess()) {
            // Unlike bind info, only an empty string is rejected here, so "{}" still reaches Gson
            // and yields code 5.
            String resultDataStr = response.optString("data", "");
            // Empty data on a successful response is reported as failure 6 with no return
            // object.
            if (TextUtils.isEmpty(resultDataStr)) {
                sendResult(uiGeter, 6);
                return;
            }
            CnCertificateInfoEntity certificateInfoEntity = JsonUtils.getGson().fromJson(resultDataStr, CnCertificateInfoEntity.class);
            uiGeter.setReturnObject(certificateInfoEntity);
            sendResult(uiGeter, 5);
        } else {
            sendResult(uiGeter, 6);
        }
    }

    @Override
    public void onError(VolleyError error, int reqCode) {
        // Only the certificate load (4) and the submission (1) map transport errors, and each
        // reuses its failure code.
        switch (reqCode) {
            case 4:
                sendError(getErrorMessage(error), 6);
                break;
            case 1:
                sendError(getErrorMessage(error), 3);
                break;
            default:
                break;
        }
    }
}
