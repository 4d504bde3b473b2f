package cn.gov.obdavio.ns.wz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.gov.obdavio.ns.wz.main.StartActivity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Screens;

/**
 * The README's start example: does the host's part and no more. TestWzApp starts the server
 * stand-ins and points the program at them; this launches StartActivity as the launcher does,
 * follows the program to the screen it settles on, prints that screen's visible texts and saves a
 * picture of it as target/start-screen.png. Run with: mvn -B test -Dtest=StartExample
 */
public class StartExample extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Screens.start(StartActivity.class, launcher);
        for (Activity next = Screens.next(); next != null; next = Screens.next()) {
            screen = next;
        }
        Screens.settle(5000);
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : Screens.texts(screen)) {
            System.out.println("  " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog over it:");
            for (String text : Screens.texts(dialog.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        }
        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
