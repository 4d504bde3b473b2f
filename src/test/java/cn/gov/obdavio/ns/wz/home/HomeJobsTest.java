/*
 * Drives whole start-up and home-screen jobs against the backend server: push routing, re-login
 * with config housekeeping, the banner, log-out, sharing, news and agreements, and care mode. Each
 * test starts from HomeFlow.freshPhone and ends with HomeFlow.asShipped, because the server's
 * config object is shared across tests and changes would otherwise leak. Server settings are
 * changed while holding the lock on BackendServer.state(), since the server's threads read them.
 * Results that come from server replies on other threads are polled with HomeFlow.await before the
 * asserts check preferences, dialogs, the next activity or the sent intents.
 */
package cn.gov.obdavio.ns.wz.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.login.LoginState;
import app.util.LaunchImageUtils;
import app.util.SecurePrefs;
import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.jpush.JMessageReceiver;
import cn.gov.obdavio.ns.wz.main.StartActivity;
import cn.gov.obdavio.ns.wz.main.WZWebViewActivity;
import cn.gov.obdavio.ns.wz.newstyle.mode.PageModeActivity;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.newstyle.setting.activity.SettingMainActivity;
import cn.gov.obdavio.ns.wz.newstyle.setting.activity.WzProtocolActivity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.BadgeDevice;
import cn.gov.obdavio.ns.wz.testing.Screens;
import cn.gov.obdavio.ns.wz.widget.GrayRelativeLayout;
import cn.jpush.android.api.NotificationMessage;
import stub.server.BackendServer;
import stub.server.BackendState;

/** Start, home housekeeping, log out, share, agreements and news, care mode. */
public class HomeJobsTest extends AppTest {

    /**
     * Application context used to deliver the push, install packages on the shadow package manager
     * and read started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() {
        // Clears login memory, open screens, sticky events and server settings, so every test
        // behaves like a first run.
        HomeFlow.freshPhone();
    }

    @After
    public void leave() {
        HomeFlow.asShipped();
    }

    /** A tapped auth push starts the program, which routes it to home as StartIntent 64. */
    @Test
    public void pushedAuthRequestStartsTheAppAndReachesHome() {
        // Without this the policy dialog would come first and hold back the flows checked here.
        HomeFlow.policyAgreed();
        // Leaves only a stored session: the account is signed in and then LoginState is reset, as
        // if the process had ended.
        BackendState.Account user = HomeFlow.signedInEarlier("张晓岚", "440106198801015513", "13900173101");
        String qr = BackendServer.createAuthRequest("某某银行", 66, user.idNum);
        NotificationMessage push = new NotificationMessage();
        push.notificationId = 7;
        // The push extras carry the cert_token taken from the auth request's QR query string, so
        // the program can look the request up on the server.
        push.notificationExtras = "{\"push_type\":6,\"cert_token\":\"" + Uri.parse(qr).getQueryParameter("cert_token") + "\"}";

        // Calling the receiver directly plays the user tapping the notification.
        new JMessageReceiver().onNotifyMessageOpened(app, push);

        assertTrue(Screens.next() instanceof StartActivity);
        Activity home = Screens.next();
        assertTrue(home instanceof MainActivity);
        // The default of -1 makes a missing StartIntent extra fail the check.
        assertEquals(64, home.getIntent().getIntExtra("StartIntent", -1));
        // Held until the stored session is refreshed, then asked about on the home screen.
        HomeFlow.await(() -> Screens.dialogTexts().contains("来自 某某银行 的认证请求"));
    }

