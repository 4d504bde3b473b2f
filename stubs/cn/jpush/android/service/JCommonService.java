// Stand-in for JPush (cn.jpush.android.service.JCommonService), the service the app extends to
// keep the push connection. Plain stand-in: there is no push connection, so it offers no binding.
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
