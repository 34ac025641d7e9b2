// Stand-in for B4A's Intent wrapper (anywheresoftware.b4a.objects.IntentWrapper), written from this app's callers.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.io.Serializable;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    public static final String ACTION_VIEW = Intent.ACTION_VIEW;
    public static final String ACTION_SEND = Intent.ACTION_SEND;

    /** An empty uri means an intent without data. */
    public void Initialize(String action, String uri) {
        Intent i = new Intent(action);
        if (uri != null && !uri.isEmpty())
            i.setData(Uri.parse(uri));
        setObject(i);
    }

    /** Sets the MIME type and keeps any data already set (Intent.setType alone would clear it). */
    public void SetType(String type) {
        getObject().setDataAndType(getObject().getData(), type);
    }

    /** Text, Parcelables and other Serializable values (numbers, booleans) keep their own type in the extras. */
    public void PutExtra(String name, Object value) {
        if (value instanceof CharSequence)
            getObject().putExtra(name, (CharSequence) value);
        else if (value instanceof Parcelable)
            getObject().putExtra(name, (Parcelable) value);
        else if (value instanceof Serializable)
            getObject().putExtra(name, (Serializable) value);
        else
            throw new IllegalArgumentException("Unsupported extra value: " + value);
    }

    public void WrapAsIntentChooser(String title) {
        setObject(Intent.createChooser(getObject(), title));
    }

    public String getAction() {
        return getObject().getAction();
    }

    public int getFlags() {
        return getObject().getFlags();
    }

    public void setFlags(int flags) {
        getObject().setFlags(flags);
    }
}
