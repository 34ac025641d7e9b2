package b4a.aqi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android would: each test is a new process (the modules' statics reset), main is
 * launched, the service it starts is created and the activities it starts are delivered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private Thread watchdog;

    @Before
    public void newProcess() throws Exception {
        for (Class<?> c : new Class<?>[] {main.class, campage.class, listpage.class, equalizer.class, chartpage.class}) {
            c.getField("processBA").set(null, null);
            set(c, "mostCurrent", null);
            set(c, "isFirst", true);
            set(c, "afterFirstLayout", false);
            set(c, "previousOne", null);
        }
        starter.processBA = null;
        starter.mostCurrent = null;
        set(main.class, "processGlobalsRun", false);
        ServiceHelper.StarterHelper.onStarterDestroyed();
        // A modal box that nobody answers never returns: end the run instead of hanging.
        watchdog = new Thread(() -> {
            try {
                Thread.sleep(120_000);
                System.err.println("Test hung in a modal box: " + getClass().getName());
                Runtime.getRuntime().halt(3);
            } catch (InterruptedException e) {
                // the test ended
            }
        });
        watchdog.setDaemon(true);
        watchdog.start();
    }

    @After
    public void stopWatchdog() {
        watchdog.interrupt();
    }

    private static void set(Class<?> c, String field, Object value) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main loop, moving the clock on by ms. */
    protected static void idle(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Launches main from cold and creates the starter service that it starts. */
    protected static main launchMain() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app(), "b4a.aqi.main");
        main m = Robolectric.buildActivity(main.class, launch).setup().get();
        createStartedService();
        idle(100);
        return m;
    }

    protected static void createStartedService() {
        Intent si = shadowOf(app()).getNextStartedService();
        assertNotNull("no service was started", si);
        assertEquals("b4a.aqi.starter", si.getComponent().getClassName());
        Robolectric.buildService(starter.class, si).create().startCommand(0, 1);
    }

    /** Delivers the next activity that the app started, which must be of class cls. */
    protected static <T extends Activity> T deliver(Class<T> cls) {
        T a = Robolectric.buildActivity(cls, nextStarted(cls)).setup().get();
        idle(100);
        return a;
    }

    /** The next activity intent that the app started, which must be for class cls. */
    protected static Intent nextStarted(Class<?> cls) {
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity was started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Starts main, then the module main's button opens, and delivers it. */
    protected static <T extends Activity> T openFromMain(String mode, int button, Class<T> cls) {
        main m = launchMain();
        ((EditText) m.findViewById(idOf("txtMode"))).setText(mode);
        m.findViewById(idOf(button == 0 ? "btnMeasure" : "btnHistory")).performClick();
        return deliver(cls);
    }

    protected static int idOf(String name) {
        return app().getResources().getIdentifier(name, "id", "b4a.aqi");
    }

    /**
     * Answers the next modal box that shows with button which (AlertDialog.BUTTON_...), typing text
     * first if given. Call it before the action that shows the box: a watcher thread posts the
     * answer to the main loop (which the box's modal wait runs) once the box is showing.
     */
    protected static void answerNextDialog(final int which, final String text) {
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        Thread t = new Thread(() -> {
            try {
                for (int i = 0; i < 6000; i++) {
                    final AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                    if (d != null && d != before && d.isShowing()) {
                        BA.handler.post(() -> {
                            if (text != null)
                                findEditText(d.getWindow().getDecorView()).setText(text);
                            d.getButton(which).performClick();
                        });
                        return;
                    }
                    Thread.sleep(10);
                }
            } catch (InterruptedException e) {
                // the test ended
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** Taps the options menu item titled title, as a user would, and runs the loop. */
    protected static void clickMenu(Activity a, String title) {
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        menu.findMenuItem(title).click();
        idle(100);
    }

    private static EditText findEditText(View v) {
        if (v instanceof EditText)
            return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEditText(((ViewGroup) v).getChildAt(i));
                if (e != null)
                    return e;
            }
        }
        return null;
    }
}
