/*
 * Robolectric test that launches main through the shared test base and prints its title, each
 * visible text view in the window, and the options menu items. The menu is filled by calling
 * onCreateOptionsMenu on a RoboMenu.
 */
package b4a.aqi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/** Starts the app as Android would and prints what main's screen shows (README: start command). */
public class Launch extends AppTestBase {
    @Test
    public void start() {
        main m = launchMain();
        System.out.println("== " + m.getTitle());
        print(m.getWindow().getDecorView());
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(m);
        m.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++)
            System.out.println("[menu] " + menu.getItem(i).getTitle());
    }

    /**
     * Walks the view tree depth first. isShown is false when any ancestor is hidden, so only texts
     * actually on screen print. An empty text prints its hint instead. Groups recurse into every
     * child.
     */
    private static void print(View v) {
        if (v instanceof TextView && v.isShown()) {
            TextView t = (TextView) v;
            System.out.println("[" + v.getClass().getSimpleName() + "] " + (t.getText().length() > 0 ? t.getText() : "(hint) " + t.getHint()));
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                print(((ViewGroup) v).getChildAt(i));
    }
}
