// Stand-in for B4A's service helper, written from this app's callers: an activity of a cold
// process waits until the starter service has been created, as B4A's starter order promises.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
    public static class StarterHelper {
        public static boolean starterCreated;
        private static boolean starting;
        private static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();

        /** True when the starter runs already; otherwise it is started and waitForLayout runs once it is created. */
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout, boolean fromService) {
            if (starterCreated)
                return true;
            waiting.add(waitForLayout);
            if (!starting) {
                starting = true;
                try {
                    activity.startService(new Intent(activity, Class.forName(activity.getPackageName() + ".starter")));
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }
            return false;
        }

        /** Called by the starter once its Service_Create has run. */
        public static void onStarterCreated() {
            starterCreated = true;
            starting = false;
            for (Runnable r : waiting)
                BA.handler.post(r);
            waiting.clear();
        }

        /** Called when the starter is destroyed: the next activity starts it again. */
        public static void onStarterDestroyed() {
            starterCreated = false;
            starting = false;
            waiting.clear();
        }
    }
}
