// Stand-in for DonManfred's ExifInterface wrapper, written from this app's callers: reads a JPEG's EXIF tags.
package de.donmanfred;

import android.media.ExifInterface;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class ExifInterfaceWrapper {
    private static final String[] TAGS = {ExifInterface.TAG_ISO_SPEED_RATINGS, ExifInterface.TAG_F_NUMBER,
            ExifInterface.TAG_EXPOSURE_TIME};
    private ExifInterface exif;

    public void Initialize(BA ba, String eventName, String path) throws IOException {
        exif = new ExifInterface(path);
    }

    /** The tags the file has, each as ExifInterface's attribute string. */
    public Map GetAllAttributes() {
        Map m = new Map();
        m.Initialize();
        for (String tag : TAGS) {
            String v = exif.getAttribute(tag);
            if (v != null)
                m.Put(tag, v);
        }
        return m;
    }
}
