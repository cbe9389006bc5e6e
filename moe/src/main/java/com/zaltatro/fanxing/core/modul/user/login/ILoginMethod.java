/*
 * Contract for every login flow: execute starts it, Method lists login kinds.
 */
package com.zaltatro.fanxing.core.modul.user.login;

public interface ILoginMethod {
    /**
     * 登录类型定义
     */
    enum Method {
        THIRD, FX_ACCOUNT, TOKEN, MOBILE, KG_FAST, REGISTER
    }

    /**
     * 执行登录
     */
    void execute();
}
