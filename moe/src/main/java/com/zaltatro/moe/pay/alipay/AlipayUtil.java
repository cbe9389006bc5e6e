/*
 * Turns payment messages into callbacks. The constructor creates a PayHandler that holds weak
 * references to the activity and to this helper. Messages with what 208897 carry a result string,
 * which is parsed into a PayResult and sent by its status to the PayCallback; messages with what
 * 208898 carry a Boolean, which is passed to the CheckCallback. pay starts a new thread on each
 * call.
 */
package com.zaltatro.moe.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;

public class AlipayUtil {
    /**
     * Receives the Boolean from check messages; while it is null, check results are only logged.
     */
    private CheckCallback checkCallback;
    private Activity activity;
    private PayCallback payCallback;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds
     * AlipayUtil, so build it on a thread that has one, such as the main thread.
     */
    private PayHandler handler;

    public AlipayUtil(Activity activity) {
        this.activity = activity;
        handler = new PayHandler(activity, this);
    }

    public void pay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
            }
        };


        // Starts a new thread on each call; nothing here joins or tracks it.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * set pay callback, when pay completed pay result will call back.
     * @param onPayListener pay callback
     */
    public void setPayCallback(PayCallback onPayListener) {
        this.payCallback = onPayListener;
    }


    /**
     * pay callback interface
     */
    public interface PayCallback {
        /**
         * pay success
         * @param payResult alipay result
         */
        public void onPaySuccess(PayResult payResult);

        /**
         * pay failure
         * @param payResult alipay result
         */
        public void onPayFailure(PayResult payResult);

        /**
         * pay processing
         * @param payResult alipay result
         */
        public void onPayProcessing(PayResult payResult);
    }

    /**
     * check alipay callback
     */
    public interface CheckCallback {
        /**
         * @param isExist result of the check
         */
        void onCheckResult(boolean isExist);
    }


    /**
     * Static and holding weak references, so a queued message does not keep the activity or the
     * helper in memory.
     */
    public static class PayHandler extends Handler {
        public final int messageCode = 0;

        private final WeakReference<Activity> activityRef;
        private final WeakReference<AlipayUtil> utilRef;

        private PayHandler(Activity activity, AlipayUtil alipayUtil) {
            this.activityRef = new WeakReference<>(activity);
            this.utilRef = new WeakReference<>(alipayUtil);
        }

        @Override
        public void handleMessage(final Message msg) {
            AlipayUtil util = utilRef.get();

            switch (msg.what) {
                // pay result
                case 208897:
                    // msg.obj must be the raw result String; any other type throws
                    // ClassCastException.
                    PayResult payResult = new PayResult((String) msg.obj);


                    String resultInfo = payResult.getResultInfo();

                    Log.i("alipay", "resultInfo" + resultInfo);

                    String resultStatus = payResult.getResultStatus();

                    Log.i("alipay", "resultStatus:" + resultStatus);

                    // "9000" goes to onPaySuccess and "8000" to onPayProcessing; any other status,
                    // including null (TextUtils.equals handles it), goes to onPayFailure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (util.payCallback != null){
                            util.payCallback.onPaySuccess(payResult);
                        }
                    } else if(TextUtils.equals(resultStatus,"8000")){

                        if (util.payCallback != null){
                            util.payCallback.onPayProcessing(payResult);
                        }
                    } else {
                        if (util.payCallback != null){
                            util.payCallback.onPayFailure(payResult);
                        }
                    }
                    break;
                // check result
                case 208898:
                    Log.d("alipay","接收到检查结果");
                    if (util.checkCallback != null) {
                        // msg.obj must be a non-null Boolean; it is unboxed to the boolean
                        // parameter, and a null would throw NullPointerException.
                        util.checkCallback.onCheckResult((Boolean)msg.obj);
                        Log.d("alipay","回调检查结果");
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
