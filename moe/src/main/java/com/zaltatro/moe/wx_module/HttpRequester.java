package com.zaltatro.moe.wx_module;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zaltatro.framework.http.utils.OkHttpClientUtil;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a WeChat open-API url off the main thread and posts the body to the handler as message
 * {@code what} with the body under "result"; a failed request posts message 6. The "wechat.api" setting (a base URL)
 * sends the requests to a server of this machine instead (the stand-in of WeChat's API).
 */
public class HttpRequester {
    private static final String WECHAT_API = "https://api.weixin.qq.com/";

    /** Where a request of WeChat's open API goes: the "wechat.api" setting's server where one is set. */
    public static String address(String url) {
        return url.startsWith(WECHAT_API) ? System.getProperty("wechat.api", WECHAT_API) + url.substring(WECHAT_API.length()) : url;
    }

    public static void request(final Handler handler, String address, final int what) {
        final String url = address(address);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Response response = OkHttpClientUtil.getInstall().getOkHttpClient()
                        .newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        handler.sendEmptyMessage(6);
                        return;
                    }
                    Bundle data = new Bundle();
                    data.putString("result", response.body().string());
                    Message msg = handler.obtainMessage(what);
                    msg.setData(data);
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    handler.sendEmptyMessage(6);
                }
            }
        }).start();
    }
}
