/*
 * Contract for requesting a verification code for a mobile number, with countdown updates given as
 * second and total.
 */
package com.zaltatro.video.route.module.shortvideo;

import com.zaltatro.route.RouteService;

public interface VerifyCodeHelper extends RouteService {
    interface VerifyCodeCallback {
        void onCountdown(int second, int total);
    }

    void requestVerifyCode(String mobile, VerifyCodeCallback callback);
}
