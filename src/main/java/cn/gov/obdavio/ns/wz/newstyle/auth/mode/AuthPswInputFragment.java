/*
 * Holds a PwdEditText for the auth code. When input finishes, it hides the keyboard and sends a
 * delayed message through the base class handler. handleFragmentMessage then passes the text to
 * the AuthCodeListener. The keyboard pops on view setup unless the arguments set
 * SHOULD_POP_KEYBOARD to false, and onFragmentShow clears and refocuses the field.
 */
package cn.gov.obdavio.ns.wz.newstyle.auth.mode;

import android.os.Bundle;
import android.os.Message;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.PwdEditText;

import app.ui.base.BaseMvpFragment;
import app.util.CommonUtils;
import app.util.Logger;

public class AuthPswInputFragment extends BaseMvpFragment  {

    /**
     * Tags the delayed input message so that handleFragmentMessage acts only on this fragment's
     * code.
     */
    private final int messageWhat = 1001;
    private AuthCodeListener listener;

    @BindView(R.id.edt_rzm)
    public PwdEditText edtRzm;


    @Override
    public void onBackPressed() {
        // Back only drops the keyboard and focus; the method does not pass the press on to
        // anything else here.
        if (edtRzm != null && edtRzm.hasFocus()) {
            edtRzm.hideKeyboard();
            edtRzm.clearFocus();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_auth_psw_input;
    }
    public interface AuthCodeListener {
        void onAuthCodeInput(String data);
    }


    public void setListener(AuthCodeListener listener) {
        this.listener = listener;
    }


    @Override
    public void onFragmentShow() {
        if (edtRzm != null) {
            // Posted so that the reset and simulated click run from the view's message queue
            // instead of inside the current call.
            edtRzm.post(this::showKeyboardAfterPost);
        }
    }

    private void showKeyboardAfterPost() {
            edtRzm.reset();
            CommonUtils.simulateViewClick(edtRzm);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // onCreateActionMode returns false, so no selection or copy-paste menu can open on the
        // code field.
        edtRzm.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
    }


    @Override
    public void handleFragmentMessage(Fragment fragment, Message msg) {
        super.handleFragmentMessage(fragment, msg);
        if (msg.what == messageWhat && fragment instanceof AuthPswInputFragment) {
            if (listener != null) {
                // String.valueOf turns a null obj into the text "null" instead of throwing.
                listener.onAuthCodeInput(String.valueOf(msg.obj));
            }
        }
    }

    @Override
    public void initView() {
        edtRzm.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {
            @Override
            public void onInputChanged(int s) {

            }

            @Override
            public void onInputFinish(String psw, int inputCount) {
                edtRzm.hideKeyboard();
                edtRzm.clearFocus();
                Message message = Message.obtain();
                message.what = messageWhat;
                message.obj = psw;
                // The listener is called 200 ms later, after the keyboard is hidden and focus is
                // cleared.
                handler.sendMessageDelayed(message, 200L);
            }
        });
        // isPop stays true when there are no arguments or the key is absent; only an explicit
        // false stops the keyboard.
        boolean isPop = true;
        if (getArguments() != null) {
            isPop = getArguments().getBoolean(SHOULD_POP_KEYBOARD, true);
        }
        if (isPop) {
            edtRzm.postDelayed(this::showKeyboard, 300L);
        }

    }

    private void showKeyboard() {
        edtRzm.reset();
        CommonUtils.simulateViewClick(edtRzm);
    }

    @Override
    public void onDetach() {
        // Because handleFragmentMessage checks for null, a message still queued after detach
        // reaches no listener.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (edtRzm != null) {
            Logger.debug("zca", "onPause");
            edtRzm.clearFocus();
        }
    }

    public PwdEditText getEdtRzm() {
        return edtRzm;
    }

    public static final String SHOULD_POP_KEYBOARD = "should_pop_keyboard";
}
