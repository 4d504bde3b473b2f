package cn.gov.obdavio.ns.wz.police;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import app.util.DataMasker;
import app.ui.base.ActivityStack;
import app.util.LoginUtils;
import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.career.police.entity.response.QrCodeScannedBean;
import cn.gov.obdavio.ns.wz.jpush.JMessageReceiver;
import cn.gov.obdavio.ns.wz.main.StartActivity;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.ExamineUploadSuccessActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.PoliceMainActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.record.PoliceRecordActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.record.PoliceRecordDetailActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.task.ExamineTaskDetailActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.task.ExamineTaskQrCodeActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.task.ExamineTaskRecordActivity;
import cn.gov.obdavio.ns.wz.testing.Accounts;
import cn.gov.obdavio.ns.wz.testing.Face;
import cn.gov.obdavio.ns.wz.testing.Screens;
import cn.jpush.android.api.JPushInterface;
import stub.server.BackendServer;
import stub.server.BackendState;

/** WeChat self-scan tasks and the officer's examine code; the examine records. */
public class TasksAndRecordsTest extends PoliceTest {

    private static final String UNIT = "滨江区公安分局长河派出所";
    private static final AtomicLong IDS = new AtomicLong(7_000_000L + System.nanoTime() % 100_000L);

    static BaseQuickAdapter<?, ?> rows(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    static void tapRow(RecyclerView list, int position) {
        Police.row(list, position).performClick();
        Screens.settle();
    }

    /** The examine code the server issued to this officer. */
    private static String issuedCode(BackendState.Account officer) {
        synchronized (BackendServer.state()) {
            for (Map.Entry<String, BackendState.Account> e : BackendServer.state().examineQrCodes.entrySet()) {
                if (e.getValue() == officer) {
                    return e.getKey();
                }
            }
        }
        throw new AssertionError("no examine code issued");
    }

    /** A citizen scanned the officer's examine code in WeChat; pushed, the task is picked and examined. */
    @Test
    public void selfScanTaskIsExamined() {
        BackendState.Account me = Accounts.signIn(Police.officer(UNIT, "police"));
        Police.location(true);
        BackendState.Account citizen = Police.person("褚自助");

        PoliceMainActivity desk = Police.workspace();
        Screens.click(desk, R.id.tv_wechat_scan_verify);
        ExamineTaskRecordActivity tasks = Screens.next(ExamineTaskRecordActivity.class);
        Screens.click(tasks, R.id.tv_right_title);
        ExamineTaskQrCodeActivity code = Screens.next(ExamineTaskQrCodeActivity.class);
        assertNotNull(code.imgQrcode.getDrawable());

        // The citizen scans the code in WeChat; the officer's phone gets the push (type 10).
        assertTrue(BackendServer.selfScan(issuedCode(me), citizen.idNum));
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 10)
                .putExtra(JPushInterface.EXTRA_ALERT, "有人扫描了您的核查二维码")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"push_type\":10,\"recordNum\":\"1\"}");
        new JMessageReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
        Screens.settle();
        assertEquals(1, rows(tasks.rvRecord).getData().size());
        assertTrue(Screens.texts(tasks).toString(), Screens.texts(tasks).contains(DataMasker.maskName("褚自助")));
        tapRow(tasks.rvRecord, 0);

