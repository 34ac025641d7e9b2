// Stand-in for B4A's core keywords (Common), written from this app's callers (not from B4A's
// source): messages, activities, timing, numbers and the keyword objects.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class Common {
    public static final boolean True = true, False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n", QUOTE = "\"";
    /**
     * Density is fixed at 1 in this stub, whereas B4A's Density gives the device's display scale.
     * DipToCurrent here goes by BALayout's device scale instead.
     */
    public static final float Density = 1;
    public static final anywheresoftware.b4a.keywords.constants.Colors Colors = new anywheresoftware.b4a.keywords.constants.Colors();
    public static final anywheresoftware.b4a.keywords.constants.DialogResponse DialogResponse = new anywheresoftware.b4a.keywords.constants.DialogResponse();
    public static final anywheresoftware.b4a.keywords.constants.KeyCodes KeyCodes = new anywheresoftware.b4a.keywords.constants.KeyCodes();
    public static final anywheresoftware.b4a.keywords.constants.Gravity Gravity = new anywheresoftware.b4a.keywords.constants.Gravity();
    public static final File File = new File();
    public static final Bit Bit = new Bit();
    public static final DateTime DateTime = new DateTime();
    public static final ApplicationWrapper Application = new ApplicationWrapper();

    /** The app's own package, label and version, as the Application keyword gives them. */
    public static class ApplicationWrapper {
        public String getPackageName() {
            return BA.applicationContext.getPackageName();
        }
    }

    /** The exception kept by the last Try / Catch. */
    public static class ExceptionWrapper extends AbsObjectWrapper<Exception> {
        public String getMessage() {
            return getObject().getMessage();
        }
    }

    public static ExceptionWrapper LastException(BA ba) {
        return AbsObjectWrapper.ConvertToWrapper(new ExceptionWrapper(), (ba.processBA == null ? ba : ba.processBA).getLastException());
    }

    public static void LogImpl(String id, String message, int color) {
        Log.i("B4A", message);
    }

    public static void Log(String message) {
        Log.i("B4A", message);
    }

    /**
     * The format argument is ignored in this stub, so $1.2{x}$ yields x unformatted. B4A's smart
     * strings apply such a number format.
     */
    public static String SmartStringFormatter(String format, Object value) {
        return BA.ObjectToString(value);
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    private static Context dialogContext(BA ba) {
        return ba.activity != null ? ba.activity : ba.getActivityBA().context;
    }

    /** Modal: returns after the user closes the box. */
    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        anywheresoftware.b4a.Msgbox.showAndWait(new AlertDialog.Builder(dialogContext(ba)).setMessage(message).setTitle(title), "OK", "", "");
    }

    /** Modal: returns the DialogResponse of the button the user pressed. */
    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative, Bitmap icon, BA ba) {
        // The icon argument is ignored in this stub, whereas B4A's Msgbox2 shows the bitmap in the
        // dialog when it is not Null.
        return anywheresoftware.b4a.Msgbox.showAndWait(new AlertDialog.Builder(dialogContext(ba)).setMessage(message).setTitle(title), positive, cancel, negative);
    }

    /**
     * Starts an activity given as an Intent, a module class or a module name (as StartActivity
     * with a string names a module).
     */
    public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
        Context c = ba.getActivityBA().activity;
        if (c == null)
            c = BA.applicationContext;
        Intent i;
        if (activity instanceof Intent)
            i = (Intent) activity;
        else if (activity instanceof Class)
            i = new Intent(c, (Class<?>) activity);
        else
            i = new Intent(c, Class.forName(BA.applicationContext.getPackageName() + "." + String.valueOf(activity).toLowerCase(BA.cul)));
        if (!(c instanceof android.app.Activity))
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(i);
    }

    /** Ends the current call of the resumable sub; it resumes from the message loop after ms. */
    public static void Sleep(final BA ba, final BA.ResumableSub rs, int ms) {
        BA.handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    rs.resume(ba, null);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }, ms);
    }

    /** The BA of a module (an activity class or a class instance) that a CallSub reaches. */
    private static BA targetBA(Object component) throws Exception {
        if (component instanceof B4AClass)
            return ((B4AClass) component).getBA();
        return (BA) ((Class<?>) component).getField("processBA").get(null);
    }

    public static Object CallSubNew(BA ba, Object component, String sub) throws Exception {
        BA t = targetBA(component);
        return t == null ? "" : t.raiseEvent(ba, sub);
    }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) throws Exception {
        BA t = targetBA(component);
        return t == null ? "" : t.raiseEvent(ba, sub, arg);
    }

    public static Object CallSubNew3(BA ba, Object component, String sub, Object arg1, Object arg2) throws Exception {
        BA t = targetBA(component);
        return t == null ? "" : t.raiseEvent(ba, sub, arg1, arg2);
    }

    /** The object (a view, for a view's event) that raised the running event. */
    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    public static boolean SubExists(BA ba, Object component, String sub) throws Exception {
        BA t = targetBA(component);
        return t != null && t.subExists(sub);
    }

    /** Calls the sub on a later pass of the main message loop. */
    public static void CallSubDelayed2(final BA ba, final Object component, final String sub, final Object arg) {
        BA.handler.post(new Runnable() {
            public void run() {
                try {
                    CallSubNew2(ba, component, sub, arg);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    public static String NumberFormat(double number, int minInt, int maxFrac) {
        java.text.NumberFormat f = java.text.NumberFormat.getInstance();
        f.setMinimumIntegerDigits(minInt);
        f.setMaximumFractionDigits(maxFrac);
        return f.format(number);
    }

    public static boolean IsNumber(String s) {
        try {
            Double.parseDouble(s.trim());
            return s.trim().length() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static double Abs(double d) {
        return Math.abs(d);
    }

    public static double Power(double base, double exponent) {
        return Math.pow(base, exponent);
    }

    public static double Logarithm(double number, double base) {
        return Math.log(number) / Math.log(base);
    }

    public static long Round(double d) {
        return Math.round(d);
    }

    public static boolean Not(boolean b) {
        return !b;
    }

    public static double Max(double a, double b) {
        return Math.max(a, b);
    }

    public static double Min(double a, double b) {
        return Math.min(a, b);
    }

    public static double Floor(double d) {
        return Math.floor(d);
    }

    public static double Ceil(double d) {
        return Math.ceil(d);
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * BALayout.getDeviceScale());
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * ba.getActivityBA().vg.getWidth());
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * ba.getActivityBA().vg.getHeight());
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.Initialize(dir, fileName);
        return b;
    }
}
