// Stand-in for B4A's RuntimePermissions (anywheresoftware.b4a.objects.RuntimePermissions), written from this app's callers.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    /** The app's own external files folder (no permission needed), or a sub folder of it; created if missing. */
    public String GetSafeDirDefaultExternal(String subFolder) {
        // Unlike B4A, which returns File.DirInternal when there is no external storage, this stub
        // has no such fallback.
        java.io.File dir = BA.applicationContext.getExternalFilesDir(null);
        if (!subFolder.isEmpty())
            dir = new java.io.File(dir, subFolder);
        dir.mkdirs();
        return dir.toString();
    }
}
