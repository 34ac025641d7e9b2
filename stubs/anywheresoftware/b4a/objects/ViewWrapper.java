// Stand-in for B4A's view wrappers, written from this app's callers: a view, its position in an
// absolute layout, and the events it raises as <EventName>_Click / _LongClick.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@SuppressWarnings("deprecation")
public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;
    protected BA ba;
    protected String eventName;

    /** Creates the wrapper's own view; wrappers that can be created in code override it. */
    protected T createView(BA ba) {
        throw new RuntimeException(getClass().getSimpleName() + " cannot be created in code.");
    }

    public void Initialize(BA ba, String eventName) {
        setObject(createView(ba));
        innerInitialize(ba, eventName.toLowerCase(BA.cul), false);
    }

    /** Hooks the view's listeners to the subs of ba's module that handle eventName. */
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        this.ba = ba;
        this.eventName = eventName;
        if (ba.subExists(eventName + "_click")) {
            getObject().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ba.raiseEvent(v, eventName + "_click");
                }
            });
        }
        if (ba.subExists(eventName + "_longclick")) {
            getObject().setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    ba.raiseEvent(v, eventName + "_longclick");
                    return true;
                }
            });
        }
    }

    /** The view's place; a view in a scroll view keeps its own kind of params (left and top 0). */
    private ViewGroup.LayoutParams sized() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        if (lp == null) {
            lp = new AbsoluteLayout.LayoutParams(getObject().getWidth(), getObject().getHeight(), getObject().getLeft(), getObject().getTop());
            getObject().setLayoutParams(lp);
        }
        return lp;
    }

    private AbsoluteLayout.LayoutParams params() {
        ViewGroup.LayoutParams lp = sized();
        return lp instanceof AbsoluteLayout.LayoutParams ? (AbsoluteLayout.LayoutParams) lp : new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
    }

    private void changed() {
        getObject().requestLayout();
    }

    public int getLeft() {
        return params().x;
    }

    public void setLeft(int left) {
        params().x = left;
        changed();
    }

    public int getTop() {
        return params().y;
    }

    public void setTop(int top) {
        params().y = top;
        changed();
    }

    public int getWidth() {
        int w = sized().width;
        return w >= 0 ? w : getObject().getWidth();
    }

    public void setWidth(int width) {
        sized().width = width;
        changed();
    }

    public int getHeight() {
        int h = sized().height;
        return h >= 0 ? h : getObject().getHeight();
    }

    public void setHeight(int height) {
        sized().height = height;
        changed();
    }

    public void SetLayout(int left, int top, int width, int height) {
        setLeft(left);
        setTop(top);
        setWidth(width);
        setHeight(height);
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    /** A rounded rectangle of color with a border of borderWidth in borderColor. */
    public void SetColorAndBorder(int color, int borderWidth, int borderColor, int cornerRadius) {
        android.graphics.drawable.GradientDrawable d = new android.graphics.drawable.GradientDrawable();
        d.setColor(color);
        d.setStroke(borderWidth, borderColor);
        d.setCornerRadius(cornerRadius);
        getObject().setBackground(d);
    }

    public void setBackground(android.graphics.drawable.Drawable background) {
        getObject().setBackground(background);
    }

    /** The view's height above its siblings: a higher one draws over them and takes their touches. */
    public void setElevation(float elevation) {
        if (android.os.Build.VERSION.SDK_INT >= 21)
            getObject().setElevation(elevation);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public void BringToFront() {
        getObject().bringToFront();
        ViewParent p = getObject().getParent();
        if (p instanceof View)
            ((View) p).invalidate();
    }

    public void RemoveView() {
        if (IsInitialized() && getObject().getParent() instanceof ViewGroup)
            ((ViewGroup) getObject().getParent()).removeView(getObject());
    }

    public void Invalidate() {
        getObject().invalidate();
    }
}
