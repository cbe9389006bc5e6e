/*
 * Screen transitions of the login flow, one per login, register or password step. The fill-in
 * steps receive the values collected by the earlier steps.
 */
package com.zaltatro.moe.login;

import com.zaltatro.moe.login.entity.GsonRegObject;

public interface LoginNavigator {
    void showFillInfoStep2(GsonRegObject regObject);

    void showFillPassword(String phoneNum, String ver_code);

    void showFillInfoStep1(String reg_pass, String check, String mobile, String ver_code, String password);

    void showPasswordReset();

    void showChooseStyle();

    void showRegister();

    void showMobileLogin();

    void showPasswordLogin();
}
