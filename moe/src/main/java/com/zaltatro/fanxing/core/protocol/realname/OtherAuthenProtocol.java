/*
 * Builds a JSON body for a real-name submission with another document type and sends it to a fixed
 * relative path through CacheableProtocol.requestDataAsync.
 */
package com.zaltatro.fanxing.core.protocol.realname;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *其它证件类型的实名信息提交
 */

public class OtherAuthenProtocol extends CacheableProtocol {

     public  OtherAuthenProtocol(Context context){
         super(context);
     }

    /**
     * @param identityType      证件类型
     * @param identityID        证件号码
     * @param frontURL          正面照地址
     * @param backURL           反面照地址
     * @param handURL           手持证件照地址
     * @param personalPicURL    个人信息照地址
     * @param name              姓名
     * @param callback          请求回调
     */

    public void submitOtherAuthen(long kugouId, int identityType, String identityID, String frontURL, String backURL, String handURL, String personalPicURL, String name, long opusId, ResponseCallback callback){

        JSONObject params = new JSONObject();

        try {
            // Keys differ from parameter names: identityType goes to authenType, identityID to
            // identityNum, name to realName, and the four photo URLs to frontPhotoUrl,
            // backPhotoUrl, handPhotoUrl and personalInfoPhotoUrl. A null String leaves its key
            // out, since org.json put removes the mapping for a null value.
            params.put("kugouId",kugouId);
            params.put("authenType",identityType);
            params.put("identityNum",identityID);
            params.put("frontPhotoUrl",frontURL);
            params.put("backPhotoUrl",backURL);
            params.put("handPhotoUrl",handURL);
            params.put("personalInfoPhotoUrl",personalPicURL);
            params.put("realName",name);
            params.put("opusId",opusId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException is only printed, so the request is still sent with whatever keys were
        // set.
        requestDataAsync("/mps/mobileLive/realNameAuthen/otherAuthen",params,callback);
    }
}
