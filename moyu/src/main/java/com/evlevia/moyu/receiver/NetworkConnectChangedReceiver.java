/*
 * Reacts to network broadcasts, mostly by logging. Wi-Fi state and Wi-Fi network state changes are
 * only logged. On a general connectivity change it reads the attached NetworkInfo: when that
 * network is connected, available, and either Wi-Fi or mobile, it posts the token
 * token.app.check.update through the shared Messenger so subscribers can check for updates;
 * otherwise it logs the network type as disconnected.
 */
package com.evlevia.moyu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;

import com.lanlalin.common.messenger.Messenger;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    /**
     * Maps a ConnectivityManager type to a log label; any type other than mobile or Wi-Fi gives an
     * empty string.
     */
    private String getConnectionType(int type) {
        String connType = "";
        if (type == ConnectivityManager.TYPE_MOBILE) {
            connType = "3G网络数据";
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            connType = "WIFI网络";
        }
        return connType;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // Falls back to 0 when the extra is absent.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            Log.e("TAG", "wifiState:" + wifiState);
        }

        // The checks are separate ifs, but each compares the same action, so one intent runs at
        // most one branch.
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            Parcelable parcelableExtra = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                boolean isConnected = state == NetworkInfo.State.CONNECTED;
                Log.e("TAG", "isConnected:" + isConnected);
            }
        }

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
                .getAction())) {
            // The extra can be absent, so the null check below guards every later read.
            NetworkInfo networkInfo = intent
                    .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // 判断是否有网
            if (null != networkInfo) {
                NetworkInfo.State state = networkInfo.getState();
                if (NetworkInfo.State.CONNECTED == state
                        && networkInfo.isAvailable()) {
                    // 连上WIFI或移动网络时检查更新
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
                        Messenger.getDefault().sendNoMsg("token.app.check.update");
                    }
                } else {
                    Log.i("TAG", getConnectionType(networkInfo.getType()) + "断开");
                }
            }
        }
    }
}
