/*
 * Forwards update status changes to a listener it holds only weakly, so this wrapper does not keep
 * that listener alive. Once the listener has been collected, a status change calls
 * MyApplication.exitUpdateApp instead of being delivered.
 */
package com.zaltatro.moe.base;

import com.zaltatro.moe.MyApplication;
import com.studio.autoupdate.UpdateInfo;
import com.studio.autoupdate.UpdateListener;

import java.lang.ref.WeakReference;

public class UpdateListenerWrapper implements UpdateListener{

    private WeakReference<MoeUpdateListener> listener;
    public UpdateListenerWrapper(MoeUpdateListener moeUpdateListenr) {
        listener = new WeakReference<>(moeUpdateListenr);
    }

    @Override
    public void onStatusChanged(int type, UpdateInfo info) {
        MoeUpdateListener target = listener == null ? null : listener.get();
        if (target == null){
            MyApplication.exitUpdateApp();
        }else{
            target.onUpdateState(type, info);
        }
    }

    public interface MoeUpdateListener {
        void onUpdateState(int updateAppStatus, UpdateInfo info);
    }
}
