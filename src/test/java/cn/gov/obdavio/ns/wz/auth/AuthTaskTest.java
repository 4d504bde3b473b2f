/*
 * Drives the auth task screens and the auth history end to end against a stub backend that each
 * test seeds through BackendServer and AuthFlow. Each test starts from a fresh phone, creates
 * requests or records on the stub, opens screens through the Screens helpers and waits for text
 * that loads asynchronously. It then checks both what the screens show and what the stub stored
 * for the request. scanAndPass wraps the path from scanning a code to the success screen, and row
 * reads one task row's texts so its fields can be checked by position.
 */
package cn.gov.obdavio.ns.wz.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import app.util.DataMasker;
import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.auth.mode.Auth66Activity;
import cn.gov.obdavio.ns.wz.newstyle.auth.record.AuthRecordActivity;
import cn.gov.obdavio.ns.wz.newstyle.auth.record.AuthRecordDetailActivity;
import cn.gov.obdavio.ns.wz.newstyle.authtask.detail.AuthTaskDetailActivity;
import cn.gov.obdavio.ns.wz.newstyle.authtask.record.AuthTaskRecordActivity;
import cn.gov.obdavio.ns.wz.newstyle.common.authresult.NewAuthResultActivity;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Face;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/** Pending auth tasks, and the authorisation history. */
public class AuthTaskTest extends AppTest {

    /**
     * Runs before every test, so no sign-in, request or screen state carries over from an earlier
     * test.
     */
    @Before
    public void phone() {
        AuthFlow.freshPhone();
    }

    /** The home tip counts my tasks; the list (time left) and a task's detail lead to the auth and its result. */
    @Test
    public void handleAPendingTask() {
        // Both requests below name this account's ID, which is why the home tip is expected to
        // count 2 tasks.
        BackendState.Account me = AuthFlow.signIn(AuthFlow.person("郑一"));
        String qr = BackendServer.createAuthRequest("社保中心", 64, me.idNum);
        String later = BackendServer.createAuthRequest("公证处", 66, me.idNum);
        // The expiry is rewritten while holding the backend state's lock, so the change is made
        // under the same monitor as any code that synchronizes on that state.
        synchronized (BackendServer.state()) {
            // The request expires 2 h 7 min 40 s from now: ((2*60+7)*60+40)*1000 = 7,660,000 ms,
            // which the row should show as "2", "7" and about "40".
            AuthFlow.request(later).expireAt = System.currentTimeMillis() + ((2 * 60 + 7) * 60 + 40) * 1000L;
        }
        MainActivity home = Screens.startFromLauncher();
        String tip = Screens.string(R.string.text_home_auth_task_tips, 2);
        // The tip text is built from the same string resource with the count 2, so a wrong count
        // fails this wait rather than a later assertion.
        Screens.waitFor("the task tip", () -> Screens.texts(home).contains(tip));

        Screens.tap(home.getWindow().getDecorView(), tip);
        AuthTaskRecordActivity list = Screens.next(AuthTaskRecordActivity.class);
        Screens.waitFor("the task", () -> Screens.texts(list).contains("来源：社保中心"));
        List<String> soon = row(list, "来源：社保中心");
        List<String> far = row(list, "来源：公证处");
        // Only the farther-off task gets an explicit expiry; the nearer one is expected to show
        // zero hours and at most 5 minutes left.
        assertEquals(soon.toString(), "0", soon.get(0));
        assertTrue(soon.toString(), Integer.parseInt(soon.get(1)) <= 5);
        assertEquals(far.toString(), Arrays.asList("2", "7"), far.subList(0, 2));
        int seconds = Integer.parseInt(far.get(2));
        // Seconds count down while the test runs, so anything from 31 to 40 is accepted. This
        // allows up to about 9 s to pass between setting the expiry and reading the row, without
        // the display rolling back to 6 minutes.
        assertTrue(far.toString(), seconds > 30 && seconds <= 40);
        // Index 4 is the role field, following the row order hours, minutes, seconds, source,
        // role, state.
        assertEquals("认证本人", far.get(4));
        Screens.tap(list.getWindow().getDecorView(), "来源：社保中心");
        AuthTaskDetailActivity detail = Screens.next(AuthTaskDetailActivity.class);
        assertEquals("社保中心", detail.tvAuthSource.getText().toString());
        // The request was created with mode 64, which the detail screen is expected to show as
        // "实名".
        assertEquals("实名", detail.tvAuthMode.getText().toString());
        Screens.click(detail, R.id.btn_next);
        Screens.waitFor("the auth tips", () -> Screens.dialogTexts().contains("您正在向社保中心进行身份认证"));
        AuthFlow.agreeTips();

        NewAuthResultActivity result = Screens.next(NewAuthResultActivity.class);
        assertEquals(Screens.string(R.string.dialog_title_auth_succ), result.tvMainResult.getText().toString());
        // The detail screen closes once the result opens, unlike the list in
        // stateLabelStartsAFaceTaskFromTheList, which stays open.
        assertTrue(detail.isFinishing());
        // The stub request itself must be marked done (status 1) and record who authenticated, not
        // just the screen saying success.
        assertEquals(1, AuthFlow.request(qr).status);
        assertEquals(me.idNum, AuthFlow.request(qr).authIdNum);
    }

