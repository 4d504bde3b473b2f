/*
 * Bound service whose only job is to hand out a binder. Clients call startCheck on that binder,
 * which logs and then asks the SafetyChecker singleton to begin its scheduled check. A started
 * service, as opposed to a bound one, does nothing extra here.
 */
package cn.gov.obdavio.ns.wz.check;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.safety.check.SafetyChecker;
import app.util.Logger;

public class BackgroundCheckService extends Service {

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind creates a new binder, and that binder holds no reference to this Service.
        return new LocalBinder();
    }

    public static class LocalBinder extends Binder {

        /**
         * This returns the binder itself, not the Service instance, so clients can only reach the
         * binder's own methods.
         */
        public LocalBinder getService() {
            // Return this binder so clients can call its public methods
            return this;
        }

        public void startCheck() {
            /*
             * Launch background check
             */
            Logger.info("zca", "BackgroundCheckService onStartCommand");
            SafetyChecker.getInstance().startScheduledCheck();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Delegating gives the framework's default restart behaviour. No check is started from
        // here.
        return super.onStartCommand(intent, flags, startId);
    }
}
