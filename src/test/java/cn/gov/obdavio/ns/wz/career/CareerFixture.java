package cn.gov.obdavio.ns.wz.career;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import app.login.LoginState;
import app.util.JsonUtils;
import app.util.LoginUtils;
import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.career.express.entity.ExpSvcResp;
import cn.gov.obdavio.ns.wz.career.express.entity.ExpUserResp;
import cn.gov.obdavio.ns.wz.career.hotel.entity.GetWaiterInfoResp;
import cn.gov.obdavio.ns.wz.newstyle.common.CommonScanQRActivity;
import cn.gov.obdavio.ns.wz.testing.Accounts;
import cn.gov.obdavio.ns.wz.testing.Phone;
import cn.gov.obdavio.ns.wz.testing.Scanner;
import cn.gov.obdavio.ns.wz.testing.Screens;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stub.server.BackendState;

/** What the hotel and courier tests need around the screens: a signed-in user, the phone's state, a scan. */
final class CareerFixture {

    private CareerFixture() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A printer waits for the phone to search and shows up in the search, as the Bluetooth stack reports it. */
    static void appearInSearch(BluetoothDevice device, String name, short rssi) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        long end = System.currentTimeMillis() + 15000;
        while (!adapter.isDiscovering() && System.currentTimeMillis() < end) {
            Screens.settle(300);
        }
        if (!adapter.isDiscovering()) {
            throw new AssertionError("the phone never searched for printers; last message: "
                    + ShadowToast.getTextOfLatestToast());
        }
        app().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_NAME, name)
                .putExtra(BluetoothDevice.EXTRA_RSSI, rssi));
        Screens.settle();
    }

    /** A request to the backend as the program sends it (v2/<path>); returns the reply text. */
    static String post(String path, String json) {
        String url = WzApp.server("https://auth.idservice.example/") + "wiiauth/v2/" + path;
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs in with the auth code and keeps the session as the login screen does (LoginUtils.saveLoginJson). */
    static void signIn(BackendState.Account account) {
        String reply = post("login", "{\"login_mode\":\"authcode\",\"id_num\":\"" + account.idNum
                + "\",\"auth_code\":\"" + account.authCode + "\",\"device_id\":\"test-phone\"}");
        LoginUtils.saveLoginJson(reply);
    }

    /** v2/waiterinfo as the home screen loads it before opening the hotel screen. */
    static GetWaiterInfoResp waiterInfo() {
        String reply = post("waiterinfo", "{\"login_token\":\"" + LoginState.getInstance().getLoginToken() + "\"}");
        return JsonUtils.obtain().fromJsonClass(reply, GetWaiterInfoResp.class);
    }

    /** expSvc loadExpressUser as the home screen loads it before opening the courier screens. */
    static ExpUserResp expressUser() {
        LoginState s = LoginState.getInstance();
        String reply = post("expSvc", "{\"login_token\":\"" + s.getLoginToken() + "\",\"exp_svc_name\":\"loadExpressUser\","
                + "\"req_data\":{\"full_name\":\"" + s.getFullName() + "\",\"id_num\":\"" + s.getIdNum() + "\"}}");
        ExpSvcResp svc = JsonUtils.obtain().fromJsonClass(reply, ExpSvcResp.class);
        return JsonUtils.obtain().fromJsonClass(svc.getRet_data().toString(), ExpUserResp.class);
    }

    /** The user has allowed the camera, location and Bluetooth. */
    static void allowAll() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Location on, and the phone has a GPS fix at the given place. */
    static void locatedAt(double latitude, double longitude) {
        Phone.locationServices(true);
        Phone.fixAt(latitude, longitude);
    }

    /**
     * Taps the screen's scan button and holds a QR code showing text in front of the common scanner:
     * the code is drawn, decoded with ZXing and handed to the scanner view the way its decoder thread
     * does (a decode-succeeded message); the scanner's result goes back to the screen.
     */
    static void scanFrom(Activity screen, String text) {
        Screens.click(screen, R.id.tv_scan);
        Intent request = Screens.nextIntent();
        CommonScanQRActivity scanner = Screens.start(CommonScanQRActivity.class, request);
        DecoratedBarcodeView view = scanner.findViewById(R.id.barcode_view);
        Handler results = ReflectionHelpers.getField(view.getBarcodeView(), "resultHandler");
        Message.obtain(results, com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                Scanner.barcode(text, BarcodeFormat.QR_CODE)).sendToTarget();
        Screens.settle();
        Screens.returnResult(screen, request, scanner);
    }

    private static int people;

    /** A valid resident ID number (check digit included), different on each call; odd n male. */
    static String idNumber() {
        people++;
        String body = String.format("110101%s%03d", "19" + (60 + people % 40) + "0512", 100 + people);
        return body + Accounts.checkDigit(body);
    }

    /** A mobile number matching the ID number's serial part. */
    static String phone(String idNum) {
        return "139" + idNum.substring(10, 18).replace('X', '0');
    }

    /** A small face picture, Base64 JPEG, as the backend keeps portraits. */
    static String portrait() {
        Bitmap b = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(220, 200, 180));
        Paint p = new Paint();
        p.setColor(Color.DKGRAY);
        c.drawCircle(30, 35, 18, p);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
