/*
 * Launches StartActivity with the launcher intent and checks that its start-up gate passes
 * straight on to MainActivity and finishes itself, with the restart counter in SecurePrefs stored
 * as zero.
 */
package cn.gov.obdavio.ns.wz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import app.util.SecurePrefs;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Screens;

public class StartActivityTest extends AppTest {

    @Test
    public void launcherPassesTheStartUpGateToTheHomeScreen() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        StartActivity start = Screens.start(StartActivity.class, launcher);

        Activity next = Screens.next();
        assertNotNull("StartActivity opened no screen", next);
        assertEquals(MainActivity.class, next.getClass());
        // The -1 default on the next read tells a counter that was never written apart from one
        // written as 0, so StartActivity must have stored the 0 itself.
        assertTrue(start.isFinishing());
        // The gate passed at the first try: no restart was counted.
        assertEquals(0, SecurePrefs.getValue("SP_RESTART_TIMES", -1));
    }
}
