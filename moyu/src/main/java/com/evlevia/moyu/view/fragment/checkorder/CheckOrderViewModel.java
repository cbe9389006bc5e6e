/*
 * Drives a checkout screen where the user picks a quantity, an address, a coupon and a payment
 * method, all held in observable fields bound to the layout and changed through commands. Each
 * quantity change rebuilds the coupon request and reloads the number of usable coupons from the
 * server. A coupon picked on another screen arrives through the Messenger, and getSave recomputes
 * the total from priceBackUp. Paying fills one PayOrderRequest, asks the server for an Alipay or
 * WeChat order depending on checkId, and hands the result to that SDK. A success opens the success
 * page and finishes the activity; other results show a dialog, and isPaying is cleared on most of
 * these paths.
 */
package com.evlevia.moyu.view.fragment.checkorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableField;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evlevia.moyu.App;
import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentCheckOrderBinding;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.Address;
import com.evlevia.moyu.entity.Coupon;
import com.evlevia.moyu.entity.CouponProjectRequest;
import com.evlevia.moyu.entity.PayOrderRequest;
import com.evlevia.moyu.entity.PayResult;
import com.evlevia.moyu.entity.Plan;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.entity.WeChatPayResult;
import com.evlevia.moyu.entity.WxOrder;
import com.evlevia.moyu.utils.AppSharedUtils;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.dialog.OneButtonDialog;
import com.evlevia.moyu.view.fragment.address.AddressFragment;
import com.evlevia.moyu.view.fragment.couponproject.CouponProjectFragment;
import com.evlevia.moyu.view.fragment.paysuccess.PaySuccessFragment;
import com.evlevia.moyu.web.FundingApi;
import com.evlevia.moyu.web.MoYuErrorResponse;
import com.evlevia.moyu.web.MoYuHttpCode;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.SharedUtils;
import com.lanlalin.common.utils.TemplateUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class CheckOrderViewModel extends ViewModel {
    /**
     * The constructor mutates this plan by copying the project's beShareResult into it, and for
     * unlimited plans by setting left to 999.
     */
    public Plan plan;
    public Address address;
    /**
     * Holds the view id of the selected payment radio button. onPay sends rbAlPay to Alipay and
     * treats any other id as WeChat.
     */
    public ObservableField<Integer> checkId = new ObservableField<>();
    /**
     * Starts at 1. The plus and minus commands do no bounds checks themselves; they rely on
     * addEnable and subtractionEnable to keep count between 1 and plan.getLeft().
     */
    public ObservableField<Integer> count = new ObservableField<>(1);
    public ObservableField<Boolean> subtractionEnable = new ObservableField<>(true);
    public ObservableField<Boolean> addEnable = new ObservableField<>(true);
    public ObservableField<Double> totalPrice = new ObservableField<>();
    /**
     * Set true when a payment request starts, and set back to false by the failure and result
     * handlers.
     */
    public ObservableField<Boolean> isPaying = new ObservableField<>(false);
    /**
     * Cleared only when the plan's limit is -1, in the constructor.
     */
    public ObservableField<Boolean> isShowPercent = new ObservableField<>(true);

    private CouponProjectRequest couponProjectRequest;
    private Double priceBackUp;
    private ObservableField<String> inputText = new ObservableField<>("");
    /**
     * Last text produced by the coupon count load, restored to couponText when the user chooses no
     * coupon.
     */
    private String couponBackUp;
    public ObservableField<String> couponText = new ObservableField<>("暂无");
    /**
     * A single instance reused for every pay attempt, so onPay overwrites each field on every
     * call, including clearing the coupon id.
     */
    private PayOrderRequest request;
    private Project project;
    private Context context;
    /**
     * Created lazily by initWeChatSdk on the first WeChat payment.
     */
    private IWXAPI mWeChatApi;
    /**
     * Null until a coupon arrives through the token.check.coupon message, and reset to null by
     * every quantity change.
     */
    private Coupon coupon;
    private FragmentCheckOrderBinding binding;

    /**
     * isPaying becomes the opposite of isCheck: a checked box sets it false and an unchecked box
     * sets it true.
     */
    public ReplyCommand<Boolean> onCheck = new ReplyCommand<>(
            (Boolean isCheck) -> isPaying.set(isCheck ? false : true)
    );

    /**
     * Decrements the quantity and re-enables plus, since the count is now below the maximum.
     */
    public ReplyCommand onSubtractionCommand = new ReplyCommand(() -> {
        count.set(count.get() - 1);
        addEnable.set(true);
        // priceBackUp keeps the undiscounted price so getSave can restore it. A count change
        // resets the total to count × money with no coupon applied, for example 3 × 25.0 = 75.0,
        // and drops the chosen coupon, which is picked again for the new count.
        priceBackUp = (count.get()) * plan.getMoney();
        totalPrice.set((count.get()) * plan.getMoney());
        coupon = null;
        // Reaching 1 disables minus. For example, a count of 2 drops to 1 and the button turns
        // off, so the count cannot reach 0 through the UI.
        if (count.get() == 1) {
            subtractionEnable.set(false);
        }
        // The coupon count reload is asynchronous, so couponText updates only when the server
        // answers.
        setCouponProjectRequest(count.get());
    });

    /**
     * Increments the quantity and re-enables minus, since the count is now at least 2.
     */
    public ReplyCommand onAddCommand = new ReplyCommand(() -> {
        count.set(count.get() + 1);
        subtractionEnable.set(true);
        priceBackUp = (count.get()) * plan.getMoney();
        totalPrice.set((count.get()) * plan.getMoney());
        coupon = null;
        // Disables plus once the count equals the remaining stock. With left 3, going from 2 to 3
        // turns it off; unlimited plans use 999 here.
        if (count.get().intValue() == plan.getLeft()) {
            addEnable.set(false);
        }
        setCouponProjectRequest(count.get());
    });

    public ReplyCommand onPayCommand = new ReplyCommand(
            () -> onPay()
    );

    /**
     * Keeps the remark text typed by the user; onPay sends it as orderRemark.
     */
    public ReplyCommand<String> onInputCommand = new ReplyCommand(
            (Action1<String>) s -> inputText.set(s)
    );

    /**
     * Opens the address list in choose mode. The chosen address comes back through the
     * token.select.address message registered in initMessenger.
     */
    public ReplyCommand onAddressCommand = new ReplyCommand(() -> {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is.choose.address", true);
        TemplateUtils.startTemplate(context, AddressFragment.class, "地址管理", bundle);
    });

    //选中支付方式
    public ReplyCommand<RadioGroupBindingAdapters.CheckedDataWrapper> onCheckCommand = new ReplyCommand(
            (Action1<RadioGroupBindingAdapters.CheckedDataWrapper>) wrapper -> onCheck(wrapper.getCheckedId())
    );

    /**
     * Opens the user agreement page in the in-app HTML activity.
     */
    public ReplyCommand onHtmlClick = new ReplyCommand(
            () -> IntentUtil.startHtmlActivity(context, "用户协议",
                    "http://203.0.113.1/yonghuhttp://203.0.113.1/yonghuxieyi.html?companyname=%E7%A4%BA%E4%BE%8B%E5%85%AC%E5%8F%B8.html?companyname=示例公司",
                    null, false)
    );

    /**
     * Passes the current coupon request and the currently chosen coupon, if any. The pick comes
     * back through the token.check.coupon message.
     */
    public ReplyCommand onCouponClick = new ReplyCommand(
            () -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("coupon.project.request", couponProjectRequest);
                bundle.putSerializable("coupon.info", coupon);
                TemplateUtils.startTemplate(context, CouponProjectFragment.class, "我的优惠券", bundle);
            }
    );

    /**
     * Setup order matters: the plan is adjusted and the price is backed up before the enable flags
     * are computed. Messenger handlers are registered before the first coupon load, which uses a
     * count of 1.
     */
    public CheckOrderViewModel(Context context, Plan plan, Project project, FragmentCheckOrderBinding binding) {
        this.context = context;
        this.binding = binding;
        this.plan = plan;
        this.project = project;
        this.plan.setBeShareResult(project.getBeShareResult());
        address = initAddress();
        count.set(1);
        priceBackUp = plan.getMoney();
        totalPrice.set(plan.getMoney());
        // A limit of -1 is treated as unlimited: left becomes 999 and the percent display is
        // hidden.
        if (plan.getLimit() == -1) {
            plan.setLeft(999);
            isShowPercent.set(false);
        }
        // Plus starts enabled only when at least 2 are left. With left 1, the user can buy only
        // one.
        addEnable.set(plan.getLeft() >= 2);
        subtractionEnable.set(false);
        initMessenger();
        request = new PayOrderRequest();
        //发起页面默认选择支付宝支付
        onCheck(R.id.rbAlPay);
        setCouponProjectRequest(1);
    }

    /**
     * 获取券的请求信息
     */
    private void setCouponProjectRequest(int count) {
        // A new request object is built on each call, so onCouponClick always passes the one
        // matching the current count.
        couponProjectRequest = new CouponProjectRequest();
        couponProjectRequest.setCfId(project.getId());
        couponProjectRequest.setCfTags(project.getTags());
        couponProjectRequest.setCfUserId(project.getUserId());
        couponProjectRequest.setUserId(AccountCenter.newInstance().userId.get());
        couponProjectRequest.setPlanCount(count);
        couponProjectRequest.setPlanId(plan.getId());
        getCouponProject();
    }

    /**
     * 获取项目可用的优惠券数量
     */
    private void getCouponProject() {
        // The error callbacks only log, so couponText keeps whatever value it had before.
        UserApi.getProjectCoupons(context, couponProjectRequest, new OnResponseListener<List<Coupon>>() {
            @Override
            public void onError(int code, String message) {
                Log.e("123", "123");
            }

            @Override
            public void onServerError(int code) {
                Log.e("123", "123");
            }

            @Override
            public void onSuccess(List<Coupon> listDatas) {
                // An empty list sets both couponText and the backup to "暂无".
                if (listDatas.size() > 0) {
                    // For example, 3 coupons give "3张可用", which is also saved in couponBackUp for
                    // when the user later chooses no coupon.
                    couponText.set(listDatas.size() + "张可用");
                    couponBackUp = couponText.get();
                    // The coupon label's color is set directly on the bound view, not through an
                    // observable field.
                    binding.tvCoupon.setTextColor(context.getResources().getColor(R.color.couponTextPre));
                } else {
                    couponBackUp = "暂无";
                    couponText.set(couponBackUp);
                    binding.tvCoupon.setTextColor(context.getResources().getColor(R.color.couponText));
                }
            }
        });
    }

    private void initMessenger() {
        // Updates the existing address object in place and persists it, so initAddress returns it
        // the next time this screen opens.
        Messenger.getDefault().register(this, "token.select.address", Address.class, (address -> {
            this.address.notifyData(address);
            AppSharedUtils.newInstance().putAddressInfo(address);
        }));

        // The cast requires the context to be an Activity; the host activity is closed.
        Messenger.getDefault().register(this, "token.no.address.finish.page", () -> {
            ((Activity) context).finish();
        });

        // Handles the WeChat payment result. A success mirrors the Alipay path; an errCode other
        // than the three listed shows nothing, but isPaying is still cleared.
        Messenger.getDefault().register(this, "token.we.chat.pay.result", WeChatPayResult.class, weChatPayResult -> {
            if (weChatPayResult != null) {
                switch (weChatPayResult.errCode) {
                    case BaseResp.ErrCode.ERR_OK: //支付成功
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("plan.entity", plan);
                        bundle.putSerializable("project.entity", project);
                        TemplateUtils.startTemplate(context, PaySuccessFragment.class, "支付成功", bundle);
                        // Tells other subscribers that payment succeeded before this activity
                        // finishes.
                        Messenger.getDefault().sendNoMsg("token.pay.success");
                        ((Activity) context).finish();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL: //用户取消
                        new OneButtonDialog(context).setDetailText("你取消了支付").show();
                        break;
                    case BaseResp.ErrCode.ERR_COMM: //支付失败
                        new OneButtonDialog(context).setDetailText("订单支付失败，请重试").show();
                        break;
                }
            } else {
                new OneButtonDialog(context).setDetailText("订单支付失败，请重试").show();
            }
            isPaying.set(false);
        });

        // Stores the picked coupon, updates the label, then recomputes the total.
        Messenger.getDefault().register(this, "token.check.coupon", Coupon.class,
                coupon -> { //选券成功
                    this.coupon = coupon;
                    if (coupon.getCouponsId() == null) { //不使用优惠券
                        couponText.set(couponBackUp);
                    } else {
                        // Type 3 is handled as a discount, and every other type as a fixed amount
                        // off.
                        if (coupon.getCouponsTypeInt() != 3) { //不是折扣券
                            couponText.set("优惠￥" + coupon.getFixMoney());
                        } else {
                            // This text is computed from priceBackUp. A price of 100.0 with
                            // discount 8 shows "优惠￥20.0".
                            couponText.set("优惠￥" + (priceBackUp - priceBackUp * coupon.getDiscount() / 10.0));
                        }
                    }
                    getSave();
                });
    }

    /**
     * 获取优惠信息
     */
    private void getSave() {
        // Coupons work on priceBackUp, not on the current total. A fixed coupon subtracts and is
        // floored at 0 (price 30.0, fixMoney 50 gives 0.0). A discount coupon multiplies by
        // discount/10 (price 100.0, discount 7 gives 70.0). With no coupon, or a null couponsId,
        // the undiscounted backup is restored.
        if (coupon == null || coupon.getCouponsId() == null) { //不使用优惠券
            totalPrice.set(priceBackUp);
            return;
        }
        if (coupon.getCouponsTypeInt() != 3) { //不是折扣券
            totalPrice.set(priceBackUp - coupon.getFixMoney());
            if (totalPrice.get() < 0) {
                totalPrice.set(0.0);
            }
        } else {
            totalPrice.set(priceBackUp * coupon.getDiscount() / 10.0);
        }
    }

    /**
     * 获取添加地址信息
     *
     * @return address
     */
    private Address initAddress() {
        // Reads the address last saved in shared preferences, which the address selection handler
        // keeps current.
        return AppSharedUtils.newInstance().getAddressInfo();
    }

    /**
     * 选中不同支付方式
     *
     * @param viewId 支付方式的id
     */
    private void onCheck(int viewId) {
        // The id is stored as given, even when it matches neither radio button.
        checkId.set(viewId);
        if (viewId == R.id.rbAlPay) {
            checkId.set(R.id.rbAlPay);
        } else if (viewId == R.id.rbWeChat) {
            checkId.set(R.id.rbWeChat);
        }
    }

    /**
     * 点击支付按钮执行
     */
    private void onPay() {
        request.setCfId(project.getId());
        request.setPlanId(plan.getId());
        // Reads the id from the address loaded at startup or replaced by a later selection.
        request.setAddressId(address.getId());
        request.setQuantity(count.get());
        request.setOrderRemark(inputText.get());
        // A coupon is attached only when it has a user-coupon id. Otherwise the coupon id is
        // cleared.
        if (coupon != null && coupon.getId() != null) {
            request.setCoupons4UserId(coupon.getId());
        } else {
            request.setCoupons4UserId(null);
        }

        // Set before the network call so the bound UI reflects a payment in progress.
        isPaying.set(true);

        if (checkId.get().intValue() == R.id.rbAlPay) { //支付宝支付
            // Records an analytics event naming the payment channel.
            TCAgent.onEvent(context, "THIRD.PART.PAY", "aliPay");
            FundingApi.createAliOrder(context, request, new OnResponseListener<String>() {
                @Override
                public void onError(int code, String message) {
                    // A null or empty message gives a generic toast. Otherwise the message is
                    // parsed as a JSON error body, and an expired item or a missing coupon shows a
                    // dialog whose button closes the activity.
                    if ("".equals(message) || message == null) {
                        AppToastUtils.showShortNegativeTipToast(context, "请求支付宝失败，请重试");
                        isPaying.set(false);
                    } else {
                        MoYuErrorResponse errorResponse = new Gson().fromJson(message, new TypeToken<MoYuErrorResponse>() {
                        }.getType());
                        //商品过期
                        if (errorResponse.getCode() == MoYuHttpCode.CROWDFUNDING_EXPIRED) {
                            new OneButtonDialog(context).setDetailText("商品已过期").setListener(() -> ((Activity) context).finish()).show();
                        } else if (errorResponse.getCode() == MoYuHttpCode.COUPON_NOT_FOUND) {
                            new OneButtonDialog(context).setDetailText("该优惠券不存在").setListener(() -> ((Activity) context).finish()).show();
                        } else {
                            AppToastUtils.showShortNegativeTipToast(context, "请求支付宝失败，请重试");
                        }
                        isPaying.set(false);
                    }
                }

                @Override
                public void onServerError(int statusCode) {
                    AppToastUtils.showShortNegativeTipToast(context, "请求支付宝失败，请重试");
                    isPaying.set(false);
                }

                @Override
                public void onSuccess(String orderInfo) {
                    // The server returns the signed order string, which is handed to the Alipay
                    // SDK.
                    aliPay(context, plan.getId(), orderInfo);
                }
            });

        } else { //微信支付
            // The WeChat branch handles errors the same way as the Alipay branch; only the toast
            // text differs.
            TCAgent.onEvent(context, "THIRD.PART.PAY", "weChatPay");
            FundingApi.createWeChatOrder(context, request, new OnResponseListener<WxOrder>() {
                @Override
                public void onError(int code, String message) {
                    if ("".equals(message) || message == null) {
                        AppToastUtils.showShortNegativeTipToast(context, "请求微信失败，请重试");
                        isPaying.set(false);
                    } else {
                        MoYuErrorResponse errorResponse = new Gson().fromJson(message, new TypeToken<MoYuErrorResponse>() {
                        }.getType());
                        //商品过期
                        if (errorResponse.getCode() == MoYuHttpCode.CROWDFUNDING_EXPIRED) {
                            new OneButtonDialog(context).setDetailText("商品已过期").setListener(() -> ((Activity) context).finish()).show();
                        } else if (errorResponse.getCode() == MoYuHttpCode.COUPON_NOT_FOUND) {
                            new OneButtonDialog(context).setDetailText("该优惠券不存在").setListener(() -> ((Activity) context).finish()).show();
                        } else {
                            AppToastUtils.showShortNegativeTipToast(context, "请求微信失败，请重试");
                        }
                        isPaying.set(false);
                    }
                }

                @Override
                public void onServerError(int statusCode) {
                    AppToastUtils.showShortNegativeTipToast(context, "请求微信失败，请重试");
                    isPaying.set(false);
                }

                @Override
                public void onSuccess(WxOrder wxOrder) {
                    // The order fields go into a PayReq, and the plan id is also stored in
                    // preferences under the weChat.pay.order.id key.
                    weChatPay(context, wxOrder, plan.getId());
                    SharedUtils.putString(context, "weChat.pay.order.id", plan.getId());
                }
            });
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void aliPay(Context context, String planId, String orderInfo) {
        // payV2 blocks, so it runs on App.mGlobalExecutors, while onPostExecute handles the result
        // on the main thread.
        new AsyncTask<Void, Void, Map<String, String>>() {
            @Override
            protected Map<String, String> doInBackground(Void... voids) {
                return new PayTask((Activity) context).payV2(orderInfo, true);
            }

            @Override
            protected void onPostExecute(Map<String, String> result) {
                // A null result returns before isPaying is reset.
                if (result == null) {
                    return;
                }
                Log.i("msp", result.toString());

                // The raw result map is wrapped to read its status and result text.
                PayResult payResult = new PayResult(result);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("plan.entity", plan);
                    bundle.putSerializable("project.entity", project);
                    TemplateUtils.startTemplate(context, PaySuccessFragment.class, "支付成功", bundle);
                    Messenger.getDefault().sendNoMsg("token.pay.success");
                    ((Activity) context).finish();

                } else {
                    // 判断resultStatus 为“6001”则代表用户取消
                    if (TextUtils.equals(resultStatus, "6001")) {
                        new OneButtonDialog(context).setDetailText("你取消了支付").show();

                        // 其他值判定为支付失败
                    } else {
                        Log.e("ALiPay", resultInfo);
                        Log.e("ALiPay", resultStatus);
                        new OneButtonDialog(context).setDetailText("订单支付失败，请重试").show();
                    }
                }
                // Reached after the success, cancel and failure branches alike.
                isPaying.set(false);
            }
        }.executeOnExecutor(App.mGlobalExecutors);
    }

    private void weChatPay(Context context, WxOrder orderInfo, String planId) {
        // Creates and registers the WeChat API only on first use.
        if (mWeChatApi == null) {
            initWeChatSdk(context);
        }
        try {
            PayReq req = new PayReq();
            req.appId = orderInfo.getAppId();//微信开放平台审核通过的应用APPID
            req.partnerId = orderInfo.getPartnerId();//微信支付分配的商户号
            req.prepayId = orderInfo.getPrepayId();//微信返回的支付交易会话ID
            req.nonceStr = orderInfo.getNonceStr();//随机字符串
            req.timeStamp = orderInfo.getTimesTamp();//时间戳
            req.packageValue = orderInfo.getPackageValue();
            req.sign = orderInfo.getSign();//签名
            req.extData = planId;// 业务ID
            // The request is sent only if its arguments pass the SDK check. isPaying is cleared
            // right after sending, and the outcome arrives later through the
            // token.we.chat.pay.result message.
            if (req.checkArgs()) {
                boolean isSend = mWeChatApi.sendReq(req);
                Log.e("WeChatPay", isSend ? "WeChatPay  sendReq successful" : "WeChatPay  sendReq failure");
            }
            isPaying.set(false);

        } catch (Exception e) {
            e.printStackTrace();
            isPaying.set(false);
        }
    }

    public void initWeChatSdk(Context context) {
        // The API is created with the application context and the app id from resources. The same
        // id is registered, and that result is only logged.
        mWeChatApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), this.context.getString(R.string.wechat_app_id), false);
        Log.e("WeChatPay", mWeChatApi.registerApp(this.context.getString(R.string.wechat_app_id)) ? "WeChatPay  register successful" : "WeChatPay  register failure");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every Messenger registration made in initMessenger, so no handler runs after the
        // screen is destroyed.
        Messenger.getDefault().unregister(this);
    }
}
