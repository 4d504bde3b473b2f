package cn.gov.obdavio.ns.wz.police;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.login.LoginState;
import app.police.examine.LocationHolder;
import app.util.JsonUtils;
import cn.gov.obdavio.ns.wz.career.police.entity.response.PoliceAuthorityResponseEntity;
import cn.gov.obdavio.ns.wz.career.police.entity.response.PoliceInfoBean;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.common.CommonScanQRActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.PoliceMainActivity;
import cn.gov.obdavio.ns.wz.testing.Accounts;
import cn.gov.obdavio.ns.wz.testing.Face;
import cn.gov.obdavio.ns.wz.testing.Phone;
import cn.gov.obdavio.ns.wz.testing.Scanner;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/** The officer, the people examined, the phone's location and camera, and the user's taps. */
final class Police {
    static final double LAT = 30.2741;
    static final double LNG = 120.1551;
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 700));

    private Police() {
    }

    /** A fresh, valid mainland ID number (GB 11643 check digit); odd 17th digit: male. */
    static String newId() {
        return Accounts.idNumber("330106", SEQ.incrementAndGet());
    }

    /** A fresh, valid ID number of a woman (even 17th digit). */
    static String womansId() {
        int n = SEQ.incrementAndGet();
        return Accounts.idNumber("330106", n % 2 == 0 ? n : SEQ.incrementAndGet());
    }

    /** A registered person with a portrait (their account photo). */
    static BackendState.Account person(String name) {
        int n = SEQ.incrementAndGet();
        BackendState.Account a = BackendServer.addAccount("101", name, newId(),
                String.format("137%08d", n * 7919 % 100000000), String.format("p%dq%05d", n % 10, n % 100000));
        synchronized (BackendServer.state()) {
            a.avatar = Face.portrait();
        }
        return a;
    }

    /** An active staff member (police or another staff type) of the unit. */
    static BackendState.Account officer(String unit, String staffType) {
        BackendState.Account a = person("林警官");
        synchronized (BackendServer.state()) {
            a.police(unit, staffType);
        }
        return a;
    }

    /** Location services on or off, the permissions granted, and (when on) the phone's fix here. */
    static void location(boolean on) {
        location(on, on);
    }

    /** Location services on, but the phone has no fix yet. */
    static void locationWithoutFix() {
        location(true, false);
    }

    private static void location(boolean on, boolean fix) {
        Phone.location(on);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
        // No fix carried over from an earlier screen.
        LocationHolder.setLocation(0, 0);
        if (fix) {
            Phone.fixAt(LAT, LNG);
        }
    }

    /**
     * The police workspace as the home item opens it: the program's policeinfo answer goes in
     * the bundle the way WzAuthPresenter and HomeFragment.openWebPage pass it.
     */
    static PoliceMainActivity workspace() {
        PoliceInfoBean bean = new PoliceInfoBean();
        bean.setLatitude(LAT);
        bean.setLongitude(LNG);
        bean.setLogin_token(LoginState.getInstance().getLoginToken());
        PoliceAuthorityResponseEntity info = RetrofitApi.getInstance().getRetrofitNetService()
                .getPoliceInfo(JsonUtils.obtain().toJson(bean)).blockingFirst();
        Bundle bundle = new Bundle();
        bundle.putParcelable("IntentData", info);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoliceMainActivity.class)
                .putExtra("IntentBundle", bundle);
        return Screens.start(PoliceMainActivity.class, intent);
    }

    static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    // ---- the camera and the scanner ----

    /**
     * The caller opened the common scanner for a result: the scanner screen runs, reads the code,
     * and its result goes back to the caller as the system returns it.
     */
    static void scan(Activity caller, String text, BarcodeFormat format) {
        Intent request = Screens.nextIntent();
        assertNotNull("no scanner opened; dialog " + Screens.latestDialogTexts() + ", toast " + Screens.latestToast(),
                request);
        assertTrue(request.getComponent().getClassName().equals(CommonScanQRActivity.class.getName()));
        CommonScanQRActivity scanner = Screens.start(CommonScanQRActivity.class, request);
        Scanner.show(scanner.mBarcodeView, Scanner.barcode(text, format));
        assertTrue("the scanner kept scanning", scanner.isFinishing());
        Screens.returnResult(caller, request, scanner);
    }

    /** The screen a caller opened for a result has finished: its result goes back to the caller. */
    static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.getClass().getSimpleName() + " is still open", finished.isFinishing());
        Screens.returnResult(caller, finished.getIntent(), finished);
    }

    /** The shown row of a list, once the next frame has laid the list out. */
    static View row(RecyclerView list, int position) {
        Screens.advance(100);
        if (list.findViewHolderForAdapterPosition(position) == null) {
            // Scrolled to, as the user would.
            list.scrollToPosition(position);
            Screens.advance(100);
        }
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown (" + list.getChildCount() + " rows of "
                + list.getAdapter().getItemCount() + " laid out, height " + list.getHeight() + ")", row);
        return row.itemView;
    }

    /** The examine records an officer made, oldest first. */
    static List<BackendState.ExamineRecord> examinedBy(BackendState.Account officer) {
        List<BackendState.ExamineRecord> out = new ArrayList<>();
        for (Object o : BackendServer.records("examine")) {
            BackendState.ExamineRecord e = (BackendState.ExamineRecord) o;
            if (officer.idNum.equals(e.operatorIdNum)) {
                out.add(e);
            }
        }
        return out;
    }
}
