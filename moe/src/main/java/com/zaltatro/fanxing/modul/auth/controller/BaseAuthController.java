/*
 * Base for authentication flows bound to an Activity, holding a loading dialog and a Handler that
 * reacts to message codes posted from callbacks. The constructor installs the handler through
 * initHandler, which subclasses may override to supply their own Handler. Codes 1 and 3 are
 * handled here (1 calls onStartLoading, 3 dismisses the dialog), and subclasses check
 * isHandledMessage to handle other codes themselves.
 */
package com.zaltatro.fanxing.modul.auth.controller;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseAuthController {

    /**
     * Lists the codes that WeakHandler.handleMessage switches on, so this list must stay in step
     * with that switch.
     */
    private static final List<Integer> handledMessages = new ArrayList<>();

    static {
        handledMessages.add(1);
        handledMessages.add(3);
    }

    protected Activity activity;

    protected Handler handler;

    public BaseAuthController(Activity activity) {
        this.activity = activity;
        // Called from the constructor, so an override runs before any subclass field initializers.
        initHandler();
    }

    /**
     * 是否是需要在这里处理的消息
     *
     * @param message 消息id
     * @return true：是，子类不需要处理；false：不是，子类处理
     */
    protected boolean isHandledMessage(int message) {
        return handledMessages.contains(message);
    }

    protected void initHandler() {
        handler = new WeakHandler(this);
    }

    public abstract void startAuth();

    /**
     * 认证成功是否结束
     */
    protected abstract boolean isFinishOnSuccess();

    protected abstract void closeOnResult(boolean finish);

    protected abstract void showDialog();

    protected Dialog dialog;

    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected void onStartLoading() {
    }

    protected static class WeakHandler extends Handler {

        /**
         * A weak reference lets the controller and its Activity be collected while messages are
         * still queued; messages that arrive after that are dropped.
         */
        protected WeakReference<BaseAuthController> controllerRef;

        public WeakHandler(BaseAuthController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseAuthController self = controllerRef.get();
            if (self != null) {
                switch (msg.what) {
                    case 1:
                        self.onStartLoading();
                        break;
                    case 3:
                        self.dismissDialog();
                        break;
                }
            }
        }
    }

}
