package cn.gov.obdavio.ns.wz.home;

import android.app.Dialog;

import org.greenrobot.eventbus.EventBus;

import java.util.function.BooleanSupplier;

import app.login.LoginState;
import app.ui.base.ActivityStack;
import app.util.LoginUtils;
import cn.gov.obdavio.ns.wz.testing.Accounts;
import cn.gov.obdavio.ns.wz.testing.Screens;
import cn.gov.obdavio.ns.wz.widget.GrayRelativeLayout;
import stub.server.BackendServer;
import stub.server.BackendState;

/** The phone and server as the home-area tests find them, and what a user does there. */
final class HomeFlow {
    private HomeFlow() {
    }

    /**
     * A phone where the program never ran: no activity open, nothing in memory from an earlier
     * test, and the server's start-up settings as shipped.
     */
    static void freshPhone() {
        LoginState.reset();
        asShipped();
    }

    /**
     * No screen open, no pending events, no grey mode, the server's start-up settings as shipped
     * (also how a test leaves them).
     */
    static void asShipped() {
        ActivityStack.finishAll();
        EventBus.getDefault().removeAllStickyEvents();
        GrayRelativeLayout.grayEnabled = false;
        BackendState.Config c = BackendServer.state().config;
        synchronized (BackendServer.state()) {
            c.publishedBuild = 128;
            c.updateInfo = "";
            c.forceUpdate = false;
            c.announceText = null;
            c.announcePage = "global";
            c.gray = false;
            c.showBanner = true;
            c.showLaunch = false;
            c.launchSeconds = 5;
            BackendState.Config shipped = new BackendState.Config();
            c.launchImage = shipped.launchImage;
            c.bannerStatus = true;
            c.mediaTips = "";
            c.banners.clear();
            c.banners.addAll(shipped.banners);
            c.news.clear();
            c.art.clear();
            c.art.putAll(shipped.art);
        }
    }

    /** The user agreed to the privacy policy on an earlier start. */
    static void policyAgreed() {
        LoginUtils.setShouldShowPolicy(false);
    }

    /**
     * A registered user who signed in with the auth code on an earlier start: the program kept
     * that session (LoginUtils.saveLogin), then the process ended.
     */
    static BackendState.Account signedInEarlier(String name, String idNum, String phone) {
        BackendState.Account a = BackendServer.addAccount("101", name, idNum, phone, "Ab3dE5g7");
        Accounts.signIn(a);
        LoginState.reset();
        return a;
    }

    /** Settles until the condition holds (replies from the stand-ins arrive on other threads). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            Screens.settle(500);
        }
    }

    /** Taps a view of a dialog by id, and settles. */
    static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        Screens.settle();
    }
}
