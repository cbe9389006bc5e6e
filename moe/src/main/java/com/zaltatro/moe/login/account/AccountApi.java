/*
 * Builds and sends the account HTTP requests: login by captcha, password, WeChat code or QQ token,
 * registration, password reset, captcha sending and checking, phone and kg binding, logout and
 * account deletion. Each method joins AppConstants.selfmoeBaseUrl with an endpoint path and fills
 * a LinkedHashMap of form parameters. It then passes both, with the request code and page tag, to
 * RequestDispatcher.sendWithParams, and the result reaches the caller only through the given
 * ResponseCallback. The class has no fields, so the methods can be called in any order on the one
 * shared instance.
 */
package com.zaltatro.moe.login.account;

import android.text.TextUtils;

import com.jalratia.wsing.http.RequestDispatcher;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.SignedParams;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.HashUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.login.entity.GsonRegObject;
import com.zaltatro.moe.utils.AppConstants;

import java.util.LinkedHashMap;

public class AccountApi {


    private AccountApi(){}

    /**
     * The instance is created when InstanceHolder is first initialized, which happens on the first
     * call here. The JVM runs class initialization once, so every caller shares one object without
     * any locking.
     */
    public static AccountApi getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder{
        static final  AccountApi INSTANCE = new AccountApi();
    }


    public void moveCircleBind(String id ,int defaultRequestCode, String pageTag, ResponseCallback responseCallback){

        String path  = "circle/move_bind/";
        String url  = String.format("%s%s", AppConstants.selfmoeBaseUrl,path);

        // LinkedHashMap keeps insertion order, so the parameters reach RequestDispatcher in the
        // order they are put. The same holds for every method below.
        LinkedHashMap<String,String> params  = new LinkedHashMap<>();
        params.put("uid",id);

        RequestDispatcher.sendWithParams(responseCallback,url,params,defaultRequestCode,pageTag);

    }

    //注销
    public void deleteAccount(int defaultRequestCode, String pageTag, ResponseCallback responseCallback){

        String path  = "user/user_del_account/";
        String url  = String.format("%s%s", AppConstants.selfmoeBaseUrl,path);
        // The parameter map is not built here but returned by SignedParams.signUrl for the
        // finished URL. Nothing is added to it, so the request carries only what that call
        // produces.
        LinkedHashMap<String,String> params  = SignedParams.signUrl(url);

        RequestDispatcher.sendWithParams(responseCallback,url,params,defaultRequestCode,pageTag);

    }


    //获取账号绑定状态
    public void getBindInfo(String user_id,int defaultRequestCode, String pageTag, ResponseCallback responseCallback){
        String path  = "user/bind_info/";
        // user_id becomes a path segment followed by a slash, e.g. "42" gives base +
        // "user/bind_info/42/". signUrl on the next line receives this full URL, so the id has to
        // be appended first.
        String url  = String.format("%s%s%s%s", AppConstants.selfmoeBaseUrl,path,user_id,"/");
        LinkedHashMap<String,String> params  = SignedParams.signUrl(url);
        RequestDispatcher.sendWithParams(responseCallback,url,params,defaultRequestCode,pageTag);

    }


    //校验绑定验证码
    public void checkBindCaptcha(String user_id, String verifycode,String purpose,int defaultRequestCode, String pageTag, ResponseCallback responseCallback){
        String path  = "sms/check_bind_captcha/";
        String url  = String.format("%s%s", AppConstants.selfmoeBaseUrl,path);
        LinkedHashMap<String,String> params  = new LinkedHashMap<>();
        params.put("user_id",user_id);
        params.put("captcha",verifycode);
        params.put("purpose",purpose);
        // mid comes from ScreenUtils.getMid with the application context, so this call needs no
        // Activity.
        params.put("mid", ScreenUtils.getMid(MyApplication.getContext()));

        RequestDispatcher.sendWithParams(responseCallback,url,params,defaultRequestCode,pageTag);

    }


    public void bindMobile(String  user_id,
                           String  mobile,
                           String  ver_code,
                           int  defaultRequestCode,
                           String pageTag,
                           ResponseCallback responseCallback){
        // Unlike most methods here, path already holds the full URL with the base included.
        String path  = AppConstants.selfmoeBaseUrl + "user/bind_mobile/";
        LinkedHashMap<String,String> params  = new LinkedHashMap<>();
        params.put("user_id",user_id);
        params.put("mobile",mobile);
        params.put("captcha",ver_code);

        RequestDispatcher.sendWithParams(responseCallback,path,params,defaultRequestCode,pageTag);
    }

