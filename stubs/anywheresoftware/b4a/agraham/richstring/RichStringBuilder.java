// Stand-in for agraham's RichString library, written from this app's callers: styles text between marker pairs.
package anywheresoftware.b4a.agraham.richstring;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;

import anywheresoftware.b4a.AbsObjectWrapper;

public class RichStringBuilder {
    public static class RichString extends AbsObjectWrapper<SpannableStringBuilder> {
        public void Initialize(CharSequence text) {
            setObject(new SpannableStringBuilder(text));
        }

        public void Color2(int color, String marker) {
            apply(marker, 0, color, null, 0);
        }

        public void Typeface2(String fontName, String marker) {
            apply(marker, 1, 0, fontName, 0);
        }

        public void RelativeSize2(float proportion, String marker) {
            apply(marker, 2, 0, null, proportion);
        }

        /** Removes each pair of markers and spans the text that was between them. */
        private void apply(String marker, int kind, int color, String font, float size) {
            SpannableStringBuilder sb = getObject();
            int ml = marker.length(), from = 0;
            while (ml > 0) {
                int a = sb.toString().indexOf(marker, from);
                int b = a < 0 ? -1 : sb.toString().indexOf(marker, a + ml);
                if (b < 0)
                    break;
                sb.delete(b, b + ml);
                sb.delete(a, a + ml);
                int end = b - ml;
                if (end > a) {
                    Object span = kind == 0 ? new ForegroundColorSpan(color)
                            : kind == 1 ? new TypefaceSpan(font) : new RelativeSizeSpan(size);
                    sb.setSpan(span, a, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                from = end;
            }
        }
    }
}
