package cn.gov.obdavio.ns.wz.testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.main.StartActivity;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;

/** What a user does on the screens, and waiting for the program while it talks to the stand-ins. */
public final class Screens {
    private Screens() {
    }

    /** Starts an activity as the system does and waits for it to settle. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Runs the main looper until the program is idle: tasks posted from other threads (network
     * replies, Bluetooth callbacks) are waited for, up to the given time.
     */
    public static void settle(long millis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + millis;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 5) {
            boolean busy = !main.isIdle();
            main.idle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public static void settle() {
        settle(3000);
    }

    /** Lets the clock run on (delayed tasks, countdowns), then settles. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** The intent of the activity the program started last (not started here); null if none. */
    public static Intent nextIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The activity the program started last, started as the system would; null if none. */
    public static Activity next() {
        Intent intent = nextIntent();
        if (intent == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return start(type, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next screen the program started, which must be of the given type. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) {
        Activity next = next();
        assertNotNull("no screen started, expected " + type.getSimpleName() + "; dialog " + dialogTexts()
                + ", toast " + latestToast(), next);
        assertTrue("expected " + type.getSimpleName() + " but was " + next.getClass().getSimpleName()
                + "; dialog " + dialogTexts() + ", toast " + latestToast(), type.isInstance(next));
        return (T) next;
    }

    /** Starts the program from the launcher and returns the home screen it opens. */
    public static MainActivity startFromLauncher() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        start(StartActivity.class, launcher);
        MainActivity home = next(MainActivity.class);
        settle();
        return home;
    }

    /** The screen a caller opened for a result has finished: its result goes back to the caller. */
    public static void returnResult(Activity caller, Intent request, Activity finished) {
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** The texts of the shown TextViews (buttons included) under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Clicks the view with the given id in the activity and settles. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceName(id));
        }
        view.performClick();
        settle();
    }

    /** Clicks the view and settles. */
    public static void click(View view) {
        view.performClick();
        settle();
    }

    /** Types the text into the field (as a whole) and settles. */
    public static void type(TextView field, String text) {
        field.setText(text);
        settle();
    }

    /** The shown view carrying this text under root; null if none. */
    public static View findShowing(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findShowing(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the shown view carrying this text under root (or its nearest clickable parent), and settles. */
    public static void tap(View root, String text) {
        View v = findShowing(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    // ---- dialogs and toasts ----

    /** The dialogs on screen now, latest last. */
    public static List<Dialog> shownDialogs() {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                out.add(d);
            }
        }
        return out;
    }

    /** The texts of the dialogs on screen. */
    public static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        for (Dialog d : shownDialogs()) {
            out.addAll(texts(d.getWindow().getDecorView()));
        }
        return out;
    }

    /** The texts of the dialog shown last, if it is showing. */
    public static List<String> latestDialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return Collections.emptyList();
        }
        return texts(d.getWindow().getDecorView());
    }

    /** The latest dialog on screen that shows the text. */
    public static Dialog dialogShowing(String text) {
        List<Dialog> shown = shownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (findShowing(shown.get(i).getWindow().getDecorView(), text) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog shows \"" + text + "\"; shown: " + dialogTexts());
    }

    /** Taps the confirming button of the dialog shown last. */
    public static void confirmLatestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog showing", d != null && d.isShowing());
        d.findViewById(R.id.btn_right).performClick();
        settle();
    }

    /** The text of the toast shown last; null if none. */
    public static String latestToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    // ---- waiting ----

    /** Lets the program run (the clock moves on) until the condition holds; fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, 10000, condition);
    }

    /** Lets the program run (the clock moves on) until the condition holds; fails after the given real time. */
    public static void waitFor(String what, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw timedOut(what);
            }
            advance(100);
        }
    }

    /**
     * Lets the program and the devices run in small steps of the clock (a device answers in real
     * time, the clock moves on about five times faster) until the condition holds; fails after the
     * given real time.
     */
    public static void waitForDevice(String what, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw timedOut(what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        settle();
    }

    private static AssertionError timedOut(String what) {
        return new AssertionError("timed out waiting for " + what + "; dialog " + dialogTexts()
                + ", toast " + latestToast());
    }
}
