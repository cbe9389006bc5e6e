/*
 * Runs the same network check and Rx callbacks as MoYuSubscriber, but hands the raw response
 * string to the listener without parsing. Only 400 and 401 reach listener.onError, each with an
 * empty message. Every other failure, HTTP or not, becomes onServerError(500).
 */
package com.evlevia.moyu.web;

import com.lanlalin.common.base.app.BaseApplication;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.NetworkUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public class OrderSubscriber<T> extends Subscriber<String> {

    protected OnResponseListener<T> listener;

    private Type clazz;

    public OrderSubscriber(OnResponseListener<T> listener, Type clazz) {
        this.listener = listener;
        this.clazz = clazz;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a connection it unsubscribes and reports through onError, which ends in
        // onServerError(500).
        if (!NetworkUtil.isNetworkConnected(BaseApplication.getContext())) {
            unsubscribe();
            onError(new ConnectException("no connect exception"));
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (listener != null) {
            if (e instanceof HttpException) {
                try {
                    ((HttpException) e).response().errorBody().string();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                int code = ((HttpException) e).code();

                if (code == MoYuHttpCode.REQUEST_FAILED) {
                    listener.onError(code, "");
                } else if (code == MoYuHttpCode.AUTH_FAILED) {
                    listener.onError(code, "");
                    // After the 401 callback, the same token.repeat.login event is broadcast as in
                    // MoYuSubscriber.
                    Messenger.getDefault().sendNoMsg("token.repeat.login");
                } else {
                    // Example: a 404 lands here and is reported as 500, whereas MoYuSubscriber
                    // would pass 404 through to onError.
                    listener.onServerError(MoYuHttpCode.SERVER_ERROR);
                }
            } else {
                listener.onServerError(MoYuHttpCode.SERVER_ERROR);
            }
        }
    }

    @Override
    public void onNext(String result) {

        if (listener != null) {
            // The body string is passed on as is, so the cast only holds when T is String at the
            // point the listener uses the value.
            listener.onSuccess((T) result);
        }

    }

}