    /**
     * The callback comes first here, unlike the bind methods above that take it last. user_id and
     * session_id are sent unchanged.
     */
    public void logout(ResponseCallback responseCallback, String user_id,
                       String session_id , int defaultRequestCode, String pageTag) {
        String path = AppConstants.selfmoeBaseUrl + "user/logout/";
        LinkedHashMap<String,String> params  = new LinkedHashMap<>();
        params.put("user_id",user_id);
        params.put("session_id",session_id);
        RequestDispatcher.sendWithParams(responseCallback, path, params, defaultRequestCode, pageTag);
    }

    public void sendCaptcha(ResponseCallback responseCallback,
                            String phone_number,
                            int businessType,
                            int defaultRequestCode, String pageTag) {

        String path = AppConstants.selfmoeBaseUrl + "sms/send_captcha/";
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("mobile", phone_number);
        params.put("mid", ScreenUtils.getMid(MyApplication.getContext()));
        // businessType is sent as its decimal text, e.g. 2 becomes "2".
        params.put("purpose", String.valueOf(businessType));
        RequestDispatcher.sendWithParams(responseCallback, path, params, defaultRequestCode, pageTag);


    }


    /**
     * 发送绑定验证码，mobile为空时不上传
     */
    public void sendBindCaptcha (String user_id,
                            String mobile,
                            int businessType,
                            int defaultRequestCode, String pageTag,ResponseCallback responseCallback) {

        String path  = "sms/send_bind_captcha/";
        // The user id goes into the path, not the parameters, e.g. "42" gives base +
        // "sms/send_bind_captcha/42/".
        String url  = String.format("%s%s%s%s", AppConstants.selfmoeBaseUrl,path,user_id,"/");
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        // TextUtils.isEmpty is true for null as well as for zero length, so a null mobile is also
        // left out rather than put into the map.
        if (!TextUtils.isEmpty(mobile))  {
            params.put("mobile", mobile);
        }
        params.put("mid",ScreenUtils.getMid(MyApplication.getContext()));
        params.put("purpose", String.valueOf(businessType));
        RequestDispatcher.sendWithParams(responseCallback,url,params,defaultRequestCode,pageTag);


    }



    /**
     * 手机验证码登录
     */
    public void captchaLogin(ResponseCallback responseCallback,
                             String phone_number,
                             String ver_code,
                             int defaultRequestCode, String pageTag) {
        String url = AppConstants.selfmoeBaseUrl + "user/captcha_login/";
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("mobile", phone_number);
        params.put("captcha", ver_code);
        // device_type is always the text "1" for this login; passwordLogin sends the same value.
        params.put("device_type", String.valueOf(1));
        RequestDispatcher.sendWithParams(responseCallback, url, params, defaultRequestCode, pageTag);

    }


    /**
     *手机密码登录
     */
    public void passwordLogin(ResponseCallback responseCallback,
                              String phone_number, String password,
                              int defaultRequestCode, String pageTag) {
        String url = AppConstants.selfmoeBaseUrl + "user/password_login/";
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("mobile", phone_number);
        // The password goes through HashUtils.hashPassword before it is put into the map, so
        // callers pass the text as typed.
        params.put("password", HashUtils.hashPassword(password));
        params.put("device_type", String.valueOf(1));
        RequestDispatcher.sendWithParams(responseCallback, url, params, defaultRequestCode, pageTag);

    }




    /**
     * 手机号设置密码
     * @param needFrom          是否带上from_login字段
     */
    public void mobileRegisterWithPassword(ResponseCallback responseCallback,
                                           boolean needFrom,
                                           String   phone_number,
                                           String   password,
                                           String  ver_code,
                                           int defaultRequestCode, String pageTag) {
        String url  = AppConstants.selfmoeBaseUrl + "user/mobile_reg_pass/";
        LinkedHashMap<String,String> params  = new LinkedHashMap<>();
        params.put("mobile", phone_number);
        params.put("password", password);
        params.put("captcha", ver_code);
        // from_login is added with the value "1" only when needFrom is true. Otherwise the key is
        // absent, not sent as "0".
        if (needFrom) {
            params.put("from_login","1");
        }
        RequestDispatcher.sendWithParams(responseCallback, url, params, defaultRequestCode, pageTag);

    }


