// Stand-in for the resource class of the FastBle library (com.clj.fastble.R). The library's
// app_name is merged into the app's resources, so it resolves to the app's own string.
package com.clj.fastble;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = cn.gov.obdavio.ns.wz.R.string.app_name;

        private string() {
        }
    }
}
