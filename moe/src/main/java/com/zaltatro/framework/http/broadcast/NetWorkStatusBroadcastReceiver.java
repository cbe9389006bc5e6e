/*
 * Passes each broadcast it receives to one optional listener as a bare network-change signal. It
 * does not read the intent's action or extras.
 */
package com.zaltatro.framework.http.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetWorkStatusBroadcastReceiver extends BroadcastReceiver {


    private NetWorkstatusListener netWorkstatusListener;

    public NetWorkStatusBroadcastReceiver() {
    }

    public void setNetWorkstatusListener(NetWorkstatusListener netWorkstatusListener) {
        this.netWorkstatusListener = netWorkstatusListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener set, the broadcast is dropped.
        if(null != this.netWorkstatusListener){
            netWorkstatusListener.onNetWorkChange();
        }
    }

    public interface NetWorkstatusListener {
        void onNetWorkChange();
    }
}
