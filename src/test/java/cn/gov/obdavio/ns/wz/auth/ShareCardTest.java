/*
 * Shares a one-to-one verification card from the home screen to WeChat and checks both ends: the
 * stub backend's newest share record and the intent sent to WeChat. Before each test phone()
 * installs a WeChat package whose meta-data gives an open-SDK level, so the app treats WeChat as
 * installed. The test then opens the share dialog, adds time twice and shares.
 */
package cn.gov.obdavio.ns.wz.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/** Share a one-to-one verification card ("真你认证") to WeChat. */
public class ShareCardTest extends AppTest {

    @Before
    public void phone() {
        AuthFlow.freshPhone();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // A current WeChat: its open-SDK level, which the SDK reads from the app's meta-data.
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        // The package is registered with the shadow package manager, where the app and the SDK
        // look it up.
        shadowOf(AuthFlow.app().getPackageManager()).installPackage(wechat);
    }

    /** Pick two hours, share; the card's serial number goes to WeChat as a mini-program message. */
    @Test
    public void shareAVerificationCardToWeChat() {
        BackendState.Account me = AuthFlow.signIn(AuthFlow.person("卫四"));
        MainActivity home = Screens.startFromLauncher();

        Screens.tap(home.getWindow().getDecorView(), Screens.string(R.string.title_zheni));
        Dialog share = AuthFlow.dialogWith(R.id.tv_share);
        // Two presses of the add button set the share time to two hours.
        share.findViewById(R.id.share_time_add).performClick();
        share.findViewById(R.id.share_time_add).performClick();
        share.findViewById(R.id.tv_share).performClick();
        // Lets pending work run so the share request reaches the backend before it is polled.
        Screens.settle();

        Screens.waitFor("the share", () -> !BackendServer.records("share").isEmpty());
        List<Object> shares = BackendServer.records("share");
        BackendState.ShareRecord card = (BackendState.ShareRecord) shares.get(shares.size() - 1);
        assertEquals(me.idNum, card.idNum);
        assertEquals("onetoone", card.mode);
        long seconds = (card.expireAt - System.currentTimeMillis()) / 1000;
        // Two hours is 7200 s; the lower bound leaves 100 s for the time elapsed between sharing
        // and this check.
        assertTrue("shared for " + seconds + " s", seconds > 7100 && seconds <= 7200);
        // peekNextStartedActivity leaves the intent queued, so the next line reads that same
        // intent.
        Screens.waitFor("WeChat", () -> shadowOf(AuthFlow.app()).peekNextStartedActivity() != null);
        Intent toWeChat = shadowOf(AuthFlow.app()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Rebuilds the SDK request from the intent extras to read the message the app packed.
        req.fromBundle(toWeChat.getExtras());
        WXMiniProgramObject card2 = (WXMiniProgramObject) req.message.mediaObject;
        assertNotNull(card2);
        // The mini-program path must carry the share record's serial number, linking the card to
        // what the backend stored.
        assertTrue(card2.path, card2.path.contains("serialNum=" + card.serialNum));
    }
}
