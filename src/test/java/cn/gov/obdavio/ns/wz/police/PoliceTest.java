package cn.gov.obdavio.ns.wz.police;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;

import app.login.LoginState;
import app.ui.base.ActivityStack;
import cn.gov.obdavio.ns.wz.testing.AppTest;

/** A phone with no screens open, no pending events and nobody signed in, before and after each test. */
abstract class PoliceTest extends AppTest {

    @Before
    public void freshPhone() {
        LoginState.reset();
        leavePhone();
    }

    @After
    public void leavePhone() {
        ActivityStack.finishAll();
        EventBus.getDefault().removeAllStickyEvents();
    }
}
