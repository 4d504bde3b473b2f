package cn.gov.obdavio.ns.wz.util;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;
import android.widget.EditText;

import callback.DoneCallback;

/**
 * The older screens' use of the program's keyboard: one field at a time is attached, and show(type)
 * opens the keyboard for it (type 0: ID number with the X key, 1: password with the eye key,
 * others: digits with the done key).
 */
public class KeyboardHelper extends app.util.KeyboardHelper {
    private static final int HIDE_DURATION_MS = 300;

    private EditText editText;
    private KeyboardListener listener;

    /**
     * Keyboard events; override those needed.
     */
    public abstract static class KeyboardListener {
        public void onKeyboardShow() {
        }

        public void onKeyboardHide() {
        }

        public void showPassword() {
        }

        public void hidePassword() {
        }
    }

    public KeyboardHelper(Activity activity, KeyboardView keyboardView) {
        super(keyboardView);
    }

    /**
     * The field the keys type into.
     */
    public void attach(EditText editText) {
        this.editText = editText;
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public void show(int type) {
        if (editText == null) return;
        int mode = type == 0 ? MODE_CLEAR : type == 1 ? MODE_EYE_TOGGLE : MODE_DONE;
        InputBinding binding = new InputBinding(editText, mode);
        binding.setListener(new InputBinding.BindingListener() {
            @Override
            public void onEyeOpened() {
                if (listener != null) listener.showPassword();
            }

            @Override
            public void onEyeClosed() {
                if (listener != null) listener.hidePassword();
            }
        });
        applyBindingFor(this, binding);
        if (listener != null) listener.onKeyboardShow();
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        if (listener != null) listener.onKeyboardHide();
    }

    /**
     * Hides the keyboard and calls back once it has slid away.
     */
    public void hideKeyboard(final DoneCallback callback) {
        hideKeyboard();
        getKeyboardView(this).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onDone();
            }
        }, HIDE_DURATION_MS);
    }
}
