/*
 * Wraps the address-book network calls (add, list, delete, modify and set default) in static
 * methods that share one Retrofit service. Each method builds its request from the current account
 * credentials and ties it to the calling activity so it stops at DESTROY. Each runs the request on
 * a new thread and hands the reply on the main thread to a MoYuSubscriber, which parses it into
 * the given type and notifies the listener. Add and modify check the address first and return
 * early on failure.
 */
package com.evlevia.moyu.web;

import android.content.Context;

import com.google.gson.Gson;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.Address;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.WrongText;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.retrofit.RetrofitFactory;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.LifecycleProvider;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each call reads userId and token from AccountCenter at call time, and context must be a LifecycleProvider, or
 * the cast throws ClassCastException.
 */
public class AddressApi {

    /**
     * Created once when the class loads and shared by every method, so the base URL and endpoint
     * interface are fixed for all calls.
     */
    private static final IAddressApi api = RetrofitFactory.create("https://api.service.example", IAddressApi.class);

    // 新增一条收货地址
    public static void addAddress(Context context, Address address, final OnResponseListener<Address> listener) {
        // The check runs before any request is built, so an invalid address never reaches the
        // server.
        if (WrongText.isWrongAddress(address)) {
            AppToastUtils.showLongNegativeTipToast(context, context.getString(R.string.wrong));
            // The listener gets no callback on this path, so callers must not wait on it for a
            // validation failure.
            return;
        }
        // The whole address goes as one Gson JSON string, so every field Gson serializes from
        // Address is sent.
        api.addAddress(new Gson().toJson(address),
                AccountCenter.newInstance().userId.get(),
                AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber(listener, Address.class));
    }

    // 获取收货地址列表
    public static void addressList(Context context, final OnResponseListener<List<Address>> listener) {
        // The reply type is a Gson TypeToken because a plain Class cannot express List<Address>
        // for MoYuSubscriber to parse into.
        api.addressList(AccountCenter.newInstance().userId.get(),
                AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber(listener, new com.google.gson.reflect.TypeToken<List<Address>>() {
                }.getType()));
    }

    // 删除一条收货地址
    public static void deleteAddress(Context context, String addressId, final OnResponseListener listener) {
        // Arguments are positional, so userId, addressId and token must stay in the order
        // IAddressApi declares; the reply is parsed only as Object.
        api.deleteAddress(AccountCenter.newInstance().userId.get(),
                addressId,
                AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber(listener, Object.class));
    }

    // 修改一条收货地址
    public static void modifyAddress(Context context, Address address, final OnResponseListener listener) {
        if (WrongText.isWrongAddress(address)) {
            AppToastUtils.showLongNegativeTipToast(context, context.getString(R.string.wrong));
            return;
        }
        // The id goes as its own argument besides the JSON, so it must match the record being
        // changed.
        api.modifyAddress(new Gson().toJson(address),
                AccountCenter.newInstance().userId.get(),
                address.getId(),
                AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber(listener, Object.class));
    }

    // 设置默认的收货地址
    public static void setDefaultAddress(Context context, String addressId, final OnResponseListener listener) {
        // Same flow as delete: the reply is parsed only as Object.
        api.setDefaultAddress(AccountCenter.newInstance().userId.get(),
                addressId,
                AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber(listener, Object.class));
    }
}
