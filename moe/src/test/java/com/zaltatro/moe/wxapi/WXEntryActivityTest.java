/*
 * Feeds SendAuth responses to WXEntryActivity.onResp and checks what reaches the LoginListener set
 * on the WxManager singleton. A granted response must reach onSuccess with its code and state. A
 * user cancel must reach onError with its error code, and ERR_COMM must reach neither. The granted
 * screen has to finish after answering. tearDown clears the listener because the singleton
 * outlives the test.
 */
package com.zaltatro.moe.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zaltatro.moe.wx_module.LoginListener;
import com.zaltatro.moe.wx_module.WxManager;
import com.zaltatro.moe.wx_module.WxUserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @After
    public void tearDown() {
        WxManager.getInstance().setLoginListener(null);
    }

    @Test
    public void loginAnswersReachTheLoginListenerAndCloseTheScreen() {
        // Holds success strings and error ints in call order, so the final comparison checks the
        // order as well.
        final List<Object> got = new ArrayList<>();
        WxManager.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void onSuccess(WxUserInfo userInfo) {
                got.add(userInfo.getCode() + "/" + userInfo.getState());
            }

            @Override
            public void onError(int error) {
                got.add(error);
            }
        });
        WXEntryActivity granted = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp ok = new SendAuth.Resp();
        ok.code = "code1";
        ok.state = "login";
        // code "code1" and state "login" must come back joined as "code1/login".
        granted.onResp(ok);
        // A second screen takes both error responses, one after the other.
        WXEntryActivity cancelled = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp cancel = new SendAuth.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        cancelled.onResp(cancel);
        SendAuth.Resp failed = new SendAuth.Resp();
        failed.errCode = BaseResp.ErrCode.ERR_COMM;
        // This one must add nothing to got, which the two-element comparison checks.
        cancelled.onResp(failed);

        // Without an app secret the code and state go up as they came; other errors than denied
        // or cancelled are not reported.
        assertEquals(Arrays.<Object>asList("code1/login", BaseResp.ErrCode.ERR_USER_CANCEL), got);
        // Only the screen that got the granted response is checked for finishing.
        assertTrue(granted.isFinishing());
    }
}
