package cn.gov.obdavio.ns.wz.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.login.LoginState;
import app.ui.base.ActivityStack;
import app.util.JsonUtils;
import app.util.LoginUtils;
import cn.gov.obdavio.ns.wz.main.StartActivity;
import cn.gov.obdavio.ns.wz.main.entity.req.LoginByRzmBean;
import cn.gov.obdavio.ns.wz.main.entity.resp.LoginResp;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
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
            c.launchImage = null;
            c.bannerStatus = true;
            c.mediaTips = "";
            c.banners.clear();
            c.news.clear();
            c.art.clear();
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
        LoginByRzmBean bean = new LoginByRzmBean();
        bean.setId_num(idNum);
        bean.setHash_pswd("Ab3dE5g7");
        LoginResp resp = RetrofitApi.getInstance().getRetrofitNetService()
                .loginByRzm(JsonUtils.obtain().toJson(bean)).blockingFirst();
        LoginUtils.saveLogin(resp);
        LoginState.reset();
        return a;
    }

    /** Starts the program from the launcher and returns the home screen it opens. */
    static MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Screens.start(StartActivity.class, launcher);
        Activity next = Screens.next();
        if (!(next instanceof MainActivity)) {
            throw new AssertionError("launcher opened " + next);
        }
        Screens.settle();
        return (MainActivity) next;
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

    /** The dialogs on screen now, latest last. */
    static List<Dialog> dialogs() {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                out.add(d);
            }
        }
        return out;
    }

    /** The texts of the dialogs on screen. */
    static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        for (Dialog d : dialogs()) {
            out.addAll(Screens.texts(d.getWindow().getDecorView()));
        }
        return out;
    }

    /** The latest dialog on screen that shows the text. */
    static Dialog dialogWith(String text) {
        List<Dialog> shown = dialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (find(shown.get(i).getWindow().getDecorView(), text) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog shows \"" + text + "\"; shown: " + dialogTexts());
    }

    /** Taps the view showing the text (or its nearest clickable parent) under root, and settles. */
    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("nothing shows \"" + text + "\" in " + Screens.texts(root));
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Screens.settle();
    }

    /** Taps a view of a dialog by id, and settles. */
    static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        Screens.settle();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The intent of the activity the program started last (not started here); null if none. */
    static Intent nextStarted() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
