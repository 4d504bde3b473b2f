/*
 * Exercises the CTID centre screen against the stub backend's account records. holder sets the
 * CTID fields straight on a fresh account and signs it in, and each test starts the centre screen
 * anew. Freeze and thaw each pass a confirm dialog and a face step, then poll the account's
 * frozenStatus and check that the button label flips. The download types the account's CTID code
 * and checks the single copy file saved on external storage.
 */
package cn.gov.obdavio.ns.wz.ctid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.util.LoginUtils;
import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.auth.mode.AuthPswInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.ctid.download.CtidDownloadActivity;
import cn.gov.obdavio.ns.wz.newstyle.ctid.manage.CtidCenterActivity;
import cn.gov.obdavio.ns.wz.testing.Accounts;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendState;

/** Freeze and thaw the CTID, and download its copy. */
public class CtidManageTest extends AppTest {

    /** Someone whose CTID is open, signed in, with the ID's validity on record. */
    static BackendState.Account holder(String name) {
        // A backend account with a fresh ID number, phone and code; the fields below are set on
        // that record directly.
        BackendState.Account me = Ctid.account(name);
        me.ctidOpened = true;
        // Derived from the uid: uid 42 gives "ctid42", and the saved copy's name must then end
        // with "_ctid42.ctid".
        me.ctidIndex = "ctid" + me.uid;
        // The download test types this code on the code page.
        me.ctidPassword = Ctid.newCode();
        me.ctidOpenedAt = System.currentTimeMillis();
        me.idStartDate = "20200101";
        me.idEndDate = "20400101";
        return Accounts.signIn(me);
    }

    static CtidCenterActivity center() {
        return Screens.start(CtidCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CtidCenterActivity.class));
    }

    /** Freezing and then thawing, each confirmed and behind a face step. */
    @Test
    public void freezeThenThaw() {
        // Only this test takes face steps, and only it grants the camera.
        Ctid.grantCamera();
        BackendState.Account me = holder("周芳");
        CtidCenterActivity center = center();
        assertEquals(Screens.string(R.string.title_ctid_freeze), center.tvCtidFreeze.getText().toString());

        Screens.click(center, R.id.tv_ctid_freeze);
        assertTrue(Screens.latestDialogTexts().contains(Screens.string(R.string.text_ctid_freeze_tips)));
        Screens.confirmLatestDialog();
        Ctid.faceStep(center);
        // Polls up to 15 s for the backend to record the freeze (status 0); the label is read only
        // after that.
        Screens.waitForDevice("the freeze", 15000, () -> me.frozenStatus == 0);
        assertEquals(Screens.string(R.string.title_ctid_thaw), center.tvCtidFreeze.getText().toString());

        Screens.click(center, R.id.tv_ctid_freeze);
        assertTrue(Screens.latestDialogTexts().contains(Screens.string(R.string.text_ctid_thaw_tips)));
        Screens.confirmLatestDialog();
        Ctid.faceStep(center);
        // After the thaw the status the test waits for is 1 and the label is back to the freeze
        // title.
        Screens.waitForDevice("the thaw", 15000, () -> me.frozenStatus == 1);
        assertEquals(Screens.string(R.string.title_ctid_freeze), center.tvCtidFreeze.getText().toString());
    }

    /** The validity is checked, the CTID code entered and the copy saved under Documents/CTID. */
    @Test
    public void downloadSavesTheCopy() throws Exception {
        BackendState.Account me = holder("吴婷");
        CtidCenterActivity center = center();
        Screens.click(center, R.id.tv_fuben);
        // Other screens started on the way are passed over until the download screen starts.
        CtidDownloadActivity download = Ctid.next(CtidDownloadActivity.class);
        AuthPswInputFragment code = Screens.fragment(download, AuthPswInputFragment.class);
        // The code is typed only once its page is showing; no button is pressed after typing.
        Screens.waitForDevice("the code page", 15000, code::isVisible);
        Screens.type(code.getEdtRzm(), me.ctidPassword);

        Screens.waitForDevice("the saved copy", 15000, LoginUtils::hasCtidCopy);
        assertEquals(Screens.string(R.string.text_ctid_download_suc), Screens.latestToast());
        // The copy goes under the app's external Documents folder in CTID, and exactly one file is
        // expected there.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "CTID");
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith("_" + me.ctidIndex + ".ctid"));
        String doc = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        // The file is read as UTF-8 text, which must contain the holder's ID number.
        assertTrue(doc.contains(me.idNum));
    }
}
