/*
 * Integer status codes for the web layer; the subscribers compare HTTP statuses with 400 and 401
 * and report 500 for other failures.
 */
package com.evlevia.moyu.web;

public interface MoYuHttpCode {
    int SUCCESS = 1;
    int FAILED = 2;
    int TIMEOUT = 10001;
    int UN_KNOW = 10002;
    int NO_CONNECTED = 10000;
    int REQUEST_FAILED = 400;
    int AUTH_FAILED = 401;
    int SERVER_ERROR = 500;


    int COUPON_ERROR=10017;
    //优惠券不存在
    int COUPON_NOT_FOUND=10018;
    //众筹项目过期
    int CROWDFUNDING_EXPIRED=10008;
    //短信验证码发送内容太频繁
    int SEND_CODE_BUSY    =      10009;
}
