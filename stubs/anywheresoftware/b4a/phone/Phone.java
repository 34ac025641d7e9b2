// Stand-in for B4A's Phone library (anywheresoftware.b4a.phone.Phone), written from this app's callers.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.PowerManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class Phone {
    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public Drawable GetResourceDrawable(int id) {
        return BA.applicationContext.getDrawable(id);
    }

    /** An e-mail to send through the user's mail app. */
    public static class Email {
        public String Subject = "", Body = "";
        /**
         * Unlike B4A's Email, this stub has no Attachments list, so GetIntent never attaches
         * files; B4A's Email also offers GetHtmlIntent for an HTML body, which is not here.
         */
        public List To = newList(), CC = newList(), BCC = newList();

        private static List newList() {
            List l = new List();
            l.Initialize();
            return l;
        }

        private static String[] addresses(List l) {
            return l.getObject().stream().map(String::valueOf).toArray(String[]::new);
        }

        public Intent GetIntent() {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL, addresses(To));
            i.putExtra(Intent.EXTRA_CC, addresses(CC));
            i.putExtra(Intent.EXTRA_BCC, addresses(BCC));
            i.putExtra(Intent.EXTRA_SUBJECT, Subject);
            i.putExtra(Intent.EXTRA_TEXT, Body);
            return i;
        }
    }

    /** Keeps the screen on through a PowerManager wake lock. */
    public static class PhoneWakeState {
        private static PowerManager.WakeLock wakeLock;

        /** Holds one screen wake lock (bright or dim), replacing any held before. */
        @SuppressWarnings("deprecation")
        public static void KeepAlive(BA ba, boolean brightScreen) {
            ReleaseKeepAlive();
            PowerManager pm = (PowerManager) BA.applicationContext.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(brightScreen ? PowerManager.SCREEN_BRIGHT_WAKE_LOCK : PowerManager.SCREEN_DIM_WAKE_LOCK, "B4A:KeepAlive");
            wakeLock.acquire();
        }

        public static void ReleaseKeepAlive() {
            if (wakeLock != null && wakeLock.isHeld())
                wakeLock.release();
            wakeLock = null;
        }
    }
}
