// Stand-in for B4A's Colors keyword, written from this app's callers.
package anywheresoftware.b4a.keywords.constants;

public class Colors {
    public static final int Black = 0xFF000000, White = 0xFFFFFFFF, Red = 0xFFFF0000, Green = 0xFF00FF00,
            Blue = 0xFF0000FF, Yellow = 0xFFFFFF00, Gray = 0xFF888888, LightGray = 0xFFCCCCCC,
            DarkGray = 0xFF444444, Cyan = 0xFF00FFFF, Magenta = 0xFFFF00FF, Transparent = 0;

    public static int RGB(int r, int g, int b) {
        return ARGB(255, r, g, b);
    }

    public static int ARGB(int a, int r, int g, int b) {
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
