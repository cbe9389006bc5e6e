/*
 * Adapts an RxJava subscriber over HttpResponse results into OnResponseListener callbacks. onNext
 * splits replies by their code into success or error, and onError turns thrown exceptions into
 * numeric server-error codes. onStart can end the subscription early when isCheckNetwork asks for
 * a connectivity check and the device is offline.
 */
package com.lanlalin.common.base.web;

import com.lanlalin.common.base.app.BaseApplication;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.NetworkUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class BaseSubscriber<T, R extends HttpResponse<T>>
        extends Subscriber<R> {

    protected OnResponseListener<T> listener;

    public BaseSubscriber(OnResponseListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Subclasses return true to have onStart check connectivity before the request goes ahead.
     */
    public abstract boolean isCheckNetwork();

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // With no listener, every error is dropped silently.
        if (listener != null) {
            if (e instanceof HttpException) {
                HttpException exception = (HttpException) e;
                // A 401 first broadcasts the token.repeat.login message and then still reports 401
                // to the listener.
                if (exception.code() == 401) {
                    Messenger.getDefault().sendNoMsg("token.repeat.login");
                }
                listener.onServerError(exception.code());
            }else if (e instanceof ConnectException || e instanceof UnknownHostException) {
                listener.onServerError(10000);
            }else if (e instanceof SocketTimeoutException) {
                listener.onServerError(10001);
            }else {
                listener.onServerError(10002);
            }

        }
    }

    @Override
    public void onNext(R response) {
        if (listener != null) {
            // Only a response code of 1 counts as success and passes the data on; any other code
            // goes to onError together with the server message.
            if (response.getCode() == 1) {
                listener.onSuccess(response.getData());
            } else {
                listener.onError(response.getCode(), response.getMsg());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isCheckNetwork()) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected(BaseApplication.getContext())) {
            // The subscription is cancelled before the error is reported, and the listener then
            // receives 10000 through the ConnectException branch of onError.
            unsubscribe();
            onError(new ConnectException("no connect exception"));
        }
    }
}
