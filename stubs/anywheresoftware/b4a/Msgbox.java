// Stand-in for B4A's modal message boxes, written from this app's callers: a modal call shows its
// dialog, then runs the main message loop itself until the user's answer is in.
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

public class Msgbox {
    public static boolean isDismissing;
    private static AlertDialog visible;

    /** Dismisses the modal dialog that is showing, as when its activity pauses. */
    public static void dismiss(boolean closing) {
        if (visible != null && visible.isShowing()) {
            isDismissing = true;
            visible.dismiss();
        }
    }

    /** Shows the dialog and returns only when one of its buttons (or back) has answered. */
    public static int showAndWait(AlertDialog.Builder builder, String positive, String cancel, String negative) {
        final int[] result = {Integer.MIN_VALUE};
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                result[0] = which;
            }
        };
        if (positive.length() > 0)
            builder.setPositiveButton(positive, l);
        if (cancel.length() > 0)
            builder.setNegativeButton(cancel, l);
        if (negative.length() > 0)
            builder.setNeutralButton(negative, l);
        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                result[0] = DialogInterface.BUTTON_NEGATIVE;
            }
        });
        final AlertDialog d = builder.create();
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (result[0] == Integer.MIN_VALUE)
                    result[0] = DialogInterface.BUTTON_NEGATIVE;
            }
        });
        AlertDialog outer = visible;
        visible = d;
        d.show();
        waitFor(new java.util.function.BooleanSupplier() {
            public boolean getAsBoolean() {
                return result[0] != Integer.MIN_VALUE;
            }
        });
        visible = outer;
        if (d.isShowing())
            d.dismiss();
        return result[0];
    }

    /** Runs the main message loop until done answers true. */
    public static void waitFor(java.util.function.BooleanSupplier done) {
        try {
            MessageQueue queue = Looper.myQueue();
            Method next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            Method recycle = Message.class.getDeclaredMethod("recycleUnchecked");
            recycle.setAccessible(true);
            while (!done.getAsBoolean()) {
                Message msg = (Message) next.invoke(queue);
                if (msg == null)
                    return;
                msg.getTarget().dispatchMessage(msg);
                recycle.invoke(msg);
            }
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
