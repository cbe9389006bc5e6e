/*
 * Receives WeChat SDK callbacks for the app's WeChat id. onCreate and onNewIntent both pass the
 * incoming intent to the IWXAPI, which calls onReq or onResp. A pay response becomes a
 * WeChatPayResult broadcast on "token.we.chat.pay.result" and the activity finishes. Any other
 * response shows a one-button dialog whose listener finishes the activity.
 */
package com.evlevia.moyu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.WeChatPayResult;
import com.evlevia.moyu.view.dialog.OneButtonDialog;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.SharedUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mWeChatApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWeChatApi = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id), false);
        mWeChatApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces the stored intent so that getIntent returns the latest delivery, not the one
        // that first started the activity.
        setIntent(intent);
        mWeChatApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

        Log.e("WeChatPay", "onReq: " + new Gson().toJson(baseReq));
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof PayResp) {
            PayResp  payResp = (PayResp) baseResp;
            // When WeChat returns no extData, the order id saved in SharedUtils under
            // "weChat.pay.order.id" is used, so the broadcast result still carries an order id.
            if (TextUtils.isEmpty(payResp.extData)) {
                payResp.extData = SharedUtils.getString(this, "weChat.pay.order.id");
            }
            WeChatPayResult result = new WeChatPayResult(payResp.errCode, payResp.errStr, payResp.prepayId, payResp.returnKey, payResp.extData);
            Messenger.getDefault().send(result, "token.we.chat.pay.result");
            finish();
        } else {
            String msg = "订单支付失败，请重试";
            // Only user cancel and OK change the message; ERR_COMM and any code not listed keep
            // the default failure text.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_COMM:
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    msg = "你取消了支付";
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    msg = "订单支付成功";
                    break;
            }

            new OneButtonDialog(this)
                    .setDetailText(msg)
                    .setListener(this::finish)
                    .show();
        }

        // Runs after either branch, so every response is logged once it has been handled.
        Log.e("WeChatPay", "onResp: " + new Gson().toJson(baseResp));
    }
}
