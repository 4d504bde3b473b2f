package cn.gov.obdavio.ns.wz.senseid;

import android.app.Activity;
import android.os.Environment;

import cn.gov.obdavio.ns.wz.WzApp;

/**
 * Base of the SenseID face collection screens. The licence file is written to LICENSE_PATH and
 * the collect type is set before such a screen is started.
 */
public abstract class AbstractCollectActivity extends Activity {
    /**
     * Folder holding the SenseID licence and models.
     */
    public static final String LICENSE_PATH =
            WzApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/sensetime/";

    /**
     * Kind of collection the next screen performs.
     */
    protected static int collectType;

    public static void setCollectType(int type) {
        collectType = type;
    }
}
