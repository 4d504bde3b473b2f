/*
 * Runnable singleton whose run only calls WzApp.bootstrap, so the bootstrap step can be handed
 * around as a task.
 */
package app.wz.core;

import cn.gov.obdavio.ns.wz.WzApp;

public final class AppBootstrapTask implements Runnable {
    public static final AppBootstrapTask INSTANCE = new AppBootstrapTask();

    @Override
    public final void run() {
        WzApp.bootstrap();
    }
}
