/*
 * Drives an in-app KeyboardView that types into one of several registered EditTexts. addBindings
 * gives each EditText a touch listener; on touch-down it calls applyBinding. For MODE_NONE,
 * applyBinding hands the field back to the system input method. Otherwise it blocks the system
 * input method, relabels the key whose code is KEYCODE_CANCEL and installs a key listener that
 * edits that field at the cursor, then slides the view up if it was hidden. hideKeyboard slides
 * the view down and sets it GONE. visible, eyeOpen and keyboardHeight are shared by all bindings,
 * and each apply replaces the key listener, so keys go to the last field touched.
 */
package app.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.IntDef;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.widget.CustomRzmEditText;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class KeyboardHelper {

    /**
     * Allowed values of InputBinding's mode; they decide what the KEYCODE_CANCEL key shows and
     * does.
     */
    @IntDef({MODE_NONE, MODE_CLEAR, MODE_DONE, MODE_EYE_TOGGLE})
    public @interface KeyMode {
    }

    //键盘模式
    public static final int MODE_NONE = 0;
    public static final int MODE_CLEAR = 10;
    public static final int MODE_EYE_TOGGLE = 11;
    public static final int MODE_DONE = 12;

    private static final String CLEAR_LABEL = "X";
    private static final String DONE_LABEL = "完成";
    private static final int ANIMATION_DURATION_MS = 300;
    /**
     * Set when a call is made, not when its animation ends; it decides whether applyBinding and
     * hideKeyboard animate.
     */
    private boolean visible;
    /**
     * One eye state for the whole helper, set again each time a MODE_EYE_TOGGLE binding is
     * applied.
     */
    private boolean eyeOpen;
    private Context context;
    /**
     * Start offset of the slide-in and base of the slide-out distance. It stays 0 until
     * setKeyboardHeight or scheduleHeightMeasure sets it, and at 0 the slide-in starts at the
     * final position.
     */
    private int keyboardHeight; //键盘高度
    private Keyboard keyboard;
    private KeyboardView keyboardView;
    private final Drawable eyeOpenIcon;
    private final Drawable eyeCloseIcon;
    private List<InputBinding> bindings = new ArrayList<>();


    public void scheduleHeightMeasure() {
        // new Handler() uses the calling thread's Looper, so this must be called from a thread
        // that has one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After one second the view is measured only if no height has been set, so a value
                // from setKeyboardHeight is kept.
                if (readKeyboardHeight(KeyboardHelper.this) <= 0) {
                    writeKeyboardHeight(KeyboardHelper.this, CommonUtils.measureView(getKeyboardView(KeyboardHelper.this)).getHeight());
                }
            }
        }, 1000);
    }

    public void setKeyboardHeight(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
    }

    public interface ActionCallback {
        void onFocused();
    }

    /**
     * 绑定信息
     */
    public static class InputBinding {
        @KeyMode
        private int mode;
        private EditText editText;
        private BindingListener listener;
        private ActionCallback callback;

        public InputBinding(EditText editText, @KeyMode int mode) {
            this.editText = editText;
            this.mode = mode;
        }

        public EditText getEditText() {
            return editText;
        }

        public int getMode() {
            return mode;
        }

        public BindingListener getListener() {
            return listener;
        }

        public ActionCallback getCallback() {
            return callback;
        }

        public void setEditText(EditText editText) {
            this.editText = editText;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }


        public void setListener(BindingListener listener) {
            this.listener = listener;
        }
        public void setCallback(ActionCallback callback) {
            this.callback = callback;
        }

        public interface BindingListener {
            void onEyeOpened();

            void onEyeClosed();
        }


    }

    public void clearFocusOnTouch(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Any touch on the given view hides the keypad and clears focus from every bound
                // field. Returning false still lets the view handle the touch.
                hideKeyboard();

                for (InputBinding binding : bindings) {
                    binding.getEditText().clearFocus();
                }
                return false;
            }
        });
    }

    public static void disableSoftInput(EditText... arr) {
        try {
            // setShowSoftInputOnFocus(false) is called by reflection so that focusing the field
            // does not raise the system keyboard. One try wraps the loop, so an exception stops
            // the remaining fields and is only printed.
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            for (EditText input : arr) {
                method.invoke(input, false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideSoftInput(EditText... arr) {
        InputMethodManager methodManager = (InputMethodManager) WzApp.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        for (EditText input : arr) {
            methodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }


    public void addBindings(InputBinding... inputBindings) {
        for (final InputBinding binding : inputBindings) {
            // A null binding, or one without an EditText, ends the loop, so the bindings after it
            // in the same call are neither wired nor stored.
            if (binding == null || binding.getEditText() == null) break;
            final EditText editText = binding.getEditText();
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (v.getId() == editText.getId()) {
                        // Only ACTION_DOWN applies the binding, but the callback runs for every
                        // event of the touch, including moves and the final up.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            applyBindingFor(KeyboardHelper.this, binding);
                        }
                        ActionCallback callback = binding.getCallback();
                        if (callback != null) {
                            callback.onFocused();
                        }
                    }
                    // Returning false leaves the event to the EditText, so it still takes focus
                    // and places the cursor.
                    return false;
                }
            });
            bindings.add(binding);
        }
    }

    private void applyBinding(final InputBinding binding) {
        final int mode = binding.getMode();
        // MODE_NONE returns before the slide-in, so visible keeps its value. If the keypad was
        // showing, it stays on screen with no key listener.
        if (mode == MODE_NONE) {
            keyboardView.setOnKeyboardActionListener(null);
            enableSoftInput(binding.getEditText());
            return;
        } else {
            disableSoftInput(binding.getEditText());
            hideSoftInput(binding.getEditText());

            if (mode == MODE_EYE_TOGGLE) {
                // For a plain EditText, the eye counts as closed only when the input type is
                // exactly TEXT plus PASSWORD. A CustomRzmEditText always starts closed.
                if (!(binding.getEditText() instanceof CustomRzmEditText)) {
                    EditText input = binding.getEditText();
                    int type = input.getInputType();
                    eyeOpen = type != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    eyeOpen = false;
                }
            }
            // The special key is relabelled before the listener is installed, so its look matches
            // the mode when the view appears.
            updateSpecialKey(mode);

            keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
                @Override
                public void onPress(int i) {

                }

                @Override
                public void onRelease(int i) {

                }

                @Override
                public void onKey(int i, int[] ints) {
                    Editable editable = binding.getEditText().getText();
                    // The selection start is read on each key, so input follows the cursor.
                    int start = binding.getEditText().getSelectionStart();
                    // KEYCODE_CANCEL serves as the mode's special key. MODE_DONE hides the keypad
                    // and MODE_CLEAR types the character 'X'. MODE_EYE_TOGGLE flips eyeOpen, tells
                    // the listener and redraws the icon; changing the field's input type is left
                    // to the listener.
                    if (i == Keyboard.KEYCODE_CANCEL) {//特殊键
                        switch (mode) {
                            case MODE_DONE:
                                hideKeyboard();
                                break;
                            case MODE_CLEAR:
                                editable.insert(start, Character.toString('X'));
                                break;
                            case MODE_EYE_TOGGLE:
                                InputBinding.BindingListener listener = binding.getListener();
                                if (isEyeOpen(KeyboardHelper.this)) {
                                    setEyeOpen(KeyboardHelper.this, false);
                                    if (listener != null) {
                                        listener.onEyeClosed();
                                    }
                                } else {
                                    setEyeOpen(KeyboardHelper.this, true);
                                    if (listener != null) {
                                        listener.onEyeOpened();
                                    }
                                }
                                refreshSpecialKey(KeyboardHelper.this, mode);
                                break;
                        }
                    } else if (i == Keyboard.KEYCODE_DELETE) {
                        // Removes the one character before the cursor; at the start of the text
                        // nothing happens.
                        if (editable != null && editable.length() > 0 && start > 0) {
                            editable.delete(start - 1, start);
                        }
                    } else if (i == -4) {
                        hideKeyboard();
                    } else {
                        // Any other code is typed as that character; for example, code 49 types
                        // '1'.
                        editable.insert(start, Character.toString((char) i));
                    }
                }

                @Override
                public void onText(CharSequence charSequence) {

                }

                @Override
                public void swipeLeft() {

                }

                @Override
                public void swipeRight() {

                }

                @Override
                public void swipeDown() {

                }

                @Override
                public void swipeUp() {

                }
            });

        }

        // The slide runs only when the keypad was hidden; switching fields while it shows just
        // swaps the listener and the special key.
        if (!visible) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(keyboardView, "translationY", keyboardHeight, 0f);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The view is made visible as the slide starts, so it can be seen while it
                    // moves up.
                    getKeyboardView(KeyboardHelper.this).setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    getKeyboardView(KeyboardHelper.this).setVisibility(View.VISIBLE);
                }
            });
            animator.setDuration(ANIMATION_DURATION_MS).start();
        }
        visible = true;
    }

    public KeyboardHelper(KeyboardView keyboardView) {
        this.keyboardView = keyboardView;
        // Both eye icons are loaded once, and a Keyboard built from R.xml.keyboard is attached
        // with key previews off.
        context = keyboardView.getContext();
        eyeOpenIcon = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.keyboard_eye_open);
        eyeCloseIcon = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.keyboard_eye_close);
        keyboard = new Keyboard(context, R.xml.keyboard);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
    }

    public static void enableSoftInput(EditText editText) {
        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, true);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateSpecialKey(int mode) {
        for (Keyboard.Key key : keyboard.getKeys()) {
            int[] ar = key.codes;
            // Only the first key whose primary code is KEYCODE_CANCEL is changed, and setKeyboard
            // is called again so the view redraws the new label or icon.
            if (ar[0] == Keyboard.KEYCODE_CANCEL) {
                switch (mode) {
                    case MODE_DONE:
                        key.icon = null;
                        key.label = DONE_LABEL;
                        break;
                    case MODE_CLEAR:
                        key.icon = null;
                        key.label = CLEAR_LABEL;
                        break;
                    case MODE_EYE_TOGGLE:
                        key.icon = isEyeOpen(this) ? eyeOpenIcon : eyeCloseIcon;
                        key.label = null;
                        break;
                }
                keyboardView.setKeyboard(keyboard);
                break;
            }
        }

    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public static KeyboardView getKeyboardView(KeyboardHelper keyboardHelper) {
        return keyboardHelper.keyboardView;
    }

    public static List getBindings(KeyboardHelper keyboardHelper) {
        // Returns the helper's own list, not a copy, so changes to it change the fields that
        // clearFocusOnTouch clears.
        return keyboardHelper.bindings;
    }

    public static void applyBindingFor(KeyboardHelper keyboardHelper, InputBinding binding) {
        keyboardHelper.applyBinding(binding);
    }

    public static boolean isEyeOpen(KeyboardHelper keyboardHelper) {
        return keyboardHelper.eyeOpen;
    }

    public static boolean setEyeOpen(KeyboardHelper keyboardHelper, boolean eyeOpen) {
        keyboardHelper.eyeOpen = eyeOpen;
        return eyeOpen;
    }

    public static void refreshSpecialKey(KeyboardHelper keyboardHelper, int mode) {
        keyboardHelper.updateSpecialKey(mode);
    }

    public static int readKeyboardHeight(KeyboardHelper keyboardHelper) {
        return keyboardHelper.keyboardHeight;
    }

    public static int writeKeyboardHeight(KeyboardHelper keyboardHelper, int keyboardHeight1) {
        keyboardHelper.keyboardHeight = keyboardHeight1;
        return keyboardHeight1;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Closes the eye and draws the closed-eye icon on the special key, whatever mode the current
     * binding has.
     */
    public void resetToggleKey() {
        this.eyeOpen = false;
        updateSpecialKey(MODE_EYE_TOGGLE);
    }

    public void hideKeyboard() {
        if (visible) {
            // The slide-out goes keyboardHeight + 300 pixels, so the view still moves when
            // keyboardHeight is 0.
            ObjectAnimator animator = ObjectAnimator
                    .ofFloat(keyboardView, "translationY", 0, keyboardHeight + 300)
                    .setDuration(ANIMATION_DURATION_MS);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    getKeyboardView(KeyboardHelper.this).setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator.start();
        }
        // visible turns false at once, so an applyBinding during the slide-out starts a new
        // slide-in.
        visible = false;

    }
}