    /** The history lists my auths with their results and how each came about; a row opens its detail. */
    @Test
    public void reviewMyAuthHistory() {
        // This person is created but not signed in yet; first the checker's phone scans this
        // person's code.
        BackendState.Account me = AuthFlow.person("冯二");
        BackendState.Account checker = AuthFlow.signIn(AuthFlow.person("褚三"));
        // Someone checks my code face to face; then I authenticate to a relying party by its code.
        MainActivity home = Screens.startFromLauncher();
        // The tips dialog names the party being authenticated to, which for a personal code is the
        // code owner's full name.
        scanAndPass(home, BackendServer.personalCode(me.idNum, 64), me.fullName);
        // The phone is reset and this person signs in, so the next scan and the history belong to
        // this account.
        AuthFlow.freshPhone();
        AuthFlow.signIn(me);
        home = Screens.startFromLauncher();
        scanAndPass(home, BackendServer.createAuthRequest("税务局", 64, null), "税务局");
        // A third record is added directly on the stub with mode 22 and result "0010", which the
        // failed row below is expected to show.
        AuthFlow.record(me, "某某银行", 22, "0010");

        Screens.click(home, R.id.rb_mine);
        Screens.click(home, R.id.tv_auth_history);
        AuthRecordActivity history = Screens.next(AuthRecordActivity.class);
        // The history loads asynchronously, so the wait is for the failure label to appear before
        // reading the rows.
        Screens.waitFor("the history", () -> Screens.texts(history).contains(Screens.string(R.string.tx_fail)));
        List<String> texts = Screens.texts(history);
        assertTrue(texts.toString(), texts.contains(Screens.string(R.string.tx_success)));

        // The assertions expect newest first: the directly added bank record at position 0, the
        // tax office scan at 1 and the face-to-face check at 2. getChildAt indexes the rows
        // currently laid out, not adapter positions.
        View failedRow = history.rvRecord.getChildAt(0);
        failedRow.performClick();
        // The click opens the detail screen asynchronously, so the UI is settled before
        // Screens.next looks for it.
        Screens.settle();
        AuthRecordDetailActivity detail = Screens.next(AuthRecordDetailActivity.class);
        assertEquals(Screens.string(R.string.tips_auth_fail), detail.tvAuthResult.getText().toString());
        assertEquals("某某银行", detail.tvAuthSource.getText().toString());
        assertEquals("实名+实人+凭证", detail.tvAuthMode.getText().toString());

        history.rvRecord.getChildAt(1).performClick();
        Screens.settle();
        detail = Screens.next(AuthRecordDetailActivity.class);
        assertEquals("扫码认证", detail.tvAuthScene.getText().toString());
        assertEquals("税务局", detail.tvAuthSource.getText().toString());
        // A scan of a relying party's code has no other person, so the other-name row is hidden.
        assertEquals(View.GONE, detail.llOtherName.getVisibility());

        history.rvRecord.getChildAt(2).performClick();
        Screens.settle();
        detail = Screens.next(AuthRecordDetailActivity.class);
        assertEquals("面对面认证", detail.tvAuthScene.getText().toString());
        assertEquals("认证本人", detail.tvAuthWay.getText().toString());
        // The other party is the checker who scanned the code, shown masked with the same
        // DataMasker rules the app uses.
        assertEquals(DataMasker.maskName(checker.fullName), detail.tvOtherName.getText().toString());
        assertEquals(DataMasker.maskMiddle(checker.idNum), detail.tvCardId.getText().toString());
    }

    /**
     * The party name must match what the tips dialog says, otherwise the wait times out; the test
     * then expects the success title on the result screen.
     */
    private static void scanAndPass(MainActivity home, String qr, String party) {
        AuthFlow.scan(home, qr);
        Screens.waitFor("the auth tips", () -> Screens.dialogTexts().contains("您正在向" + party + "进行身份认证"));
        AuthFlow.agreeTips();
        NewAuthResultActivity result = Screens.next(NewAuthResultActivity.class);
        assertEquals(Screens.string(R.string.dialog_title_auth_succ), result.tvMainResult.getText().toString());
    }

    /** The texts of the task row from this source: hours, minutes and seconds left, source, role, state. */
    private static List<String> row(AuthTaskRecordActivity list, String from) {
        // The row's texts are read from the parent of the visible view showing the source text, so
        // this works only while that text view sits directly in the row container.
        return Screens.texts((View) Screens.findShowing(list.getWindow().getDecorView(), from).getParent());
    }

    /** The list's "马上认证" label checks the token and starts a face task's auth, the list staying open. */
    @Test
    public void stateLabelStartsAFaceTaskFromTheList() {
        BackendState.Account me = AuthFlow.signIn(AuthFlow.person("卫三"));
        String qr = BackendServer.createAuthRequest("出入境窗口", 66, me.idNum);
        // The list is started by its own Intent rather than from the home tip, so this test does
        // not depend on home.
        AuthTaskRecordActivity list = Screens.start(AuthTaskRecordActivity.class,
                new Intent(AuthFlow.app(), AuthTaskRecordActivity.class));
        Screens.waitFor("the task", () -> Screens.texts(list).contains("马上认证"));

        // Tapping the state label goes straight into the auth for that task, without the detail
        // screen used in handleAPendingTask.
        Screens.tap(list.getWindow().getDecorView(), "马上认证");
        Screens.waitFor("the auth tips", () -> Screens.dialogTexts().contains("您正在向出入境窗口进行身份认证"));
        AuthFlow.agreeTips();
        Auth66Activity face = Screens.next(Auth66Activity.class);
        // A mode 66 task opened from the list is expected to start the face screen with
        // StartIntent 101; a type 4 push in PushTest expects 102.
        assertEquals(101, face.getIntent().getIntExtra("StartIntent", -1));
        // Face.deliverTo feeds a face capture to the screen's callback so the auth can complete;
        // the stub then records the result "0000".
        Face.deliverTo(face.faceCallback);

        Screens.next(NewAuthResultActivity.class);
        assertEquals("0000", AuthFlow.request(qr).result);
        assertFalse(list.isFinishing());
    }
}
