// Stand-in for B4A's File object (anywheresoftware.b4a.objects.streams.File), written from this app's callers.
package anywheresoftware.b4a.objects.streams;

import android.os.Environment;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/** Files by folder and name; the folder getDirAssets() names reads from the app's assets. */
public class File {
    private static final String ASSETS = "AssetsDir";

    public static String getDirDefaultExternal() {
        java.io.File f = BA.applicationContext.getExternalFilesDir(null);
        f.mkdirs();
        return f.toString();
    }

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().toString();
    }

    public static String getDirAssets() {
        return ASSETS;
    }

    public static boolean getExternalWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static java.io.File file(String dir, String name) {
        return dir.isEmpty() ? new java.io.File(name) : new java.io.File(dir, name);
    }

    public static String Combine(String dir, String name) {
        return file(dir, name).toString();
    }

    public static void MakeDir(String parent, String dir) {
        file(parent, dir).mkdirs();
    }

    public static boolean Exists(String dir, String name) {
        if (!ASSETS.equals(dir))
            return file(dir, name).exists();
        try {
            open(dir, name).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean Delete(String dir, String name) {
        return file(dir, name).delete();
    }

    private static InputStream open(String dir, String name) throws IOException {
        return ASSETS.equals(dir) ? BA.applicationContext.getAssets().open(name) : new FileInputStream(file(dir, name));
    }

    public static void Copy(String dirSrc, String nameSrc, String dirDst, String nameDst) throws IOException {
        try (InputStream in = open(dirSrc, nameSrc); OutputStream out = new FileOutputStream(file(dirDst, nameDst))) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
        }
    }

    public static InputStreamWrapper OpenInput(String dir, String name) throws IOException {
        InputStreamWrapper w = new InputStreamWrapper();
        w.setObject(open(dir, name));
        return w;
    }

    public static OutputStreamWrapper OpenOutput(String dir, String name, boolean append) throws IOException {
        OutputStreamWrapper w = new OutputStreamWrapper();
        w.setObject(new FileOutputStream(file(dir, name), append));
        return w;
    }

    /** One key=value a line, UTF-8; backslash, CR, LF (and '=' in keys) are escaped. */
    public static void WriteMap(String dir, String name, Map map) throws IOException {
        // This stub writes its own key=value lines with only backslash, CR, LF and '=' escaped.
        // The B4A File object uses the Java Properties file format instead, so a file written by
        // one may not read back the same in the other.
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file(dir, name)), StandardCharsets.UTF_8)) {
            for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet())
                w.write(escape(BA.ObjectToString(e.getKey()), true) + "=" + escape(BA.ObjectToString(e.getValue()), false) + "\n");
        }
    }

    /** Reads what WriteMap wrote, in the same order; every value is a String. */
    public static Map ReadMap(String dir, String name) throws IOException {
        // This stub's map keeps the file's line order. The B4A ReadMap does not promise that
        // entries come back in their original order.
        Map map = new Map();
        map.Initialize();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(open(dir, name), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (line.isEmpty())
                    continue;
                StringBuilder key = new StringBuilder(), sb = key, value = new StringBuilder();
                for (int i = 0; i < line.length(); i++) {
                    char c = line.charAt(i);
                    if (c == '\\' && i + 1 < line.length()) {
                        c = line.charAt(++i);
                        sb.append(c == 'n' ? '\n' : c == 'r' ? '\r' : c);
                    } else if (c == '=' && sb == key) {
                        sb = value;
                    } else {
                        sb.append(c);
                    }
                }
                map.Put(key.toString(), value.toString());
            }
        }
        return map;
    }

    private static String escape(String s, boolean key) {
        s = s.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
        return key ? s.replace("=", "\\=") : s;
    }

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
        public void InitializeFromBytesArray(byte[] buffer, int start, int length) {
            setObject(new ByteArrayInputStream(buffer, start, length));
        }

        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void WriteBytes(byte[] buffer, int start, int length) throws IOException {
            getObject().write(buffer, start, length);
        }

        public void Close() throws IOException {
            getObject().close();
        }
    }
}
