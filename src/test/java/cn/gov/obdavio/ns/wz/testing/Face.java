package cn.gov.obdavio.ns.wz.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import app.util.JsonUtils;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.common.lvdt.ReadyLvdtActivity;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.CloudWalkLvdtCheckBean;
import liveness.verify.LivenessVerifier;

/** The face behind the liveness licence (the licence server refuses, so tests begin behind it). */
public final class Face {
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 900));

    private Face() {
    }

    /** A camera-sized JPEG face, as Base64 the way the liveness component hands it on (a new one each call). */
    public static String portrait() {
        BufferedImage img = new BufferedImage(150, 200, BufferedImage.TYPE_INT_RGB);
        int c = SEQ.incrementAndGet();
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 150; x++) {
                img.setRGB(x, y, new Color((x + c) % 256, (y * 3) % 256, (c * 13) % 256).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * What the liveness component does after a capture: the best face goes to the liveness check
     * (v2/activelive) and then to the screen's callback. Returns the face.
     */
    public static String deliverTo(LivenessVerifier.VerifyCallback callback) {
        String portrait = portrait();
        CloudWalkLvdtCheckBean bean = new CloudWalkLvdtCheckBean();
        bean.setPortrait(portrait);
        RetrofitApi.getInstance().getRetrofitNetService()
                .cloudWalkLvdtCheck(JsonUtils.obtain().toJson(bean)).blockingFirst();
        callback.onSuccess(portrait);
        Screens.settle();
        return portrait;
    }

    /**
     * The face step (ReadyLvdtActivity, started from the request) gets the face behind the licence,
     * and its result goes back to the screen that asked. Returns the face.
     */
    public static String finishStep(Activity asking, Intent request, ReadyLvdtActivity step) {
        String portrait = deliverTo(step.loginCallback);
        assertEquals(Activity.RESULT_OK, shadowOf(step).getResultCode());
        Screens.returnResult(asking, request, step);
        return portrait;
    }
}
