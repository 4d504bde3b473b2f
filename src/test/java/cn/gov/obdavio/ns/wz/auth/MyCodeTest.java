package cn.gov.obdavio.ns.wz.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Before;
import org.junit.Test;

import app.login.LoginState;
import app.util.DataMasker;
import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.newstyle.showqrode.ScanQRCodeDetailActivity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Scanner;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/** My identity QR code for others to scan, and changing my avatar. */
public class MyCodeTest extends AppTest {

    @Before
    public void phone() {
        AuthFlow.freshPhone();
    }

    static ScanQRCodeDetailActivity myCode() {
        MainActivity home = Screens.startFromLauncher();
        Screens.click(home, R.id.tv_qrcode);
        ScanQRCodeDetailActivity mine = Screens.next(ScanQRCodeDetailActivity.class);
        Screens.waitFor("my code", () -> shownCode(mine) != null);
        return mine;
    }

    /** The text of the QR code on screen, read back from its picture; null while none is shown. */
    static String shownCode(ScanQRCodeDetailActivity mine) {
        Drawable d = mine.ivQrcode.getDrawable();
        if (!(d instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        for (int i = 0; i < px.length; i++) {
            // Unset (transparent) pixels are the white of the code.
            px[i] = (px[i] >>> 24) == 0 ? 0xFFFFFFFF : px[i];
        }
        return Scanner.decode(b.getWidth(), b.getHeight(), px);
    }

    /** The code shown is a face-to-face request of mine, at my place; another mode gives another code. */
    @Test
    public void showMyCodeForOthersToScan() {
        BackendState.Account me = AuthFlow.signIn(AuthFlow.person("孙九"));

        ScanQRCodeDetailActivity mine = myCode();

        String code = shownCode(mine);
        BackendState.AuthRequest r = AuthFlow.request(code);
        assertEquals(me.idNum, r.owner.idNum);
        assertEquals("f2f", r.op);
        assertEquals(66, r.mode);
        assertEquals(AuthFlow.LAT, r.latitude, 1e-6);
        assertEquals(AuthFlow.LNG, r.longitude, 1e-6);
        assertTrue(Screens.texts(mine).contains(DataMasker.maskName(me.fullName)));

        Screens.click(mine, R.id.view_showMoreAuthMode);
        Screens.click(mine, R.id.rb_auth_mode22);
        Screens.waitFor("the new code", () -> !code.equals(shownCode(mine)));
        assertEquals(22, AuthFlow.request(shownCode(mine)).mode);
    }

    /** Tap the avatar, confirm, the face step (licence refused) then the new avatar is saved. */
    @Test
    public void changeMyAvatar() {
        BackendState.Account me = AuthFlow.signIn(AuthFlow.person("吴十"));
        ScanQRCodeDetailActivity mine = myCode();
        Drawable before = mine.ivAvatar.getDrawable();

        Screens.click(mine, R.id.iv_avatar);
        Screens.confirmLatestDialog();
        String portrait = AuthFlow.faceStep(mine);
        Screens.advance(400);

        Screens.waitFor("the new avatar", () -> portrait.equals(me.avatar));
        assertEquals(portrait, LoginState.getInstance().getAvatarImg());
        assertTrue(Screens.dialogTexts().contains(Screens.string(R.string.tips_update_avatar_success)));
        assertNotEquals(before, mine.ivAvatar.getDrawable());
    }

    /** Refresh again within 5 s is held back with a hint; the code stays the same. */
    @Test
    public void refreshingAgainWithinFiveSecondsIsHeldBack() {
        AuthFlow.signIn(AuthFlow.person("郑十一"));
        ScanQRCodeDetailActivity mine = myCode();

        String first = shownCode(mine);
        Screens.click(mine, R.id.tv_refresh);
        Screens.waitFor("the refreshed code", () -> !first.equals(shownCode(mine)));
        String refreshed = shownCode(mine);
        int requests = BackendServer.records("request").size();
        Screens.click(mine, R.id.tv_refresh);
        Screens.advance(500);

        assertEquals(Screens.string(R.string.hint_reflash_qrcode), Screens.latestToast());
        assertEquals(requests, BackendServer.records("request").size());
        assertEquals(refreshed, shownCode(mine));
    }
}
