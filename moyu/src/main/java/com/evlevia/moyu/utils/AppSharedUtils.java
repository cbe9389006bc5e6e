/*
 * Wraps SharedUtils to persist three app objects as JSON strings: account info, a default address
 * and ad data. Gson converts between the stored text and AccountCenter, Address or AdResponse. One
 * lazily created instance holds the application context from BaseApplication and is reused by
 * every caller.
 */
package com.evlevia.moyu.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.AdResponse;
import com.evlevia.moyu.entity.Address;
import com.lanlalin.common.base.app.BaseApplication;
import com.lanlalin.common.utils.SharedUtils;

public class AppSharedUtils {

    private Context context;

    private static AppSharedUtils instance;

    private AppSharedUtils(Context context) {
        this.context = context;
    }

    /**
     * The first call creates the instance from the application context; later calls return that
     * same object.
     */
    public static AppSharedUtils newInstance() {
        if (instance == null) {
            instance = new AppSharedUtils(BaseApplication.getContext());
        }
        return instance;
    }

    /**
     * 获取帐号信息单例并赋值
     */
    public void getAccountInfo() {
        // Reads the same two names that putAccountInfo writes to; the caller of putAccountInfo
        // supplies JSON text directly.
        String json = SharedUtils.getString(context, "account", "account.info", null);
        if (json != null) {
            try {
                // On success the parsed object becomes AccountCenter's instance; unparsable text,
                // like a missing entry, falls back to AccountCenter.newInstance.
                AccountCenter.setInstance(new Gson().fromJson(json, new TypeToken<AccountCenter>() {
                }.getType()));
            } catch (Exception e) {
                AccountCenter.newInstance();
                e.printStackTrace();
            }
        } else {
            AccountCenter.newInstance();
        }

    }

    public void putAccountInfo(String info) {
        SharedUtils.putString(context, "account", "account.info", info);
    }

    public Address getAddressInfo() {
        String json = SharedUtils.getString(context, "default.address.info", null);
        if (json != null) {
            try {
                return new Gson().fromJson(json, new TypeToken<Address>() {
                }.getType());
            } catch (Exception e) {
                // Returns null both when nothing is stored and when the text fails to parse, so
                // callers cannot tell the two apart.
                return null;
            }
        }
        return null;
    }

    public void putAddressInfo(Address address) {
        // Gson writes a null address as the text null, which reads back as null.
        SharedUtils.putString(context, "default.address.info", new Gson().toJson(address));
    }

    public AdResponse getAdInfo() {
        String json = SharedUtils.getString(context, "ad.info", null);
        if (json != null) {
            try {
                return new Gson().fromJson(json, new TypeToken<AdResponse>() {
                }.getType());
            } catch (Exception e) {
                // Parse failures return null, the same as an empty entry.
                return null;
            }
        }
        return null;
    }

    public void putAdInfo(AdResponse adInfo) {
        SharedUtils.putString(context, "ad.info", new Gson().toJson(adInfo));
    }
}
