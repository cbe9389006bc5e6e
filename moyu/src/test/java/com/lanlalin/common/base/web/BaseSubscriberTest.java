/*
 * Takes the Robolectric device offline through the shadow of the application's
 * ConnectivityManager. It then pushes one empty HttpResponse through a BaseSubscriber whose
 * network check is forced on, and expects the listener to get only onServerError with code 10000.
 */
package com.lanlalin.common.base.web;

import android.content.Context;
import android.net.ConnectivityManager;

import com.lanlalin.common.base.app.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseSubscriberTest {

    /** With the network check on, a request started offline is told so once, and goes no further. */
    @Test
    public void aRequestMadeOfflineIsToldOnce() {
        shadowOf((ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Each callback appends to told in call order, so the one-element assertion also fails if
        // onSuccess or onError runs, or if onServerError runs twice.
        List<String> told = new ArrayList<>();
        Observable.just(new HttpResponse<Object>()).subscribe(new BaseSubscriber<Object, HttpResponse<Object>>(new OnResponseListener<Object>() {
            public void onSuccess(Object result) { told.add("success"); }
            public void onError(int code, String message) { told.add("error " + code); }
            public void onServerError(int code) { told.add("server error " + code); }
        }) {
            public boolean isCheckNetwork() {
                return true;
            }
        });
        assertEquals(singletonList("server error 10000"), told);
    }
}
