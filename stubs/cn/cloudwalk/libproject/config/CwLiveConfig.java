// Stand-in for the CloudWalk liveness SDK's CwLiveConfig (cn.cloudwalk.libproject.config.CwLiveConfig).
// Only the settings the stand-in capture uses are kept; the action, sound, page and runtime-check
// settings are accepted and have no effect, as the stand-in has no action stage or result pages.
package cn.cloudwalk.libproject.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.cloudwalk.libproject.Builder;
import cn.cloudwalk.libproject.callback.FrontDetectCallback;

import java.util.List;

public class CwLiveConfig {
    private int facing;
    private int imageCompressionRatio = 100;
    private String licence;
    private FrontDetectCallback frontDetectCallback;

    /** 1 front camera, 0 rear camera. */
    public CwLiveConfig facing(int facing) {
        this.facing = facing;
        return this;
    }

    public int getFacing() {
        return facing;
    }

    /** JPEG quality (0-100) of the returned face image. */
    public CwLiveConfig imageCompressionRatio(int ratio) {
        this.imageCompressionRatio = ratio;
        return this;
    }

    public int getImageCompressionRatio() {
        return imageCompressionRatio;
    }

    public CwLiveConfig licence(String licence) {
        this.licence = licence;
        return this;
    }

    public String getLicence() {
        return licence;
    }

    public CwLiveConfig frontDetectCallback(FrontDetectCallback callback) {
        this.frontDetectCallback = callback;
        return this;
    }

    public FrontDetectCallback getFrontDetectCallback() {
        return frontDetectCallback;
    }

    public CwLiveConfig hackMode(int mode) {
        return this;
    }

    public CwLiveConfig actionList(List<Integer> actions) {
        return this;
    }

    public CwLiveConfig actionCount(int count) {
        return this;
    }

    public CwLiveConfig randomAction(boolean random) {
        return this;
    }

    public CwLiveConfig prepareStageTimeout(int seconds) {
        return this;
    }

    public CwLiveConfig actionStageTimeout(int seconds) {
        return this;
    }

    public CwLiveConfig playSound(boolean play) {
        return this;
    }

    public CwLiveConfig showArrow(boolean show) {
        return this;
    }

    public CwLiveConfig showSuccessResultPage(boolean show) {
        return this;
    }

    public CwLiveConfig showFailResultPage(boolean show) {
        return this;
    }

    public CwLiveConfig showReadyPage(boolean show) {
        return this;
    }

    public CwLiveConfig returnActionPic(boolean returnPic) {
        return this;
    }

    public CwLiveConfig checkRuntimeEnvironment(boolean checkRoot, boolean checkEmulator) {
        return this;
    }

    public CwLiveConfig bottomTipsString(String tips) {
        return this;
    }

    /** Registers this config with Builder and opens the capture screen. */
    public void startActivty(Context context, Class<?> activityClass) {
        Builder.setLiveConfig(this);
        Intent intent = new Intent(context, activityClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
