/*
 * Checks the rules the start and home jobs rest on, each in isolation. Covered are the
 * launch-image countdown and skip, passing a third-party payload on as StartIntent 65, and home
 * answering that partner with 10012 when nobody is signed in. It also covers the start screen
 * reposting a brought-to-front payload as a sticky event, the privacy policy gate before the
 * update prompt and scanning, update and announcement gating by published build, and re-login
 * failure handling. Tests follow the same frame as HomeJobsTest (freshPhone before, asShipped
 * after). Some call freshPhone midway to run a second scenario on a clean phone.
 */
package cn.gov.obdavio.ns.wz.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.CommonUtils;
import app.util.ImageUtils;
import app.util.LoginUtils;
import app.util.SecurePrefs;
import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.global.entity.TPAuthInfo;
import cn.gov.obdavio.ns.wz.jpush.entity.WxAuthJBean;
import cn.gov.obdavio.ns.wz.main.StartActivity;
import cn.gov.obdavio.ns.wz.newstyle.complement.ComplementActivity;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.BoundUserBean;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.newstyle.setting.activity.SettingMainActivity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Screens;
import holder.WxAuthHolder;
import stub.server.BackendServer;
import stub.server.BackendState;

/** The rules the start and home jobs rest on: launch image, payload routing, gates, re-login. */
public class HomeRulesTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() {
        HomeFlow.freshPhone();
    }

    @After
    public void leave() {
        HomeFlow.asShipped();
    }

    /** Launch image counts down; skip hands a third-party payload on as 65; home answers 10012. */
    @Test
    public void launchImageSkipAndThirdPartyPayload() {
        // The preferences and saved bitmap stand for an earlier start that cached a 3-second
        // launch image.
        HomeFlow.policyAgreed();
        // What an earlier start left: the server's launch settings and the cached picture.
        SecurePrefs.putValue("isShowLaunch", true);
        SecurePrefs.putValue("showLaunchTime", 3);
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ImageUtils.saveBitmap(picture);
        TPAuthInfo tp = new TPAuthInfo();
        tp.setType(2);
        tp.setCert_token("ct-partner-1");
        // The partner's receive action is where home later broadcasts its answer.
        tp.setTp_rec_action("com.partner.AUTH_RESULT");
        Intent payload = new Intent(app, StartActivity.class)
                .putExtra("StartIntent", StartActivity.TYPE_TP_AUTH).putExtra("IntentData", tp);

        StartActivity start = Screens.start(StartActivity.class, payload);
        // The countdown starts from the stored showLaunchTime of 3.
        assertTrue(Screens.texts(start).contains("点击跳过 3"));
        // No navigation yet: the start screen waits for the countdown or a skip.
        assertNull(Screens.nextIntent());
        // One second of clock time takes the countdown from 3 to 2.
        Screens.advance(1000);
        assertTrue(Screens.texts(start).contains("点击跳过 2"));
        Screens.click(start, R.id.time);

        Intent toHome = Screens.nextIntent();
        assertEquals(MainActivity.class.getName(), toHome.getComponent().getClassName());
        assertEquals(65, toHome.getIntExtra("StartIntent", -1));
        // The payload survives the hop to home as a parcelable with its cert token intact.
        assertEquals("ct-partner-1", ((TPAuthInfo) toHome.getParcelableExtra("IntentData")).getCert_token());
        // Not signed in: home reports 10012 to the partner at once.
        Screens.start(MainActivity.class, toHome);
        // Only the first broadcast with the partner's action is checked; its wzresp bundle must
        // carry ret 10012.
        HomeFlow.await(() -> {
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if ("com.partner.AUTH_RESULT".equals(sent.getAction())) {
                    return sent.getBundleExtra("wzresp").getInt("ret") == 10012;
                }
            }
            return false;
        });
    }

    /** Brought back to front, the start screen only posts the payload again and closes. */
    @Test
    public void broughtToFrontRepostsPayloadOnly() {
        WxAuthJBean wx = CommonUtils.fromJson("{\"push_type\":4,\"cert_token\":\"ct-wx\",\"comp_name\":\"公众号\"}",
                WxAuthJBean.class);
        Intent again = new Intent(app, StartActivity.class).putExtra("StartIntent", StartActivity.TYPE_WX_AUTH)
                .putExtra("IntentData", wx).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        StartActivity start = Screens.start(StartActivity.class, again);

        // The start screen closes at once and opens nothing further.
        assertTrue(start.isFinishing());
        assertNull(Screens.nextIntent());
        // The payload is handed over as a sticky EventBus event. asShipped removes sticky events,
        // so it cannot reach the next test.
        WxAuthHolder held = EventBus.getDefault().getStickyEvent(WxAuthHolder.class);
        assertEquals("ct-wx", held.getWxAuth().getCert_token());
    }

    /** A fresh install asks for the policy first: no update prompt, scan asks again. */
    @Test
    public void freshInstallAsksForThePolicyFirst() {
        synchronized (BackendServer.state()) {
            // Build 129 would normally bring an update prompt; the policy is deliberately not
            // agreed, so it has to stay hidden.
            BackendServer.state().config.publishedBuild = 129;
            BackendServer.state().config.updateInfo = "新版本";
        }
        MainActivity home = Screens.startFromLauncher();
        Dialog policy = Screens.dialogShowing(home.getString(R.string.title_policy_dialog));
        assertFalse(Screens.dialogTexts().contains("新版本"));

        // The left button declines the policy, which keeps it unagreed.
        HomeFlow.tap(policy, R.id.btn_left);
        Screens.click(home, R.id.tv_scan);
        // Scanning asks for the policy again; the right button agrees this time.
        HomeFlow.tap(Screens.dialogShowing(home.getString(R.string.title_policy_dialog)), R.id.btn_right);

        // Agreeing alone signs nobody in.
        assertFalse(LoginUtils.isLoggedIn());
        // The default of true makes the check fail unless the agreement was actually stored.
        assertEquals(false, SecurePrefs.getValue("isShouldShowPolicy", true));
    }

    /** Update only above build 128 (forced: no way out); a global announcement shows as a tip. */
    @Test
    public void updateAndAnnouncementRules() {
        HomeFlow.policyAgreed();
        synchronized (BackendServer.state()) {
            BackendState.Config c = BackendServer.state().config;
            // Build 128 equals the shipped build, so no update prompt is shown even with
            // updateInfo set, while the announcement still shows.
            c.publishedBuild = 128;
            c.updateInfo = "同版本说明";
            c.announceText = "系统维护通知";
        }
        Screens.startFromLauncher();
        HomeFlow.await(() -> Screens.dialogTexts().contains("系统维护通知"));
        assertFalse(Screens.dialogTexts().contains("同版本说明"));

        // Resets the phone and server for the second scenario within this test.
        HomeFlow.freshPhone();
        HomeFlow.policyAgreed();
        synchronized (BackendServer.state()) {
            BackendState.Config c = BackendServer.state().config;
            // Build 130 with forceUpdate must show an update dialog that cannot be cancelled and
            // has no left button.
            c.publishedBuild = 130;
            c.updateInfo = "必须升级";
            c.forceUpdate = true;
        }
        Screens.startFromLauncher();
        HomeFlow.await(() -> Screens.dialogTexts().contains("必须升级"));
        Dialog update = Screens.dialogShowing("必须升级");
        assertFalse(shadowOf(update).isCancelable());
        assertEquals(View.GONE, update.findViewById(R.id.btn_left).getVisibility());
    }

    /** Re-login: an expired session is cleared (4011); an account without phone goes to complement (4307). */
    @Test
    public void reloginFailures() {
        HomeFlow.policyAgreed();
        // A stored token with no session on the server makes re-login fail.
        SecurePrefs.putValue("Wz_last_login_token", "lg-from-long-ago");
        MainActivity home = Screens.startFromLauncher();
        HomeFlow.await(() -> Screens.dialogTexts().contains(home.getString(R.string.tips_invalid_login)));
        // The failed re-login clears the stored token.
        assertTrue(TextUtils.isEmpty(SecurePrefs.getStringOrDefault("Wz_last_login_token", "")));

        HomeFlow.freshPhone();
        HomeFlow.policyAgreed();
        BackendState.Account user = HomeFlow.signedInEarlier("赵启航", "440106198305056637", "13900173106");
        synchronized (BackendServer.state()) {
            // Removing the phone number after sign-in makes the next re-login fail for lack of a
            // phone.
            user.phone = null;
        }
        MainActivity again = Screens.startFromLauncher();
        HomeFlow.await(() -> Screens.dialogTexts().contains(again.getString(R.string.resp_mobile_occupied)));
        // The right button of that dialog opens ComplementActivity.
        HomeFlow.tap(Screens.dialogShowing(again.getString(R.string.resp_mobile_occupied)), R.id.btn_right);

        Intent complement = Screens.nextIntent();
        assertEquals(ComplementActivity.class.getName(), complement.getComponent().getClassName());
        // ComplementActivity is opened with complement type 110 and the account's ID number as the
        // bound user id.
        assertEquals(110, complement.getIntExtra("complementTypeKey", -1));
        assertEquals(user.idNum, ((BoundUserBean) complement.getParcelableExtra("boundUserEntityKey")).getUserId());
    }

    /** With no share client on the phone the share board says so. */
    @Test
    public void shareWithoutPlatforms() {
        // No share client is installed and the policy is not agreed, so the first share tap only
        // asks for the policy.
        MainActivity home = Screens.startFromLauncher();
        Screens.click(home, R.id.rb_mine);
        Screens.click(home, R.id.tv_setting);
        SettingMainActivity settings = (SettingMainActivity) Screens.next();
        Screens.click(settings, R.id.textView_share);
        HomeFlow.tap(Screens.dialogShowing(settings.getString(R.string.title_policy_dialog)), R.id.btn_right);
        Screens.click(settings, R.id.textView_share);

        // With nothing to share to, the second share tap only shows the init-failure toast.
        assertEquals(settings.getString(R.string.toast_share_init_fail), ShadowToast.getTextOfLatestToast());
    }
}
