package cn.gov.obdavio.ns.wz.ctid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.badge.update.DfuService;
import cn.gov.obdavio.ns.wz.badge.update.UpdateBadgeActivity;
import cn.gov.obdavio.ns.wz.newstyle.common.CommonResultActivity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Screens;

/** Job 32: update the badge's firmware with Nordic DFU and the bundled firmware. */
public class UpdateBadgeTest extends AppTest {

    @Before
    public void phone() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Ctid.location(true);
    }

    @After
    public void switchBadgeOff() {
        FirmwareBadge.uninstall();
    }

    static UpdateBadgeActivity open() {
        return Screens.start(UpdateBadgeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateBadgeActivity.class));
    }

    /** The application image in the bundled firmware package. */
    static byte[] bundledImage() throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Dabby_dfu_v5.2_HZ-1501.zip");
             ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry e;
            while ((e = zip.getNextEntry()) != null) {
                if (e.getName().endsWith(".bin")) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] b = new byte[1024];
                    int n;
                    while ((n = zip.read(b)) > 0) {
                        out.write(b, 0, n);
                    }
                    return out.toByteArray();
                }
            }
        }
        throw new AssertionError("no image in the firmware package");
    }

    /** The system starts the DFU service the program asked for. */
    static void runDfuService() {
        Intent[] dfu = new Intent[1];
        Ctid.waitFor("the DFU service start", () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (i != null && DfuService.class.getName().equals(i.getComponent().getClassName())) {
                dfu[0] = i;
            }
            return dfu[0] != null;
        }, 30000);
        no.nordicsemi.android.dfu.DfuServiceListenerHelper.registerLogListener(RuntimeEnvironment.getApplication(),
                (addr, level, msg) -> System.out.println("DEBUG dfu log " + msg));
        Robolectric.buildService(DfuService.class, dfu[0]).create().startCommand(0, 1);
    }

    /** An old badge is found, asked its version, restarted into DFU and given the bundled firmware. */
    @Test
    public void oldBadgeGetsTheBundledFirmware() throws Exception {
        FirmwareBadge badge = FirmwareBadge.install(50);
        UpdateBadgeActivity update = open();
        assertTrue(Ctid.dialogTexts().contains(Ctid.string(R.string.update_badge_tips)));
        Ctid.confirm();

        Ctid.waitFor("the offer to update", () -> Ctid.dialogTexts().contains(Ctid.string(R.string.badge_is_able_update)), 30000);
        Ctid.confirm();
        Ctid.waitFor("the bootloader", badge::inBootloader, 30000);
        runDfuService();

        try {
            Ctid.waitFor("the end of the update", update::isFinishing, 60000);
        } catch (AssertionError e) {
            for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                System.out.println("DEBUG thread " + t.getKey().getName());
                for (StackTraceElement el : t.getValue()) System.out.println("DEBUG    " + el);
            }
            throw e;
        }
        Activity result = Ctid.next(CommonResultActivity.class);
        assertTrue(Screens.texts(result).contains(Ctid.string(R.string.badge_update_success)));
        assertEquals(FirmwareBadge.UPDATED_VERSION, badge.version());
        assertArrayEquals(bundledImage(), badge.firmware());
    }
}
