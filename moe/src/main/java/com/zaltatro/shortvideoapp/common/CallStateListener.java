/*
 * Turns telephony call-state changes into two callbacks: ringing or off-hook report that a call
 * started, and idle reports that it ended. startListening and stopListening register and
 * unregister the listener with the TelephonyManager. The callback is held weakly, so events are
 * dropped once it has been collected.
 */
package com.zaltatro.shortvideoapp.common;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;

public class CallStateListener extends PhoneStateListener {

    /**
     * Weak so this listener does not keep its callback alive.
     */
    private WeakReference<CallStateCallback> callbackRef;

    private TelephonyManager telephonyManager;

    public CallStateListener(Context context, CallStateCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void startListening() {
        if (telephonyManager != null) {
            telephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public void stopListening() {
        if (telephonyManager != null) {
            telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
            // Clearing the manager makes the listener one-shot: any later startListening or
            // stopListening call finds null and does nothing.
            telephonyManager = null;
        }
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        CallStateCallback callback = callbackRef.get();
        if (callback == null) {
            return;
        }
        switch (state) {
            // Ringing and off-hook both count as a call start, so an answered incoming call
            // reports onCallStarted twice.
            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                callback.onCallStarted();
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                callback.onCallEnded();
                break;
            default:
                break;
        }
    }

    public interface CallStateCallback {
        void onCallStarted();

        void onCallEnded();
    }
}