    /** Re-login, app config (grey mode, launch image), update check and banner status. */
    @Test
    public void homeStartUpHousekeeping() {
        HomeFlow.policyAgreed();
        HomeFlow.signedInEarlier("李明哲", "440106197612124416", "13900173102");
        // Token kept from the earlier session; a successful re-login must replace it.
        String oldToken = SecurePrefs.getStringOrDefault("Wz_last_login_token", "");
        BackendState.Config c = BackendServer.state().config;
        synchronized (BackendServer.state()) {
            c.gray = true;
            // Build 129 is above the shipped 128, so the update prompt with updateInfo is expected
            // to appear.
            c.publishedBuild = 129;
            c.updateInfo = "新增关怀模式";
            c.showLaunch = true;
            c.launchSeconds = 3;
            // The picture served at art/launch.png is used both as the launch image and as the
            // banner image.
            c.art.put("launch.png", BadgeDevice.photo(0x3366cc));
            c.launchImage = BackendServer.baseUrl() + "art/launch.png";
            BackendState.Banner banner = new BackendState.Banner();
            banner.image = BackendServer.baseUrl() + "art/launch.png";
            banner.title = "活动";
            banner.url = BackendServer.baseUrl() + "news/banner";
            c.banners.add(banner);
            // Turned off here so the stored isShowBannerStatus can be seen to follow the server.
            c.bannerStatus = false;
        }

        Screens.startFromLauncher();

        HomeFlow.await(() -> LoginState.getInstance().isLoggedIn());
        assertNotEquals(oldToken, SecurePrefs.getStringOrDefault("Wz_last_login_token", ""));
        HomeFlow.await(() -> Screens.dialogTexts().contains("新增关怀模式"));
        assertTrue(GrayRelativeLayout.grayEnabled);
        // Each default is the opposite of the expected value, so a key that was never written
        // fails.
        assertEquals(true, SecurePrefs.getValue("isShowLaunch", false));
        assertEquals(3, SecurePrefs.getValue("showLaunchTime", 5));
        assertEquals(false, SecurePrefs.getValue("isShowBannerStatus", true));
        // The launch image is downloaded in the background, so readiness is awaited and not
        // asserted at once.
        HomeFlow.await(LaunchImageUtils::isLaunchImageReady);
    }

    /** A new user: the app config leaves the launch image cached and the banner tappable. */
    @Test
    public void newUserStartCachesTheLaunchImageAndOpensTheBanner() {
        HomeFlow.policyAgreed();
        // No account is set up, so the flow runs for a user who has never signed in, with the
        // shipped banner settings.
        MainActivity home = Screens.startFromLauncher();
        HomeFlow.await(LaunchImageUtils::isLaunchImageReady);
        Screens.click(home, R.id.banner_image);
        WZWebViewActivity page = (WZWebViewActivity) Screens.next();
        // The banner's page is expected under the server's news/banner path.
        assertEquals(BackendServer.baseUrl() + "news/banner", shadowOf(page.wzWebView).getLastLoadedUrl());
    }

