// Stand-in for B4A's Canvas and Bitmap wrappers, written from this app's callers: draws on a bitmap, e.g. a view's background.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.InputStream;
import java.io.OutputStream;

public class CanvasWrapper {
    private Canvas canvas;
    private Bitmap bitmap;
    private View target;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Draws on a new bitmap of the view's size that becomes the view's background. */
    public void Initialize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int w = view.getWidth() > 0 ? view.getWidth() : lp != null && lp.width > 0 ? lp.width : 1;
        int h = view.getHeight() > 0 ? view.getHeight() : lp != null && lp.height > 0 ? lp.height : 1;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.setBackground(new android.graphics.drawable.BitmapDrawable(view.getResources(), bitmap));
        canvas = new Canvas(bitmap);
        target = view;
    }

    /** Draws on the given (mutable) bitmap. */
    public void Initialize2(Bitmap bmp) {
        bitmap = bmp;
        canvas = new Canvas(bmp);
        target = null;
    }

    public void DrawLine(float x1, float y1, float x2, float y2, int color, float strokeWidth) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawLine(x1, y1, x2, y2, paint);
        drawn();
    }

    /** textSize is in the same units as a label's text size (sp). */
    public void DrawText(BA ba, String text, float x, float y, Typeface tf, float textSize, int color, Paint.Align align) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setTypeface(tf);
        paint.setTextAlign(align);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                (ba.context != null ? ba.context : BA.applicationContext).getResources().getDisplayMetrics()));
        canvas.drawText(text, x, y, paint);
        drawn();
    }

    public void DrawRect2(float left, float top, float right, float bottom, int color, boolean filled, float strokeWidth) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawRect(left, top, right, bottom, paint);
        drawn();
    }

    /** Replaces every pixel with the colour (a transparent colour clears). */
    public void DrawColor(int color) {
        canvas.drawColor(color, PorterDuff.Mode.SRC);
        drawn();
    }

    public BitmapWrapper getBitmap() {
        return AbsObjectWrapper.ConvertToWrapper(new BitmapWrapper(), bitmap);
    }

    private void drawn() {
        if (target != null)
            target.invalidate();
    }

    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        public void Initialize(String dir, String fileName) {
            java.io.File f = new java.io.File(dir, fileName);
            Bitmap b = BitmapFactory.decodeFile(f.getPath());
            if (b == null)
                throw new RuntimeException("Error loading bitmap: " + f);
            setObject(b);
        }

        public void Initialize2(InputStream in) {
            Bitmap b = BitmapFactory.decodeStream(in);
            if (b == null)
                throw new RuntimeException("Error loading bitmap.");
            setObject(b);
        }

        public void InitializeMutable(int width, int height) {
            setObject(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }

        public int getWidth() {
            return getObject().getWidth();
        }

        public int getHeight() {
            return getObject().getHeight();
        }

        public int GetPixel(int x, int y) {
            return getObject().getPixel(x, y);
        }

        public void WriteToStream(OutputStream out, int quality, Bitmap.CompressFormat format) {
            getObject().compress(format, quality, out);
        }
    }
}
