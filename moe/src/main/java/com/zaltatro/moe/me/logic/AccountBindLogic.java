/*
 * Drives the account-binding flow: each public method sends one AccountApi request tagged with a
 * request code, and the base-class callbacks onSuccess and onError route the reply by that code.
 * Every success handler parses the response with ResponseParser and forwards the resulting UIGeter
 * through sendResult with its own result code, so the screen tells outcomes apart only by these
 * numbers. Transport errors for some codes go through the one-argument onError, which turns them
 * into server or network error codes. The captcha and phone requests take the current user from
 * MoeUserDao, while bind status and captcha checks take an explicit user id.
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
import com.zaltatro.moe.me.entity.BindInfoEntity;
import com.zaltatro.moe.user.MoeUserDao;
import com.pixiv.dfghsa.R;

import org.json.JSONObject;

public class AccountBindLogic extends BaseLogic implements ResponseCallback {


    public AccountBindLogic(String tag, LogicCallback callback) {
        super(tag, callback);
    }

    /**
     * 请求 账号绑定验证码
     */
    public void requestBindCode() {
        // Request code 1, with an empty mobile and the argument 5; the reply is handled by
        // onSendCodeResponse.
        AccountApi.getInstance().sendBindCaptcha(MoeUserDao.getUserID(), "", 5,1, tag, this);
    }


    /**
     * 请求 手机号验证码
     */
    public void requestPhoneCode(String mobile) {
        // Shares request code 1 with requestBindCode, so both replies land in onSendCodeResponse
        // and the caller cannot tell them apart; only the mobile and the argument 4 differ.
        AccountApi.getInstance().sendBindCaptcha(MoeUserDao.getUserID(), mobile, 4,1, tag, this);
    }


    /**
     * 验证手机号
     */
    public void verifyPhoneCode(String mobile, String code) {
        // Request code 3; reported as 4 on success and 5 on failure.
        AccountApi.getInstance().bindMobile(MoeUserDao.getUserID(), mobile, code,3, tag, this);
    }


    /***
     * 获取绑定过的账号
     */
    public void requestBindStatus(String userid) {
        // Request code 6; a success whose data string is three characters or fewer is reported as
        // failure 8 instead of bound-account info.
        AccountApi.getInstance().getBindInfo(userid, 6, tag, this);
    }


    /**
     * 验证绑定码
     */
    public void verifyCaptcha(String mobile, String code, String userid) {
        // Request code 9; the outcome arrives as 10 or 11, and a transport error is also reported
        // as 11, so the caller handles both the same way.
        AccountApi.getInstance().checkBindCaptcha(mobile, code, userid, 9, tag, this);
    }

    /**
     * 获取绑定的信息
     */
    public void requestBindInfo(){
        // Sends the deleteAccount request under code 12; the reply is delivered as 13 on success
        // and 14 otherwise, and a transport error for code 12 falls to the default branch of
        // onError with no callback.
        AccountApi.getInstance().deleteAccount(12,tag,this);
    }

    /**
     * 请求解绑
     */
    public void requestUnbind(String id){
        // Request code 15 with reply codes 16 and 17; like code 12 it has no branch in onError.
        AccountApi.getInstance().moveCircleBind(id,15,tag,this);
    }

    @Override
    public void onSuccess(JSONObject response, int reqCode) {
        // The request code given to each AccountApi call comes back here, and any code without a
        // case is ignored.
        switch (reqCode) {
            case 1:
                onSendCodeResponse(response);
                break;
            case 3:
                onVerifyPhoneResponse(response);
                break;
            case 6:
                onBindStatusResponse(response);
                break;
            case 9:
                onCaptchaResponse(response);
                break;
            case 12:
                onBindInfoResponse(response);
                break;
            case 15:
                onUnbindResponse(response);
                break;
            default:
                break;
        }
    }

    private void onUnbindResponse(JSONObject response) {
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
        if (uiGeter.isSuccess()){
            sendResult(uiGeter, 16);
        }else {
            sendResult(uiGeter, 17);
        }
    }

    private void onBindInfoResponse(JSONObject response) {
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
        if (uiGeter.isSuccess()) {
            sendResult(uiGeter,13);
        } else{
            sendResult(uiGeter,14);
        }
    }

    private void onCaptchaResponse(JSONObject response) {
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
        if (uiGeter.isSuccess()){
            sendResult(uiGeter,10);
        }else {
            sendResult(uiGeter,11);
        }
    }

    private void onBindStatusResponse(JSONObject response) {
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
        if (uiGeter.isSuccess()) {
            String dataStr = response.optString("data");
            // Data of up to three characters, such as "{}" or "[]" (two characters), counts as no
            // bound info and is rejected before Gson is asked to parse it.
            if (TextUtils.isEmpty(dataStr) || dataStr.length() <= 3) {
                sendResult(uiGeter, 8);
                return;
            }
            // The parsed entity is attached to the UIGeter as its return object, so success code 7
            // carries it to the caller.
            BindInfoEntity bindInfoEntity = JsonUtils.getGson().fromJson(dataStr, BindInfoEntity.class);//解析 data

            uiGeter.setReturnObject(bindInfoEntity);
            sendResult(uiGeter, 7);
        } else {
            sendResult(uiGeter, 8);
        }
    }

    //获取验证码
    private void onSendCodeResponse(JSONObject response) {
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
        // Only a failed parse is reported, as code 2; a successful captcha send produces no
        // callback.
        if (!uiGeter.isSuccess()) {
            sendResult(uiGeter, 2);
        }
    }

    //验证手机号
    private void onVerifyPhoneResponse(JSONObject response) {
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
        if (uiGeter.isSuccess()) {
            sendResult(uiGeter, 4);
        } else {
            sendResult(uiGeter, 5);
        }
    }

    @Override
    public void onError(VolleyError error, int reqCode) {
        // Codes 1, 3 and 6 use the typed mapping below, code 9 reports the Volley message as
        // captcha failure 11, and every other code produces no callback.
        switch (reqCode) {
            case 1:
            case 3:
            case 6:
                onError(error);
                break;
            case 9:
                sendError(getErrorMessage(error),11);
                break;
            default:
                break;
        }
    }

    protected void onError(VolleyError error) {
        // Server errors keep the Volley message, network errors use the localized string, and any
        // other type is formatted into a message with its type name; server and other types both
        // use code 58663, network uses 58407.
        switch (error.getType()) {
            case SERVER:
                sendError(getErrorMessage(error), 58663);
                break;
            case NETWORK:
                sendError(getString(R.string.other_net_err), 58407);
                break;
            default:
                sendError(String.format("出现了一个错误:类型为:%s", error.getType()), 58663);
                break;
        }
    }


}
