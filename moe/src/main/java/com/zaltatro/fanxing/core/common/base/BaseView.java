package com.zaltatro.fanxing.core.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.zaltatro.shortvideo.common.base.IDelegate;

import java.lang.reflect.Method;

import de.greenrobot.event.EventBus;

/**
 * A part of a screen that its host activity or fragment hands the root view and the lifecycle to.
 * isPause follows onResume/onPause, isHidden onHiddenChanged, isAlive ends at onDestroy. As an
 * IDelegate it is driven by the fragment or activity it is added to; while attached it gets the bus events it takes.
 */
public class BaseView implements IDelegate {
    protected Activity mActivity;
    protected View mView;
    protected boolean isPause;
    protected boolean isHidden;
    protected boolean isAlive = true;

    public BaseView(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Context getContext() {
        return mActivity;
    }

    /** Also puts a part that takes the app's bus events (its onEvent... methods) on the bus, until it is destroyed. */
    public void attachView(View view) {
        mView = view;
        if (takesEvents(getClass()) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private static boolean takesEvents(Class<?> type) {
        for (Method method : type.getMethods()) {
            if (method.getName().startsWith("onEvent") && method.getParameterTypes().length == 1) {
                return true;
            }
        }
        return false;
    }

    public void detachView() {
        mView = null;
    }

    /**
     * Whether this part shows something over the page (a panel) that the host must close first;
     * a plain part does not.
     */
    public boolean isDelegateShow() {
        return false;
    }

    public void onTrimMemory(int level) {
    }

    /**
     * True once the host is gone: no activity, finishing, or this part destroyed.
     */
    public boolean isHostInvalid() {
        return !isAlive || mActivity == null || mActivity.isFinishing();
    }

    public void onStart() {
    }

    public void onResume() {
        isPause = false;
    }

    public void onPause() {
        isPause = true;
    }

    public void onStop() {
    }

    public void onHiddenChanged(boolean hidden) {
        isHidden = hidden;
    }

    public void onBackPressed() {
    }

    public void onDestroy() {
        isAlive = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static Message obtainMessage(int what) {
        return Message.obtain(null, what);
    }

    public static Message obtainMessage(int what, int arg1, int arg2) {
        return Message.obtain(null, what, arg1, arg2);
    }
}
