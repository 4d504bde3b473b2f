/*
 * Two-step animation: a short rotation from 360 to 380 degrees, then, after a 200 ms offset, a 400
 * ms translation that moves the view 2500 pixels down. The set is built with false, so each child
 * keeps its own interpolator. When the move ends, any MediaPlayer held is released and the
 * DoneCallback set through setListener is notified.
 */
package app.wz.ui.picker;

import android.media.MediaPlayer;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import callback.DoneCallback;

public class LoadingAnimationSet extends AnimationSet {
    private final static int TRANSLATE_DURATION = 400;
    private final static int START_OFFSET = 50;

    private final static int TRANSLATE_DISTANCE = 2500;
    private static final int ROTATE_DURATION = 150;
    private static final int ROTATE_FROM = 360;
    private static final int ROTATE_TO = 380;

    private DoneCallback listener;

    private MediaPlayer player;

    public LoadingAnimationSet() {
        super(false);

        initAnimations();
    }

    private void initAnimations() {
        // Pivots on the view's top-left corner and turns 20 degrees clockwise over 150 ms.
        RotateAnimation rotate = new RotateAnimation(ROTATE_FROM, ROTATE_TO,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0f);
        rotate.setDuration(ROTATE_DURATION);
        addAnimation(rotate);

        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.ABSOLUTE, TRANSLATE_DISTANCE);
        // With a 200 ms offset, the move starts 50 ms after the 150 ms rotation ends.
        translate.setStartOffset(200);
        translate.setDuration(TRANSLATE_DURATION);
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                notifyStart();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The player is released before the listener runs, and only if one is held.
                if (player != null) {
                    player.release();
                }
                if (listener != null) {
                    listener.onDone();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        addAnimation(translate);
    }

    public void setListener(DoneCallback listener) {
        this.listener = listener;
    }

    private void notifyStart() {


    }
}