    /** Mine tab, settings, log out. */
    @Test
    public void logOutFromSettings() {
        HomeFlow.policyAgreed();
        HomeFlow.signedInEarlier("王可欣", "440106199207073328", "13900173103");
        MainActivity home = Screens.startFromLauncher();
        HomeFlow.await(() -> LoginState.getInstance().isLoggedIn());
        Screens.click(home, R.id.rb_mine);
        // The mine tab has to be selected before its settings entry can be clicked.
        Screens.click(home, R.id.tv_setting);
        SettingMainActivity settings = (SettingMainActivity) Screens.next();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.textView_accountLogout).getVisibility());

        Screens.click(settings, R.id.textView_accountLogout);
        // Finds the log-out confirmation by its tip text; the right button confirms.
        HomeFlow.tap(Screens.dialogShowing(settings.getString(R.string.tips_logout)), R.id.btn_right);

        assertFalse(LoginState.getInstance().isLoggedIn());
        // Log-out has to clear the stored token as well as the in-memory state.
        assertTrue(TextUtils.isEmpty(SecurePrefs.getStringOrDefault("Wz_last_login_token", "")));
        assertTrue(settings.isFinishing());
        // RESULT_LOGOUT is what lets the home screen switch to its not-signed-in view.
        assertEquals(SettingMainActivity.RESULT_LOGOUT, shadowOf(settings).getResultCode());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_unlogin).getVisibility());
    }

    /** Share the app from settings, after agreeing to the policy the button asks for. */
    @Test
    public void shareTheApp() {
        // Installing this package gives the share board a client to list; compare
        // shareWithoutPlatforms in HomeRulesTest, which installs none.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        MainActivity home = Screens.startFromLauncher();
        Screens.click(home, R.id.rb_mine);
        Screens.click(home, R.id.tv_setting);
        SettingMainActivity settings = (SettingMainActivity) Screens.next();

        Screens.click(settings, R.id.textView_share);
        // The policy was not agreed beforehand, so the first share tap only asks for it.
        HomeFlow.tap(Screens.dialogShowing(settings.getString(R.string.title_policy_dialog)), R.id.btn_right);
        // After agreeing, the share tap has to be repeated to reach the share board.
        Screens.click(settings, R.id.textView_share);
        // Taps the share target by its visible label inside the dialog's view tree.
        Screens.tap(Screens.dialogShowing("微信").getWindow().getDecorView(), "微信");

        Intent sent = Screens.nextIntent();
        // The share goes out as ACTION_SEND aimed at the installed package, with the app's name in
        // the text.
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("微警认证"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /** News list on the mine tab, agreements from settings. */
    @Test
    public void readNewsAndAgreements() {
        HomeFlow.policyAgreed();
        synchronized (BackendServer.state()) {
            BackendState.Config c = BackendServer.state().config;
            // The media tip text shows up later as text on the news page.
            c.mediaTips = "平安资讯";
            // Two items are added; in this server the second one tapped below is served at news/2.
            for (String title : new String[]{"谨防冒充客服诈骗", "网络身份认证指南"}) {
                BackendState.NewsItem n = new BackendState.NewsItem();
                n.title = title;
                n.createTime = System.currentTimeMillis();
                c.news.add(n);
            }
        }
        MainActivity home = Screens.startFromLauncher();
        Screens.click(home, R.id.rb_mine);
        // The news list loads asynchronously after the tab is selected.
        HomeFlow.await(() -> Screens.texts(home).contains("网络身份认证指南"));

        Screens.tap(home.getWindow().getDecorView(), "网络身份认证指南");
        WZWebViewActivity page = (WZWebViewActivity) Screens.next();
        assertEquals(BackendServer.baseUrl() + "news/2", shadowOf(page.wzWebView).getLastLoadedUrl());
        assertTrue(Screens.texts(page).contains("平安资讯"));

        Screens.click(home, R.id.tv_setting);
        SettingMainActivity settings = (SettingMainActivity) Screens.next();
        Screens.click(settings, R.id.textView_protocol);
        WzProtocolActivity about = (WzProtocolActivity) Screens.next();
        // The about screen shows the app's name and version as text.
        assertTrue(Screens.texts(about).contains("易证认证4.2.8"));
        Screens.click(about, R.id.textView_serviceProtocol);
        WZWebViewActivity agreement = (WZWebViewActivity) Screens.next();
        // The user agreement opens a fixed address, not one on the backend server.
        assertEquals("https://portal.idservice.example/docs/user-agreement.html",
                shadowOf(agreement.wzWebView).getLastLoadedUrl());
    }

    /** The mode label opens the mode page; care mode re-lays the home screen. */
    @Test
    public void switchToCareMode() {
        HomeFlow.policyAgreed();
        MainActivity home = Screens.startFromLauncher();
        // The normal function grid is shown before the mode is changed.
        assertEquals(View.VISIBLE, home.findViewById(R.id.cst_home_fragment_func).getVisibility());

        Screens.click(home, R.id.mode);
        PageModeActivity mode = (PageModeActivity) Screens.next();
        Screens.click(mode, R.id.care_mode);

        // Choosing care mode sends the user back to MainActivity.
        Intent back = Screens.nextIntent();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // page_mode is stored as 1 for care mode; the default of 0 makes a missing write fail.
        assertEquals(1, SecurePrefs.getValue("page_mode", 0));
        // The normal grid is hidden and the care grid shown, and the mode label switches to the
        // care mode string.
        assertEquals(View.GONE, home.findViewById(R.id.cst_home_fragment_func).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.cst_home_fragment_func_care).getVisibility());
        assertEquals(home.getString(R.string.care_mode), ((TextView) home.findViewById(R.id.mode)).getText().toString());
    }
}
