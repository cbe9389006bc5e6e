// Stand-in for JPush's service base (cn.jpush.android.service.JCommonService), which no registry serves:
// the app's push service extends it; it binds to nothing, as no push service is reached.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