        ExamineTaskDetailActivity detail = Screens.next(ExamineTaskDetailActivity.class);
        ExamineTest.submit(detail, R.id.rb_visit, "微信自助核查");
        Screens.next(ExamineUploadSuccessActivity.class);
        BackendState.ExamineRecord rec = ExamineTest.last(me);
        assertEquals(4, rec.examineType);
        assertEquals(citizen.idNum, rec.idNum);
        assertEquals("1", rec.visitorStatus);
    }

    /** A tapped self-scan push opens the task, with the app closed and with it open. */
    @Test
    public void tappedSelfScanPushOpensTheTask() {
        BackendState.Account me = Accounts.signIn(Police.officer(UNIT, "police"));
        Police.location(true);
        LoginUtils.setShouldShowPolicy(false);
        Screens.start(ExamineTaskQrCodeActivity.class, Police.intent(ExamineTaskQrCodeActivity.class));
        String code = issuedCode(me);
        ActivityStack.finishAll();
        for (String name : new String[] {"卫自助", "蒋自助"}) {
            boolean closed = ActivityStack.currentActivity() == null;
            assertTrue(BackendServer.selfScan(code, Police.person(name).idNum));
            List<BackendState.ExamineRecord> mine = Police.examinedBy(me);
            BackendState.ExamineRecord e = mine.get(mine.size() - 1);
            String record = "{\"id\":" + e.id + ",\"idNum\":\"" + e.idNum + "\",\"fullName\":\"" + e.fullName
                    + "\",\"examineType\":4}";
            Intent tap = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                    .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 10)
                    .putExtra(JPushInterface.EXTRA_EXTRA, "{\"push_type\":10,\"examineRecord\":" + record + "}");
            new JMessageReceiver().onReceive(RuntimeEnvironment.getApplication(), tap);

            if (closed) {
                Screens.next(StartActivity.class);
            }
            Screens.next(MainActivity.class);
            // Home hands the code on after 500 ms; with no fix yet, it tries again 3.5 s later.
            Screens.advance(500);
            Screens.advance(3500);
            Screens.next(PoliceMainActivity.class);
            Screens.next(ExamineTaskRecordActivity.class);
            ExamineTaskDetailActivity detail = Screens.next(ExamineTaskDetailActivity.class);
            assertEquals(e.id, ((QrCodeScannedBean) detail.getIntent().getParcelableExtra("data")).getId());
        }
    }

    /** "Save" puts the officer's examine code into the phone's pictures. */
    @Test
    public void examineCodeIsSavedToThePictures() {
        Accounts.signIn(Police.officer(UNIT, "police"));
        Police.location(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The phone's media store files the picture as its first image (row 1); its bytes land here.
        ShadowContentResolver media = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        media.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), picture);

        ExamineTaskQrCodeActivity code = Screens.start(ExamineTaskQrCodeActivity.class,
                Police.intent(ExamineTaskQrCodeActivity.class));
        Screens.click(code, R.id.btn_save);
        Screens.waitFor("the picture saved",
                () -> Screens.string(R.string.text_save_success).equals(Screens.latestToast()));

        List<ShadowContentResolver.InsertStatement> inserts = media.getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        ContentValues row = inserts.get(0).getContentValues();
        assertEquals("image/jpeg", row.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertTrue(picture.size() > 0);
    }

    private static void record(BackendState.Account officer, String name, long time, String visitorStatus, String remarks) {
        synchronized (BackendServer.state()) {
            BackendState.ExamineRecord e = new BackendState.ExamineRecord();
            e.id = IDS.incrementAndGet();
            e.operatorIdNum = officer.idNum;
            e.operatorName = officer.fullName;
            e.operatorUnit = UNIT;
            e.idNum = Police.newId();
            e.fullName = name;
            e.sex = 1;
            e.examineType = 3;
            e.time = time;
            e.visitorStatus = visitorStatus;
            e.remarks = remarks;
            e.portrait = Face.portrait();
            e.address = "杭州市滨江区长河路1号";
            BackendServer.state().examineRecords.add(e);
        }
    }

    /** The officer's records, newest first, a page at a time, and one record's details. */
    @Test
    public void recordsArePagedAndShownInDetail() {
        BackendState.Account me = Accounts.signIn(Police.officer(UNIT, "police"));
        Police.location(true);
        long now = System.currentTimeMillis();
        for (int k = 1; k <= 12; k++) {
            record(me, String.format("记录人%02d", k), now - (12 - k) * 60_000L, k == 12 ? "1" : "0", "第" + k + "次核查");
        }

        PoliceMainActivity desk = Police.workspace();
        Screens.click(desk, R.id.tv_right_title);
        PoliceRecordActivity records = Screens.next(PoliceRecordActivity.class);
        Screens.waitFor("the first page", () -> rows(records.rvRecord).getData().size() == 10);
        records.onLoadMore();
        Screens.settle();
        assertEquals(12, rows(records.rvRecord).getData().size());

        tapRow(records.rvRecord, 0);
        PoliceRecordDetailActivity detail = Screens.next(PoliceRecordDetailActivity.class);
        List<String> texts = Screens.texts(detail);
        assertTrue(texts.toString(), texts.contains(DataMasker.maskName("记录人12")));
        assertTrue(texts.toString(), texts.contains("第12次核查"));
        assertTrue(texts.toString(), texts.contains(Screens.string(R.string.police_visit_come)));
        assertNotNull(detail.imgAvatar.getDrawable());
    }
}
