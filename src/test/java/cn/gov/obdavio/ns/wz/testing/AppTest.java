package cn.gov.obdavio.ns.wz.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the tests: Robolectric hosts the program (TestWzApp starts the server stand-ins). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @After
    public void idleMainLooper() {
        // ButterKnife's click debouncing re-enables clicks from a task on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
