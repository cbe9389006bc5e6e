/*
 * Receives screen-on, screen-off and user-present broadcasts and forwards each one to a weakly
 * held callback. register and unregister add and remove the receiver at runtime, and the
 * registered flag stops either from running twice in a row. Events still arrive and are logged
 * after the callback has been collected, but they reach no one.
 */
package com.zaltatro.shortvideoapp.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;

import java.lang.ref.WeakReference;

public class WeakScreenLockStateListener extends BroadcastReceiver {
    
    private boolean registered = false;
    /**
     * Weak so the registered receiver does not keep its callback alive.
     */
    private WeakReference<ScreenStateCallback> callbackRef;
    
    /**
     * The context argument is not used; only the one given to register matters.
     */
    public WeakScreenLockStateListener(Context context, ScreenStateCallback callback) {
        callbackRef = new WeakReference<ScreenStateCallback>(callback);
    }
    
    public void register(Context context) {
        // The flag stops a second registerReceiver call, and unregister relies on it too, because
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        if(context != null && !registered) {
            registered = true;
            FanxingLogger.debug("WeakScreenLockStateListener register" + context);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(this, filter);
        }
    }
    
    public void unregister(Context context) {
        if(context != null && registered) {
            registered = false;
            FanxingLogger.debug("WeakScreenLockStateListener unRegister" + context);
            // Pass the same context that was used in register; the flag alone does not check this.
            context.unregisterReceiver(this);
        }
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        ScreenStateCallback mCallback = callbackRef.get();
        
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            FanxingLogger.debug("WeakScreenLockStateListener", "onReceive: ACTION_SCREEN_ON");
            if(mCallback != null) {
                mCallback.onScreenOn();
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            FanxingLogger.debug("WeakScreenLockStateListener", "onReceive: ACTION_SCREEN_OFF");
            if(mCallback != null) {
                mCallback.onScreenOff();
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            FanxingLogger.debug("WeakScreenLockStateListener", "onReceive: ACTION_USER_PRESENT");
            if(mCallback != null) {
                mCallback.onUserPresent();
            }
        }
    }

    public interface ScreenStateCallback {
        void onScreenOn();
        void onScreenOff();
        void onUserPresent();
    }
}
