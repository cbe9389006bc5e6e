/*
 * Collects a coupon code from the view and submits it, together with the current user's id,
 * through UserApi.getCoupon. The getCouponCode command writes each value into one CouponRequest
 * that lives as long as the view model, and onClickGet reads it back. A blank code stops at a
 * toast before any request is sent. On success it sends a refresh message and finishes the host
 * activity; each failure path ends in a toast.
 */
package com.evlevia.moyu.view.fragment.couponget;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.CouponRequest;
import com.evlevia.moyu.entity.CouponResponse;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.web.MoYuErrorResponse;
import com.evlevia.moyu.web.MoYuHttpCode;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.ToastUtils;
import com.lanlalin.common.widget.rv.msg.RefreshMsg;

public class CouponGetViewModel extends ViewModel {

    private Context context;
    /**
     * Reused across clicks, so the last code and user id stay set between attempts.
     */
    private CouponRequest couponRequest;

    public CouponGetViewModel(Context context) {
        this.context = context;
        this.couponRequest = new CouponRequest();
    }


    /**
     * Each value received from the view overwrites the stored code, so the latest value is the one
     * sent.
     */
    public ReplyCommand<String> getCouponCode = new ReplyCommand<>(s -> {
        couponRequest.setReceiveCode(s);
    });


    public ReplyCommand onClickGet = new ReplyCommand(() -> clickGet());

    private void clickGet() {
        // Null and empty both count as missing; whitespace-only text passes this check and is
        // sent.
        if (couponRequest.getReceiveCode() == null || "".equals(couponRequest.getReceiveCode())) {
            ToastUtils.showShortToast(context, "兑换码不能为空");
        } else {
            // The user id is read from the account singleton at click time, not at construction,
            // so it reflects the current account.
            couponRequest.setUserId(AccountCenter.newInstance().userId.get());
            UserApi.getCoupon(context, couponRequest, new OnResponseListener<CouponResponse>() {
                @Override
                public void onError(int code, String message) {
                    if ("".equals(message) || message == null) {
                        AppToastUtils.showShortNegativeTipToast(context, "请求失败，请重试");
                    } else {
                        // The message body is parsed as JSON; a parsed code of 0, or any code
                        // other than COUPON_ERROR, falls back to the generic retry toast.
                        MoYuErrorResponse moYuErrorResponse = new Gson().fromJson(message, new TypeToken<MoYuErrorResponse>() {
                        }.getType());
                        if ("".equals(message) || moYuErrorResponse.getCode() == 0) {
                            AppToastUtils.showShortNegativeTipToast(context, "请求失败，请重试");
                        } else if (moYuErrorResponse.getCode() == MoYuHttpCode.COUPON_ERROR) {
                            AppToastUtils.showShortNegativeTipToast(context, "找不到该优惠券或者优惠活动暂未上架!");
                        } else {
                            AppToastUtils.showShortNegativeTipToast(context, "请求失败，请重试");
                        }
                    }
                }

                @Override
                public void onServerError(int code) {
                    ToastUtils.showShortToast(context, "兑换码输入有误，请重新输入");
                }

                @Override
                public void onSuccess(CouponResponse couponResponse) {
                    Messenger.getDefault().send(RefreshMsg.create(), "token.refresh.my.coupon.list");
                    ToastUtils.showShortToast(context, "领取成功~！");
                    ((Activity) context).finish();
                }
            });
        }
    }
}
