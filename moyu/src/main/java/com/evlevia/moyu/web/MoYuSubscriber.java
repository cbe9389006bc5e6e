/*
 * Adapts an Rx stream of raw response strings to an OnResponseListener. Success bodies are parsed
 * with Gson into the stored Type. Failures are mapped to the listener's error callbacks by HTTP
 * status. Before a request starts, it cancels itself and reports an error when the device has no
 * network.
 */
package com.evlevia.moyu.web;

import com.google.gson.Gson;
import com.lanlalin.common.base.app.BaseApplication;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.NetworkUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public class MoYuSubscriber<T> extends Subscriber<String> {

    protected OnResponseListener<T> listener;

    /**
     * Held as a Type rather than a Class, so generic targets built with TypeToken, such as
     * PageData<Message>, can be passed.
     */
    private Type clazz;

    public MoYuSubscriber(OnResponseListener<T> listener, Type clazz) {
        this.listener = listener;
        this.clazz = clazz;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no connection the subscription is dropped and a ConnectException is passed to
        // onError. It is not an HttpException, so the listener receives onServerError(500).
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
                String errorMessage = null;
                try {
                    // If reading the body throws, errorMessage stays null and a 400 is then
                    // reported with an empty message.
                    errorMessage = ((HttpException) e).response().errorBody().string();

                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                int code = ((HttpException) e).code();

                // Examples: a 400 with a non-empty body gives onError(400, body); a 400 with an
                // empty body falls through to onError(400, ""); a 404 gives onError(404, "").
                if (code == MoYuHttpCode.REQUEST_FAILED) {
                    if (errorMessage != null && !"".equals(errorMessage)) {
                        listener.onError(code, errorMessage);
                        return;
                    }

                } else if (code == MoYuHttpCode.AUTH_FAILED) {
                    listener.onError(code, "");
                    // The listener is told first, then an event named token.repeat.login with no
                    // payload is broadcast through Messenger.
                    Messenger.getDefault().sendNoMsg("token.repeat.login");
                    return;
                }
                listener.onError(code, "");
            } else {
                // Any non-HTTP failure, such as the ConnectException from onStart, is reported as
                // status 500.
                listener.onServerError(MoYuHttpCode.SERVER_ERROR);
            }
        }
    }

    @Override
    public void onNext(String result) {

        if (listener != null) {
            Gson gson = new Gson();

            // The cast is unchecked, and Gson may throw JsonSyntaxException when the body does not
            // fit clazz.
            listener.onSuccess((T) gson.fromJson(result, clazz));
        }

    }

}
