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
import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.badge.update.DfuService;
import cn.gov.obdavio.ns.wz.badge.update.UpdateBadgeActivity;
import cn.gov.obdavio.ns.wz.newstyle.common.CommonResultActivity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Phone;
import cn.gov.obdavio.ns.wz.testing.Screens;

/** Update the badge's firmware with Nordic DFU and the bundled firmware. */
public class UpdateBadgeTest extends AppTest {

    @Before
    public void phone() throws Exception {
        // The badge answers in real time. Unpaused, Robolectric's choreographer moves the clock on a
        // frame at each vsync, so the search animation would run the 2 s scan out at once.
        ShadowChoreographer.setPaused(true);
        workingDirectory("/");
        Phone.location(true);
    }

    @After
    public void switchBadgeOff() throws Exception {
        FirmwareBadge.uninstall();
        workingDirectory(System.getProperty("user.dir"));
    }

    /** Android runs an app in "/"; the DFU library names the ZIP's entries by their path from there. */
    static void workingDirectory(String dir) throws Exception {
        Field fs = File.class.getDeclaredField("fs");
        fs.setAccessible(true);
        Field userDir = fs.get(null).getClass().getDeclaredField("userDir");
        userDir.setAccessible(true);
        userDir.set(fs.get(null), dir);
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
        Screens.waitForDevice("the DFU service start", 30000, () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (i != null && DfuService.class.getName().equals(i.getComponent().getClassName())) {
                dfu[0] = i;
            }
            return dfu[0] != null;
        });
        Robolectric.buildService(DfuService.class, dfu[0]).create().startCommand(0, 1);
    }

    /** An old badge is found, asked its version, restarted into DFU and given the bundled firmware. */
    @Test
    public void oldBadgeGetsTheBundledFirmware() throws Exception {
        FirmwareBadge badge = FirmwareBadge.install(50);
        UpdateBadgeActivity update = open();
        assertTrue(Screens.latestDialogTexts().contains(Screens.string(R.string.update_badge_tips)));
        Screens.confirmLatestDialog();

        Screens.waitForDevice("the offer to update", 30000, () -> Screens.latestDialogTexts().contains(Screens.string(R.string.badge_is_able_update)));
        Screens.confirmLatestDialog();
        Screens.waitForDevice("the bootloader", 30000, badge::inBootloader);
        runDfuService();

        Screens.waitForDevice("the end of the update", 60000, update::isFinishing);
        Activity result = Ctid.next(CommonResultActivity.class);
        assertTrue(Screens.texts(result).contains(Screens.string(R.string.badge_update_success)));
        assertEquals(FirmwareBadge.UPDATED_VERSION, badge.version());
        assertArrayEquals(bundledImage(), badge.firmware());
    }
}