    /**
     * 重置密码
     */
    public void resetPassword( ResponseCallback responseCallback,
                               String  phone_number,
                               String password,
                               String ver_code,
                               int defaultRequestCode, String pageTag) {

        String url  = AppConstants.selfmoeBaseUrl + "user/reset_password/";
        LinkedHashMap<String,String> params  = new LinkedHashMap<>();
        params.put("mobile", phone_number);
        params.put("password", password);
        params.put("captcha", ver_code);
        RequestDispatcher.sendWithParams(responseCallback, url, params, defaultRequestCode, pageTag);

    }




    /**
     * 手机号密码注册
     */
    public void mobileRegister(ResponseCallback responseCallback,
                               GsonRegObject regObject,
                               int defaultRequestCode, String pageTag) {

        String url  = AppConstants.selfmoeBaseUrl + "user/mobile_register/";
        LinkedHashMap<String,String> params  = new LinkedHashMap<>();
        // Every value is read from regObject, so a null regObject throws before any request is
        // sent. The mobile, check, gender and birth values go through String.valueOf; the rest are
        // put as their getters return them.
        params.put("mobile", String.valueOf(regObject.getMobile()));
        params.put("captcha", regObject.getVer_code());
        params.put("reg_pass", regObject.getReg_pass());
        params.put("check", String.valueOf(regObject.getCheck()));
        params.put("password", regObject.getPassword());
        params.put("nickname", regObject.getNickname());
        params.put("avatar", (regObject.getAvatar()));
        params.put("gender", String.valueOf(regObject.getGender()));
        params.put("birth", String.valueOf(regObject.getBirth()));
        params.put("school", regObject.getSchool());
        params.put("province", regObject.getProvince());
        params.put("city", regObject.getCity());
        params.put("signature", regObject.getSignature());
        RequestDispatcher.sendWithParams(responseCallback,url,params,defaultRequestCode,pageTag);
    }


    /**
     * 微信登录
     */
    public void  micromsgLogin(String code, String state, final int defaultRequestCode , String pageTag, ResponseCallback responseCallback){
        String url = AppConstants.selfmoeBaseUrl + "user/micromsg_login/";

        LinkedHashMap<String,String> params  =new LinkedHashMap<>();
        params.put("code",code);
        params.put("state",state);
        RequestDispatcher.sendWithParams(responseCallback, url, params, defaultRequestCode, pageTag);


    }

    /**
     * QQ登录
     */
    public void qqLogin (String access_token, String open_id, String expires_at,
                         String refresh_token, String scope,
                         final int defaultRequestCode , String pageTag, ResponseCallback responseCallback) {

        String url = AppConstants.selfmoeBaseUrl + "user/qq_login/";

        LinkedHashMap<String,String> params  =new LinkedHashMap<>();
        // All five token fields are sent as the strings given. expires_at is text, so its unit is
        // whatever the caller chose.
        params.put("access_token",access_token);
        params.put("open_id",open_id);
        params.put("expires_at",expires_at);
        params.put("refresh_token",refresh_token);
        params.put("scope",scope);

        RequestDispatcher.sendWithParams(responseCallback, url, params, defaultRequestCode, pageTag);


    }


    /**
     *
     * @param user_id : kg 用户 id
     * @param kg_token : 成功时使用
     * @param err_code : 异常时使用，大于0时才上传错误信息
     * @param err_msg : 异常时的错误提示语
     */
    public void bindKugou(int user_id, String kg_token, int err_code, String err_msg,
                          final int defaultRequestCode , String pageTag, ResponseCallback responseCallback) {

        String url = AppConstants.selfmoeBaseUrl + "user/bind_kg/";

        LinkedHashMap<String,String> params  =new LinkedHashMap<>();
        // user_id is an int here and is converted to its decimal text for kg_user_id. kg_token is
        // sent even when an error is reported.
        params.put("kg_user_id", String.valueOf(user_id));
        params.put("kg_token",kg_token);
        // With err_code 0 or negative, only kg_user_id and kg_token are sent and err_msg is
        // dropped even if set. With, say, 3, both error fields are added after them.
        if (err_code > 0) {
            params.put("err_code", String.valueOf(err_code));
            params.put("err_msg",err_msg);
        }
        RequestDispatcher.sendWithParams(responseCallback, url, params, defaultRequestCode, pageTag);

    }



}
